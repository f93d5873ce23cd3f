/*
 * One shared OkHttpClient runs every call, and one main-looper Handler hands each outcome back, so
 * callbacks may touch views. A call succeeds only with a 2xx status and a body that Gson parses
 * into an ApiResponse whose error field is set; every other outcome becomes onFailureOperation.
 */
package com.ixlevio.communityclient.utils;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to Global.server + url off the main thread, then calls onSuccesOperation with the
 * server's answer, or onFailureOperation, on the main thread.
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(final String url, RequestParams params, final HttpOperation operation) {
        // A malformed address makes OkHttp throw IllegalArgumentException right here, on the
        // caller's thread, before anything is queued; onCrash catches this in AppTest's crash
        // test.
        Request request = new Request.Builder().url(Global.server + url).post(params.getRequestBody()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error has no HTTP status, so -1 is passed along with the exception's
                // message.
                answer(null, e.getMessage(), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ApiResponse apiResponse = null;
                try {
                    // A syntax error leaves apiResponse null, and an empty body also parses to
                    // null.
                    apiResponse = new Gson().fromJson(response.body().string(), ApiResponse.class);
                } catch (JsonParseException e) {
                    // told as a failure below
                }
                // A non-2xx reply drops any parsed body and keeps its status, so a path that
                // AppTest leaves unanswered reports code 404.
                answer(response.isSuccessful() ? apiResponse : null, response.message(), response.code());
            }

            private void answer(final ApiResponse apiResponse, final String msg, final int code) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apiResponse != null && apiResponse.error != null) {
                            operation.onSuccesOperation(url, apiResponse);
                        } else {
                            operation.onFailureOperation(url, msg, code);
                        }
                    }
                });
            }
        });
    }
}

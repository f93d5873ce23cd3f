package cn.finalteam.okhttpfinal;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Stand-in for OkHttpFinal's RequestParams, which is not served: a url-encoded form handed on to
 * okhttp3 as the request body.
 */
public class RequestParams {
    private final FormBody.Builder form = new FormBody.Builder();

    public RequestParams() {
    }

    public RequestParams(HttpCycleContext cycleContext) {
    }

    public void addFormDataPart(String key, String value) {
        form.add(key, value);
    }

    public RequestBody getRequestBody() {
        return form.build();
    }
}

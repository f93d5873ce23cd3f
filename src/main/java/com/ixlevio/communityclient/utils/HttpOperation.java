package com.ixlevio.communityclient.utils;

import com.ixlevio.communityclient.model.PointResponse;
import com.ixlevio.communityclient.model.WechatRepo;

/**
 * Receives the answers of HttpUtil.post on the main thread, routed by the url that was posted.
 */
public interface HttpOperation {
    void onSuccesOperation(String url, ApiResponse apiResponse);

    void onSuccesOperation(String url, MapResponse apiResponse);

    void onSuccesOperation(String url, WechatRepo apiResponse);

    void onSuccesOperation(String url, PointResponse apiResponse);

    void onFailureOperation(String url, String msg, int code);
}

/*
 * The callbacks that HttpUtil.post invokes on the main thread: success overloads per answer type,
 * and a failure that carries a message and a status code, which is -1 when no HTTP response came.
 */
package com.ixlevio.communityclient.utils;

import com.ixlevio.communityclient.model.PointResponse;
import com.ixlevio.communityclient.model.WechatRepo;

public interface HttpOperation {
    void onSuccesOperation(String url, ApiResponse apiResponse);

    void onSuccesOperation(String url, MapResponse apiResponse);

    void onSuccesOperation(String url, WechatRepo apiResponse);

    void onSuccesOperation(String url, PointResponse apiResponse);

    void onFailureOperation(String url, String msg, int code);
}

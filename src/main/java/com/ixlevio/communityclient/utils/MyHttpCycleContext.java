/*
 * Adds nothing to HttpCycleContext; BaseActivity supplies getHttpTaskKey.
 */
package com.ixlevio.communityclient.utils;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext extends HttpCycleContext {
}

package cn.finalteam.okhttpfinal;

/**
 * Stand-in for OkHttpFinal's HttpCycleContext, which is not served: the owner of a request.
 */
public interface HttpCycleContext {
    String getHttpTaskKey();
}

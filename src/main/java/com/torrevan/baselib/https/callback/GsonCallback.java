package com.torrevan.baselib.https.callback;

/**
 * 请求执行过程中的回调接口
 */
public interface GsonCallback<T> {

    /**
     * 请求异常
     */
    void onFailure(T t);


    /**
     * 请求成功，直接回调具体泛型实例
     */
    void onFinish(T t);
}

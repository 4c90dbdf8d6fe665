/*
 * Generic callback through which the SDK reports success with a typed result or failure with a
 * code and message.
 */
package com.torrevan.logic.manager;

public interface IGameCallBack<T> {
    void onFailure(int code, String msg);

    void onSuccess(T bean);
}

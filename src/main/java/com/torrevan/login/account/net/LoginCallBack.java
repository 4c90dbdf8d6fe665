/*
 * Delivers either a result of type T or an int error code with message.
 */
package com.torrevan.login.account.net;

public interface LoginCallBack<T> {

    void onFinish(T t);

    void onFailure(int code,String msg);

}

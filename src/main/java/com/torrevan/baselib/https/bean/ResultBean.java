/*
 * Plain holder with public fields read back through getters; T is the type of the data payload.
 */
package com.torrevan.baselib.https.bean;

/**
 * A server reply: {"code":..,"msg":..,"data":..}, code 200 = success.
 */
public class ResultBean<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

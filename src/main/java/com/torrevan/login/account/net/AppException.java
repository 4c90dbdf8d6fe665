/*
 * Describes a request failure in one of two ways: as a server status code with the server's reply
 * text, or as an ErrType category with a client-side message.
 */
package com.torrevan.login.account.net;

public class AppException extends Exception {

    public  int statusCode =0;

    // 错误的提示消息
    public  String message;

    // 接口返回或服务器返回的摘要信息
    public  String responseMessage;

    public enum ErrType{
        TIME_OUT,
        SERVICE,
        IO,
        JSON,
        FILE_NOT_FIND,
        MANUAL,
        CANCELLED,
    }

    public ErrType errType;
    public  AppException(int statusCode,String responseMessage){
        super(responseMessage);
        this.statusCode = statusCode;
        this.responseMessage=responseMessage;
        this.errType =ErrType.SERVICE;
    }

    /**
     * Leaves statusCode at 0 and passes no text to Exception, so getMessage() returns null; read
     * the message field instead.
     */
    public AppException(ErrType errType,String message){
        this.message = message;
        this.errType =errType;
    }
}

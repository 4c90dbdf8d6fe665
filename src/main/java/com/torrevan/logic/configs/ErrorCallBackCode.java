/*
 * Holds two negative integer codes that error callbacks use to tell a cancel-button press from a
 * failure-button press.
 */
package com.torrevan.logic.configs;

public class ErrorCallBackCode {

    /**
     * 取消按钮回调
     */
    public static final int CANCEL = -2;
    /**
     * 失败按钮回调
     */
    public static final int FAILURE = -1;
}

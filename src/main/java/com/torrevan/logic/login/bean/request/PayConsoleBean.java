package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Pay result query: the order to look up.
 */
public class PayConsoleBean extends MRequestBase {

    public String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

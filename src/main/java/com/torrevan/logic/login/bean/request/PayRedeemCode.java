/*
 * Request carrying only an integer payment type, which stays 0 unless it is set.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class PayRedeemCode extends MRequestBase {

    public int payType;//支付方式

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}

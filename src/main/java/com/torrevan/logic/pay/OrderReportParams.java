/*
 * Holds the request body for reporting an order's client-side result: the order id, a fee point, a
 * client status string, and a receipt from one of three stores. There are only getters and setters
 * and no checks, so any field may be null, and nothing enforces that exactly one receipt is
 * filled.
 */
package com.torrevan.logic.pay;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.logic.pay.billing.GoogleReceipt;
import com.torrevan.logic.pay.hwiap.HuaweiReceipt;
import com.torrevan.logic.pay.onestore.OneStoreReceipt;

public class OrderReportParams extends MRequestBase {

    public String clientStatus;
    /**
     * A boxed Integer, so an unset fee point stays null instead of becoming 0.
     */
    public Integer feepointId;
    /**
     * Google, Huawei and OneStore each have their own receipt field, and all three start null.
     */
    public GoogleReceipt googleReceipt;
    public HuaweiReceipt huaweiReceipt;
    public OneStoreReceipt oneStoreReceipt;
    public String orderId;

    public String getClientStatus() {
        return clientStatus;
    }

    public Integer getFeepointId() {
        return feepointId;
    }

    public GoogleReceipt getGoogleReceipt() {
        return googleReceipt;
    }

    public HuaweiReceipt getHuaweiReceipt() {
        return huaweiReceipt;
    }

    public OneStoreReceipt getOneStoreReceipt() {
        return oneStoreReceipt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setFeepointId(Integer feepointId) {
        this.feepointId = feepointId;
    }

    public void setGoogleReceipt(GoogleReceipt googleReceipt) {
        this.googleReceipt = googleReceipt;
    }

    public void setHuaweiReceipt(HuaweiReceipt huaweiReceipt) {
        this.huaweiReceipt = huaweiReceipt;
    }

    public void setOneStoreReceipt(OneStoreReceipt oneStoreReceipt) {
        this.oneStoreReceipt = oneStoreReceipt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}

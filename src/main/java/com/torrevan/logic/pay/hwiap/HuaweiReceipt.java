package com.torrevan.logic.pay.hwiap;

/**
 * Huawei IAP part of an order report: the purchase data, its currency and the price.
 */
public class HuaweiReceipt {

    public String receipt;
    public String currency;
    public int moneyActual;

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMoneyActual(int moneyActual) {
        this.moneyActual = moneyActual;
    }
}

package com.torrevan.logic.pay.billing;

/**
 * Google Play part of an order report: the purchase JSON, its currency and the price in cents.
 */
public class GoogleReceipt {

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

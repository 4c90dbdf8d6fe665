package com.torrevan.logic.pay.onestore;

/**
 * ONE store part of an order report: the purchase JSON and its currency.
 */
public class OneStoreReceipt {

    public String receipt;
    public String currency;

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}

package com.torrevan.logic.pay;

/**
 * Answer of the center pre-order: the center's order id.
 */
public class CenterOrder {

    public String orderId;

    public String getOrderId() {
        return orderId;
    }
}

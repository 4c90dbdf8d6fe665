package com.torrevan.logic.pay.hwiap;

import com.torrevan.logic.pay.billing.GoogleReceipt;

/**
 * Huawei IAP part of an order report: the same fields as the Google Play part (purchase data,
 * currency, price).
 */
public class HuaweiReceipt extends GoogleReceipt {
}

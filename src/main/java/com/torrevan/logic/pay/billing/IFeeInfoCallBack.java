package com.torrevan.logic.pay.billing;

import java.util.Map;

/**
 * Result of a fee point query: fee point id to the store's formatted price.
 */
public interface IFeeInfoCallBack {
    void onFailure(int code, String msg);

    void onSuccess(Map<Integer, String> feeInfo);
}

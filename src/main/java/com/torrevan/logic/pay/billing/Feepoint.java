package com.torrevan.logic.pay.billing;

import java.io.Serializable;

/**
 * One fee point of the redeem-code list: the SDK's fee point id and the store product id.
 */
public class Feepoint implements Serializable {

    public int feepointId;
    public String payAppId;

    public int getFeepointId() {
        return feepointId;
    }

    public String getPayAppId() {
        return payAppId;
    }
}

/*
 * Holds the server's reply to a pre-order: the order ids, the currency, the int zfMn, and one
 * settings block each for Google Play, OneStore and Huawei. The three nested info classes share
 * the same four fields: a fee point id, an app id, a public key and a subscription flag. Every
 * field is public, with plain accessors and no checks.
 */
package com.torrevan.logic.pay;

public class PreOrderResponse {
    public GooglePlayInfo googlePlayInfo;
    public OneStorePayInfo oneStorePayInfo;
    public HuaweiPayInfo huaweiPayInfo;
    public String currency;
    /**
     * orderId and outOrderId are separate strings, and each is set through its own accessor.
     */
    public String orderId;

    public String outOrderId;

    /**
     * A primitive int, so it stays 0 when never set.
     */
    public int zfMn;

    public String getCurrency() {
        return currency;
    }

    public GooglePlayInfo getGooglePlayInfo() {
        return googlePlayInfo;
    }

    public HuaweiPayInfo getHuaweiPayInfo() {
        return huaweiPayInfo;
    }

    public OneStorePayInfo getOneStorePayInfo() {
        return oneStorePayInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public int getZfMn() {
        return zfMn;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGooglePlayInfo(GooglePlayInfo googlePlayInfo) {
        this.googlePlayInfo = googlePlayInfo;
    }

    public void setHuaweiPayInfo(HuaweiPayInfo huaweiPayInfo) {
        this.huaweiPayInfo = huaweiPayInfo;
    }

    public void setOneStorePayInfo(OneStorePayInfo oneStorePayInfo) {
        this.oneStorePayInfo = oneStorePayInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public void setZfMn(int zfMn) {
        this.zfMn = zfMn;
    }

    /**
     * Has the same fields as HuaweiPayInfo and GooglePlayInfo. The three are still distinct types,
     * so a value of one cannot be assigned to another.
     */
    public static class OneStorePayInfo {
        public int feePointId;
        public String payAppId;

        public String publicKey;
        /**
         * A primitive boolean that is false unless set.
         */
        public boolean subscribe;

        public int getFeePointId() {
            return feePointId;
        }

        public String getPayAppId() {
            return payAppId;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setFeePointId(int feePointId) {
            this.feePointId = feePointId;
        }

        public void setPayAppId(String payAppId) {
            this.payAppId = payAppId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }
    }

    /**
     * Huawei's settings block. A reply with no Huawei data leaves huaweiPayInfo null.
     */
    public static class HuaweiPayInfo {
        public int feePointId;
        public String payAppId;
        public String publicKey;
        public boolean subscribe;

        public int getFeePointId() {
            return feePointId;
        }

        public String getPayAppId() {
            return payAppId;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setFeePointId(int feePointId) {
            this.feePointId = feePointId;
        }

        public void setPayAppId(String payAppId) {
            this.payAppId = payAppId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }
    }

    /**
     * Google Play's settings block, read through getGooglePlayInfo. It is null when never set.
     */
    public static class GooglePlayInfo {
        public int feePointId;
        public String payAppId;
        public String publicKey;
        public boolean subscribe;

        public int getFeePointId() {
            return feePointId;
        }

        public String getPayAppId() {
            return payAppId;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setFeePointId(int feePointId) {
            this.feePointId = feePointId;
        }

        public void setPayAppId(String payAppId) {
            this.payAppId = payAppId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }
    }
}

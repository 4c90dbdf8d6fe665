/*
 * Plain holder for payment initialisation settings: domain URLs, a monthly amount, a limit flag,
 * the payment type, a terms switch and anti-addiction info. Unlike the other request beans it does
 * not extend MRequestBase. Each value is reachable through a public field and through a getter and
 * setter, and both paths read and write the same field.
 */
package com.torrevan.logic.login.bean.request;

public class PayInitBean {
    public AntiAddictInfo getAntiAddictInfo() {
        return antiAddictInfo;
    }

    public void setAntiAddictInfo(AntiAddictInfo antiAddictInfo) {
        this.antiAddictInfo = antiAddictInfo;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * Typed as Object, so callers must check or cast its runtime type before using it as a flag or
     * an amount.
     */
    public Object getMonthMoneyLimit() {
        return monthMoneyLimit;
    }

    public void setMonthMoneyLimit(Object monthMoneyLimit) {
        this.monthMoneyLimit = monthMoneyLimit;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isPaymentTermsSwitch() {
        return paymentTermsSwitch;
    }

    public void setPaymentTermsSwitch(boolean paymentTermsSwitch) {
        this.paymentTermsSwitch = paymentTermsSwitch;
    }

    /**
     * Null until set, so reading monthMoney through it needs a null check first.
     */
    public AntiAddictInfo  antiAddictInfo;
    public String domainUrl;//	统一域名
    public String h5Url	;//H5 当前域名
    /**
     * Stored as an int, while AntiAddictInfo.monthMoney is a String, so comparing the two means
     * parsing the string first.
     */
    public int money	;//允许支付的每月最大金额
    public Object  monthMoneyLimit;	//是否启用月份限额
    public int payType;
    /**
     * Defaults to false when never set.
     */
    public boolean  paymentTermsSwitch;


    public static class AntiAddictInfo{
        public String monthMoney;

        public String getMonthMoney() {
            return monthMoney;
        }

        public void setMonthMoney(String monthMoney) {
            this.monthMoney = monthMoney;
        }
    }
}

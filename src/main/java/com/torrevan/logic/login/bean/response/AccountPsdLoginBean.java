/*
 * Holds the fields of one login response as plain values: ids, contact details, a token, a sign
 * string, a login time and a flag, each with a getter and setter. Every field is public, so
 * callers can read or write it directly as well as through the accessors. Any field that is never
 * set keeps the Java default of null, 0 or false.
 */
package com.torrevan.logic.login.bean.response;

public class AccountPsdLoginBean {
    public String email;
    public long loginTime;
    public String mobile;
    public boolean newProductUser;
    public String sign;
    public long userId;
    public String userToken;

    /**
     * Explicit no-argument constructor that sets nothing, so a new instance starts with every
     * field at its default.
     */
    public AccountPsdLoginBean() {
    }

    public String getEmail() {
        return this.email;
    }

    public long getLoginTime() {
        return this.loginTime;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getSign() {
        return this.sign;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public boolean isNewProductUser() {
        return this.newProductUser;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}

/*
 * Records one past login: account, user id, token, login type, deletion flag and timestamp. id is
 * not a constructor argument and stays 0 until setId is called. Only id, the deletion flag and
 * loginType can be changed after construction.
 */
package com.torrevan.login.account.bean;

import java.sql.Timestamp;

public class HistoryBean {
    private int id;
    private String account;
    private String token;
    private long userId;
    private boolean isDelete;
    private Timestamp time;
    private int loginType;

    /**
     * Argument order differs from field order: userId comes before token, and loginType before
     * isDelete.
     */
    public HistoryBean(String account, long userId, String token, int loginType, boolean isDelete, Timestamp time) {
        this.account = account;
        this.token = token;
        this.isDelete = isDelete;
        this.time = time;
        this.loginType = loginType;
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        this.isDelete = delete;
    }

    public Timestamp getTime() {
        return time;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}

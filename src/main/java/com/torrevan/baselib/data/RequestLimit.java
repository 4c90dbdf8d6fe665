/*
 * Holds the captcha verification result. HttpManger parses ret as an integer, where 0 resubmits
 * the request and 2 means the user cancelled, and copies randstr and ticket into the retried
 * request's common object.
 */
package com.torrevan.baselib.data;

public class RequestLimit {
    /******
     * @param randstr本次验证的随机串
     */
    public String randstr;
    public String ret;
    public String ticket;

    public String getRandstr() {
        return randstr;
    }

    public String getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}

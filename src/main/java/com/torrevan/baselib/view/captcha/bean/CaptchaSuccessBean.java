/*
 * Holds the values of a passed captcha: a result code, a ticket, an app id and a random string.
 * Fields are public and mirrored by plain getters and setters that neither check nor convert
 * values.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 直接展示人机验证是，验证成功返回信息
 **/
public class CaptchaSuccessBean {

  public int ret;
  public String ticket;
  public String appid;
  public String randstr;

  public String getAppid() {
    return appid;
  }

  public String getRandstr() {
    return randstr;
  }

  public int getRet() {
    return ret;
  }

  public String getTicket() {
    return ticket;
  }

  public void setAppid(String appid) {
    this.appid = appid;
  }

  public void setRandstr(String randstr) {
    this.randstr = randstr;
  }

  public void setRet(int ret) {
    this.ret = ret;
  }

  public void setTicket(String ticket) {
    this.ticket = ticket;
  }

}

/*
 * Holds the values reported for a captcha load: a state, an info text, an app id and two
 * width/height pairs. Every field is public and also has a getter and setter, so both routes read
 * and write the same storage. Ints stay 0 and references stay null until they are set.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 直接展示人机验证是，加载显示成功返回信息
 **/
public class CaptchaLoadingSuccessBean {

  public String info;
  public int state;
  public SdkViewBean sdkView;
  public String appid;
  public int fwidth;
  public int fheight;

  public String getAppid() {
    return appid;
  }

  public int getFheight() {
    return fheight;
  }

  public int getFwidth() {
    return fwidth;
  }

  public String getInfo() {
    return info;
  }

  public SdkViewBean getSdkView() {
    return sdkView;
  }

  public int getState() {
    return state;
  }

  public void setAppid(String appid) {
    this.appid = appid;
  }

  public void setFheight(int fheight) {
    this.fheight = fheight;
  }

  public void setFwidth(int fwidth) {
    this.fwidth = fwidth;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public void setSdkView(SdkViewBean sdkView) {
    this.sdkView = sdkView;
  }

  public void setState(int state) {
    this.state = state;
  }

  /**
   * Static, so it can be created without an enclosing CaptchaLoadingSuccessBean.
   */
  public static class SdkViewBean {

    public int height;
    public int width;

    public int getHeight() {
      return height;
    }

    public int getWidth() {
      return width;
    }

    public void setHeight(int height) {
      this.height = height;
    }

    public void setWidth(int width) {
      this.width = width;
    }
  }
}

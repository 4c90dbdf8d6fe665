/*
 * Carries a login result as five public fields with matching accessors: mobile, sign, timestamp,
 * userId and a newProductUser flag.
 */
package com.torrevan.logic.login.bean.response;

public class LoginResult {
  public String mobile;
  
  public boolean newProductUser;
  
  public String sign;
  
  /**
   * Stored as a raw long; nothing here fixes its unit or epoch, and it stays 0 until set.
   */
  public long timestamp;
  
  public long userId;
  
  public String getMobile() {
    return this.mobile;
  }
  
  public String getSign() {
    return this.sign;
  }
  
  public long getTimestamp() {
    return this.timestamp;
  }
  
  public long getUserId() {
    return this.userId;
  }
  
  public boolean isNewProductUser() {
    return this.newProductUser;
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
  
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
  
  public void setUserId(long userId) {
    this.userId = userId;
  }
}

/*
 * Holds the parameters for creating a payment order: player, role and server identity, the item
 * and its price, a client-defined order id, and device and network state. ConstantUtils has a
 * static payParams field of this type. Every field is public and paired with a getter and setter
 * that store the argument as given, with no checks, so null strings, empty strings and negative
 * money all pass through. Unset fields keep Java defaults: money and clientType read 0,
 * currencyLimit reads false, and strings read null.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 创建订单传递参数Bean对象
 */

public class ParamOrderBean {

  /**
   * 游戏角色userId
   */
  public long userId;
  /**
   * 子渠道游戏角色id
   */
  public String roleId;
  /**
   * 子渠道游戏角色名字
   */
  public String roleName;
  /**
   * 子渠道游戏角色level
   */
  public String roleLevel;
  /**
   * 游戏角色vip
   */
  public String roleVip;
  /**
   * 游戏角色战斗力
   */
  public String rolePower;
  /**
   * 游戏服id
   */
  public String serverId;
  /**
   * 子渠道游戏服名称
   */
  public String serverName;
  /**
   * 商品ID
   */
  public String goodId;
  /**
   * 商品名称
   */
  public String goodName;
  /**
   * 商品描述
   */
  public String goodDesc;
  /**
   * 商品价格
   */
  public int money;
  /**
   * cp扩展参数 cp_extend_param
   */
  public String cpExtendParam;
  /**
   * 货币限制
   */
  public boolean currencyLimit;
  /**
   * 客户端类型
   */
  public int clientType;
  /**
   * 货币类型
   */
  public String amountType;
  /**
   * cp自己定义的订单号
   */
  public String cpOrderId;
  /**
   * 当前网络状态
   */
  public String network;
  /**
   * 客户端状态
   */
  public String clientStatus;
  /**
   * 机型
   */
  public String phoneModel;

  public String getAmountType() {
    return amountType;
  }

  public String getClientStatus() {
    return clientStatus;
  }

  public int getClientType() {
    return clientType;
  }

  public String getCpExtendParam() {
    return cpExtendParam;
  }

  public String getCpOrderId() {
    return cpOrderId;
  }

  public String getGoodDesc() {
    return goodDesc;
  }

  public String getGoodId() {
    return goodId;
  }

  public String getGoodName() {
    return goodName;
  }

  /**
   * money is an int, so a price can only be passed as a whole number, with no fractional part.
   */
  public int getMoney() {
    return money;
  }

  public String getNetwork() {
    return network;
  }

  public String getPhoneModel() {
    return phoneModel;
  }

  public String getRoleId() {
    return roleId;
  }

  /**
   * Level, vip and power are stored as strings, so ordering or arithmetic on them needs a parse
   * first.
   */
  public String getRoleLevel() {
    return roleLevel;
  }

  public String getRoleName() {
    return roleName;
  }

  public String getRolePower() {
    return rolePower;
  }

  public String getRoleVip() {
    return roleVip;
  }

  public String getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  /**
   * userId is a long, matching ConstantUtils.USER_ID, while roleId and serverId are strings.
   */
  public long getUserId() {
    return userId;
  }

  /**
   * The boolean field follows the JavaBean is-prefix instead of get.
   */
  public boolean isCurrencyLimit() {
    return currencyLimit;
  }

  public void setAmountType(String amountType) {
    this.amountType = amountType;
  }

  public void setClientStatus(String clientStatus) {
    this.clientStatus = clientStatus;
  }

  public void setClientType(int clientType) {
    this.clientType = clientType;
  }

  public void setCpExtendParam(String cpExtendParam) {
    this.cpExtendParam = cpExtendParam;
  }

  public void setCpOrderId(String cpOrderId) {
    this.cpOrderId = cpOrderId;
  }

  /**
   * A later call simply replaces the flag; there is no separate reset, so pass false to clear it.
   */
  public void setCurrencyLimit(boolean currencyLimit) {
    this.currencyLimit = currencyLimit;
  }

  public void setGoodDesc(String goodDesc) {
    this.goodDesc = goodDesc;
  }

  public void setGoodId(String goodId) {
    this.goodId = goodId;
  }

  public void setGoodName(String goodName) {
    this.goodName = goodName;
  }

  public void setMoney(int money) {
    this.money = money;
  }

  public void setNetwork(String network) {
    this.network = network;
  }

  public void setPhoneModel(String phoneModel) {
    this.phoneModel = phoneModel;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setRoleLevel(String roleLevel) {
    this.roleLevel = roleLevel;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public void setRolePower(String rolePower) {
    this.rolePower = rolePower;
  }

  public void setRoleVip(String roleVip) {
    this.roleVip = roleVip;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }
}

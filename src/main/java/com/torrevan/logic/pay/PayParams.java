/*
 * Groups the request types for creating an order before payment. PayParams wraps one
 * PreOrderParamBean as preOrderParam. CenterPreOrderParamBean and UserRealNameBO are separate
 * holders nested here. All of them only store values through getters and setters and check
 * nothing.
 */
package com.torrevan.logic.pay;

import com.torrevan.baselib.data.MRequestBase;

public class PayParams extends MRequestBase {

    /**
     * Null until setPreOrderParam is called.
     */
    public PreOrderParamBean preOrderParam;

    public PreOrderParamBean getPreOrderParam() {
        return preOrderParam;
    }

    public void setPreOrderParam(PreOrderParamBean preOrderParam) {
        this.preOrderParam = preOrderParam;
    }

    /**
     * A smaller pre-order shape with account, role, server and prop ids plus currency and region.
     * Unlike PreOrderParamBean it does not extend MRequestBase, and its feepointId is an int
     * rather than a String.
     */
    public static class CenterPreOrderParamBean {
        public String cpExtendParam;
        public String currency;
        /**
         * A primitive int, so it reads 0 when never set.
         */
        public int feepointId;
        public String gameUid;
        public String propId;
        public String propName;
        public String region;
        public String roleId;
        public String roleName;
        public String sdkAccountId;
        public String serverId;
        public String serverName;

        public String getCpExtendParam() {
            return cpExtendParam;
        }

        public String getCurrency() {
            return currency;
        }

        public int getFeepointId() {
            return feepointId;
        }

        public String getGameUid() {
            return gameUid;
        }

        public String getPropId() {
            return propId;
        }

        public String getPropName() {
            return propName;
        }

        public String getRegion() {
            return region;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getSdkAccountId() {
            return sdkAccountId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setCpExtendParam(String cpExtendParam) {
            this.cpExtendParam = cpExtendParam;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFeepointId(int feepointId) {
            this.feepointId = feepointId;
        }

        public void setGameUid(String gameUid) {
            this.gameUid = gameUid;
        }

        public void setPropId(String propId) {
            this.propId = propId;
        }

        public void setPropName(String propName) {
            this.propName = propName;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setSdkAccountId(String sdkAccountId) {
            this.sdkAccountId = sdkAccountId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }
    }

    /**
     * Fields marked transient are skipped by serializers that honour the modifier, such as Java
     * serialization and Gson's default settings. Under such a serializer, amountType, goodId,
     * roleLevel, rolePower and roleVip stay in memory and never reach the request body.
     */
    public static class PreOrderParamBean extends MRequestBase {
        public transient String amountType;
        public String clientStatus;
        public int clientType;
        public String cpExtendParam;
        public String cpNotifyUrl;
        public String cpOrderId;// 游戏cp订单号
        public String currency;
        /**
         * A primitive boolean that is false unless set.
         */
        public boolean currencyLimit;
        /**
         * Stored as a String here, while the other pre-order and response types use an int. Its
         * accessors are spelled getFeePointId/setFeePointId, with a capital P.
         */
        public String feepointId;
        public String goodDesc;// 商品描述
        public transient String goodId;// 商品id
        public String goodName;// 商品名称
        /**
         * A whole number, so it cannot hold a fractional amount, and it reads 0 when unset.
         */
        public int money;
        public String network;// 网络状态
        public String phoneModel;// 手机机型
        public String region;// 数据逻辑区
        public String roleId;// 游戏内角色id
        public transient String roleLevel;// 角色等级
        public String roleName;// 角色名称
        public transient String rolePower;// 战斗力
        public transient String roleVip;// 角色VIP等级
        public String serverId;// 游戏服务器id
        public String serverName;// 游戏服务器名称
        /**
         * A primitive long, so it defaults to 0 when never set.
         */
        public long userId;// 游戏账号id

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

        public String getCpNotifyUrl() {
            return cpNotifyUrl;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Returns the String feepointId field despite the different capitalisation.
         */
        public String getFeePointId() {
            return feepointId;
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

        public int getMoney() {
            return money;
        }

        public String getNetwork() {
            return network;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public String getRegion() {
            return region;
        }

        public String getRoleId() {
            return roleId;
        }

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

        public long getUserId() {
            return userId;
        }

        /**
         * Boolean accessors use the "is" prefix, so bean tools name this property currencyLimit.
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

        public void setCpNotifyUrl(String cpNotifyUrl) {
            this.cpNotifyUrl = cpNotifyUrl;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencyLimit(boolean currencyLimit) {
            this.currencyLimit = currencyLimit;
        }

        public void setFeePointId(String feepointId) {
            this.feepointId = feepointId;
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

        public void setRegion(String region) {
            this.region = region;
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

    /**
     * Holds a birthday as a long and an ID card type.
     */
    public static class UserRealNameBO {

        /**
         * A primitive long, so an unset birthday reads 0.
         */
        public long birthday;
        public String idCardType;

        public long getBirthday() {
            return birthday;
        }

        /**
         * Returns idCardType, yet bean tools that derive names from accessors see this property as
         * "type".
         */
        public String getType() {
            return idCardType;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public void setType(String idCardType) {
            this.idCardType = idCardType;
        }
    }
}

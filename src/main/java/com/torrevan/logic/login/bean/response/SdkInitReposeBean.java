/*
 * Models a nested configuration response as a tree of plain holder classes. The top level keeps a
 * device id string plus six section objects, one each for login methods, payment, real-name rules,
 * server environment, third-party SDKs and UI. Each section is a public static nested class, so it
 * can be created and filled without an outer instance, and the login section nests three more
 * holders for one-key, QQ and WeChat settings. Nothing validates or links the values; every field
 * is public and starts at null, 0 or false until a setter or a direct assignment fills it.
 */
package com.torrevan.logic.login.bean.response;

public class SdkInitReposeBean
{
    /**
     * Plain device id string; unlike the other top-level fields it is not a nested section.
     */
    public String deviceId;
    /**
     * Each section reference stays null until assigned, so a caller reading a nested value must
     * check the section first or get a NullPointerException.
     */
    public LoginMethodConfigBean loginMethodConfig;
    public PayConfig payConfig;
    public RealNameConfigBean realNameConfig;
    /**
     * The accessor pair for this field is named getServerEnvironmentConfigBean and
     * setServerEnvironmentConfigBean, so code that maps by accessor names sees a property called
     * serverEnvironmentConfigBean, while code that maps by field names sees
     * serverEnvironmentConfig.
     */
    public ServerEnvironmentConfigBean serverEnvironmentConfig;
    public ThirdPartySdkConfigBean thirdPartySdkConfig;
    public UiConfigBean uiConfig;

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public LoginMethodConfigBean getLoginMethodConfig()
    {
        return this.loginMethodConfig;
    }

    public PayConfig getPayConfig()
    {
        return this.payConfig;
    }

    public RealNameConfigBean getRealNameConfig()
    {
        return this.realNameConfig;
    }

    public ServerEnvironmentConfigBean getServerEnvironmentConfigBean()
    {
        return this.serverEnvironmentConfig;
    }

    public ThirdPartySdkConfigBean getThirdPartySdkConfig()
    {
        return this.thirdPartySdkConfig;
    }

    public UiConfigBean getUiConfig()
    {
        return this.uiConfig;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setLoginMethodConfig(LoginMethodConfigBean loginMethodConfig)
    {
        this.loginMethodConfig = loginMethodConfig;
    }

    public void setPayConfig(PayConfig payConfig)
    {
        this.payConfig = payConfig;
    }

    public void setRealNameConfig(RealNameConfigBean realNameConfig)
    {
        this.realNameConfig = realNameConfig;
    }

    /**
     * Writes the same serverEnvironmentConfig field that the getter above reads, so the two form a
     * matched pair despite the longer name.
     */
    public void setServerEnvironmentConfigBean(ServerEnvironmentConfigBean serverEnvironmentConfig)
    {
        this.serverEnvironmentConfig = serverEnvironmentConfig;
    }

    public void setThirdPartySdkConfig(ThirdPartySdkConfigBean thirdPartySdkConfig)
    {
        this.thirdPartySdkConfig = thirdPartySdkConfig;
    }

    public void setUiConfig(UiConfigBean uiConfig)
    {
        this.uiConfig = uiConfig;
    }

    /**
     * Groups login choices: two boolean switches, two strings for the listed and main login
     * methods, and three nested holders. The strings are kept as given; nothing parses them or
     * checks that the main method appears among the listed ones.
     */
    public static class LoginMethodConfigBean
    {
        public boolean customerOpen;
        public String loginMethods;
        public String mainLoginMethod;
        /**
         * Nested holders start null, like the top-level sections, and are filled only by their
         * setters or by direct field writes.
         */
        public OneKeyConfigBean oneKeyConfig;
        public boolean openRetrievePassword;
        public QqConfigBean qqConfig;
        public WechatConfigBean wechatConfig;

        public String getLoginMethods() {
            return this.loginMethods;
        }

        public String getMainLoginMethod() {
            return this.mainLoginMethod;
        }

        public OneKeyConfigBean getOneKeyConfig() {
            return this.oneKeyConfig;
        }

        public QqConfigBean getQqConfig() {
            return this.qqConfig;
        }

        public WechatConfigBean getWechatConfig() {
            return this.wechatConfig;
        }

        /**
         * Boolean getters use the is prefix, so bean-style tools see these as the properties
         * customerOpen and openRetrievePassword.
         */
        public boolean isCustomerOpen() {
            return this.customerOpen;
        }

        public boolean isOpenRetrievePassword() {
            return this.openRetrievePassword;
        }

        public void setCustomerOpen(boolean customerOpen) {
            this.customerOpen = customerOpen;
        }

        public void setLoginMethods(String loginMethods) {
            this.loginMethods = loginMethods;
        }

        public void setMainLoginMethod(String mainLoginMethod) {
            this.mainLoginMethod = mainLoginMethod;
        }

        public void setOneKeyConfig(OneKeyConfigBean oneKeyConfig) {
            this.oneKeyConfig = oneKeyConfig;
        }

        public void setOpenRetrievePassword(boolean openRetrievePassword) {
            this.openRetrievePassword = openRetrievePassword;
        }

        public void setQqConfig(QqConfigBean qqConfig) {
            this.qqConfig = qqConfig;
        }

        public void setWechatConfig(WechatConfigBean wechatConfig) {
            this.wechatConfig = wechatConfig;
        }

        /**
         * Holds one string value for the one-key login setting, stored and returned unchanged.
         */
        public static class OneKeyConfigBean
        {
            public String secret;

            public String getSecret()
            {
                return this.secret;
            }

            public void setSecret(String secret)
            {
                this.secret = secret;
            }
        }

        /**
         * Keeps an app id and a link as unchecked strings for the QQ login option.
         */
        public static class QqConfigBean
        {
            public String appId;
            public String link;

            public String getAppId()
            {
                return this.appId;
            }

            public String getLink()
            {
                return this.link;
            }

            public void setAppId(String appId)
            {
                this.appId = appId;
            }

            public void setLink(String link)
            {
                this.link = link;
            }
        }

        /**
         * Same shape as the QQ holder plus an appSecret string. The two classes share no base
         * type, so code that handles both must treat them separately.
         */
        public static class WechatConfigBean
        {
            public String appId;
            public String appSecret;
            public String link;

            public String getAppId()
            {
                return this.appId;
            }

            public String getAppSecret()
            {
                return this.appSecret;
            }

            public String getLink()
            {
                return this.link;
            }

            public void setAppId(String appId)
            {
                this.appId = appId;
            }

            public void setAppSecret(String appSecret)
            {
                this.appSecret = appSecret;
            }

            public void setLink(String link)
            {
                this.link = link;
            }
        }
    }

    /**
     * The only section whose class name lacks the Bean suffix; it carries a single redeem-code
     * flag that is false until set.
     */
    public static class PayConfig
    {
        public boolean openRedeemCode;

        /**
         * Returns false when the flag was never set, the same as an explicit false, so callers
         * cannot tell the two apart from this value.
         */
        public boolean isOpenRedeemCode()
        {
            return this.openRedeemCode;
        }

        public void setOpenRedeemCode(boolean openRedeemCode)
        {
            this.openRedeemCode = openRedeemCode;
        }
    }

    /**
     * The largest section: seven boolean switches, six int values and two strings. It has no
     * defaults beyond Java's and no range checks, so zero or negative ints pass through unchanged.
     */
    public static class RealNameConfigBean
    {
        /**
         * Held as a raw int; the meaning of each value is decided by the code that reads it, not
         * here.
         */
        public int gameTimeLimitType;
        /**
         * Kept as a String while the other time-like fields are ints, so any numeric use needs
         * parsing by the caller.
         */
        public String minorAntiAddictionTime;
        /**
         * These int time and interval fields carry no unit in the code; callers must agree on one,
         * and an unset field reads as 0.
         */
        public int minorLimitGameTime;
        public int noAuthLimitGameTime;
        public boolean openChargeRealName;
        public boolean openGameTimeLimit;
        public boolean openLoginRealName;
        public boolean openManMachine;
        public boolean openPreTipsGame;
        public boolean openShowFloat;
        public int preTipsGameTime;
        public String realNamePageUrl;
        public int reportingInterval;
        /**
         * Linked to noAuthLimitGameTime by name only; nothing in this class ties the two values
         * together.
         */
        public boolean resetNoAuthLimit;
        public int showFloatInterval;

        public int getGameTimeLimitType() {
            return this.gameTimeLimitType;
        }

        public String getMinorAntiAddictionTime() {
            return this.minorAntiAddictionTime;
        }

        public int getMinorLimitGameTime() {
            return this.minorLimitGameTime;
        }

        public int getNoAuthLimitGameTime() {
            return this.noAuthLimitGameTime;
        }

        public int getPreTipsGameTime() {
            return this.preTipsGameTime;
        }

        public String getRealNamePageUrl() {
            return this.realNamePageUrl;
        }

        public int getReportingInterval() {
            return this.reportingInterval;
        }

        public int getShowFloatInterval() {
            return this.showFloatInterval;
        }

        public boolean isOpenChargeRealName() {
            return this.openChargeRealName;
        }

        public boolean isOpenGameTimeLimit() {
            return this.openGameTimeLimit;
        }

        public boolean isOpenLoginRealName() {
            return this.openLoginRealName;
        }

        public boolean isOpenManMachine() {
            return this.openManMachine;
        }

        public boolean isOpenPreTipsGame() {
            return this.openPreTipsGame;
        }

        public boolean isOpenShowFloat() {
            return this.openShowFloat;
        }

        public boolean isResetNoAuthLimit() {
            return this.resetNoAuthLimit;
        }

        public void setGameTimeLimitType(int gameTimeLimitType) {
            this.gameTimeLimitType = gameTimeLimitType;
        }

        public void setMinorAntiAddictionTime(String minorAntiAddictionTime) {
            this.minorAntiAddictionTime = minorAntiAddictionTime;
        }

        public void setMinorLimitGameTime(int minorLimitGameTime) {
            this.minorLimitGameTime = minorLimitGameTime;
        }

        public void setNoAuthLimitGameTime(int noAuthLimitGameTime) {
            this.noAuthLimitGameTime = noAuthLimitGameTime;
        }

        public void setOpenChargeRealName(boolean openChargeRealName) {
            this.openChargeRealName = openChargeRealName;
        }

        public void setOpenGameTimeLimit(boolean openGameTimeLimit) {
            this.openGameTimeLimit = openGameTimeLimit;
        }

        public void setOpenLoginRealName(boolean openLoginRealName) {
            this.openLoginRealName = openLoginRealName;
        }

        public void setOpenManMachine(boolean openManMachine) {
            this.openManMachine = openManMachine;
        }

        public void setOpenPreTipsGame(boolean openPreTipsGame) {
            this.openPreTipsGame = openPreTipsGame;
        }

        public void setOpenShowFloat(boolean openShowFloat) {
            this.openShowFloat = openShowFloat;
        }

        public void setPreTipsGameTime(int preTipsGameTime) {
            this.preTipsGameTime = preTipsGameTime;
        }

        public void setRealNamePageUrl(String realNamePageUrl) {
            this.realNamePageUrl = realNamePageUrl;
        }

        public void setReportingInterval(int reportingInterval) {
            this.reportingInterval = reportingInterval;
        }

        public void setResetNoAuthLimit(boolean resetNoAuthLimit) {
            this.resetNoAuthLimit = resetNoAuthLimit;
        }

        public void setShowFloatInterval(int showFloatInterval) {
            this.showFloatInterval = showFloatInterval;
        }
    }

    /**
     * Holds one debug-panel flag. The top level reaches it through the differently named accessor
     * pair noted above.
     */
    public static class ServerEnvironmentConfigBean
    {
        public boolean openDebugPanel;

        public boolean isOpenDebugPanel()
        {
            return this.openDebugPanel;
        }

        public void setOpenDebugPanel(boolean openDebugPanel)
        {
            this.openDebugPanel = openDebugPanel;
        }
    }

    /**
     * Holds a captcha app id string and an sdks value typed as Object, so that value has no fixed
     * shape here.
     */
    public static class ThirdPartySdkConfigBean
    {
        public String captchaAppId;
        /**
         * Declared as Object, so the stored value comes back untyped. A caller must check its
         * runtime type before casting, because a wrong cast throws ClassCastException.
         */
        public Object sdks;

        public String getCaptchaAppId()
        {
            return this.captchaAppId;
        }

        public Object getSdks()
        {
            return this.sdks;
        }

        public void setCaptchaAppId(String captchaAppId)
        {
            this.captchaAppId = captchaAppId;
        }

        public void setSdks(Object sdks)
        {
            this.sdks = sdks;
        }
    }

    /**
     * Collects display settings: five booleans, one int logo type and six strings, five of them
     * named as URLs plus a text version string.
     */
    public static class UiConfigBean
    {
        public boolean clickAgreement;
        public boolean forceAgreementAlert;
        /**
         * Stored as a raw int with no range check; unset, it reads 0.
         */
        public int logoType;
        public String privacyAgreementUrl;
        /**
         * URL fields are plain strings. Nothing checks their format, and an unset one is null, so
         * callers must handle null before using it.
         */
        public String retrievePasswordUrl;
        public String serviceUrl;
        public boolean showAgreement;
        public boolean showBindMobile;
        public boolean showLogo;
        /**
         * Stored as a String rather than a number, so any ordering between versions is left to the
         * caller to parse.
         */
        public String tipsTextVersion;
        public String userAgreementUrl;
        public String userCenterUrl;

        public int getLogoType() {
            return this.logoType;
        }

        public String getPrivacyAgreementUrl() {
            return this.privacyAgreementUrl;
        }

        public String getRetrievePasswordUrl() {
            return this.retrievePasswordUrl;
        }

        public String getServiceUrl() {
            return this.serviceUrl;
        }

        public String getTipsTextVersion() {
            return this.tipsTextVersion;
        }

        public String getUserAgreementUrl() {
            return this.userAgreementUrl;
        }

        public String getUserCenterUrl() {
            return this.userCenterUrl;
        }

        /**
         * Boolean getters use the is prefix, giving bean-style property names such as
         * clickAgreement and showLogo.
         */
        public boolean isClickAgreement() {
            return this.clickAgreement;
        }

        public boolean isForceAgreementAlert() {
            return this.forceAgreementAlert;
        }

        public boolean isShowAgreement() {
            return this.showAgreement;
        }

        public boolean isShowBindMobile() {
            return this.showBindMobile;
        }

        public boolean isShowLogo() {
            return this.showLogo;
        }

        public void setClickAgreement(boolean clickAgreement) {
            this.clickAgreement = clickAgreement;
        }

        public void setForceAgreementAlert(boolean forceAgreementAlert) {
            this.forceAgreementAlert = forceAgreementAlert;
        }

        public void setLogoType(int logoType) {
            this.logoType = logoType;
        }

        public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
            this.privacyAgreementUrl = privacyAgreementUrl;
        }

        public void setRetrievePasswordUrl(String retrievePasswordUrl) {
            this.retrievePasswordUrl = retrievePasswordUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public void setShowAgreement(boolean showAgreement) {
            this.showAgreement = showAgreement;
        }

        public void setShowBindMobile(boolean showBindMobile) {
            this.showBindMobile = showBindMobile;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }

        public void setTipsTextVersion(String tipsTextVersion) {
            this.tipsTextVersion = tipsTextVersion;
        }

        public void setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
        }

        /**
         * Last setter of the UI section; like every setter here, it assigns the given value
         * without copying or checking it.
         */
        public void setUserCenterUrl(String userCenterUrl) {
            this.userCenterUrl = userCenterUrl;
        }
    }
}

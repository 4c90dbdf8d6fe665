/*
 * Process-wide configuration and session state shared through public static fields: string names
 * for dialogs, switches for login screen features, the current user's identity and token, server
 * URLs, channel and app settings, and the Google fee point list. Every field except the string
 * constants can be reassigned from anywhere, so values read here are whatever was last written.
 * clearLoginState is the only method, and it resets just the token and the auto-login switch.
 */
package com.torrevan.logic.configs;

import com.torrevan.logic.pay.billing.Feepoint;

import java.util.List;

public class Global {

    public static final String PREFIX = "PREFIX";

    /**
     * Each of these constants holds a dialog name as its own text, so the names can be used as
     * string keys for those dialogs.
     */
    public static final String LOGINEMAILREGISTEREDDIALOG = "LoginEmailRegisteredDialog";
    public static final String LOGINEMAILSETTINGPSDDIALOG = "LoginEmailSettingPsdDialog";
    public static final String LOGINEMAILINPUTCODEDIALOG = "LoginEmailInputCodeDialog";
    public static final String CONFIRMDIALOG = "ConfirmDialog";
    public static final String PRIVACYDIALOG = "PrivacyDialog";
    public static final String ERROREXCEPTIONTIPSDIALOG = "ErrorExceptionTipsDialog";
    public static final String LOGINAUTOLOGINDIALOG = "LoginAutoLoginDialog";
    public static final String EXITDIALOG = "ExitDialog";

    /**
     * isShow Back  对于返回按钮的功能控制
     */
    public static  boolean isShowBackLogin = true;

    /**
     * IsShow Logo  对于登录界面是否显示Logo的功能控制
     */
    public static  boolean isShowLogo = true;

    /**
     * IsShow ShowCustom  对于是否显示客服功能控制
     */
    public static  boolean SHOWCUSTOM;

    /**
     * isShow ShowBackOther  对于返回按钮的功能控制
     */
    public static  boolean isShowOtherBackLogin = true;

    /**
     * isTouristLogin  游客登录的标记控制
     */
    public static  boolean isTouristLogin ;

    /**
     * isAutoLogin  是否存在自动登录
     */
    public static  boolean isAutoLogin = true;

    /**
     * 清除自动登录相关标记
     */
    public static  void clearLoginState(){
        // Reset to "" rather than null, which matches the field's initial value, so code that
        // reads the token after logout still gets a non-null string.
        USER_TOKEN = "";
        // Only the token and this switch are cleared; USER_NAME, USER_ID and the other user fields
        // keep their previous values.
        isAutoLogin = false;
    }



    /**
     * isShowBindMobile  是否需要显示绑定手机界面
     */
    public static  boolean isShowBindMobile ;

    /**
     * isShowForgetPsd  是否需要显示忘记密码的标记控制
     */
    public static  boolean isShowForgetPsd ;

    /**
     * isNeedNewTourist  是否需要进行刷新游客
     */
    public static  boolean isNeedNewTourist ;

    /**
     * isForceAgreementAlert  是否强制弹出协议窗口
     */
    public static  boolean isForceAgreementAlert ;

    /**
     * LOGOTYPE  登录界面类型
     */
    public static  int LOGOTYPE ;

    /**
     * USER_TOKEN  用户Token
     */
    public static  String USER_TOKEN ="";

    /**
     * USER_NAME  用户name
     */
    public static  String USER_NAME ;

    /**
     * USER_EMAIL  用户邮箱
     */
    public static  String USER_EMAIL ;

    /**
     * USER_PHONE  用户手机
     */
    public static  String USER_PHONE ;

    /**
     * USER ID
     */
    public static  long USER_ID ;

    /**
     * ONE_KEY_SECRET    一键登录key
     */
    public static  String ONE_KEY_SECRET ="";

    /**
     * CURRENTPAYTYPE    当前的支付方式
     */
    public static  int CURRENTPAYTYPE;

    /**
     * 提示信息代码
     */
    public static String PHONE_NUMBER;
    public static String SBXX;


    /**
     * Starts empty and stays empty until something assigns it.
     */
    public static String APP_PACKAGE_NAME="";

    public static  boolean isGoogleOoapOpen;

    /**
     * Defaults to false until initialisation code sets it.
     */
    public static  boolean isInitSuccess;//是否已进行过初始化的操作

    /**
     * 服务器域 Url
     */
    public static  String serviceUrl;
    /**
     * Like serviceUrl, these URL fields start as null, not "", until they are assigned.
     */
    public static  String userCenterUrl ;
    public static  String retrievePasswordUrl;
    public static  String userAgreementUrl ;
    public static  String userPrivacyAgreementUrl;
    public static  String emailBindUrl;


    /**
     * Starts at 120 and, since it is not final, can be overwritten at run time.
     */
    public static  int reportingInterval= 120 ; //进行上报的间隔
    public static  boolean isShowAgreement;//是否需要强制展示协议窗口
    public static  boolean clickAgreement;// 用户条款和隐私政策选择框要求被选中

    /**
     * 渠道信息
     */
    public static  String TOUTIAO_APPNAME="";
    public static  String TOUTIAO_CHANNEL="";
    public static  String TOUTIAO_AID="";
    /**
     * Defaults to 1, unlike the other channel fields, which are strings that start empty.
     */
    public static  int TOUTIAO_REPORT_FLAG = 1;

    /**
     * QQ 应用信息
     */
    public static  String QQ_APPID="";
    /**
     * Starts empty, as does WEIXIN_SECRET below, so no credential is set unless it is assigned at
     * run time.
     */
    public static  String QQ_SECRET="";

    /**
     * 微信应用信息
     */
    public static  String WECHAT_APPID="";
    public static  String WEIXIN_SECRET="";


    /**
     * Null until a list is assigned, so readers must check for null before iterating.
     */
    public static List<Feepoint> GOOGLE_FEEPOINT_LIST;
}

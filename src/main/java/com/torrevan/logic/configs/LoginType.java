/*
 * Defines integer codes for login methods and screen states, string tags for login channels and
 * agreement actions, and getLoginType, which turns a numeric code into a short text label. The
 * integer codes share one number space from 1 to 17 with no repeats, so a new code must not reuse
 * any of them.
 */
package com.torrevan.logic.configs;

public class LoginType {

    /**
     * Values are not in declaration order; 11 is declared second and 3 after 5, so read the number
     * and not the position.
     */
    public static final int MOBILE_CODE_LOGIN_TYPE = 1;// 手机验证码登录
    public static final int MOBILE_CHECK_CODE_LOGIN_TYPE = 11;// 校验手机验证码
    public static final int ACCOUNT_PSD_LOGIN_TYPE = 2;// 账号密码登录
    public static final int AUTO_QUICK_LOGIN_TYPE = 5;// 自动登录
    public static final int EMAIL_PSD_LOGIN_TYPE = 3;// 邮箱密码登录
    public static final int HISTORY_ACCOUNT_LOGIN_TYPE = 4;// 历史登录
    public static final int WECHAT_LOGIN_TYPE = 6;// 微信登录
    public static final int QQ_LOGIN_TYPE = 7;// QQ登录
    public static final int TOURIST_LOGIN_TYPE = 8;// 游客登录
    public static final int ONE_KEY_MOBILE_LOGIN_TYPE = 9;// 一键登录
    public static final int SELECT_OTHER_LOGIN_TYPE = 10;// 选择其他登录方式登录
    public static final int REGISTER_TYPE = 12;// 注册

    /**
     * These continue the same numbering after REGISTER_TYPE, so they must stay distinct from every
     * login code above.
     */
    public static final int COMMONSTATEVIEW = 13;
    public static final int BINDPHONE = 14;
    public static final int GOOGLE_LOGIN_TYPE = 15;
    public static final int FACEBOOK_LOGIN_TYPE = 16;
    public static final int HUAWEI_LOGIN_TYPE = 17;


    public static final String EMAIL = "EMAIL";
    public static final String HISTORY = "HISTORY";
    public static final String BACK = "BACK";
    public static final String CLOSE = "CLOSE";
    public static final String OTHER = "OTHER";
    /**
     * The tag text differs from the constant name here ("CUSTOMER"), as it does for TOURIST
     * ("VISITOR"), so match on the value, not the name.
     */
    public static final String ACCOUNT = "CUSTOMER";
    public static final String APPLE = "APPLE";
    public static final String ONESTORE = "ONESTORE";
    public static final String GOOGLE = "GOOGLE";
    public static final String WEIBO = "WEIBO";
    public static final String WECHAT = "WECHAT";
    public static final String QQ = "QQ";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String HUAWEI = "HUAWEI";
    public static final String MOBILE = "MOBILE";
    public static final String TOURIST = "VISITOR";
    public static final String ONE_KEY = "ONE_KEY";

    public static final String PRIVACYPOLICY = "PRIVACYPOLICY";
    public static final String USERPRIVACY = "USERPRIVACY";
    public static final String CHECKBOXPRIVACY = "CHECKBOXPRIVACY";


    /**
     * Checks the code against each branch in turn and returns the first label that matches. Some
     * codes share a label: 1 and 9 both give "phone", and 2 and 5 both give "account"; for
     * example, getLoginType(5) fails the first three checks and returns "account". The labels are
     * returned exactly as written, with mixed case. They are "EMAIL", "HISTORY" and "QQ" in upper
     * case and the rest in lower case.
     */
    public  static String getLoginType(int type){
        if(type==LoginType.MOBILE_CODE_LOGIN_TYPE){
            return "phone";
        }else if(type==LoginType.EMAIL_PSD_LOGIN_TYPE) {
            return "EMAIL";
        }else if(type==LoginType.HISTORY_ACCOUNT_LOGIN_TYPE) {
            return "HISTORY";
        }else if(type==LoginType.ACCOUNT_PSD_LOGIN_TYPE || type == LoginType.AUTO_QUICK_LOGIN_TYPE) {
            return "account";
        }else if(type==LoginType.WECHAT_LOGIN_TYPE) {
            return "wechat";
        }else if(type==LoginType.QQ_LOGIN_TYPE) {
            return "QQ";
        }else if(type==LoginType.TOURIST_LOGIN_TYPE) {
            return "guets";
        }else if(type==LoginType.ONE_KEY_MOBILE_LOGIN_TYPE) {
            return "phone";
        }else if(type==LoginType.GOOGLE_LOGIN_TYPE) {
            return "google";
        }else if(type==LoginType.FACEBOOK_LOGIN_TYPE) {
            return "facebook";
        }else if(type==LoginType.HUAWEI_LOGIN_TYPE) {
            return "huawei";
        }
        // Reached for codes 10 through 14 and for any unknown value, so callers must handle a null
        // label.
        return null;
    }
}

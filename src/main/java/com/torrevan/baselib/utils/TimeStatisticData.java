/*
 * Holds the string keys for timing statistics of UI steps such as login, registration, privacy
 * agreement and play-limit prompts. Each constant's comment names the step, and its value is the
 * key that gets recorded.
 */
package com.torrevan.baselib.utils;

/**
 * Only a holder of constants, with no methods or state, so callers use the fields statically.
 */
public class TimeStatisticData {
    /**自动登录*/
    public static final String UI_TIME_AUTO_LOGIN = "UI-LGSC";
    /**广告展示*/
    public static final String UI_TIME_NOTICE_VIEW = "UI-FSGL";
    /**一键登录*/
    public static final String UI_TIME_ONE_KEY = "UI-LGFL";
    /**历史账号删除*/
    public static final String UI_TIME_HISTORY_DELETE_ACCOUNT = "UI-LGDH";
    /**登录-账号密码*/
    public static final String UI_TIME_ACCOUNT_PSD = "UI-LGPW";
    /**登录-手机验证码*/
    public static final String UI_TIME_MOBILE_CODE = "UI-LGPN";
    /**登录-发送验证码*/
    public static final String UI_TIME_VERIFICATION_CODE = "UI-LGCD";
    /**注册-账号密码*/
    public static final String UI_TIME_SIGN_UP = "UI-RGPW";
    /**注册-提交服务器成功*/
    public static final String UI_TIME_SIGN_UP_SUCCESS = "UI-RGRS";
    /**游客模式*/
    public static final String UI_TIME_TOURIST = "UI-LGGL";
    /**隐私协议*/
    public static final String UI_TIME_PRIVACY = "UI-LGAP";
    /**历史用户列表*/
    public static final String UI_TIME_HISTORY_LOGIN = "UI-LGLH";
    /**第三方登录*/
    public static final String UI_TIME_OTHER_LOGIN = "UI-LGOT";
    /**未签署隐私协议退出*/
    public static final String UI_TIME_PRIVACY_EXIT_GAME = "UI-LGAE";
    /**防沉迷提示*/
    public static final String UI_TIME_TIME_LEFT_DIALOG = "UI-FSTC";

    /*剩余时间 */
    public static final String UI_TIME_LIMIT_DESCRIPTION = "UI-FSLD";
    /** 8岁下限制*/
    public static final String UI_TIME_8_AGE_LIMIT_DESCRIPTION = "UI-FSEL";
    /** 8-16 月限制*/
    public static final String UI_TIME_8_16_AGE_MONTH_LIMIT_DESCRIPTION = "UI-FSSA";
    /** 8-16 单次限制*/
    public static final String UI_TIME_8_16_AGE_SINGLE_LIMIT_DESCRIPTION = "UI-FSSS";
    /** 16-18 月限制*/
    public static final String UI_TIME_16_18_AGE_MONTH_LIMIT_DESCRIPTION = "UI-FSEA";
    /** 16-18 单次限制*/
    public static final String UI_TIME_16_18_AGE_SINGLE_LIMIT_DESCRIPTION = "UI-FSES";
    /*未成年充值限制 */
    public static final String UI_TIME_MINOR_PAY_LIMIT_DESCRIPTION = "UI-FSLD";
}

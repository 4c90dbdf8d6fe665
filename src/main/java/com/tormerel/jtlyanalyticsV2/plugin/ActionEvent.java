/*
 * String constants shared by the analytics plugins: event names in the outer class, parameter keys
 * in Params and type codes in Type. Only the string values end up in uploaded data, so renaming a
 * Java constant leaves the payload unchanged, but changing a value changes the name that receivers
 * see. Several constant names differ from their values, such as ENTER_FAILED whose value is
 * "enter_fail" and TUTORIAL_COMPLETE whose value is "tutorial_completion", so search by value when
 * matching received data.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

public class ActionEvent {
    /** 活跃玩家 */
    public static final String USER_ACTIVE = "user_active";
    /** SDK激活 */
    public static final String SDK_ACTIVATE = "sdk_activate";
    /** 激活 */
    public static final String ACTIVATE = "activate";
    /** 检测游戏是否被强制更新 */
    public static final String FORCED_UPDATE = "forced_update";
    /** 开始更新 */
    public static final String START_UPDATE = "start_update";
    /** 资源下载 */
    public static final String UPDATE_DOWNLOAD = "update_download";
    /** 资源下载完成 */
    public static final String UPDATE_DOWNLOAD_COMPLETE = "update_download_complete";
    /** 完成更新 */
    public static final String FINISH_UPDATE = "finish_update";
    /** 交付客户端 */
    public static final String CLIENT_DELIVERY = "client_delivery";
    /** 更新资源结束 */
    public static final String UPDATE_DONE = "update_done";
    /** 开始加载 */
    public static final String START_LOADING = "start_loading";
    /** 结束加载 */
    public static final String FINISH_LOADING = "finish_loading";
    /** 开始动画 */
    public static final String START_ANIMATION = "start_animation";
    /** 结束动画 */
    public static final String FINISH_ANIMATION = "finish_animation";
    /** 拉起游戏页 */
    public static final String START_GAME_PAGE = "start_game_page";
    /** 点击进入游戏 */
    public static final String CLICK_ENTER = "click_enter";

    /** 公告展示 */
    public static final String NOTICE_SHOW = "notice_show";
    /** 公告加载 */
    public static final String NOTICE_LOADING = "notice_loading";
    /** 公告关闭 */
    public static final String NOTICE_CLOSE = "notice_close";
    /** 开始启动 */
    public static final String START_LAUNCH = "start_launch";
    /** 启动结束 */
    public static final String FINISH_LAUNCH = "finish_launch";
    /** 注册 */
    public static final String SDK_REGISTER = "sdk_register";
    /** 登录 */
    public static final String SDK_LOGIN = "sdk_login";
    /** 创建新角色 */
    public static final String CREATE_NEW_ROLE = "create_new_role";
    /** 进入游戏 */
    public static final String ENTER_GAME = "enter_game";
    /** 选择服务器 */
    public static final String SELECT_SERVER = "select_server";
    /** 进入游戏失败 */
    public static final String ENTER_FAILED = "enter_fail";
    /** 游戏开始教程 */
    public static final String TUTORIAL_BEGIN = "tutorial_begin";
    /** 完成游戏教程 */
    public static final String TUTORIAL_COMPLETE = "tutorial_completion";
    /** 角色升级 */
    public static final String TRIGGER_LEVELUP = "trigger_levelup";
    /** 切换角色 */
    public static final String SWITCH_ROLES = "switch_roles";
    /** 加入公会 */
    public static final String JOIN_UNION = "join_union";
    /** 副本通关 */
    public static final String PASS_DUNGEON = "pass_dungeon";
    /**
     * Event with no description in this class; "open_game" is the value that is sent.
     */
    public static final String OPENGAME = "open_game";
    /**
     * Unlike the other event values, this one is camelCase ("onPassKeyGameCard") rather than
     * snake_case, so it must be matched exactly as written.
     */
    public static final String PASS_KEY_GAMECARD = "onPassKeyGameCard";
    /** 注销 */
    public static final String SDK_LOGOUT = "sdk_account_logout";
    /** 绑定 */
    public static final String SDK_BIND = "sdk_bind";
    /** 实名制 */
    public static final String H5_REALNAME = "sdk_realname";
    /** 实名制开始 */
    public static final String H5_REALNAME_START = "sdk_realname_start";
    /** 实名制失败 */
    public static final String H5_REALNAME_FAILED = "sdk_realname_fail";

    /** 注册开始 */
    public static final String SDK_REGISTER_START = "sdk_register_start";
    /** 注册失败 */
    public static final String SDK_REGISTER_FAILED = "sdk_register_fail";
    /** 登录失败 */
    public static final String SDK_LOGIN_FAILED = "sdk_login_fail";
    /** 登录开始 */
    public static final String SDK_LOGIN_START = "sdk_login_start";
    /** 缓存登录 */
    public static final String SDK_LOGIN_HW_CACHE = "sdk_login_hw_cache";
    /** 缓存登录失败 */
    public static final String SDK_LOGIN_HW_CACHE_FAILED = "sdk_login_hw_cache_fail";
    /** 无缓存登录 */
    public static final String SDK_LOGIN_HW_NO_CACHE = "sdk_login_hw_no_cache";
    /** 无缓存登录失败 */
    public static final String SDK_LOGIN_HW_NO_CACHE_FAILED = "sdk_login_hw_no_cache_fail";
    /** 登录通知 */
    public static final String SDK_LOGIN_NOTIFICATION = "sdk_login_notification";
    /** H5注销 */
    public static final String H5_CANCELLATION = "sdk_cancellation";
    /** 解除绑定 */
    public static final String H5_UNBIND = "sdk_unbind";

    /** 预下单 */
    public static final String PRE_INITIATED_CHECKOUT = "pre_initiated_checkout";
    /** SDK初始化开始 */
    public static final String SDK_INITIALIZATION_BEGIN = "sdk_initialization_begin";
    /** SDK初始化完成 */
    public static final String SDK_INITIALIZATION_COMPLETE = "sdk_initialization_complete";
    /** SDK发起支付 */
    public static final String SDK_INITIATED_CHECKOUT = "sdk_initiated_checkout";
    /** SDK支付成功 */
    public static final String SDK_INITIATED_SUCCESS = "sdk_initiated_success";

    /** SDK异常 */
    public static final String SDK_CRASH = "sdk_crash";
    /** SDK诊断日志 */
    public static final String SDK_DIAGNOSTIC = "sdk_diagnostic";


    /**
     * Parameter key strings. AbsAnalytics.getBundle and getJsonObject keep map keys unchanged, so
     * whichever of these a map uses appears verbatim in the output.
     */
    public static class Params {

        /**
         * Server and role keys in snake_case; CommonData holds the same four values but writes
         * them under camelCase names such as serverId, so the two spellings are not
         * interchangeable.
         */
        public static final String SERVERID = "server_id";
        public static final String SERVERNAME = "server_name";
        public static final String ROLEID = "role_id";
        public static final String ROLENAME = "role_name";
        /** 二级渠道用户id */
        public static final String CHANNELUSERID = "channel_account_id";

        /**
         * Key "level_type", with no description here.
         */
        public static final String LEVELTYPE = "level_type";
        /** 使用时长(秒) */
        public static final String USESECOND = "use_second";
        /** 登陆方式 */
        public static final String METHOD = "method";
        /**
         * Key "action", a generic name distinct from the event name itself.
         */
        public static final String ACTION = "action";
        /** 进入游戏方式 */
        public static final String CLICKPOSITION = "clickPosition";
        /** 打点状态 */
        public static final String POINTSTATE = "point_state";
        /** 是否重要 */
        public static final String ISIMPORTANT = "is_important";
        /** 账号 */
        public static final String ACCOUNT = "account_num";
        /** 手机号 */
        public static final String PHONE = "phone";
        /** 错误码 */
        public static final String ERRORCODE = "error_code";
        /** 错误信息 */
        public static final String ERRORMESSAGE = "error_message";
        /** 副本ID */
        public static final String DUNGEONID = "dungeon_id";
        /** 副本类型 */
        public static final String DUNGEONTYPE = "dungeon_type";
        /** 购买道具ID */
        public static final String BUYPRODUCTID = "product_id";

        /** 升级后等级 */
        public static final String AFTERROLELEVEL = "after_level";
        /** 升级前等级 */
        public static final String BEFOREROLELEVEL = "before_level";
        /** 升级后战力 */
        public static final String AFTERPOWERVALUE = "after_power_value";
        /** 升级前战力 */
        public static final String BEFOREPOWERVALUE = "before_power_value";

        /**
         * Account id key "account_id"; CommonData sends its user id under "userId" instead.
         */
        public static final String USERID = "account_id";

        /**
         * The Java names in this payment group do not mirror their values: ZFMN maps to
         * "charging_money", and the three order id keys all end in "_order_id".
         */
        public static final String ZFMN = "charging_money";
        public static final String SDKZFID = "pay_order_id";
        public static final String GAMEZFID = "game_order_id";
        public static final String CHANNELZFID = "channel_order_id";
        /**
         * The currency key shares the "charging_money" prefix with the amount key above.
         */
        public static final String CURRENCY = "charging_money_type";

        /**
         * POWERVALUE is a single power value, separate from the before and after power pair
         * defined above.
         */
        public static final String QUANTITY = "quantity";
        public static final String POWERVALUE = "power_value";
        /** vip等级 */
        public static final String VIP = "vip_level";
        /** 等级 */
        public static final String LELEVEL = "level";

        /** SDK异常日志 */
        public static final String CRASHLOGINFO = "log_info";
        /**
         * Session key "session_id"; CommonData sends its session under "sessionId".
         */
        public static final String SESSIONID = "session_id";

    }

    /**
     * Type codes. BaseData uses TYPE_API as the default sdkUiType, and compares
     * Config.SDKSERVERTYPE to TYPE_U8, ignoring case, to decide whether to read a subpackage id.
     */
    public static class Type {
        public static final String TYPE_CMGE = "GP";
        public static final String TYPE_NCMGE = "NGP";
        public static final String TYPE_OVERSEA = "OS";
        public static final String TYPE_NOVERSEA = "NOS";
        public static final String TYPE_JS = "JS";
        public static final String TYPE_XR = "XR";
        public static final String TYPE_U8 = "U8";
        public static final String TYPE_FS = "FS";
        public static final String TYPE_ZYQ = "ZYQ";
        public static final String TYPE_DEBUG = "DEBUG";
        /**
         * The only code here with non-ASCII characters and a space, so anything storing or
         * comparing it must handle full Unicode text.
         */
        public static final String TYPE_API = "API(无UI风格)";
    }

}

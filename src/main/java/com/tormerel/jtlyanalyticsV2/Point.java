/*
 * Routes analytics calls to an own-server uploader (CmgeAnalytics), to ThinkingAnalytics, and to
 * optional third-party plugins that are reached only by reflection. When the class loads, it tries
 * each plugin class name in INITPOINT and keeps the singletons whose getInstance call succeeds.
 * init stores the version, build and server type; only once privacy consent is given does
 * initAfterAgreeProtocal run, either at once or later through initThirdAfterAgreedProtocol. That
 * path picks a PointDataProxy, starts the uploaders, initializes the enabled plugins once, and
 * fetches the advertising id on a background thread. Events then go through doCustomizeEvent or
 * doThirdEventCommit, which cache the data, copy shared fields into CommonData and call each
 * plugin by method name.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.CommonData;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.AdvertisingIdClient;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.Installation;
import com.torrevan.baselib.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class Point {

    private final static String TAG = "Point";
    public static final String TYPE_FOR_SDK = "type_sdk";

    //SDK版本号
    private static String SDKVersionName;
    //渠道参数 不需要自己传入
    private static String SDKBuildName;
    //是否自己的服务器 运营传入 用于分区自己服务器
    private static String SERVERTYPE;
    //用户的信息
    private static String UserId, UserName, UserPhone, OAID;
    //统计组件获取到的数据 不需要自己设置
    private static PointDataProxy currentPointDataProxy;
    /**
     * Set only by init and read by initThirdAfterAgreedProtocol and addComonData, so those paths
     * depend on init having stored a context first.
     */
    public static Context mContext;
    //是否同意隐私
    private static boolean mAgreedProtocol;
    //缓存 第三方统计配置的事件
    private static ArrayList<String> POINTCACHE;

    //第三方统计插件的完整类名
    private final static String[] INITPOINT = {
            ("com.tormerel.jtlyanalyticsV2.plgin.AppsFlyer"),
            ("com.tormerel.jtlyanalyticsV2.plgin.FaceBookAnalytics"),
            ("com.tormerel.jtlyanalyticsV2.plgin.GoogleAnalytics"),
            ("com.tormerel.jtlyanalyticsV2.plgin.HMSCoreAnalysis"),
            ("com.tormerel.jtlyanalyticsV2.plgin.BaiduOCPCAnalytics"),
            ("com.tormerel.jtlyanalyticsV2.plgin.GDTSDKAnalytics"),
            ("com.tormerel.jtlyanalyticsV2.plgin.GismSDKAnalytics"),
            ("com.tormerel.jtlyanalyticsV2.plgin.TTSDKAnalytics"),
            ("com.tormerel.jtlyanalyticsV2.plgin.TurboSDKAnalytics"),
    };

    /**
     * Holds the loaded plugin singletons in INITPOINT order, minus any that failed to load. Later
     * methods find a specific plugin by comparing its class name against an INITPOINT entry, so
     * the position of a name in that array matters.
     */
    private static ArrayList<Object> objects = new ArrayList<>();
    /**
     * Becomes true only after the plugin loop in thirdInvokeInit completes. If a plugin throws
     * partway through, it stays false, so a later call runs every plugin's init again and also
     * restarts CmgeAnalytics.
     */
    private static boolean thirdinit;


    static {
        // Each name is resolved with Class.forName, and its static getInstance is invoked with a
        // null receiver. Any exception, including an absent class, is logged and that plugin is
        // skipped.
        for (String s : INITPOINT) {
            try {
                Object o = Class.forName(s).getMethod("getInstance").invoke(null);
                objects.add(o);
            } catch (Exception e) {
                Log.e(TAG, "Can't find  : " + s + " part , please check config");
            }
        }

    }

    /**
     * Most values are computed on each call through InitUtils or Installation. OAID, UserId,
     * UserName, UserPhone, SERVERTYPE and the SDK version and build are read from the static
     * fields at call time, so a later setUserData changes what this proxy reports.
     */
    private static PointDataProxy getDefaultProxy() {
        return new PointDataProxy() {

            @Override
            public String getCurrentImei(Context mContext) {
                return InitUtils.getCurrentImei(mContext);
            }

            @Override
            public String getLocalUUID(Context mContext) {
                return Installation.id(mContext);
            }

            @Override
            public String getIMSI(Context mContext) {
                return InitUtils.getCurrentImsi(mContext);
            }

            @Override
            public String getWebViewUA(Context mContext) {
                return InitUtils.getWebViewUA(mContext);
            }

            @Override
            public String getNetworkTypeName(Context mContext) {
                return InitUtils.getNetworkTypeName(mContext);
            }

            @Override
            public String getPhoneMod(Context mContext) {
                return InitUtils.getPhoneMod(mContext);
            }

            @Override
            public String getOaid(Context mContext) {
                return OAID;
            }

            @Override
            public String getAndroidId(Context mContext) {
                return InitUtils.getAndroidId(mContext);
            }

            @Override
            public String getSessionId(Context mContext) {
                return InitUtils.getSessionId(mContext);
            }

            @Override
            public String getChannelSortId(Context mContext) {
                return InitUtils.getChannelSortId(mContext);
            }

            @Override
            public String getAccountId(Context mContext) {
                return UserId;
            }

            @Override
            public String getPhone(Context mContext) {
                return UserPhone;
            }

            @Override
            public String getChannelId(Context mContext) {
                return InitUtils.getChannelId(mContext);
            }

            @Override
            public String getSdkServerType(Context mContext) {
                return SERVERTYPE;
            }

            @Override
            public String getSdkVersion(Context mContext) {
                return SDKVersionName;
            }

            @Override
            public String getSdkBuild(Context mContext) {
                return SDKBuildName;
            }

            @Override
            public String getAccountNum(Context mContext) {
                return UserName;
            }

            //渠道平台的账号ID，默认不上报
            @Override
            public String getChannelAccountId(Context mContext) {
                return "";
            }

            //SDK封装的API包类型 标准为standard
            @Override
            public String getPackageType(Context mContext) {
                return "STANDARD";
            }

            //渠道游戏SDK封装的UI样式包类型，正常为ui
            @Override
            public String getSdkUiType(Context mContext) {
                return "UI";
            }

            //分包id 通用渠道可不传 所以传空即可
            @Override
            public String getSubpackageId(Context mContext) {
                // A null here becomes a null subpackage_id value in getPublicData.
                return null;
            }
        };
    }

    /**
     * 初始化函数
     *
     * @param context 上下文
     * @param serverType 服务器类型 为空时不初始化
     * @param ISPRIVACYAGREE 是否已同意隐私协议
     * @param sdkVersion sdk版本
     * @param sdkBuild sdk构建号
     * @param proxy 公共参数自己传入
     */
    public static void init(Context context, String serverType, boolean ISPRIVACYAGREE, String sdkVersion, String sdkBuild, PointDataProxy proxy) {
        // A null or empty serverType returns before anything is stored, so mContext and the
        // version fields stay unset.
        if (TextUtils.isEmpty(serverType)) return;
        // This call sits outside the try block, so an exception from it reaches the caller instead
        // of being printed.
        Config.setSdkServerType(serverType);
        try {
            mContext = context;
            mAgreedProtocol = ISPRIVACYAGREE;
            SDKVersionName = sdkVersion;
            SDKBuildName = sdkBuild;
            SERVERTYPE = serverType;
            // Without consent, the values are kept but nothing is started;
            // initThirdAfterAgreedProtocol resumes from here later.
            if (!ISPRIVACYAGREE)
                return;
            initAfterAgreeProtocal(mContext, proxy);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Same as the proxy overload, but passes a null proxy, so an earlier proxy or the default one
     * is used.
     */
    public static void init(Context context, String serverType, boolean ISPRIVACYAGREE, String sdkVersion, String sdkBuild) {
        if (TextUtils.isEmpty(serverType)) return;
        Config.setSdkServerType(serverType);
        try {
            mContext = context;
            mAgreedProtocol = ISPRIVACYAGREE;
            SDKVersionName = sdkVersion;
            SDKBuildName = sdkBuild;
            SERVERTYPE = serverType;
            if (!ISPRIVACYAGREE)
                return;
            initAfterAgreeProtocal(mContext, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initAfterAgreeProtocal(Context context, PointDataProxy proxy) throws Exception {
        // Picks the explicit proxy first, then one chosen by an earlier call, then a fresh
        // default. For example, init with proxy P and later initThirdAfterAgreedProtocol both
        // resolve to P.
        currentPointDataProxy = proxy != null ? proxy : currentPointDataProxy != null ? currentPointDataProxy : getDefaultProxy();
        // The proxy is registered with SDKInfoCache before any uploader starts.
        SDKInfoCache.getInstance().setPointDataProxy(currentPointDataProxy);
        // The own-server uploader starts once, with the plugins (thirdinit).
        if (!thirdinit)
            CmgeAnalytics.getInstance().init(context, SDKVersionName, SDKBuildName, currentPointDataProxy);
        // ThinkingAnalytics is initialized here and again inside thirdInvokeInit on its first
        // successful run.
        ThinkingAnalytics.getInstance().init(context);
        // Both callers set mAgreedProtocol to true before reaching here, so only thirdinit can
        // make this call return early.
        thirdInvokeInit(context);//thirdinit  invoke  in this
        // Runs asynchronously, so getGoogleADID may still return null right after init.
        initAdid(context);
        // Copies the proxy's session id into CommonData.
        CommonData.getCommonData().setSessionId(currentPointDataProxy.getSessionId(context));

    }

    /**
     * Each call creates a new single-thread executor. Its task pushes the local UUID and OAID into
     * the plugins and stores the Google ad id; any exception inside the task is printed, not
     * rethrown.
     */
    private static void initAdid(final Context context) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdClient.getGoogleAdId(context);
                    setGoogleAndAFDeviceId(context);
                    Log.e("Point", "adid" + ":" + adid);
                    // The SharedPreferences file and the key are both named ADID, which is exactly
                    // what getGoogleADID reads.
                    context.getSharedPreferences(ADID, Activity.MODE_PRIVATE).edit().putString(ADID, adid).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 同意隐私后 第三方SDK回调这个方法
     *
     * @param context
     */
    public static void initThirdAfterAgreedProtocol(Context context) {
        // The flag is set before the init call so that the consent check in thirdInvokeInit
        // passes.
        mAgreedProtocol = true;
        try {
            // Uses the context stored by init; the context argument is not used.
            initAfterAgreeProtocal(mContext, currentPointDataProxy);
            // Only the plugin whose class name matches INITPOINT[4] receives this call.
            setPrivacyStatusAgree(mContext);// baidu ocpc
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在获取用户ID后手动更新
    public static void setUserData(String _UserId, String _UserName, String _UserPhone, String _OAID) {
        // Only stores the values. The default proxy reads them lazily; a caller-supplied proxy
        // does not see them.
        UserId = _UserId;
        UserName = _UserName;
        UserPhone = _UserPhone;
        OAID = _OAID;
    }

    /**
     * Is public, so callers may run it directly; it does nothing if it already ran or if consent
     * has not been recorded.
     */
    public static void thirdInvokeInit(Context context) throws Exception {
        if (thirdinit) {
            Logger.e("thirdInvokeInit", "init before don't init again");
            return;
        }

        if (!mAgreedProtocol) {
            Logger.e("thirdInvokeInit", "must agreed protocol first");
            return;
        }
        ThinkingAnalytics.getInstance().init(context);
        for (Object o : objects) {
            //判断第三方是否配置
            // 调用  boolean isEnable(Context context);
            boolean enable = (boolean) o.getClass().getMethod("isEnable", Context.class).invoke(o, context);
            Logger.e("thirdInvokeInit", "isEnable :" + enable);
            //如果有配置 就通过反射调第三方初始化函数
            if (enable)
                o.getClass().getMethod("init", Context.class).invoke(o, context);

        }
        thirdinit = true;
    }

    //旧方法调用
    public static void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> datas) throws Exception {
        // This older overload always sends to CmgeAnalytics and ThinkingAnalytics. Plugins receive
        // the event only when its name matches an ActionEvent constant.
        SDKInfoCache.getInstance().addDataToCache(datas);
        CmgeAnalytics.getInstance().doCustomizeEvent(context, eventName, datas);
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventName, datas);
        // The match ignores case. For example, "SDK_LOGIN" matches an ActionEvent value
        // "sdk_login".
        boolean isthirdevent = getConfigActionName(eventName);//根据事件名判断是否发送到第三方统计
        if (!isthirdevent) {
            Logger.e(" can't upload in doCustomizeEvent()，suggest upload  the event by doThirdEventCommit()");
            return;
        }
        doThirdEventCommit(context, eventName, datas);
    }

    /**
     * Checkout events get role and server fields from CommonData. Login and register events fill
     * account_id and account_num only when the key is present but maps to null; absent keys are
     * not added.
     */
    private static void addComonData(String eventName, HashMap<String, Object> data) {
        if (eventName.equals("sdk_initiated_checkout")
                || eventName.equals("sdk_initiated_success")) {
            // setCommonParams runs first, so a role_id of Integer 7 in this map is stored in
            // CommonData as "7" and put back here as the String "7".
            data.put("role_id", CommonData.getCommonData().getRoleId());
            data.put("role_name", CommonData.getCommonData().getRoleName());
            data.put("server_id", CommonData.getCommonData().getServerId());
            data.put("server_name", CommonData.getCommonData().getServerName());
        } else if (eventName.equals("sdk_login") || eventName.equals("sdk_register")) {
            if (data.containsKey("account_id")) {
                if (data.get("account_id") == null) {
                    // The cached value is looked up with the static mContext, so it relies on init
                    // having stored a context.
                    data.put("account_id", SDKInfoCache.getInstance().getValueByCache(mContext, "account_id"));
                }
            }
            if (data.containsKey("account_num")) {
                if (data.get("account_num") == null) {
                    data.put("account_num", SDKInfoCache.getInstance().getValueByCache(mContext, "account_num"));
                }
            }
        }
    }

    //新方法调用
    public static void doCustomizeEvent(Context context, String eventName, boolean realtime_data, String action_user_id, HashMap<String, Object> datas) throws Exception {
        // This newer overload never forwards to the third-party plugins.
        SDKInfoCache.getInstance().addDataToCache(datas);
        CmgeAnalytics.getInstance().doCustomizeEvent(context, eventName, datas);
        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventName, realtime_data, action_user_id, datas);
    }

    /**
     * Properties go only to the cache and to ThinkingAnalytics.
     */
    public static void doPropertiesEvent(Context context, PropertiesType propertiesType, HashMap<String, Object> _properties) {
        SDKInfoCache.getInstance().addDataToCache(_properties);
        ThinkingAnalytics.getInstance().doPropertiesEvent(context, propertiesType, _properties);
    }

    public static void doThirdEventCommit(Context context, String eventName, HashMap<String, Object> datas) throws Exception {
        // A logout event is skipped entirely, including the CommonData update.
        if ("sdk_account_logout".equals(eventName)) {
            return;
        }
        // Must run before addComonData, which reads the CommonData values set here.
        setCommonParams(datas);//处理ThinkingAnalytics 涉及到独立SDK参数同步给整合SDK
        addComonData(eventName,datas);
        Log.i(TAG,"hashmap:  "+datas.toString());
        for (Object o : objects) {
            // Every loaded plugin is called whether or not it is enabled. A plugin without this
            // exact signature throws, which stops the loop before the plugins after it.
            o.getClass().getMethod("doCustomizeEvent", Context.class, String.class, HashMap.class).invoke(o, context, eventName, datas);
        }

    }

    /**
     * Each key that is present is copied through String.valueOf, so a present but null value is
     * stored as the four-character string "null".
     */
    private static void setCommonParams(HashMap<String, Object> data) {
        if (data == null) return;
        if (data.containsKey("account_id")) {
            String userid = String.valueOf(data.get("account_id"));
            CommonData.getCommonData().setUserId(userid);
        }
        if (data.containsKey("account_num")) {
            String account = String.valueOf(data.get("account_num"));
            CommonData.getCommonData().setAccount(account);
        }
        if (data.containsKey("role_id")) {
            String roleid = String.valueOf(data.get("role_id"));
            CommonData.getCommonData().setRoleId(roleid);
        }
        if (data.containsKey("role_name")) {
            String rolename = String.valueOf(data.get("role_name"));
            CommonData.getCommonData().setRoleName(rolename);
        }
        if (data.containsKey("server_id")) {
            String serverid = String.valueOf(data.get("server_id"));
            CommonData.getCommonData().setServerId(serverid);
        }
        if (data.containsKey("server_name")) {
            String servername = String.valueOf(data.get("server_name"));
            CommonData.getCommonData().setServerName(servername);
        }
        if (data.containsKey("channel_account_id")) {
            String channelaccountid = String.valueOf(data.get("channel_account_id"));
            CommonData.getCommonData().setChannelUserId(channelaccountid);
        }
        if (data.containsKey("phone")) {
            String phone = String.valueOf(data.get("phone"));
            CommonData.getCommonData().setPhone(phone);
        }


    }

    /**
     * Forwarded to every loaded plugin regardless of isEnable; a missing method ends the loop with
     * an exception.
     */
    public static void onResume(Activity activity) throws Exception {
        for (Object o : objects) {
            o.getClass().getMethod("onResume", Activity.class).invoke(o, activity);
        }
    }

    public static void onPause(Activity activity) throws Exception {
        for (Object o : objects) {
            o.getClass().getMethod("onPause", Activity.class).invoke(o, activity);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String permissions[],
                                                  int[] grantResults) throws Exception {
        for (Object o : objects) {
            Logger.e(o.getClass().getName());
            // Only the plugin whose class name equals INITPOINT[4], ignoring case, receives the
            // permission result.
            if (o.getClass().getName().equalsIgnoreCase(INITPOINT[4]))
                o.getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class).invoke(o,
                        requestCode, permissions, grantResults);
        }
    }

    public static void setPrivacyStatusAgree(Context context) throws Exception {
        for (Object o : objects) {
            Logger.e(o.getClass().getName());
            if (o.getClass().getName().equalsIgnoreCase(INITPOINT[4]))
                o.getClass().getMethod("setPrivacyStatusAgree", Context.class).invoke(o, context);
        }
    }

    /**
     * Returns the first non-empty id from the enabled plugins, in list order, or null if none
     * gives one.
     */
    public static String getProjectId(Context context) throws Exception {
        String projectId = null;
        for (Object o : objects) {
            projectId = getThirdProjectId(context, o);
            if (!TextUtils.isEmpty(projectId))
                break;
        }
        return projectId;

    }

    private static String getThirdProjectId(Context context, Object o) {
        if (isThirdEnable(context, o)) {
            Logger.e("thirdInvokeInit", o.getClass().getName() + " call getProjectId");
            try {
                // String.valueOf turns a null result into "null". That value is non-empty, so
                // getProjectId stops at this plugin.
                return String.valueOf(o.getClass().getMethod("getProjectId", Context.class).invoke(o, context));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reflection failures are printed and treated as a disabled plugin, so callers get false
     * instead of an exception.
     */
    private static boolean isThirdEnable(Context context, Object o) {
        boolean enable = false;
        try {
            enable = (boolean) o.getClass().getMethod("isEnable", Context.class).invoke(o, context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Logger.e("thirdInvokeInit", o.getClass().getName() + "  isEnable :" + enable);
        return enable;
    }

    //上报异常信息到CmgeAnalytics
    private static void doCrashReport(Context context, String errorCode, Throwable throwable) {


        CmgeAnalytics.getInstance().doCrashReport(context, new CrashLogInfoData(errorCode, AssetsUtil.getStackTrace(throwable), null));
    }

    /**
     * Plugins at INITPOINT positions 0 and 2 receive the local UUID. Positions 4 and 8 receive the
     * OAID from SDKInfoCache, which may be null.
     */
    private static void setGoogleAndAFDeviceId(Context context) throws Exception {
        String uid = SDKInfoCache.getInstance().getLocalUUID(context);
        // An empty or null UUID is replaced with a constant, so the plugins at positions 0 and 2
        // always receive a non-empty string.
        if (TextUtils.isEmpty(uid))
            uid = "00000000-0000-0000-0000-000000000000";
        for (Object o : objects) {
            Logger.e(o.getClass().getName());
            if (o.getClass().getName().equalsIgnoreCase(INITPOINT[0]))
                o.getClass().getMethod("setAppsFlyerUserId", Context.class, String.class).invoke(o, context, uid);
            if (o.getClass().getName().equalsIgnoreCase(INITPOINT[2]))
                o.getClass().getMethod("setFirebaseUserId", Context.class, String.class).invoke(o, context, uid);
            if (o.getClass().getName().equalsIgnoreCase(INITPOINT[4]))
                o.getClass().getMethod("setBaiduocpcOaid", String.class).invoke(o, SDKInfoCache.getInstance().getOaid(context));
            if (o.getClass().getName().equalsIgnoreCase(INITPOINT[8]))
                o.getClass().getMethod("setKuaishouOaid", Context.class, String.class).invoke(o, context, SDKInfoCache.getInstance().getOaid(context));
        }
    }

    /**
     * ADID names both the preferences file and the key for the advertising id. The other constants
     * are keys within that same file.
     */
    private final static String ADID = "ADID";
    private final static String AFID = "APPSFLYERID";
    private final static String DEVICEID = "DEVICEID";
    private final static String GOOGLEAPPINSTANCEID = "GOOGLEAPPINSTANCEID";

    /**
     * Returns null unless something has stored this key. Within this class, only ADID and DEVICEID
     * are ever written.
     */
    public static String getGoogleAppInstanceId(Context context) {

        return context.getSharedPreferences(ADID, Activity.MODE_PRIVATE).getString(GOOGLEAPPINSTANCEID, null);
    }

    public static String getGoogleADID(Context context) {

        return context.getSharedPreferences(ADID, Activity.MODE_PRIVATE).getString(ADID, null);
    }

    @Deprecated
    public static String getDeviceId(Context context) {
        // Returns the stored DEVICEID value, which is null when none is stored.
        final String[] id = {context.getSharedPreferences(ADID, Activity.MODE_PRIVATE).getString(DEVICEID, null)};
        if (id[0] == null) {
            new Thread() {
                @Override
                public void run() {
                    context.getSharedPreferences(ADID, Activity.MODE_PRIVATE).edit().putString(DEVICEID, id[0]).apply();
                }
            }.start();
        }
        return id[0];
    }

    public static String getAFId(Context context) {

        // Like getGoogleAppInstanceId, this returns null when the key is absent.
        return context.getSharedPreferences(ADID, Activity.MODE_PRIVATE).getString(AFID, null);
    }

    //用于检测配置文件中是否存在该事件
    private static boolean getConfigActionName(String eventName) {

        // On the first call, POINTCACHE is filled with the value of every declared field of
        // ActionEvent; after that, lookups only scan the list. If ActionEvent declares no fields,
        // the list stays empty and reflection runs again on every call.
        if (POINTCACHE != null && POINTCACHE.size() != 0) {
            for (String key : POINTCACHE) {
                if (eventName.equalsIgnoreCase(key))
                    return true;
            }
        } else {
            Class<?> aClass;
            try {
                aClass = Class.forName(ActionEvent.class.getName());
                Field[] declaredFields = aClass.getDeclaredFields();
                POINTCACHE = new ArrayList<>();
                if (declaredFields.length != 0)
                    for (Field field : declaredFields) {
                        // Passing the Class object as the receiver works because static fields
                        // ignore it. An IllegalAccessException stops the fill, keeping only the
                        // values read so far.
                        POINTCACHE.add(String.valueOf(field.get(aClass)));
                    }
                else Log.e(TAG, "  fieldTag  is  null");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (POINTCACHE != null && POINTCACHE.size() != 0) {
                for (String key : POINTCACHE) {
                    if (eventName.equalsIgnoreCase(key))
                        return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns an empty map until a proxy has been chosen. idfa and idfv are always empty, and the
     * other values can be null.
     */
    public static HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> data = new HashMap<>();
        if (currentPointDataProxy == null) {
            Logger.e("PointDataProxy unsupport : plase init sdk first");
            return data;
        }

        data.put("session_id", currentPointDataProxy.getSessionId(context));
        data.put("channel_sort_id", currentPointDataProxy.getChannelSortId(context));
        data.put("package_name", context.getPackageName());
        data.put("subpackage_id", currentPointDataProxy.getSubpackageId(context));
        data.put("idfa", "");
        data.put("idfv", "");
        data.put("imei", currentPointDataProxy.getCurrentImei(context));
        data.put("oaid", currentPointDataProxy.getOaid(context));
        data.put("android_id", currentPointDataProxy.getAndroidId(context));
        data.put("imsi", currentPointDataProxy.getIMSI(context));
        data.put("uuid", currentPointDataProxy.getLocalUUID(context));
        data.put("account_id", currentPointDataProxy.getAccountId(context));
        data.put("user_agent", currentPointDataProxy.getWebViewUA(context));
        // For example, Build.VERSION.RELEASE "13" gives "Android_13".
        data.put("os_version", "Android_" + Build.VERSION.RELEASE);
        data.put("device_model", currentPointDataProxy.getPhoneMod(context));

        // These three values come from SharedPreferences, not from the proxy, so they stay null
        // until stored.
        data.put("appsflyer_id", getAFId(context));
        data.put("adid", getGoogleADID(context));
        data.put("appInstanceId", getGoogleAppInstanceId(context));
        return data;
    }

    /**
     * Reads InitUtils directly and bypasses any caller-supplied proxy, as do the three getters
     * below it.
     */
    public static String getChannelID(Context context) {
        return InitUtils.getChannelId(context);
    }

    public static String getChannelSortId(Context context) {
        return InitUtils.getChannelSortId(context);
    }

    public static String getLocalUUID(Context context) {
        return Installation.id(context);
    }

    public static String getSessionId(Context context) {
        return InitUtils.getSessionId(context);
    }

}

/*
 * Holds process-wide static settings for the login SDK, such as server URLs, display flags, device
 * identifiers and shared request parameters, along with helpers for reading asset property files,
 * hiding the system bars and parsing URLs. setDisplayModeValue is the main URL path: it reads a
 * display_mode number either from the query string through urlSplit and truncateUrlPage, or from a
 * path segment through truncateUrlParam. It then splits the low four bits of that number into
 * orientation and toolbar settings on a WebViewPositionBean. All fields are mutable statics, so a
 * value set by one caller is seen by every other.
 */
package com.torrevan.login.account.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.torrevan.login.account.bean.WebViewPositionBean;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Global {
    public static final String SPCACHENAME = "domian";
    public static final String SPCACHECOLNAME = "timestamp";
    public static String CUSTOMURL = "";
    public static String PRIVACY = "";
    public static String USERTERMS = "";
    public static String OTHERCENTER = "";
    public static boolean SHOWCUSTOM;
    public static int LOGOTYPE;
    public static String deviceId;
    public static String appInstanceId;
    public static String appsflyerId;
    public static String sessionId;
    public static String deviceModel;
    public static String sdkVersion;
    public static boolean isAgreeChecked = false;
    public static boolean isPrivacyShow = true ;
    //是否需要切换域名
    public static boolean ISNeedChangeDomain;


    //用来存放公共参数
    public static HashMap<String , String> commonMap = new HashMap<>();

    public static boolean isDebug=false;

    //生产环境
    public static String NATIVEURL = "https://api.sdk.example";
    //备用环境
    public static String NATIVEURL_BACKUP = "https://api-backup.sdk.example";
    //测试环境
    public static String NATIVEURL_TEST = "https://test.sdk.example";

    //找回密码链接
    public static String retrievePasswordUrl;

    /**
     * 是否开启灰度版本
     */
    public static boolean isGrayVersion ;

    /**
     * Kept apart from LOGOTYPE above; nothing in this class links the two.
     */
    public static boolean isShowlogo;//是否展示Logo
    public static int logoType;//logo类型
    //忘记密码
    public static boolean isShowForgetPsd = false;//是否展示忘记密码。 default = false
    //账号密码
    public static final String ACCOUNT_PSD = "/login/user/register/customer?";
    public static final String ACCOUNT_PSD_LOGIN = "/login/user/login/customer?";

    /**
     * Returns the path segment that follows 'display_mode', parsed as an int; for example
     * 'h/p/display_mode/6/x' splits on '/' into [..., 'display_mode', '6', 'x'] and gives 6. The
     * URL is lowercased first, so the name matches in any case. If display_mode is the last
     * segment, or the next segment is not a number, this throws, and setDisplayModeValue catches
     * that as 0.
     */
    private static int truncateUrlParam(String url)
    {
        url = url.trim().toLowerCase();
        String param = "";
        int resultParam  = 0 ;
        String displayModeParamName = "display_mode";
        String[] arrSplit = null;

        arrSplit = url.split("[/]");
        int arrSplitLength = arrSplit.length ;

        // A one-character URL or one with no '/' has no path to search, so the result is 0,
        // meaning no display-mode bits are set.
        if (url.length() <= 1 || arrSplitLength <= 1)
        {
            return resultParam;
        }

        for (int i = 0 ; i<arrSplitLength ; i++) {

            // The break makes the first matching segment win.
            if (displayModeParamName.equals(arrSplit[i])){
                resultParam =  Integer.parseInt(arrSplit[i+1]);
                break;
            }

        }
        return resultParam;
    }

    /* 获取渠道标识ID */
    public static String getChannelSortId(Context context) {
        // Returns null when the context is null, when the asset can't be loaded, or when
        // channelSortId is absent.
        if (context == null) {
            return null;
        }

        Map<String, String> propConfig = getAssetPropConfig(context,"ly_developer_config.properties");
        if (propConfig != null) {
            return propConfig.get("channelSortId");
        }

        return null;
    }
    /**
     * Loads a properties asset as UTF-8 into a plain map, trimming keys and values. If two keys
     * trim to the same string, only the first one seen is kept, and Properties gives no defined
     * order. Any failure, such as a missing asset, is printed and yields null.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String name) {
        try {
            Properties properties = new Properties();
            InputStreamReader isr = new InputStreamReader(context.getAssets().open(name),"UTF-8");
            properties.load(isr);
            Map<String, String> map = new HashMap<String, String>();
            Set<Map.Entry<Object, Object>> entrys = properties.entrySet();
            for (Map.Entry<Object, Object> entry : entrys) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (map.containsKey(key) == false) {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The flags replace the decor view's current visibility instead of being OR-ed into it, so any
     * bits set earlier are dropped.
     */
    public static void solveNavigationBar(Window window) {
        int flags;
        int curApiVersion = Build.VERSION.SDK_INT;
        // this code will hide the navigation bar for Android 4.4 or later
        if (curApiVersion >= Build.VERSION_CODES.KITKAT) {
            // hide navigation bar and status bar in immersive sticky mode
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            // touch the screen, the navigation bar will show
            flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // must be executed in main thread :)
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 截取 地址中的 参数
     * @param url
     * @param paramName
     * @return
     */
    public static String urlSplit(String url , String paramName){

        // Builds a map of every key=value pair in the query, then scans it for paramName; for
        // example 'a?x=1&display_mode=5' gives {x:1, display_mode:5} and returns '5'.
        // truncateUrlPage has already lowercased the text, so paramName must be lowercase to
        // match.
        Map<String,String> mapRequest = new HashMap<String, String>();

        String strUrlParam = truncateUrlPage(url);
        // A URL with no '?' has no query, so null is returned.
        if (strUrlParam==null)
        {
            return null;
        }
        //每个键值为一组
        String[] arrSplit=null;
        arrSplit=strUrlParam.split("[&]");
        for(String strSplit:arrSplit)
        {
            String[] arrSplitEqual=null;
            // A piece such as 'k=v=w' splits into three parts and only 'v' is kept as the value.
            arrSplitEqual= strSplit.split("[=]");
            //解析出键值
            if(arrSplitEqual.length>1)
            {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            }else{
                if(arrSplitEqual[0]!="")
                {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        // When a key appears twice in the query, the later put overwrote the earlier one, so its
        // last value is returned; a missing key gives null.
        String value = null;
        Iterator it = mapRequest.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((String) entry.getKey()).equals(paramName)) {
                value = (String) entry.getValue();
            }
        }
        return value;
    }

    /**
     * Returns the text after the last '?' in the trimmed, lowercased URL, or null when there is
     * none; for example 'h?a=1?b=2' gives 'b=2' because the loop keeps overwriting. A null URL
     * throws.
     */
    private static String truncateUrlPage(String strURL)
    {
        String strAllParam=null;
        String[] arrSplit=null;

        strURL=strURL.trim().toLowerCase();

        arrSplit=strURL.split("[?]");
        if(strURL.length()>1)
        {
            if(arrSplit.length>1)
            {
                for (int i=1;i<arrSplit.length;i++)
                {
                    strAllParam=arrSplit[i];
                }
            }
        }

        return strAllParam;
    }

    /**
     * 获取 webview条状态栏 展示状态
     * @param param 地址参数
     * @return  条状态栏 对象
     */
    public static WebViewPositionBean setDisplayModeValue(String param){
        // display_mode is read as a bit field: bit 8 sets screen orientation, 4 game screen
        // orientation, 2 toolbar position and 1 toolbar visibility, each to 1 when set and 0
        // otherwise. For example, 6 (binary 0110) gives screen 0, game 1, position 1 and visible
        // 0.
        int isDisplayModeInstruction;
        boolean barVisibleFlag,barPositionFlag,gameScreenFlag,screenFlag;
        WebViewPositionBean positionBean = new WebViewPositionBean();

        try {
            // The query form is checked first, so a URL that holds both forms uses the query
            // value.
            if(param.contains("display_mode=")){
                String displayMode = Global.urlSplit(param,"display_mode");

                if(!TextUtils.isEmpty(displayMode)){
                    isDisplayModeInstruction = Integer.parseInt(displayMode);
                }else {
                    isDisplayModeInstruction = 0;
                }

            }else if(param.contains("display_mode/")){

                isDisplayModeInstruction = truncateUrlParam(param);

            }else {

                // With no display_mode at all, toolbar visibility and position are set to 1 and
                // the orientation fields keep the bean's defaults.
                positionBean.setWebUtilsBarVisible(1);
                positionBean.setWebUtilsBarPosition(1);
                return positionBean;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, or a null param failing at contains, falls back to 0, which
            // clears all four flags below.
            isDisplayModeInstruction = 0;
        }

        screenFlag = (isDisplayModeInstruction&8) == 8 ? true:false;
        gameScreenFlag = (isDisplayModeInstruction&4) == 4 ? true:false;
        barPositionFlag = (isDisplayModeInstruction&2) == 2 ? true:false;
        barVisibleFlag = (isDisplayModeInstruction&1) == 1 ? true:false;

        if (screenFlag){
            positionBean.setScreenOrientation(1);
        }else{
            positionBean.setScreenOrientation(0);
        }

        if (gameScreenFlag){
            positionBean.setGameScreenOrientation(1);
        }else {
            positionBean.setGameScreenOrientation(0);
        }

        if (barPositionFlag){
            positionBean.setWebUtilsBarPosition(1);
        }else {
            positionBean.setWebUtilsBarPosition(0);
        }

        if (barVisibleFlag){
            positionBean.setWebUtilsBarVisible(1);
        }else {
            positionBean.setWebUtilsBarVisible(0);
        }

        return positionBean;
    }

}

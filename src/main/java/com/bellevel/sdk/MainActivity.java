/*
 * Hosts an H5 game page in a WebView and bridges it to native SDK login, payment, role reporting,
 * exit and ad calls. onCreate picks Config.URL, registers a screen-state receiver, builds a
 * main-thread Handler and runs initSDK. When SDK init succeeds, openInitView shows a spinner start
 * screen and initWebView loads the page with an ActionCbJsInterface registered as
 * "H5gameandroidsdk", which posts Messages whose what is a JS_MSG_TYPE value to that Handler. The
 * Handler dispatches each message to the matching method here, and results go back to the page
 * through ResponseAction. Fields such as initComplete, curUserId, webview and mainView are shared
 * between these steps; login messages that arrive before initComplete is true are dropped.
 */
package com.bellevel.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevan.ApiViewManager;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.bellevel.sdk.ad.AdCore;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;
import com.bellevel.sdk.ad.AdType;
import com.bellevel.sdk.entity.PayOrderInfoEntity;
import com.bellevel.sdk.help.H5ReflexUtil;
import com.bellevel.sdk.util.DevUtil;
import com.bellevel.sdk.util.JsonUtil;
import com.bellevel.sdk.util.Logger;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.bellevel.sdk.util.OppoSDK;
import com.bellevel.sdk.util.PermissionChecker;
import com.torrevan.baselib.utils.GetResUtils;
import com.bellevel.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the start-screen confirm button; onClick checks the id and
 * reacts to nothing else.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "H5WEIDUAN";

    /**
     * Set to this in onCreate and used as the Context and Activity argument for every SDK and ad
     * call.
     */
    private Activity mActivity = null;

    /**
     * Static, so it is shared by every instance of this activity and keeps the last layout
     * inflated by initWebView; banner and native ad holders are looked up inside it.
     */
    private static RelativeLayout mainView;
    private WebView webview = null;

    /**
     * Starts at 0, so the first back press always falls outside the 1000 ms window in
     * handleBackPressed.
     */
    private long prevTime;// 上一次事件触发的系统时间

    /**
     * These device identifiers stay empty until openInitView fills them, and webLogin copies them
     * into the login JSON sent to the page.
     */
    String IdfaImei = "";

    String IdfvAndroidid = "";

    String deviceid = "";

    String imeiAndroidId = "";

    byte[] requestBody;

    byte[] responseBody;

    /**
     * Read from the manifest meta-data key "APPID" in initSDK and sent to the page as gameUID on
     * login.
     */
    private String gameAppId;

    /**
     * Hidden while the page loads and shown after the first page finish or after a network
     * failure; a click reruns openInitView.
     */
    private Button startConfirmBtn;
    private TextView startDisplayTv;

    private View touchview;

    /**
     * Spinner on the start screen; it rotates until the first page finishes or the network check
     * fails.
     */
    private ImageView rotate_anim_img = null;

    /**
     * Created lazily by getRotateAnim and reused on every retry, so each openInitView call
     * restarts the same animation object.
     */
    private RotateAnimation rotate_anim = null;

    /**
     * Becomes true on the first onPageFinished, so the start screen is swapped for the game layout
     * only once even when later loads finish.
     */
    private boolean haveOpenGame = false;

    private Handler mhandler = null;

    /**
     * Set true only in the SDK init success callback; it gates login messages in the Handler and
     * the ad calls in adLifecycle.
     */
    private boolean initComplete = false;

    /**
     * Set true whenever the page sends a userLogin message, even when that message is then dropped
     * because init is not complete.
     */
    private boolean loadResComplete = false;

    /**
     * Set true at the start of initSDK and back to false when APPID is empty; onCreate calls
     * initSDK only while it is false.
     */
    private boolean initSdk = false;

    private boolean swtichAccount = false;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver screenStatusReceiver = null;

    /**
     * Set on screen-off and in onPause; onResume sends the resume action only while it is true and
     * then clears it, so one resume follows any number of pause signals.
     */
    private boolean idMedioStop = false;

    /**
     * Holds the order number of the latest pay call and is passed to the payment result report in
     * the doPay callback.
     */
    private String orderId = null ;

    private boolean queryAntiAddiction = false;

    /**
     * isQueryAntiAddiction and isRealNameRegister are set as a pair by the two methods below, one
     * true and the other false.
     */
    private boolean isQueryAntiAddiction = false;

    private boolean realNameRegister = false;

    private boolean isRealNameRegister = false;

    //游戏数据传输
    private long curUserId ;

    /**
     * roleId and roleName go with curUserId into the quit report in exit; submitExtraData holds
     * its role values in locals of the same names, not in these fields.
     */
    private String roleId ;

    private String roleName ;

    /**
     * Non-null while a progress dialog is shown; showProgressDialog returns early when it is set,
     * so at most one dialog exists.
     */
    private ProgressDialog loadingDialog = null;


    /**
     * On API 28 and above, lets the window draw into the display cutout on the short edges and
     * lays content out behind the system bars; below 28 it changes nothing.
     */
    private void setonFullscreen() {//设置全屏展示
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            getWindow().setAttributes(layoutParams);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, otherwise the
        // framework throws, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Logger is initialised before anything else here logs through it.
        Logger.init(this);

        // getWdChannelConfigInfo returns null in this class, so the first branch below sets the
        // URL.
        String channelName = getWdChannelConfigInfo(this);    //注入自己配置的渠道号信息
        // A null, empty or whitespace-only channel name selects the base URL; any other value is
        // spliced into the path after AndroidSDKChannelUID.
        if(channelName == null || channelName.trim().equals("")){
            Config.URL = "https://h5.channel-portal.example/channel/login/zsyGame/qmqs/zsyChannel/zsy_hw" +
                    "/zsySubChannel/zsy_hw/zsyversion/223/";
        }else{
            Config.URL = "https://h5.channel-portal.example/channel/login/zsyGame/qmqs/zsyChannel/zsy_hw" +
                    "/zsySubChannel/zsy_hw/AndroidSDKChannelUID/"+channelName+"zsyversion/223/";
        }
        // Stored globally so other classes can read the running package name without a Context.
        Config.packageName = getApplicationInfo().packageName;

        // Listens for screen off, screen on, unlock and close-system-dialogs broadcasts; only
        // screen off changes state.
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_USER_PRESENT);
        screenStatusIF.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        setonFullscreen();
        // On screen off it marks idMedioStop and tells the page to pause, so the next onResume
        // sends a matching resume; the other actions are only logged.
        screenStatusReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d(TAG,"onReceive");
                String action = intent.getAction();
                if(Intent.ACTION_SCREEN_ON.equals(action)){ // 开屏
                    Logger.d(TAG,"screen on") ;
                }else if(Intent.ACTION_SCREEN_OFF.equals(action)){ // 锁屏
                    Logger.d(TAG,"screen off");
                    idMedioStop = true ;
                    ResponseAction.onPauseAction(webview) ;
                }else if(Intent.ACTION_USER_PRESENT.equals(action)){ // 解锁
                    Logger.d(TAG,"screen unlock");
                }else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) { //接收Home键
                    Logger.i(TAG," receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");

                }
            }
        };
        registerReceiver(screenStatusReceiver, screenStatusIF);
        // Bound to the main looper, so every branch below runs on the UI thread even though
        // ActionCbJsInterface posts from the WebView's JavaScript thread.
        mhandler = new Handler(this.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any exception thrown by a branch is printed and swallowed here, so one bad
                // message does not end the activity.
                try{
                    if(ActionCbJsInterface.JS_MSG_TYPE.userLogin.getValue()==msg.what){//直接登录
                        loadResComplete = true ;
                        // Login requests that arrive before SDK init succeeds are dropped, not
                        // queued; the page has to send userLogin again.
                        if(!initComplete){ //初始化未完成则不接收登录消息
                            return ;
                        }
                        login() ;
                    } else if(ActionCbJsInterface.JS_MSG_TYPE.pay.getValue()==msg.what){//充值支付
                        PayOrderInfoEntity payOrderInfoEntity;
                        // msg.obj must be a JSON string; a parse failure shows a toast and stops
                        // without calling pay.
                        try{
                            payOrderInfoEntity = (PayOrderInfoEntity)JsonUtil.parseJSonObjectNotShortName(PayOrderInfoEntity.class,
                                    (String)msg.obj);
                        }catch(Exception ex){
                            Toast.makeText(mActivity,getString(R.string.OrderDataParseError), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A null parse result returns without any message to the user.
                        if(payOrderInfoEntity==null){
                            return ;
                        }
                        // Failures thrown while building or sending the order are turned into a
                        // PayException toast.
                        try{
                            pay(payOrderInfoEntity) ;
                        }catch(Exception ex){
                            Toast.makeText(mActivity,getString(R.string.PayException), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.exit.getValue()==msg.what){//退出游戏
                        exit() ;
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.submitRoleInfo.getValue()==msg.what){//提交角色扩展信息
                        String roleExInfoJsonString = (String) msg.obj;
                        // A null or empty role payload is rejected with a toast before any
                        // parsing.
                        if (TextUtils.isEmpty(roleExInfoJsonString)) {
                            Toast.makeText(mActivity,getString(R.string.RoleMsgParseError),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        submitExtraData(roleExInfoJsonString);
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.logout.getValue()==msg.what){
                        logout();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.switchAccount.getValue()==msg.what){
                        // Re-adds the bridge and reloads Config.URL; an object added with
                        // addJavascriptInterface becomes visible to the page on the next load,
                        // which loadUrl triggers here.
                        webview.addJavascriptInterface(new ActionCbJsInterface(MainActivity.this, mhandler),
                                "H5gameandroidsdk");//添加安卓调用H5的接口
                        webview.loadUrl(Config.URL);
                    } else if(ActionCbJsInterface.JS_MSG_TYPE.queryAntiAddiction.getValue()==msg.what){
                        // 不处理
                    } else if(ActionCbJsInterface.JS_MSG_TYPE.realNameRegister.getValue()==msg.what){
                        // 不处理
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.openCLServer.getValue()==msg.what){
                        // Opens customer service only if one of the H5ReflexUtil checks passes.
                        OpenServer();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.showBannerAd.getValue()==msg.what){
                        // arg1 carries an int chosen by the page; it is logged and passed as pos.
                        Log.i("LYSDKAD", "msg.arg1 = "+msg.arg1);
                        showBannerAd(mainView,msg.arg1);
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.showPopAd.getValue()==msg.what){
                        showPopUpAd();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.loadRewardVideoAd.getValue()==msg.what){
                        loadRewardVideoAd();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.showRewardVideoAd.getValue()==msg.what){
                        showRewardVideoAd();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.hideBannerAd.getValue()==msg.what){
                        hideBannerAD();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.loadNativeAd.getValue()==msg.what){
                        // A loadNativeAd message both loads and, once loaded, shows the native ad.
                        showNativeAd();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.hideNativeAd.getValue()==msg.what){
                        hideNativeAd(AdType.NATIVEAD);
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.openLaunchAd.getValue()==msg.what){
                        showOpenAd();
                    }else if(ActionCbJsInterface.JS_MSG_TYPE.onBackPressed.getValue()==msg.what){
                        // The page answers the back key forwarded in onBackPressed with this
                        // message, which starts the double-press exit check.
                        handleBackPressed();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE).getBoolean("YEYOU_SDK_PARAM_ACTIVATE", false);
        // initSdk is false on a fresh instance, so initSDK runs once per onCreate.
        if (!initSdk) {
            initSDK();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final String url) {
        // Inflated without a parent; it is not attached until the first onPageFinished calls
        // setContentView, so the start screen stays visible meanwhile.
        this.mainView = (RelativeLayout) LayoutInflater.from(this).inflate(GetResUtils.getLayoutId(this, "activity_main"), null);
        // touch_view is the marker that dispatchTouchEvent moves under the finger.
        this.touchview = this.mainView.findViewById(GetResUtils.getId(this, "touch_view"));
        webview = this.mainView.findViewById(GetResUtils.getId(this, "webview"));
        webview.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
        // 设置webview参数
        WebSettings webSetting = webview.getSettings();
        // 允许JS自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否允许访问文件数据
        webSetting.setAllowFileAccess(true);
        // 设置是否允许通过file url加载的Javascript读取本地文件
        webSetting.setAllowFileAccessFromFileURLs(true);
        // 设置布局算法
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webSetting.setSupportZoom(true);
        // 设置是否使用内置的缩放机制
        webSetting.setBuiltInZoomControls(true);
        // 缩放至屏幕的大小
        webSetting.setUseWideViewPort(true);
        // 不支持多窗口
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDatabaseEnabled(true); // 支持数据库存储功能
        webSetting.setDomStorageEnabled(true); // 支持DOM存储
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true); // 启用地理定位
        webSetting.setMediaPlaybackRequiresUserGesture(false); // 媒体播放无需用户手势
        // Database and geolocation stores are placed in app-private directories created by getDir.
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // 设置插件支持
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        final long curCookieTime = System.currentTimeMillis() ;

        Logger.d(TAG,"cost time: "+(System.currentTimeMillis()-curCookieTime)) ;

        // createInstance has to run before getInstance, which throws if no instance exists.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        webview.requestFocus();// 获取Focus
        // Routes navigations: same-host pages load in this WebView, everything else goes to the
        // system.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Referer carries the current page URL; getUrl is null before the first page, and
                // then no header is added.
                Map<String, String> extraHeaders = new HashMap<String, String>();

                if(view.getUrl() != null) {
                    extraHeaders.put("Referer", view.getUrl());
                }

                // 支付深链和别的站点的页面交给系统打开，不在挂着 H5gameandroidsdk 的 webview 里加载
                if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Config.URL).getHost())) {
                    // Deep links to the two payment-app schemes, and any URL whose host differs
                    // from the Config.URL host, are opened with ACTION_VIEW; a URL with no host
                    // gives a null host and also goes this way.
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }catch(Exception e){
                        // If no app can handle the intent, startActivity throws; only the first
                        // scheme gets a toast, other failures are ignored.
                        if (url.startsWith("weixin://")) {
                            Toast.makeText(MainActivity.this,getString(GetResUtils.getStringId(MainActivity.this, "PAY_WECHAT_NO_FIND")),Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Returning true tells the WebView not to load the URL itself.
                    return true;
                } else {
                    // Same-host example: from a page on host H, a link to a path on H is loaded
                    // here with the Referer header; returning true afterwards stops a second load
                    // by the WebView.
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }

            public void onLoadResource(WebView view,
                                       String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view,
                                       String url) {
                Log.i("h5ad", "onPageFinished haveOpenGame = " + haveOpenGame);
                // Later page finishes, such as reloads after logout or switchAccount, skip this
                // block because haveOpenGame is already true.
                if (!haveOpenGame) {
                    haveOpenGame = true;
                    rotate_anim_img.clearAnimation();
                    rotate_anim_img.setVisibility(View.GONE);
                    startConfirmBtn.setVisibility(View.VISIBLE);
                    startDisplayTv.setVisibility(View.VISIBLE);
                    // A view can have only one parent, so mainView is detached first to keep
                    // setContentView from throwing when it is still attached elsewhere.
                    if (mainView != null) {
                        ViewGroup viewParent = (ViewGroup) mainView.getParent();
                        if (viewParent != null) {
                            viewParent.removeView(mainView);
                        }
                    }
                    MainActivity.this.setContentView(mainView);
                }
                super.onPageFinished(view, url);
            }
        });
        // 添加webview，安卓调用H5
        webview.addJavascriptInterface(new ActionCbJsInterface(this, mhandler),
                "H5gameandroidsdk");//添加安卓调用H5的接口
        Log.i("h5ad", "url = " + url);
        webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity directly; the page
        // decides and may send onBackPressed back to handleBackPressed.
        ResponseAction.onBackPressed(webview);
    }

    //处理返回操作
    private void handleBackPressed() {
        // Two presses within 1000 ms exit. Example: prevTime 10000, press at 10800 gives 800 and
        // exits; a press at 11500 gives 1500, shows the toast and sets prevTime to 11500.
        long curntTime = System.currentTimeMillis();
        if ((curntTime - prevTime) <= 1000) {
            exit();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.QuitToast),
                    Toast.LENGTH_SHORT).show();
            prevTime = curntTime;
        }
    }

    /**
     * 根据int类型的IP值返回字符IP值
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    @SuppressLint("NewApi")
    private void initWebViewSettings() {
        // Does nothing until initWebView has created the WebView.
        if (webview == null)
            return;
        WebSettings webSetting = webview.getSettings();
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 触摸指示视图在网页加载前尚未创建
        if (touchview == null) {
            return super.dispatchTouchEvent(event);
        }
        // Coordinates are relative to the window, which is where touch_view is placed.
        float x = event.getX();
        float y = event.getY();
        // The marker appears on finger down, follows every event in between, and hides on finger
        // up; the event is always passed on unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchview.setVisibility(View.VISIBLE);
        }
        // Centres the marker on the finger: with width 40 and x 100, setX gets 80; width / 2 is
        // integer division before the float subtraction.
        touchview.setX(x - touchview.getWidth() / 2);
        touchview.setY(y - touchview.getHeight() / 2);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchview.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 加载启动界面布局
     */
    private void openInitView(final String url) {
        // Each call replaces the content with the start layout, so onClick and the permission
        // result can call it again to retry loading.
        setContentView(GetResUtils.getLayoutId(this, "yeyou_start_view"));
        this.IdfaImei = DevUtil.getImei(this);
        this.IdfvAndroidid = DevUtil.getAndroidId(this);
        // deviceid is read straight from Settings.Secure, separately from the DevUtil helpers
        // above.
        this.deviceid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.imeiAndroidId = DevUtil.getImeiAndroidId(this);
        this.startDisplayTv = findViewById(GetResUtils.getId(this, "slyx_start_display_tv"));
        this.startConfirmBtn = findViewById(GetResUtils.getId(this, "slyx_start_confirm_btn"));
        this.startConfirmBtn.setOnClickListener(MainActivity.this);
        this.rotate_anim_img = findViewById(GetResUtils.getId(this, "slyx_start_img_rotate"));

        // Loading state: button hidden, text and spinner shown until the page finishes or the
        // network check fails.
        startConfirmBtn.setVisibility(View.GONE);
        startDisplayTv.setVisibility(View.VISIBLE);
        rotate_anim_img.setVisibility(View.VISIBLE);

        rotate_anim_img.startAnimation(getRotateAnim());

        // With a connection the page load starts; the start screen stays until onPageFinished
        // swaps it out.
        if (AndroidSystemUtils.isNetworkConnected(getBaseContext())) {
            initWebView(url);
        } else {
            // Without a connection the spinner stops and the failure text and confirm button
            // appear, so the user can retry through onClick.
            String msg = ResourceUtil.getStringFromRes(getBaseContext(), GetResUtils.getStringId(this, "yeyou_sdk_init_local_network_error"));

            Toast.makeText(MainActivity.this.mActivity, msg, Toast.LENGTH_SHORT).show();

            rotate_anim_img.clearAnimation();
            rotate_anim_img.setVisibility(View.GONE);
            startDisplayTv.setText(ResourceUtil.getStringFromRes(getBaseContext(), GetResUtils.getStringId(this, "yeyou_sdk_init_failed")));
            startDisplayTv.setVisibility(View.VISIBLE);
            startConfirmBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One full turn around the image centre every 1500 ms, repeated without end at constant speed.
     */
    private RotateAnimation getRotateAnim() {
        if (rotate_anim == null) {
            rotate_anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate_anim.setDuration(1500);
            rotate_anim.setRepeatMode(Animation.RESTART);
            rotate_anim.setRepeatCount(Animation.INFINITE);
            rotate_anim.setInterpolator(new LinearInterpolator());
        }
        return rotate_anim;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at run time through GetResUtils, so the compare uses the
        // looked-up value rather than an R constant.
        int startConfirmBtnId = GetResUtils.getId(this, "slyx_start_confirm_btn");
        int viewId = v.getId();
        if (startConfirmBtnId == viewId) {
            this.openInitView(Config.URL);
        }
    }

    private void webLogin(final LoginResult loginResult) {
        // Posted to the WebView's queue, so the JSON is built and sent on the UI thread after any
        // pending view work.
        webview.post(new Runnable() {

            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                Log.e(TAG," loginResult data : "+loginResult.getUserId());
                try {
                    // The page receives the app id, user id, device ids, timestamp, sign and API
                    // level in one JSON object.
                    jsonObj.put("gameUID", gameAppId);
                    jsonObj.put("AndroidSdkUserID", String.valueOf(loginResult.getUserId()));
                    jsonObj.put("token", String.valueOf(loginResult.getUserId()));
                    jsonObj.put("imei", IdfaImei);
                    jsonObj.put("timestamp", loginResult.getTimestamp());
                    jsonObj.put("sign", loginResult.getSign());
                    jsonObj.put("androidid", IdfvAndroidid);
                    jsonObj.put("imeiAndroidid", imeiAndroidId);
                    jsonObj.put("androidApiVersion", Build.VERSION.SDK_INT);
                    // 1 when either H5ReflexUtil check passes, else 0; OpenServer uses the same
                    // two checks.
                    if (H5ReflexUtil.isCanOpenCmgeService() || H5ReflexUtil.isCanOpenJinSiService()) {
                        jsonObj.put("isSupportCustomerService", 1);
                    } else {
                        jsonObj.put("isSupportCustomerService", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON error the user sees a toast and neither the page nor the login
                    // report is told.
                    Toast.makeText(MainActivity.this,getString(R.string.LoginFail),Toast.LENGTH_LONG).show();
                    return;
                }
                // The user id and 1 are reported through the util SDK singleton before the page is
                // notified.
                OppoSDK.getInstance().login(String.valueOf(loginResult.getUserId()),1);
                Log.e(TAG," login data : "+jsonObj.toString());
                ResponseAction.loginAction(webview,jsonObj.toString()) ;
            }
        });
    }

    public void showToastMsg(final String msg) {
        // Can be called from any thread; the toast is shown on the UI thread.
        MainActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

    /**
     * 实名认证结果。
     *
     * @param isWallow      true 开启防沉迷，反之未开启
     * @param isRealNamed   true 为实名认证用户，反之为非实名认证用户。
     * @param userAge       用户真实年龄
     * @return 结果JSON字符串
     */
    private String realNameResult(boolean isWallow,boolean isRealNamed,int userAge) {
        // Flags are encoded as 1 for true and 2 for false. Example: (true, false, 17) gives
        // {"hasAvoidWallow":1,"isRealName":2,"userAge":17}.
        String responData ="";
        JSONObject responseObj = new JSONObject();
        try {
            if(isWallow) {
                responseObj.put("hasAvoidWallow",1);
            }else {
                responseObj.put("hasAvoidWallow",2);
            }
            if(isRealNamed) {
                responseObj.put("isRealName",1);
            }else {
                responseObj.put("isRealName",2);
            }
            responseObj.put("userAge",userAge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        responData = responseObj.toString();
        return responData;
    }

    private void initSDK() {//游戏SDK部分
        initSdk = true;
        ApplicationInfo appInfo;
        try {
            // Reads manifest meta-data; NameNotFoundException is printed and init continues with
            // gameAppId unset.
            appInfo = mActivity.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get("APPID");
            this.gameAppId =(String) value;//直接获取的是Object类型
            // An empty APPID clears initSdk and logs, but SDK init below still runs.
            if(TextUtils.isEmpty(gameAppId)) {
                initSdk = false;
                Log.i(TAG, " init SDK Can't find AppID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Success sets initComplete before openInitView, so the userLogin message from the page
        // that loads next is accepted; the util SDK and AdCore are initialised after the page load
        // starts.
        ApiViewManager.init(mActivity, true, new IGameCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                initComplete = true ;
                Toast.makeText(mActivity,getString(R.string.InitSuccess), Toast.LENGTH_LONG).show();
                LogUtils.d("packageName="+mActivity.getPackageName());
                MainActivity.this.openInitView(Config.URL);
                OppoSDK.getInstance().init(mActivity);
                AdCore.init(mActivity);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure only logs; no start screen is shown and initComplete stays false, so
                // later login messages and ad lifecycle calls are skipped.
                LogUtils.d("SDK_Init","Init Failed Code="+code+"msg="+msg);
            }
        });
        // Whenever the SDK reports a logout state, its text is shown as a long toast; failures are
        // ignored.
        SdkApiManager.getInstance().setUserLogoutStateListener(mActivity, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(mActivity, data, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public void exit() {
        // Runs on the UI thread; curUserId is 0 until a login succeeds, so the quit report then
        // carries "0".
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OppoSDK.getInstance().quit(String.valueOf(curUserId),roleId,roleName,1);
                SdkApiManager.getInstance().doExitGame(MainActivity.this);
            }
        });
    }


    private boolean netWorkConnect(Context context) {
        // Needs both the INTERNET permission and a usable network; either missing gives a toast
        // and false.
        boolean connect = DevUtil.checkPermission(context, Manifest.permission.INTERNET);
        if(!connect || !isNetworkAvailable(context)) {
            Toast.makeText(mActivity,getString(R.string.NetworkException),Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean isNetworkAvailable(Context context) {
        // True when any network is connected or connecting; an empty network list gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkExist = false;
        for (Network network : cm.getAllNetworks()) {
            final NetworkInfo info = cm.getNetworkInfo(network);
            if (info.isConnectedOrConnecting()) {
                isNetworkExist = true;
            }
        }
        return isNetworkExist;
    }

    private void login() {
        // Auto login is tried first; its failure falls back to the SDK login screen, and both
        // success paths store curUserId and pass the result to webLogin.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!netWorkConnect(MainActivity.this)) {
                    return;
                }
                SdkApiManager.getInstance().autoLogin(mActivity, new IGameCallBack<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult data) {
                        LogUtils.d("Login", "userId="+data.getUserId());
                        Toast.makeText(mActivity, getString(R.string.LoginSuccess), Toast.LENGTH_LONG).show();
                        curUserId = data.getUserId();
                        webLogin(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ApiViewManager.loginByView(mActivity, new IGameCallBack<LoginResult>() {

                            @Override
                            public void onSuccess(LoginResult data) {
                                LogUtils.d("Login", "userId="+data.getUserId());
                                Toast.makeText(mActivity, getString(R.string.LoginSuccess), Toast.LENGTH_LONG).show();
                                curUserId = data.getUserId();
                                webLogin(data);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // When the login screen also fails, the code and message are
                                // toasted and a failed login is reported with an empty id and 0.
                                Toast.makeText(mActivity, "Code=" + code + " Msg=" + msg, Toast.LENGTH_LONG).show();
                                OppoSDK.getInstance().login("",0);
                            }
                        });
                    }
                });
            }
        });
    }

    private void logout() {
        // Loads a fixed channel page, logs out of the SDK, then tells the page through
        // ResponseAction.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.webview.loadUrl("https://h5.channel-portal.example/channel/login/zsyGame/qmqs/zsyChannel/zsy_hw/zsySubChannel/zsy_hw/");
                SdkApiManager.getInstance().doLogout(MainActivity.this.mActivity);
                ResponseAction.logoutAction(webview);
            }
        });
    }

    private void queryAntiAddiction() {
        // Marks an anti-addiction query as the current request and clears the real-name flag.
        MainActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isQueryAntiAddiction = true ;
                isRealNameRegister = false ;
            }
        });
    }

    private void realNameRegister() {
        // Marks real-name registration as the current request and clears the anti-addiction flag.
        MainActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isQueryAntiAddiction = false ;
                isRealNameRegister = true ;
            }
        });
    }

    private void submitExtraData(final String jsonStr) {
        // Parses the role JSON with fastjson into a map; String.valueOf turns any absent value
        // into the text null.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> exterData = com.alibaba.fastjson.JSONObject.parseObject(jsonStr, HashMap.class);

                Object evenType = exterData.get("evenType");
                if(TextUtils.isEmpty(String.valueOf(evenType))){
                    return;
                }

                // New-role events also send the user id, role id and role name to the util SDK
                // singleton.
                if(String.valueOf(evenType).equals("create_new_role")){
                    Object roleId = exterData.get("roleId");
                    Object roleName = exterData.get("roleName");

                    OppoSDK.getInstance().createRole(String.valueOf(curUserId),String.valueOf(roleId),String.valueOf(roleName),1);
                }
                // Checkout-start events also send the product id along with user and role.
                if(String.valueOf(evenType).equals("pre_initiated_checkout")){
                    Object roleId = exterData.get("roleId");
                    Object roleName = exterData.get("roleName");
                    Object productId = exterData.get("productId");

                    OppoSDK.getInstance().prePay(String.valueOf(curUserId),String.valueOf(roleId),String.valueOf(roleName),String.valueOf(productId));
                }

                // Every event, of any type, is forwarded with the full map to SdkApiManager.
                SdkApiManager.getInstance().submitExtraData(MainActivity.this, String.valueOf(evenType),exterData);
            }
        });
    }

    private void pay(final PayOrderInfoEntity entity) {
        // The network check runs on the calling thread before the order is built; with no network
        // the user only sees the toast.
        if(!netWorkConnect(MainActivity.this)) {
            return;
        }
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayParams.PreOrderParamBean preOrderParam = new PayParams.PreOrderParamBean();
                // Kept in a field so the asynchronous doPay callback reports this order number.
                orderId = entity.getOrderNo();
                preOrderParam.setCpOrderId(entity.getOrderNo());
                preOrderParam.setRoleId(entity.getRoleId());
                preOrderParam.setRoleName(entity.getRoleName());
                preOrderParam.setServerId(entity.getServerId());
                preOrderParam.setServerName(entity.getServerName());
                preOrderParam.setFeePointId(entity.getFeePoint());
                preOrderParam.setMoney(entity.getMoney());
                preOrderParam.setGoodName(entity.getProductName());
                preOrderParam.setGoodDesc(entity.getProductDesc());
                // The H5 SDK user id travels as the extension parameter, so it comes back with the
                // order.
                preOrderParam.setCpExtendParam(entity.getH5SDKUserId());
                preOrderParam.setGoodId(entity.getProductId());
                // The int VIP level is sent as text.
                preOrderParam.setRoleVip(String.valueOf(entity.getVipLevel()));
                preOrderParam.setUserId(curUserId);
                OppoSDK.getInstance().payInit(String.valueOf(curUserId),entity.getRoleId(),entity.getRoleName(),"", entity.getProductId(),1);
                SdkApiManager.getInstance().doPay(MainActivity.this, preOrderParam, new PayManager.PayCallBackListener() {
                    @Override
                    public void onPayListener(int code,String msg) {
                        // Code 1004 is reported as success (1); every other code is reported as 0.
                        OppoSDK.getInstance().paySuccess(String.valueOf(curUserId),entity.getRoleId(),entity.getRoleName(),"",orderId, entity.getProductId(),code == 1004?1:0);
                    }
                });
            }
        });
    }

    /**
     * 请勿删除，SDK需要onActivityResult回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle callback forwards to SdkApiManager before calling super.
        SdkApiManager.getInstance().onActivityResult(mActivity, requestCode,
                resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onStart请勿删除
     */
    @Override
    public void onStart() {
        SdkApiManager.getInstance().onStart(mActivity);
        super.onStart();
    }

    /**
     * onPause请勿删除
     */
    @Override
    public void onPause() {
        SdkApiManager.getInstance().onPause(mActivity);
        // Recorded so onResume knows to send the page a resume.
        idMedioStop = true ;
        ResponseAction.onPauseAction(webview) ;
        adLifecycle(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Example: screen off and then onPause both set idMedioStop; this resume sends one resume
        // action and clears the flag.
        SdkApiManager.getInstance().onResume(mActivity);
        if(idMedioStop) {
            ResponseAction.onResumeAction(webview) ;
            idMedioStop = false ;
        }
        adLifecycle(true);
        super.onResume();
    }

    //开屏广告在 onResume 时展示，广告初始化之前不转发
    private void adLifecycle(boolean resume) {
        // AdCore.init runs only after SDK init succeeds, so launch ad pause and resume calls are
        // skipped before that.
        if (!initComplete) {
            return;
        }
        // Ad errors are printed and swallowed so the lifecycle callback always reaches super.
        try {
            if (resume) {
                AdCore.onResume(mActivity, AdType.OPENLAUNCH);
            } else {
                AdCore.onPause(mActivity, AdType.OPENLAUNCH);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // Passes the new intent to the SDK first.
        SdkApiManager.getInstance().onNewIntent(mActivity, newIntent);
        super.onNewIntent(newIntent);
    }

    /**
     * onStop请勿删除
     */
    @Override
    public void onStop() {
        SdkApiManager.getInstance().onStop(mActivity);
        super.onStop();
    }

    /**
     * onDestroy请勿删除
     */
    @Override
    public void onDestroy() {
        // Each cleanup step has its own try, so a failure, for example webview still null because
        // the page never loaded, does not skip the remaining steps or super.
        SdkApiManager.getInstance().onDestroy(mActivity);
        try {
            unregisterReceiver(screenStatusReceiver);
        }catch (Exception ex) {

        }
        try {
            webview.destroy();
        }catch (Exception ex) {

        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        SdkApiManager.getInstance().onRestart(mActivity);
        super.onRestart();
    }

    /**
     * onConfigurationChanged请勿删除
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only calls super; the SDK gets no configuration callback here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For PERMISSION_REQUEST the start screen is reloaded whatever grantResults holds; other
        // request codes are ignored.
        switch (requestCode) {

            case PermissionChecker.PERMISSION_REQUEST:
                this.openInitView(Config.URL);
                break;
            default:

                break;
        }
    }


    private void showProgressDialog(Activity activityNative, String tip) {
        if (null != loadingDialog) {
            return;
        }
        // Indeterminate and cancellable; the cancel listener does nothing.
        loadingDialog = new ProgressDialog(activityNative);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage(tip);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }

    private void hideProgressDialog(Activity activityNative) {
        if (null==loadingDialog) {
            return;
        }
        // Cleared after dismiss so the next showProgressDialog builds a new dialog.
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    public void showMessage(final String msg) {
        // Same behaviour as showToastMsg: any thread, short toast on the UI thread.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * On the UI thread, opens SDK customer service if either H5ReflexUtil check passes; if neither
     * does, nothing happens.
     */
    private void OpenServer()
    {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(H5ReflexUtil.isCanOpenCmgeService()){
                    SdkApiManager.getInstance().showCustomerService(MainActivity.this);
                }else if(H5ReflexUtil.isCanOpenJinSiService()){
                    SdkApiManager.getInstance().showCustomerService(MainActivity.this);
                }
            }


        });
    }

    private void showOpenAd(){
        try{
            // The launch ad is loaded with no container view. Each state goes to the page as
            // "LyOnAndroid" plus the type and state names unchanged, for example
            // "LyOnAndroidOPENLAUNCHAD_LOADSUCCESS".
            AdCore.preLoad(mActivity, AdType.OPENLAUNCH, null, new AdStatueListener() {
                @Override
                public void onAdStateChange(AdState state, String message) {
                    // 开屏广告加载后由 TopOnAdOpen 自行展示（前台时立即，否则在 onResume 时）；
                    // 它把展示也报为 AD_LOADSUCCESS，在此再调 show 会因无缓存重新加载而反复展示
                    ResponseAction.onAdEvent(webview, "LyOnAndroid"+AdType.OPENLAUNCH.name()+state.name(), message);
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Set by showBannerAd and hidden again by hideBannerAD.
     */
    FrameLayout bannerAd ;

    private void showBannerAd(ViewGroup mainView, final int pos){
        try{
            // Looked up inside the view passed in; before initWebView has run, mainView is null
            // and the exception is caught below.
            bannerAd = mainView.findViewById(GetResUtils.getId(mActivity,"fl_bannerHolder"));

            AdCore.preLoad(mActivity, AdType.ADVIEW, bannerAd, new AdStatueListener() {
                @Override
                public void onAdStateChange(AdState state, String message) {
                    // Banner names are lower-cased, so AD_LOADSUCCESS becomes
                    // "LyOnAndroidadviewad_loadsuccess".
                    ResponseAction.onAdEvent(webview, "LyOnAndroid"+(AdType.ADVIEW.name().toLowerCase())+(state.name().toLowerCase()), message);
                    if(state == AdState.AD_LOADSUCCESS) {
                        // The holder is made visible before show so the banner has a visible
                        // container.
                        bannerAd.setVisibility(View.VISIBLE) ;
                        try{
                            AdCore.show(mActivity, AdType.ADVIEW);
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideBannerAD(){
        try{
            AdCore.hide(mActivity, AdType.ADVIEW);
            // The null check covers a hide message that arrives before any banner was requested.
            if(bannerAd!=null){
                bannerAd.setVisibility(View.GONE);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void showPopUpAd(){
        try{
            // The interstitial is loaded without a container and shown as soon as it reports
            // AD_LOADSUCCESS; every state is also sent to the page with lower-case names.
            AdCore.preLoad(mActivity, AdType.INTERSTITIALAD, null, new AdStatueListener() {
                @Override
                public void onAdStateChange(AdState state, String message) {
                    ResponseAction.onAdEvent(webview, "LyOnAndroid"+(AdType.INTERSTITIALAD.name().toLowerCase())+(state.name().toLowerCase()), message);
                    if(state == AdState.AD_LOADSUCCESS) {
                        try{
                            AdCore.show(mActivity, AdType.INTERSTITIALAD);
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadRewardVideoAd() {

        try {
            // Only loads; showing waits for a separate showRewardVideoAd message, and each state
            // goes to the page with lower-case names.
            AdCore.preLoad(mActivity, AdType.REWARDED, null,  new AdStatueListener() {
                @Override
                public void onAdStateChange(AdState state, String message) {
                    ResponseAction.onAdEvent(webview, "LyOnAndroid"+(AdType.REWARDED.name().toLowerCase())+(state.name().toLowerCase()), message);
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showRewardVideoAd() {
        try {
            // Shows whatever rewarded ad AdCore holds; results reach the page through the listener
            // registered in loadRewardVideoAd.
            AdCore.show(mActivity, AdType.REWARDED);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Found through R.id, unlike the banner holder, which is looked up by name.
     */
    FrameLayout nativeAdHolder;

    private void showNativeAd(){
        try{
            // mainView must already be inflated; a null mainView throws and is caught below.
            nativeAdHolder = mainView.findViewById(R.id.fl_adplaceholder);
            AdCore.preLoad(mActivity, AdType.NATIVEAD, nativeAdHolder, new AdStatueListener() {
                @Override
                public void onAdStateChange(AdState state, String message) {
                    ResponseAction.onAdEvent(webview, "LyOnAndroid"+(AdType.NATIVEAD.name().toLowerCase())+(state.name().toLowerCase()), message);
                    if(state == AdState.AD_LOADSUCCESS) {
                        try{
                            // The holder is shown before show so the native ad has a visible
                            // container.
                            nativeAdHolder.setVisibility(View.VISIBLE);
                            AdCore.show(mActivity, AdType.NATIVEAD);
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hideNativeAd(AdType type){
        try{
            // AdCore.hide runs first; if no native ad was ever requested, nativeAdHolder is null
            // and the exception is caught after the hide.
            AdCore.hide(mActivity, type);
            nativeAdHolder.setVisibility(View.GONE);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies immersive mode each time the window regains focus, for example after a dialog
        // or ad closes.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Hides the status and navigation bars; with SYSTEM_UI_FLAG_IMMERSIVE a swipe shows them
        // until focus comes back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void showSystemUI() {
        // Keeps the full-screen layout flags but leaves both bars visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }



    public String getWdChannelConfigInfo(Context context) {
        // onCreate reads this value; any non-empty result would be spliced into Config.URL.
        return null;    //渠道号配置
    }
}

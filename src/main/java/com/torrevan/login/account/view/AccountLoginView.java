/*
 * Shows an account-and-password login screen by inflating a layout for the current orientation and
 * adding it on top of the host activity's decor view, then reports results through a static login
 * callback. setCustomParams should run first: it fills the shared Global settings and the uuid
 * that autoMaticallLogin and initLoginView read. autoMaticallLogin stores the activity and
 * callback and calls launchAccountView, which inflates the layout and wires its widgets. onClick
 * handles each widget: the commit path validates input, calls HttpHelper.doAccountLogin, and on
 * success removes the view, reports the bean as JSON and saves a history entry. rootView and
 * currentView let onDestroy, the register swap and backToAccount remove whichever screen is
 * showing.
 */
package com.torrevan.login.account.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.torrevan.login.account.R;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.login.account.bean.DeviceUtils;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.net.HttpHelper;
import com.torrevan.login.account.net.LoginCallBack;
import com.torrevan.login.account.utils.Global;
import com.torrevan.login.account.utils.HistoryAccouthelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginView implements ILoginInterface, View.OnClickListener {
    private static final String Tag = "AccountLoginUtils";
    /**
     * Returned by getRequestCode; setActivityResult ignores every result, so no result handling is
     * tied to it.
     */
    private static final int REQUESTCODE = 99999;
    EditText et_account;
    EditText et_psd;
    ImageView iv_showPas;
    /**
     * Flipped on each tap of iv_showPas; true means the password is currently shown as plain text.
     */
    boolean isShowPsd = false;
    Button btn_commit;
    TextView tv_register;
    TextView tv_forgetPsd;
    CheckBox isAgree;
    TextView tv_userAgreement;
    TextView tv_privacyAgreement;
    LinearLayout iv_back;
    LinearLayout iv_close;
    ImageView iv_custom;
    ImageView iv_history_del;
    ImageView iv_history_expand;
    LinearLayout ll_history_expand;
    ListView lv_historyData;
    /**
     * History entry last chosen as the current account; the delete branch of onClick marks it
     * deleted and sets it back to null.
     */
    HistoryBean currentAccount;
    ArrayList<HistoryBean> history;
    private Activity mActivity;
    private View currentView;
    /**
     * Static, so every instance and getILoginCallBack share it; each autoMaticallLogin call
     * replaces it, and it stays null until the first call.
     */
    private static ILoginCallBack loginCallBack;
    /**
     * Set only by setCustomParams from the "uuid" key; if that has not run, autoMaticallLogin
     * passes null to DeviceUtils.init.
     */
    String uuid;
    /**
     * Code of the most recently handled click; onClick sends it through dataSubmit after the
     * matching branch runs.
     */
    String clickPosition;

    /**
     * Static access to the callback from the latest autoMaticallLogin call, usable without holding
     * this instance.
     */
    public static ILoginCallBack getILoginCallBack() {
        return loginCallBack;
    }

    @Override
    public boolean init(Application application) {
        // Only logs and reports success; all real setup happens in setCustomParams and
        // autoMaticallLogin.
        Log.e(Tag, "on...........AccountLoginUtils....init:");
        return true;
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack callBack) {
        // With either argument null, the method returns after logging, so no view appears and no
        // callback is ever fired.
        if (activity == null || callBack == null) {
            Log.e(Tag, "on...........AccountLoginUtils....null:");
            return;
        }
        Global.solveNavigationBar(activity.getWindow());
        // Uses the uuid from setCustomParams, so that call must come first for a real value to
        // reach DeviceUtils.
        DeviceUtils.init(activity, uuid);
        mActivity = activity;
        // The callback must be stored before the view is launched, because the checkbox listener
        // and onClick call it directly.
        loginCallBack = callBack;
        launchAccountView(activity);
    }


    public ILoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void launchAccountView(Activity activity) {
        // addViewToDeco returns null only for an empty layout name; this constant name is never
        // empty, so widgets are always wired here.
        currentView = addViewToDeco(activity, "login_module_account");
        if (currentView == null) {
            return;
        }
        initLoginView(currentView);
    }

    /**
     * 根据参数设置界面
     */
    private void initLoginView(View view) {
        // Every id looked up here must exist in both the landscape and portrait layouts, since
        // either one may have been inflated.
        et_account = view.findViewById(R.id.login_userAccount);
        et_psd = view.findViewById(R.id.login_userPsd);
        iv_showPas = view.findViewById(R.id.login_showpsd);
        iv_showPas.setOnClickListener(this);
        btn_commit = view.findViewById(R.id.login_commit);
        btn_commit.setOnClickListener(this);
        tv_register = view.findViewById(R.id.register);
        tv_register.setOnClickListener(this);
        tv_forgetPsd = view.findViewById(R.id.forgetPsd);
        tv_forgetPsd.setOnClickListener(this);
        isAgree = view.findViewById(R.id.agreelicense);
        tv_userAgreement = view.findViewById(R.id.userAgreement);
        tv_userAgreement.setOnClickListener(this);
        tv_privacyAgreement = view.findViewById(R.id.privacyAgreement);
        tv_privacyAgreement.setOnClickListener(this);
        iv_back = view.findViewById(R.id.title_back);
        iv_back.setOnClickListener(this);
        iv_close = view.findViewById(R.id.title_close);
        iv_close.setOnClickListener(this);
        iv_custom = view.findViewById(R.id.login_custom);
        // When SHOWCUSTOM is false the button gets no listener, so the iv_custom branch in onClick
        // cannot fire.
        if (Global.SHOWCUSTOM) {
            iv_custom.setVisibility(View.VISIBLE);
            iv_custom.setOnClickListener(this);
        } else {
            iv_custom.setVisibility(View.GONE);
        }
        // LOGOTYPE 1 selects the logo image and 2 the game image; any other value, including the 0
        // that setCustomParams stores for a missing key, leaves the logo view as the layout
        // defines it.
        if (Global.isShowlogo) {
            if (Global.LOGOTYPE == 1) {
                view.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                view.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.logo);
            } else if (Global.LOGOTYPE == 2) {
                view.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                view.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.game);
            }
        } else {

            view.findViewById(R.id.login_logo).setVisibility(View.INVISIBLE);
        }
        // Seeds the box before the listener below is set, so this initial state does not trigger
        // privacyCheck.
        if (Global.isAgreeChecked) { //是否勾选
            isAgree.setChecked(true);
        } else {
            isAgree.setChecked(false);
        }
        // Each change is reported to the callback and written back to Global, so a later
        // re-inflate such as backToAccount shows the same state.
        isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginCallBack.privacyCheck(isChecked);
                Global.isAgreeChecked = isChecked;
            }
        });

        if (Global.isPrivacyShow) {//是否显示协议（UI控制）
            view.findViewById(R.id.privacy_lisence).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.privacy_lisence).setVisibility(View.GONE);
        }
        //控制是否显示忘记密码
        if (Global.isShowForgetPsd) {
            tv_forgetPsd.setVisibility(View.VISIBLE);
        } else {
            tv_forgetPsd.setVisibility(View.GONE);
        }

        // Needs mActivity, which autoMaticallLogin sets before launching the view.
        Global.solveNavigationBar(mActivity.getWindow());

    }

    private void goneExpandeList() {
        // These three widgets are not bound in initLoginView, so they must be assigned before this
        // runs.
        iv_history_del.setVisibility(View.GONE);
        iv_history_expand.setVisibility(View.GONE);
        ll_history_expand.setVisibility(View.GONE);
    }

    @Override
    public void setCustomParams(String params) {
        try {
            // Invalid JSON throws here, before any field changes, so every setting keeps its old
            // value and only a stack trace is printed.
            JSONObject jsonObject = new JSONObject(params);

            // Missing keys do not fail: optString gives "", optBoolean false and optInt 0, so an
            // empty object turns off every flag.
            uuid = jsonObject.optString("uuid");

            Global.isPrivacyShow = jsonObject.optBoolean("isPrivacyShow");
            Global.isShowlogo = jsonObject.optBoolean("logo");
            Global.LOGOTYPE = jsonObject.optInt("logoType");
            Global.SHOWCUSTOM = jsonObject.optBoolean("isCustomShow");
            Global.CUSTOMURL = jsonObject.optString("customUrl");
            Global.USERTERMS = jsonObject.optString("userAgreeUrl");
            Global.PRIVACY = jsonObject.optString("userPrivacyUrl");
            Global.OTHERCENTER = jsonObject.optString("serverUrl");
            Global.retrievePasswordUrl = jsonObject.optString("retrievePasswordUrl");
            Global.isAgreeChecked = jsonObject.optBoolean("isChecked");
            Global.isShowForgetPsd = jsonObject.optBoolean("isShowForgetPsd");
            Global.isGrayVersion = jsonObject.optBoolean("isGrayVersion");
            Global.isDebug = jsonObject.optBoolean("isDebug");

            Global.appsflyerId = jsonObject.optString("appsflyerId");
            Global.appInstanceId = jsonObject.optString("appInstanceId");
            Global.deviceModel = jsonObject.optString("deviceModel");
            Global.sdkVersion = jsonObject.optString("version");
            Global.sessionId = jsonObject.optString("sessionId");
            Global.deviceId = jsonObject.optString("deviceId");

            // Each call copies one key into Global.commonMap as a string, giving all ten keys
            // after a successful parse; an absent key is stored as "".
            initMapByValue(jsonObject, "adid");
            initMapByValue(jsonObject, "androidId");
            initMapByValue(jsonObject, "idfa");
            initMapByValue(jsonObject, "idfv");

            initMapByValue(jsonObject, "aaid");
            initMapByValue(jsonObject, "imei");
            initMapByValue(jsonObject, "imsi");
            initMapByValue(jsonObject, "oaid");
            initMapByValue(jsonObject, "userAgent");
            initMapByValue(jsonObject, "uuid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initMapByValue(JSONObject jsonObject, String key) {
        // put replaces any earlier value for the same key, so repeated setCustomParams calls keep
        // only the latest values.
        Global.commonMap.put(key, jsonObject.optString(key));
    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onClick(View v) {
        // Widgets are matched by identity against the stored fields; a view that matches no branch
        // still reaches dataSubmit at the end.
        if (iv_showPas == v) {
            // First tap sets true, shows the text and the open_eyes icon; a second tap sets false
            // and masks it again with close_eyes.
            isShowPsd = !isShowPsd;
            if (isShowPsd) {
                et_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_showPas.setImageResource(R.mipmap.open_eyes);
            } else {
                et_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_showPas.setImageResource(R.mipmap.close_eyes);
            }
            clickPosition = "2_006_click";
        } else if (btn_commit == v) {
            final String account = et_account.getText().toString();
            String psd = et_psd.getText().toString();
            // The account is checked first, so when both fields are empty only the account message
            // is shown; this early return skips dataSubmit.
            if (account.length() == 0 || psd.length() == 0) {
                String msg = account.length() == 0 ? mActivity.getResources().getText(R.string.account_error_msg).toString()
                        : mActivity.getResources().getText(R.string.psd_error_msg).toString();
                Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                return;
            }

            // Only checked once both fields have text; an unchecked box also returns without
            // sending a click code.
            if (!isAgree.isChecked()) {//使用协议，和隐私政策
                String msg = mActivity.getString(R.string.uncheck_notice);

                Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                return;
            }
            Log.i("EDF_SDK", "doAccountLogin=========");
            clickPosition = "2_007_click";
            // UI work in both results is posted to the main thread; the history insert after it
            // runs on whatever thread calls onFinish, possibly before the posted runnable.
            HttpHelper.doAccountLogin(mActivity, account, psd, new LoginCallBack<AccountPsdLoginBean>() {
                @Override
                public void onFinish(final AccountPsdLoginBean bean) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The login view is removed before the callback hears of success, so
                            // the host receives control with the screen already gone.
                            onDestroy();
                            loginCallBack.OAuthSuccess(mActivity, account, JSON.toJSONString(bean));
                        }
                    });

                    // The entry stores the typed account, the returned user id and token, the
                    // literal type 2, a not-deleted flag and the current time.
                    HistoryBean historyBean = new HistoryBean(account, bean.getUserId(), bean.getUserToken(), 2, false, new Timestamp(System.currentTimeMillis()));
                    HistoryAccouthelper.getInstance(mActivity).insertHistoryAccount(historyBean);
                }

                @Override
                public void onFailure(int code, final String message) {
                    // Like success, the failure is reported and shown on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginCallBack.OAuthFailed(code, message);
                            // The message is prefixed with the code in brackets, for example code
                            // 401 and "bad" show as "[401]bad".
                            Toast.makeText(mActivity, "[" + code + "]" + message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });

        } else if (tv_register == v) {
            // currentView is then pointed at the registration layout, so a later onDestroy or
            // backToAccount removes that screen instead.
            if (rootView != null) rootView.removeView(currentView);
            RegisterView registerView = new RegisterView();
            currentView = addViewToDeco(mActivity, "login_module_regist");

            registerView.initRegistView(mActivity, AccountLoginView.this, currentView);
            clickPosition = "2_008_click";
        } else if (tv_userAgreement == v) {
            // handleInWeb returns at once for an empty URL, so a link not supplied by
            // setCustomParams does nothing, though its click code is still sent.
            handleInWeb(Global.USERTERMS);
            clickPosition = "2_011_click";
        } else if (tv_privacyAgreement == v) {
            handleInWeb(Global.PRIVACY);
            clickPosition = "2_012_click";
        } else if (tv_forgetPsd == v) {
            handleInWeb(Global.retrievePasswordUrl);
            clickPosition = "2_009_click";
        } else if (iv_back == v) {// 该按钮返回上一层
            clickPosition = "2_001_click";
            // Back only removes the view, whereas close below also reports OAuthFailed with code
            // -1.
            onDestroy();
        } else if (iv_close == v) {
            clickPosition = "2_002_click";
            onDestroy();
            loginCallBack.OAuthFailed(-1, "Account View Closed");
        } else if (iv_history_del == v) {
            // Deletion is a flag saved through updateHistoryAccount, not a removal; currentAccount
            // must be non-null here.
            currentAccount.setDelete(true);
            HistoryAccouthelper.getInstance(mActivity).updateHistoryAccount(currentAccount);
            et_account.setText("");
            et_psd.setText("");
            iv_history_del.setVisibility(View.GONE);
            currentAccount = null;
            clickPosition = "2_015_click";
        } else if (iv_history_expand == v) {
            clickPosition = "2_013_click";
            // Each tap toggles the history list between shown and hidden.
            if (ll_history_expand.getVisibility() == View.VISIBLE) {
                ll_history_expand.setVisibility(View.GONE);
            } else {
                ll_history_expand.setVisibility(View.VISIBLE);
            }
        } else if (iv_custom == v) {
            clickPosition = "2_003_click";
            handleInWeb(Global.CUSTOMURL);
        }
        loginCallBack.dataSubmit(clickPosition);
    }

    /**
     * Resolves the web manager class by name at run time, calls its static getInstance with a null
     * target, then calls gotoWebManagerCenter with the stored activity and the URL. Each of the
     * four listed reflection exceptions is only printed, so a missing class or method makes the
     * tap do nothing; an error thrown inside the target arrives wrapped as
     * InvocationTargetException.
     */
    public void handleInWeb(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        try {
            Class<?> gameClass = Class.forName("com.torrevan.logic.manager.impl.GameCenterManager");
            Method getInstance = gameClass.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Method gotoWebManagerCenter = gameClass.getMethod("gotoWebManagerCenter", Activity.class, String.class);
            gotoWebManagerCenter.setAccessible(true);
            gotoWebManagerCenter.invoke(instance, mActivity, url);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void backToAccount(Activity activity) {
        // Removes whatever screen is current and builds a fresh login view, so the fields start as
        // the layout defines them.
        if (rootView != null) rootView.removeView(currentView);
        launchAccountView(activity);
    }

    /**
     * Decor view of the activity last passed to addViewToDeco; null until the first inflate, which
     * is why each removeView is guarded.
     */
    private ViewGroup rootView;

    /**
     * Inflates viewName plus "_landscape" by default. It switches to viewName plus "_protrait"
     * when portrait is requested or the configuration orientation is portrait. For example,
     * "login_module_account" becomes "login_module_account_landscape" or
     * "login_module_account_protrait". The background asset follows the same choice.
     */
    private View addViewToDeco(Activity activity, String viewName) {
        // Returning null here lets launchAccountView skip widget binding.
        if (TextUtils.isEmpty(viewName)) {
            Log.e(Tag, " layout is empty");
            return null;
        }
        int viewId = activity.getResources()
                .getIdentifier(viewName + "_landscape", "layout", activity.getPackageName());
        int imgId = activity.getResources()
                .getIdentifier("login_bg_iv_landscape", "drawable", activity.getPackageName());
        Log.e("EDF", " orientation :  " + activity.getResources().getConfiguration().orientation + "  ,orientation:  "
                + activity.getRequestedOrientation());
        // The landscape background is decoded first; if the asset cannot be opened the bitmap
        // stays null and is still passed on.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(activity.getAssets().open("jtly_ov_background_landscape.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Either test picks portrait, so an activity with no fixed orientation held upright gets
        // the portrait layout. If the portrait asset fails to open, the landscape bitmap decoded
        // above is kept.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewId = activity.getResources()
                    .getIdentifier(viewName + "_protrait", "layout", activity.getPackageName());
            try {
                bitmap = BitmapFactory.decodeStream(activity.getAssets().open("jtly_ov_background_protrait.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // getIdentifier returns 0 when no layout has the name, and inflating id 0 throws a
        // Resources.NotFoundException.
        View v = inflater.inflate(viewId, null);
        v.setBackgroundColor(Color.WHITE);
        // A clickable background consumes touches, so taps do not fall through to the activity's
        // views underneath.
        v.setClickable(true);

        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        rootView = vp;
        Log.e(Tag, " activity : " + activity + " ,view : " + v + " , childCount : " + vp.getChildCount());
        // Added as the decor view's last child, so it is drawn above the activity content.
        vp.addView(v);
        vp.setFitsSystemWindows(true);

        // Every layout other than "web_connection_handle" (compared ignoring case) must contain
        // the mask layer and background image ids used by settingLauncherBg.
        if (!viewName.equalsIgnoreCase("web_connection_handle")) {
            settingLauncherBg(activity, v, bitmap);
        }
        return v;
    }

    private void settingLauncherBg(Activity activity, View v, Bitmap bitmap) {
        // Both views are found by id, so the inflated layout must contain them.
        FrameLayout bgRoot = v.findViewById(R.id.login_view_mask_layer);
        ImageView bgView = bgRoot.findViewById(R.id.login_background_img);

        ColorMatrix cm = new ColorMatrix();
        // A saturation of 1 is the identity matrix, so the filter leaves the image colors as they
        // are.
        cm.setSaturation(1);
        ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);

        BitmapDrawable drawable = null;

        // Any exception while building or setting the drawable falls back to a plain white
        // background on the mask layer.
        try {
            Resources resources = activity.getResources();
            drawable = new BitmapDrawable(resources, bitmap);
            drawable.setColorFilter(grayColorFilter);
            bgView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != bgRoot) {
                bgRoot.setBackgroundColor(Color.WHITE);
            }
        }
        // Lets the layout extend under the system bars while keeping insets stable as those bars
        // show or hide.
        bgRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        // Removes only the current view; the static callback and Global settings remain for the
        // next launch.
        if (rootView != null) rootView.removeView(currentView);
    }

    @Override
    public int getRequestCode() {
        return REQUESTCODE;
    }

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo userinfo) {

    }

    /**
     * List adapter for saved accounts; it holds the login widgets so a row tap can fill the fields
     * and hide or show history controls, and it reports the chosen entry through AccountChange.
     */
    static class HistoryAdapter extends BaseAdapter {
        List<HistoryBean> list;
        HistoryItem item;
        Context mContext;
        EditText et_Account;
        EditText et_psd;
        LinearLayout ll_history_expand;
        ImageView iv_history_del;
        ImageView iv_history_expand;
        AccountChange accountChange;

        public HistoryAdapter(Context mContext, EditText et_Account,
                              EditText et_psd, ImageView iv_history_del, ImageView iv_history_expand, LinearLayout ll_history_expand,
                              List<HistoryBean> list, AccountChange accountChange) {
            this.list = list;
            this.mContext = mContext;
            this.et_Account = et_Account;
            this.et_psd = et_psd;
            this.ll_history_expand = ll_history_expand;
            this.iv_history_del = iv_history_del;
            this.iv_history_expand = iv_history_expand;
            this.accountChange = accountChange;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, though getItem and getItemId index the list
            // directly.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the stored history ids rather than the list positions.
            return list.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A holder is built once per inflated row and stored as its tag; reused rows fetch it
            // back instead of repeating findViewById. The item field is shared by all rows and
            // only valid during one call.
            if (convertView == null) {
                item = new HistoryItem();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.history_item_view, null);
                item.iv_text = convertView.findViewById(R.id.history_item_text);
                item.iv_image = convertView.findViewById(R.id.login_history_delete);
                item.historyItem = convertView.findViewById(R.id.rl_history_item);
                convertView.setTag(item);
            } else {
                item = (HistoryItem) convertView.getTag();
            }

            final HistoryBean bean = list.get(position);
            item.iv_text.setText(bean.getAccount());
            // Listeners are reattached on every bind because a reused row may now show a different
            // entry. Delete removes the row by position, saves the entry as deleted, and hides the
            // expand controls when the list empties, for example on deleting the only entry.
            item.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(position);
                    bean.setDelete(true);
                    HistoryAccouthelper.getInstance(mContext).updateHistoryAccount(bean);
                    if (list.size() == 0) {
                        iv_history_expand.setVisibility(View.GONE);
                        ll_history_expand.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            item.historyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The password field is filled with the stored token, not a typed password.
                    et_Account.setText(bean.getAccount());
                    et_psd.setText(bean.getToken());

                    if (iv_history_del.getVisibility() == View.GONE) {
                        iv_history_del.setVisibility(View.VISIBLE);
                    }
                    if (ll_history_expand.getVisibility() == View.VISIBLE) {
                        ll_history_expand.setVisibility(View.GONE);
                    }

                    // The owner is told of the new selection after the widgets are updated, then
                    // the list is redrawn.
                    accountChange.onCurrentAccountChange(bean);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Row view holder, kept as the row's tag so bindings skip repeated lookups.
     */
    static class HistoryItem {
        private TextView iv_text;
        private ImageView iv_image;
        private RelativeLayout historyItem;
    }

    /**
     * Implemented by the adapter's owner to learn which history entry was picked as the current
     * account.
     */
    interface AccountChange {

        void onCurrentAccountChange(HistoryBean currentBean);
    }
}

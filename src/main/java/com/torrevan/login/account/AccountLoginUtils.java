/*
 * Shows an account-and-password login screen by inflating a layout onto the activity's decor view,
 * filling it from saved history accounts, and reporting login results and taps to a static
 * ILoginCallBack. setCustomParams fills the Global settings and mSbxx. autoMaticallLogin then
 * stores the activity and callback and calls launchAccountView, which attaches the view through
 * addViewToDeco and wires its widgets in initLoginView. onClick handles every tap: a password
 * login goes through HttpHelper and its outcome is passed to the callback on the UI thread, and
 * most taps end with a click tag sent through dataSubmit. rootView and currentView track the
 * attached screen so onDestroy, the register switch and backToAccount can remove it, while
 * HistoryAdapter shares the history sublist and reports picks back through AccountChange.
 */
package com.torrevan.login.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.login.account.bean.DeviceUtils;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.net.HttpHelper;
import com.torrevan.login.account.net.LoginCallBack;
import com.torrevan.login.account.utils.Global;
import com.torrevan.login.account.utils.HistoryAccouthelper;
import com.torrevan.login.account.view.AccountLoginView;
import com.torrevan.login.account.view.RegisterView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the login module and as the click listener for every widget it wires, so one
 * instance holds all view state for whichever screen is attached.
 */
public class AccountLoginUtils extends AccountLoginView implements ILoginInterface, View.OnClickListener {

    private static final String Tag = "AccountLoginUtils";
    /**
     * Static so getILoginCallBack can return it without an instance; each autoMaticallLogin call
     * replaces it, and the listeners created earlier read the field when they fire, so they call
     * the callback stored last.
     */
    private static ILoginCallBack loginCallBack;

    private static final int REQUESTCODE = 99999;
    /**
     * Set by addViewToDeco to the activity's decor view and null until a screen is attached, which
     * is why each removal checks it first.
     */
    private ViewGroup rootView;
    /**
     * Replaced when the register screen is attached, so onDestroy removes whichever screen is
     * current rather than only the login one.
     */
    private View currentView;
    EditText et_account, et_psd;
    ImageView iv_showPas, iv_custom, iv_history_del, iv_history_expand;
    Button btn_commit;
    TextView tv_forgetPsd, tv_register;
    CheckBox isAgree;
    TextView tv_userAgreement, tv_privacyAgreement;
    LinearLayout iv_back, iv_close, ll_history_expand;
    boolean isShowPsd = false;
    /**
     * currentAccount is the entry shown in the input fields; it is kept out of the dropdown list
     * and swapped back in when another entry is picked.
     */
    ArrayList<HistoryBean> history;
    HistoryBean currentAccount;
    ListView lv_historyData;
    /**
     * Each onClick branch sets this and the end of onClick reports it; a tap matching no branch
     * resends the previous value, which is null before any match, and the commit branch's
     * validation returns skip the report.
     */
    String clickPosition;
    /**
     * Taken from the "sbxx" key in setCustomParams and passed to DeviceUtils.init, so it is null
     * unless setCustomParams ran before autoMaticallLogin.
     */
    String mSbxx;
    private Activity mActivity;

    public static ILoginCallBack getILoginCallBack() {
        return loginCallBack;
    }

    /**
     * Only logs and reports success; all setup happens in setCustomParams and autoMaticallLogin.
     */
    @Override
    public boolean init(Application application) {
        Log.e(Tag, "on...........AccountLoginUtils....init:");
        return true;
    }

    @Override
    public int getRequestCode() {
        return REQUESTCODE;
    }

    /**
     * Detaches the current screen but keeps every field, so launchAccountView or backToAccount can
     * attach a new one later.
     */
    @Override
    public void onDestroy() {
        if (rootView != null) {
            rootView.removeView(currentView);
        }
    }


    /**
     * With a null activity or callback it only logs and returns, so the caller is never told.
     * mActivity must be stored before launchAccountView, because initLoginView reads it for
     * history and navigation bar handling.
     */
    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack callback) {
        if (activity == null || callback == null) {
            Log.e(Tag, "on...........AccountLoginUtils....null:");
            return;
        }
        Global.solveNavigationBar(activity.getWindow());
        DeviceUtils.init(activity, mSbxx);
        this.mActivity = activity;
        this.loginCallBack = callback;
        launchAccountView(activity);
    }

    public ILoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    /**
     * addViewToDeco returns null only for an empty layout name, in which case no widgets are
     * wired.
     */
    public void launchAccountView(Activity activity) {
        currentView = addViewToDeco(activity, "login_module_account");
        if (currentView == null) {
            return;
        }
        initLoginView(currentView);
    }

    /**
     * Looks up the widgets, applies the Global display flags, then loads history. Example: history
     * [A, B, C] puts A in the fields and [B, C] in the dropdown; picking C turns the list into [B,
     * A] with C current. With history [A] alone, the dropdown controls are hidden.
     */
    private void initLoginView(View currentView) {

        et_account = currentView.findViewById(R.id.login_userAccount);
        et_psd = currentView.findViewById(R.id.login_userPsd);
        iv_showPas = currentView.findViewById(R.id.login_showpsd);
        iv_showPas.setOnClickListener(this);
        btn_commit = currentView.findViewById(R.id.login_commit);
        btn_commit.setOnClickListener(this);
        tv_register = currentView.findViewById(R.id.register);
        tv_register.setOnClickListener(this);
        tv_forgetPsd = currentView.findViewById(R.id.forgetPsd);
        tv_forgetPsd.setOnClickListener(this);
        isAgree = currentView.findViewById(R.id.agreelicense);
        tv_userAgreement = currentView.findViewById(R.id.userAgreement);
        tv_userAgreement.setOnClickListener(this);
        tv_privacyAgreement = currentView.findViewById(R.id.privacyAgreement);
        tv_privacyAgreement.setOnClickListener(this);
        iv_back = currentView.findViewById(R.id.title_back);
        iv_back.setOnClickListener(this);
        iv_close = currentView.findViewById(R.id.title_close);
        iv_close.setOnClickListener(this);
        iv_custom = currentView.findViewById(R.id.login_custom);

        // The customer-service icon gets a listener only when shown, so a hidden icon never
        // reaches its onClick branch.
        if (Global.SHOWCUSTOM){
            iv_custom.setVisibility(View.VISIBLE);
            iv_custom.setOnClickListener(this);
        }else{
         iv_custom.setVisibility(View.GONE);
        }
        if (Global.isShowlogo) {
            // Only LOGOTYPE 1 or 2 picks an image; any other value leaves the logo as the layout
            // defines it.
            if (Global.LOGOTYPE == 1) {
                currentView.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.logo);
            } else if (Global.LOGOTYPE == 2) {
                currentView.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.game);
            }
        } else {
            currentView.findViewById(R.id.login_logo).setVisibility(View.GONE);
        }
        if (Global.isAgreeChecked) {
            isAgree.setChecked(true);
        } else {
            isAgree.setChecked(false);
        }
        // Forwards each change to the callback and records it in Global.isAgreeChecked, so the
        // next screen built starts with the same state.
        isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                loginCallBack.privacyCheck(isChecked);
                Global.isAgreeChecked = isChecked;
            }
        });
        if (Global.isPrivacyShow) {
            currentView.findViewById(R.id.privacy_lisence).setVisibility(View.VISIBLE);
        } else {
            currentView.findViewById(R.id.privacy_lisence).setVisibility(View.GONE);
        }

        if (Global.isShowForgetPsd) {
            tv_forgetPsd.setVisibility(View.VISIBLE);
        } else {
            tv_forgetPsd.setVisibility(View.GONE);
        }

        ll_history_expand = currentView.findViewById(R.id.login_expand_history);
        iv_history_del = currentView.findViewById(R.id.login_history_delete);
        iv_history_expand = currentView.findViewById(R.id.login_history_expand);
        lv_historyData = currentView.findViewById(R.id.login_history);
        history = HistoryAccouthelper.getInstance(mActivity).getHistoryAccount();
        if (history.size() > 0) {
            // The first stored entry is shown as the current account, and its stored token fills
            // the password field.
            currentAccount = history.get(0);
            et_account.setText(currentAccount.getAccount());
            et_psd.setText(currentAccount.getToken());
            // subList is a view backed by history, so removals and additions made through the
            // adapter and the AccountChange callback also change history.
            List<HistoryBean> list = history.subList(1, history.size());
            if (list.size() > 0) {
                iv_history_del.setVisibility(View.VISIBLE);
                iv_history_del.setOnClickListener(this);
                iv_history_expand.setVisibility(View.VISIBLE);
                iv_history_expand.setOnClickListener(this);
                ll_history_expand.setVisibility(View.GONE);
                // The adapter gets the same list object the callback mutates, so its
                // notifyDataSetChanged after a pick shows the swapped entries.
                HistoryAdapter adapter = new HistoryAdapter(mActivity, et_account, et_psd, iv_history_del, iv_history_expand, ll_history_expand, list, new AccountChange() {
                    @Override
                    public void onCurrentAccountChange(HistoryBean bean) {
                        // The chosen entry becomes current; the previous current one goes back into the list
                        list.remove(bean);
                        if (currentAccount != null) {
                            list.add(currentAccount);
                        }
                        currentAccount = bean;
                    }
                });
                lv_historyData.setAdapter(adapter);
            } else {
                // A single saved account has nothing else to list, so the delete, expand and
                // dropdown views are hidden, and the return leaves before the final navigation bar
                // call.
                goneExpandeList();
                return;
            }
        } else {
            goneExpandeList();
        }
        Global.solveNavigationBar(mActivity.getWindow());
    }

    private void goneExpandeList() {
        iv_history_del.setVisibility(View.GONE);
        iv_history_expand.setVisibility(View.GONE);
        ll_history_expand.setVisibility(View.GONE);
    }

    /**
     * Parses the settings JSON into Global and mSbxx. opt methods give false, 0 or an empty string
     * for missing keys, so {"logo":true,"logoType":2} shows the second logo and leaves every other
     * flag false. Malformed JSON throws in the constructor, so nothing is assigned and the
     * exception is only printed.
     */
    @Override
    public void setCustomParams(String sbxx) {
        try {
            JSONObject jsonObject = new JSONObject(sbxx);
            mSbxx = jsonObject.optString("sbxx");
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
            Global.deviceId = jsonObject.optString("deviceId");

            // Each device key is copied into Global.commonMap, with a missing key stored as an
            // empty string.
            initMapByValue(jsonObject,"adid");
            initMapByValue(jsonObject,"androidId");
            initMapByValue(jsonObject,"idfa");
            initMapByValue(jsonObject,"idfv");
            initMapByValue(jsonObject,"aaid");
            initMapByValue(jsonObject,"imei");
            initMapByValue(jsonObject,"imsi");
            initMapByValue(jsonObject,"oaid");
            initMapByValue(jsonObject,"userAgent");
            initMapByValue(jsonObject,"uuid");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initMapByValue(JSONObject jsonObject,String key) {
        Global.commonMap.put(key,jsonObject.optString(key));
    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo userInfo) {
    }

    @Override
    public void onClick(View view) {

        // Views are matched by identity against the stored fields, so only widgets wired by
        // initLoginView reach these branches.
        if (iv_showPas == view) {
            // HideReturnsTransformationMethod shows the password as plain text;
            // PasswordTransformationMethod masks it again.
            isShowPsd = !isShowPsd;
            if (isShowPsd) {
                et_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_showPas.setImageResource(R.mipmap.open_eyes);
            } else {
                et_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_showPas.setImageResource(R.mipmap.close_eyes);
            }
            clickPosition = "2_006_click";
        } else if (btn_commit == view) {
            String account = et_account.getText().toString();
            String psd = et_psd.getText().toString();
            String notice;
            // An empty account is checked first, so when both fields are empty only the account
            // message appears.
            if (account.length() == 0 || psd.length() == 0) {
                if (account.length() == 0) {
                    notice = mActivity.getResources().getText(R.string.account_error_msg).toString();
                } else {
                    notice = mActivity.getResources().getText(R.string.psd_error_msg).toString();
                }
                Toast.makeText(mActivity.getApplicationContext(), notice, Toast.LENGTH_LONG).show();
                return;
            }
            // The agreement box must be checked before any request is sent.
            if (!isAgree.isChecked()) {
                notice = mActivity.getString(R.string.uncheck_notice);
                Toast.makeText(mActivity.getApplicationContext(), notice, Toast.LENGTH_LONG).show();
                return;
            }

            Log.i("EDF_SDK", "doAccountLogin=========");
            this.clickPosition = "2_007_click";
            // The callback methods post their view and callback work with runOnUiThread, while the
            // history insert in onFinish runs on whatever thread delivers the result.
            HttpHelper.doAccountLogin(mActivity, account, psd, new LoginCallBack<AccountPsdLoginBean>() {
                @Override
                public void onFinish(AccountPsdLoginBean result) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen is removed before success is reported, so the callback
                            // receives an activity with the login view already detached.
                            onDestroy();
                            loginCallBack.OAuthSuccess(mActivity, String.valueOf(result.getUserId()), JSON.toJSONString(result));
                        }
                    });
                    // The user token, not the typed password, is saved, and initLoginView later
                    // puts it into the password field for this account.
                    HistoryBean bean = new HistoryBean(account, result.getUserId(), result.getUserToken(), 2, false, new Timestamp(System.currentTimeMillis()));
                    HistoryAccouthelper.getInstance(mActivity).insertHistoryAccount(bean);
                }

                @Override
                public void onFailure(int code, String msg) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginCallBack.OAuthFailed(code, msg);
                            Toast.makeText(mActivity, "[" + code + "]" + msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } else if (tv_register == view) {
            // Swaps the login view for the register layout; RegisterView gets this instance so it
            // can return through backToAccount.
            if (rootView != null) {
                rootView.removeView(currentView);
            }
            RegisterView registerView = new RegisterView();
            currentView = AccountLoginUtils.this.addViewToDeco(mActivity, "login_module_regist");
            registerView.initRegistView(mActivity, AccountLoginUtils.this, currentView);

            clickPosition = "2_008_click";
        } else if (tv_userAgreement == view) {
            handleInWeb(Global.USERTERMS);
            clickPosition = "2_011_click";
        } else if (tv_privacyAgreement == view) {
            handleInWeb(Global.PRIVACY);
            clickPosition = "2_012_click";
        } else if (tv_forgetPsd == view) {
            handleInWeb(Global.retrievePasswordUrl);
            clickPosition = "2_009_click";
        } else if (iv_back == view) {
            // Back only detaches the screen, while close also reports a failure with code -1 to
            // the callback.
            clickPosition = "2_001_click";
            this.onDestroy();

        } else if (iv_close == view) {
            clickPosition = "2_002_click";
            this.onDestroy();
            loginCallBack.OAuthFailed(-1, "Account View Closed");
        } else if (iv_history_del == view) {
            // Marks the current entry deleted in storage and clears the fields; currentAccount
            // becomes null, so the next pick from the dropdown does not put it back in the list.
            currentAccount.setDelete(true);
            HistoryAccouthelper.getInstance(mActivity).updateHistoryAccount(currentAccount);
            et_account.setText("");
            et_psd.setText("");
            iv_history_del.setVisibility(View.GONE);
            currentAccount = null;
            clickPosition = "2_015_click";
        } else if (iv_history_expand == view) {
            clickPosition = "2_013_click";
            // Toggles the dropdown, and a history item pick collapses it again.
            if (ll_history_expand.getVisibility() == View.VISIBLE) {
                ll_history_expand.setVisibility(View.GONE);
            } else {
                ll_history_expand.setVisibility(View.VISIBLE);
            }
        }else if(iv_custom == view){
            clickPosition = "2_003_click";
            handleInWeb(Global.CUSTOMURL);
        }
        // Reports the tag set by the branch that handled this tap.
        loginCallBack.dataSubmit(clickPosition);

    }

    // Opens the URL through the game center module, looked up by reflection
    public void handleInWeb(String url) {
        // A null or empty URL does nothing. getInstance is static, hence invoke with null, and
        // every reflection failure is printed and swallowed, so the tap has no visible effect.
        if (!TextUtils.isEmpty(url)) {
            try {
                Class<?> gameCenterClass = Class.forName("com.torrevan.logic.manager.impl.GameCenterManager");
                Object gameCenterWM = gameCenterClass.getMethod("getInstance").invoke(null);
                Method gotoWebCenter = gameCenterClass.getMethod("gotoWebManagerCenter", Activity.class, String.class);
                gotoWebCenter.setAccessible(true);
                gotoWebCenter.invoke(gameCenterWM, mActivity, url);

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
    }

    /**
     * Removes the current screen, usually the register one, and rebuilds the login screen, which
     * reloads history from storage.
     */
    public void backToAccount(Activity activity) {
        if (rootView != null) {
            rootView.removeView(currentView);
        }
        AccountLoginUtils.this.launchAccountView(activity);
    }

    /**
     * Builds the layout name from a suffix, e.g. "login_module_account" becomes
     * "login_module_account_landscape", or "login_module_account_protrait" when the requested
     * orientation or the current configuration is portrait. The background asset is picked by the
     * same test.
     */
    private View addViewToDeco(Activity activity, String layoutRsName) {
        if (TextUtils.isEmpty(layoutRsName)) {
            Log.e(Tag, " layout is empty");
            return null;
        }
        int layoutResId = activity.getResources().getIdentifier(layoutRsName + "_landscape", "layout", activity.getPackageName());
        activity.getResources().getIdentifier("login_bg_iv_landscape", "drawable", activity.getPackageName());
        int orientation = activity.getResources().getConfiguration().orientation;
        Log.e("EDF", " orientation :  " + orientation + "  ,orientation:  " + activity.getRequestedOrientation());
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(activity.getAssets().open("jtly_ov_background_landscape.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT||activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            layoutResId = activity.getResources().getIdentifier(layoutRsName + "_protrait", "layout", activity.getPackageName());
            try {
                bitmap = BitmapFactory.decodeStream(activity.getAssets().open("jtly_ov_background_protrait.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        View accountview = LayoutInflater.from(activity).inflate(layoutResId, null);
        // A white, clickable root covers the activity and takes touches so they do not reach the
        // views beneath.
        accountview.setBackgroundColor(Color.WHITE);
        accountview.setClickable(true);
        // Remembered so later removals detach the view from the same decor view.
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.addView(accountview);

        // The layout named "web_connection_handle" keeps its own background; every other layout
        // gets the asset bitmap.
        if (!layoutRsName.equalsIgnoreCase("web_connection_handle")) {
            settingLauncherBg(activity, accountview, bitmap);
        }
        return accountview;
    }

    /**
     * A saturation of 1 is the identity color matrix, so the bitmap keeps its colors. If building
     * or setting the drawable throws, the mask layer falls back to white, and the layout flags let
     * it extend under the system bars.
     */
    private void settingLauncherBg(Activity activity, View rootView, Bitmap bitmap) {
        FrameLayout frameLayout = rootView.findViewById(R.id.login_view_mask_layer);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        try {
            BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
            bd.setColorFilter(f);
            frameLayout.setBackground(bd);
        } catch (Exception e) {
            e.printStackTrace();
            if (frameLayout != null) {
                frameLayout.setBackgroundColor(Color.WHITE);
            }
        }
        frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Holds references to the login screen's widgets so a row tap can update the fields and
     * visibility directly, since a static nested class has no outer instance.
     */
    static class HistoryAdapter extends BaseAdapter {

        List<HistoryBean> list;
        Context mContext;
        EditText et_Account, et_psd;
        LinearLayout ll_history_expand;
        ImageView iv_history_del, iv_history_expand;
        HistoryItem item;
        AccountChange accountChange;

        public HistoryAdapter(Context context, EditText et_Account, EditText et_psd,
                              ImageView iv_history_del, ImageView iv_history_expand, LinearLayout ll_history_expand, List<HistoryBean> list, AccountChange accountChange) {
            this.list = list;
            this.mContext = context;
            this.et_Account = et_Account;
            this.et_psd = et_psd;
            this.ll_history_expand = ll_history_expand;
            this.iv_history_del = iv_history_del;
            this.iv_history_expand = iv_history_expand;
            this.accountChange = accountChange;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).getId();
        }

        /**
         * Reuses row views through the HistoryItem tag, and sets new listeners on each bind so the
         * captured position and bean match the row being shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                item = new HistoryItem();
                view = LayoutInflater.from(mContext).inflate(R.layout.history_item_view, null);
                item.iv_text = view.findViewById(R.id.history_item_text);
                item.iv_image = view.findViewById(R.id.login_history_delete);
                item.historyItem = view.findViewById(R.id.rl_history_item);
                view.setTag(item);
            } else {
                view = convertView;
                item = (HistoryItem) convertView.getTag();
            }
            HistoryBean bean = list.get(position);
            item.iv_text.setText(bean.getAccount());

            item.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the row from the shared list and marks the bean deleted in storage;
                    // once the list is empty, the expand button and dropdown are hidden.
                    list.remove(position);
                    bean.setDelete(true);
                    HistoryAccouthelper.getInstance(mContext).updateHistoryAccount(bean);
                    if (list.size() == 0) {
                        iv_history_expand.setVisibility(View.GONE);
                        ll_history_expand.setVisibility(View.GONE);
                    }
                    AccountLoginUtils.HistoryAdapter.this.notifyDataSetChanged();
                }
            });

            item.historyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fills the fields from the picked bean, shows the delete button, collapses
                    // the dropdown, and lets the outer class swap the lists before the refresh.
                    et_Account.setText(bean.getAccount());
                    et_psd.setText(bean.getToken());
                    if (iv_history_del.getVisibility() == View.GONE) {
                        iv_history_del.setVisibility(View.VISIBLE);
                    }
                    if (ll_history_expand.getVisibility() == View.VISIBLE) {
                        ll_history_expand.setVisibility(View.GONE);
                    }
                    accountChange.onCurrentAccountChange(bean);
                    AccountLoginUtils.HistoryAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * View holder stored in each row's tag so getView can skip repeated findViewById lookups.
     */
    static class HistoryItem {
        private TextView iv_text;
        private ImageView iv_image;
        private RelativeLayout historyItem;
    }

    /**
     * Lets the static adapter tell the login screen which entry became current, since it cannot
     * reach the outer fields.
     */
    interface AccountChange {
        void onCurrentAccountChange(HistoryBean bean);
    }
}

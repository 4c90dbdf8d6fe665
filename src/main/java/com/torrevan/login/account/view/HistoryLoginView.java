/*
 * Shows a login screen listing stored history accounts as a view laid over the activity's decor
 * view, lets the user pick, clear or delete an entry, and reports the result through a static
 * callback. setCustomParams fills the Global settings and the uuid; autoMaticallLogin must come
 * after it, because it passes that uuid to DeviceUtils.init, then stores the activity and callback
 * and launches the view. launchAccountView inflates a layout chosen by orientation, and
 * initLoginView wires the widgets and hands the loaded history to HistoryAdapter, which shares
 * those widgets and updates currentAccount through AccountChange. Commit sends the current account
 * as JSON to OAuthSuccess; close, "more" and deleting the last entry report OAuthFailed, and each
 * of these removes the view.
 */
package com.torrevan.login.account.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.torrevan.login.account.R;
import com.torrevan.login.account.bean.DeviceUtils;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.utils.Global;
import com.torrevan.login.account.utils.HistoryAccouthelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryLoginView implements ILoginInterface, View.OnClickListener {

    private static final String Tag = "AccountLoginUtils";

    /**
     * Static so the static HistoryAdapter can report from its delete dialog; each
     * autoMaticallLogin call replaces it for every instance of this class.
     */
    private static ILoginCallBack loginCallBack;

    /**
     * Returned by getRequestCode; setActivityResult ignores any result delivered for it.
     */
    private static final int REQUESTCODE = 99998;

    /**
     * Decor view the login view is attached to, set in addViewToDeco; while it is null, onDestroy
     * does nothing.
     */
    private ViewGroup rootView;

    private Activity mActivity;

    private View currentView;

    /**
     * Runs on the main looper and removes the login view after dispatching any message; the
     * adapter sends an empty message here when its last history entry is deleted.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            onDestroy();
        }
    };


    /**
     * Only detaches the login view; the stored activity, callback and widget fields keep their
     * values.
     */
    @Override
    public void onDestroy() {
        if (rootView != null) {
            rootView.removeView(currentView);
        }
    }

    @Override
    public void autoMaticallLogin(Activity context, ILoginCallBack callBack) {
        if (context == null || callBack == null) {
            Log.e(Tag, "on...........AccountLoginUtils....null:");
            return;
        }
        Global.solveNavigationBar(context.getWindow());
        DeviceUtils.init(context, uuid);
        mActivity = context;
        loginCallBack = callBack;
        launchAccountView(context);
    }

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo callBack) {

    }

    @Override
    public boolean init(Application application) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return REQUESTCODE;
    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setCustomParams(String params) {

        try {
            JSONObject jsonObject = new JSONObject(params);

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
            // These keys are copied into Global.commonMap as well; "uuid" ends up both in the
            // field and in the map.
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

    /**
     * Puts the value under the same key, replacing an earlier one; a missing key stores an empty
     * string.
     */
    private void initMapByValue(JSONObject jsonObject, String key) {
        Global.commonMap.put(key, jsonObject.optString(key));
    }

    /**
     * addViewToDeco returns null only for an empty layout name; the early return keeps
     * initLoginView from running on a null view.
     */
    public void launchAccountView(Activity activity) {
        currentView = addViewToDeco(activity, "login_module_history");
        if (currentView == null) {
            return;
        }
        initLoginView(currentView);
    }


    /**
     * Widget and state fields, assigned in initLoginView and read by onClick and the adapter
     * callback.
     */
    EditText et_account;
    HistoryBean currentAccount;
    String uuid;
    Button btn_commit;
    CheckBox isAgree;
    TextView tv_userAgreement;
    TextView tv_privacyAgreement;
    LinearLayout iv_back;
    ListView lv_historyData;

    FrameLayout ll_history_expand;
    ImageView iv_history_del;

    ImageView iv_history_expand;
    LinearLayout iv_close;
    /**
     * The same list object is handed to HistoryAdapter, so entries it deletes are removed from
     * here too.
     */
    ArrayList<HistoryBean> history;
    TextView tv_more;

    HistoryAdapter historyAdapter;

    List<HistoryBean> subList;


    private void initLoginView(View view) {
        et_account = view.findViewById(R.id.login_userAccount);
        btn_commit = view.findViewById(R.id.login_commit);
        btn_commit.setOnClickListener(this);

        isAgree = view.findViewById(R.id.agreelicense);
        tv_userAgreement = view.findViewById(R.id.userAgreement);
        tv_userAgreement.setOnClickListener(this);
        tv_privacyAgreement = view.findViewById(R.id.privacyAgreement);
        tv_privacyAgreement.setOnClickListener(this);
        iv_back = view.findViewById(R.id.title_back);
        iv_back.setOnClickListener(this);

        iv_close = view.findViewById(R.id.title_close);
        iv_close.setOnClickListener(this);

        // With the logo enabled, LOGOTYPE 1 shows the logo image and 2 the game image; any other
        // value leaves the layout's own visibility unchanged.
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
        // The initial state is set before the listener is attached, so restoring it does not call
        // privacyCheck.
        if (Global.isAgreeChecked) {
            isAgree.setChecked(true);
        } else {
            isAgree.setChecked(false);
        }
        // Each change is reported to the callback and written back to Global, so a view opened
        // later starts with the same choice.
        isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginCallBack.privacyCheck(isChecked);
                Global.isAgreeChecked = isChecked;
            }
        });

        tv_more = view.findViewById(R.id.history_more_login);
        tv_more.setOnClickListener(this);

        history = HistoryAccouthelper.getInstance(mActivity).getHistoryAccount();
        ll_history_expand = view.findViewById(R.id.login_expand_history);
        // The expand panel and the delete icon start hidden; the code below shows them only when
        // history exists.
        ll_history_expand.setVisibility(View.GONE);
        iv_history_del = view.findViewById(R.id.login_history_delete);
        iv_history_del.setVisibility(View.GONE);

        iv_history_expand = view.findViewById(R.id.login_history_expand);
        lv_historyData = view.findViewById(R.id.login_history);

        if (history.size() > 0) {
            iv_history_expand.setVisibility(View.VISIBLE);
        } else {
            iv_history_expand.setVisibility(View.GONE);
        }

        // The first stored entry is preselected: for history [A, B] the field shows A and commit
        // logs in as A. With no history, currentAccount is not set here.
        if (history.size() > 0) {
            currentAccount = history.get(0);
            et_account.setText(currentAccount.getAccount());
            if (history.size() <= 0) {
                goneExpandeList();
                return;
            }
            iv_history_del.setVisibility(View.VISIBLE);

            iv_history_del.setOnClickListener(this);
            //下拉按钮
            iv_history_expand.setVisibility(View.VISIBLE);
            iv_history_expand.setOnClickListener(this);
            // setDataToAdapter reads currentAccount's token, so it runs only after currentAccount
            // is assigned above.
            setDataToAdapter(history);
        } else {
            goneExpandeList();
        }
    }

    /**
     * The adapter gets the outer widgets directly. Its callback replaces currentAccount, and if
     * the commit button is hidden because the panel is open, it closes the panel and shows the
     * button again.
     */
    private void setDataToAdapter(List<HistoryBean> data) {
        historyAdapter = new HistoryAdapter(mActivity, handler, et_account, currentAccount.getToken(), iv_history_del, iv_history_expand, btn_commit, ll_history_expand, data, new AccountChange() {
            @Override
            public void onCurrentAccountChange(HistoryBean bean) {
                currentAccount = bean;
                if (btn_commit.getVisibility() == View.GONE) {
                    btn_commit.setVisibility(View.VISIBLE);
                    ll_history_expand.setVisibility(View.GONE);
                }
            }
        });
        lv_historyData.setAdapter(historyAdapter);
    }

    /**
     * Hides every history control; used when there is no stored account.
     */
    private void goneExpandeList() {
        iv_history_del.setVisibility(View.GONE);
        iv_history_expand.setVisibility(View.GONE);
        ll_history_expand.setVisibility(View.GONE);
    }

    /**
     * Defaults to the "<name>_landscape" layout and the landscape background asset, and switches
     * to the "_protrait" ones when portrait is requested or current. getIdentifier returns 0 for a
     * missing layout, and inflating 0 throws Resources.NotFoundException.
     */
    private View addViewToDeco(Activity activity, String name) {

        if (TextUtils.isEmpty(name)) {
            Log.e(Tag, " layout is empty");
            return null;
        }
        int layoutViewId = activity.getResources().getIdentifier(name + "_landscape", "layout", activity.getPackageName());
        activity.getResources().getIdentifier("login_bg_iv" + "_landscape", "drawable", activity.getPackageName());

        Bitmap bitmap = null;
        Log.e("EDF", " orientation :  " + activity.getResources().getConfiguration().orientation + "  ,orientation:  "
                + activity.getRequestedOrientation());
        // If the asset cannot be opened, bitmap stays null and the error is only printed.
        try {
            bitmap = BitmapFactory.decodeStream(activity.getAssets().open("jtly_ov_background_landscape.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Either condition picks portrait: for example, a landscape request while the
        // configuration still reports portrait gives the portrait layout.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutViewId = activity.getResources().getIdentifier(name + "_protrait", "layout", activity.getPackageName());
            try {
                bitmap = BitmapFactory.decodeStream(activity.getAssets().open("jtly_ov_background_protrait.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An opaque, clickable root keeps touches from reaching the activity views underneath.
        View view = LayoutInflater.from(activity).inflate(layoutViewId, null);
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        // Added as the last child of the decor view, so it is drawn above the activity content.
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        Log.e(Tag, " activity : " + activity + " ,view : " + view + " , childCount : " + rootView.getChildCount());
        rootView.addView(view);
        rootView.setFitsSystemWindows(true);

        // Only the "web_connection_handle" layout skips the background; "login_module_history"
        // gets it.
        if (!name.equalsIgnoreCase("web_connection_handle")) {
            settingLauncherBg(activity, view, bitmap);
        }
        return view;
    }

    /**
     * The layout must contain login_view_mask_layer with login_background_img inside. A saturation
     * of 1.0 leaves the bitmap's colours unchanged.
     */
    private void settingLauncherBg(Activity activity, View view, Bitmap bitmap) {

        FrameLayout maskLayer = view.findViewById(R.id.login_view_mask_layer);
        ImageView backgroundImg = maskLayer.findViewById(R.id.login_background_img);
        ColorMatrix sat = new ColorMatrix();
        ColorMatrixColorFilter filter;
        sat.setSaturation(1.0f);
        filter = new ColorMatrixColorFilter(sat);
        try {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            drawable.setColorFilter(filter);
            backgroundImg.setImageDrawable(drawable);
        } catch (Exception e) {
            // If building or setting the drawable throws, the mask layer falls back to a white
            // background.
            e.printStackTrace();
            if (maskLayer != null) {
                maskLayer.setBackgroundColor(Color.WHITE);
            }
        }

        Objects.requireNonNull(maskLayer);
        // Lets the mask layer lay out under the status bar while keeping its layout stable as
        // system bars change.
        maskLayer.setSystemUiVisibility(
                //保持布局稳定
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        //让应用主体内容占用系统状态栏的空间
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    public void onClick(View v) {

        if (tv_userAgreement == v) {
            handleInWeb(Global.USERTERMS);

        } else if (tv_privacyAgreement == v) {

            handleInWeb(Global.PRIVACY);

        } else if (iv_back == v) {
            onDestroy();
        } else if (iv_close == v) {
            onDestroy();
            loginCallBack.OAuthFailed(-1, "Account View Closed");

        } else if (iv_history_del == v) {
            //清除输入框输入数据
            et_account.setText("");
            iv_history_del.setVisibility(View.GONE);
            currentAccount = null;

        } else if (iv_history_expand == v) {
            // Toggles the history panel. While it is open the commit button is hidden, and the
            // delete icon shows only if the field has text.
            if (ll_history_expand.getVisibility() == View.VISIBLE) {
                ll_history_expand.setVisibility(View.GONE);
                iv_history_del.setVisibility(View.GONE);
                btn_commit.setVisibility(View.VISIBLE);
            } else {
                ll_history_expand.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(et_account.getText().toString())) {
                    iv_history_del.setVisibility(View.GONE);
                } else {
                    iv_history_del.setVisibility(View.VISIBLE);
                }
                btn_commit.setVisibility(View.GONE);
            }
        } else if (btn_commit == v) {
            // Commit needs a selected account and a callback; if the agreement box is unchecked,
            // it shows a toast and stops.
            if (currentAccount == null || loginCallBack == null) {
                return;
            }
            if (!isAgree.isChecked()) {
                String noticeInfo = mActivity.getString(R.string.uncheck_notice);
                Toast.makeText(mActivity.getApplicationContext(), noticeInfo, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Packs the current account into JSON for the callback. The view is removed before
                // OAuthSuccess, but a JSONException skips both, leaving the view on screen.
                JSONObject obj = new JSONObject();
                obj.put("loginType", currentAccount.getLoginType());
                obj.put("account", currentAccount.getAccount());
                obj.put("token", currentAccount.getToken());
                obj.put("userId", currentAccount.getUserId());
                obj.put("id", currentAccount.getId());
                obj.put("isDelete", currentAccount.isDelete());
                onDestroy();
                loginCallBack.OAuthSuccess(mActivity, String.valueOf(currentAccount.getUserId()), obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tv_more == v) {

            // "More" uses code 999, the same code the adapter reports when the last history entry
            // is deleted.
            onDestroy();
            loginCallBack.OAuthFailed(999, "more");
        }

    }

    /**
     * Ignores an empty URL. Otherwise it looks up GameCenterManager by name, gets its singleton
     * through a static getInstance and calls gotoWebManagerCenter with the activity and URL; any
     * lookup or invocation failure is printed and ignored.
     */
    public void handleInWeb(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Class<?> managerImplClass = Class.forName("com.torrevan.logic.manager.impl.GameCenterManager");
            Method getInstanceMethod = managerImplClass.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(null);
            Method gotoWebManagerCenter = managerImplClass.getMethod("gotoWebManagerCenter", Activity.class, String.class);
            gotoWebManagerCenter.setAccessible(true);
            gotoWebManagerCenter.invoke(instance, mActivity, url);
        } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            e.printStackTrace();
        }

    }


    /**
     * Lets the adapter hand the newly selected history account back to the outer view.
     */
    interface AccountChange {
        void onCurrentAccountChange(HistoryBean bean);
    }

    /**
     * Static, so it reaches the outer view only through the widgets, handler and callback given to
     * its constructor, plus the static loginCallBack.
     */
    static
    class HistoryAdapter extends BaseAdapter {

        List<HistoryBean> list;
        Activity mContext;
        EditText et_Account;
        String loginToken;

        ImageView iv_history_del;
        ImageView iv_history_expand;
        FrameLayout ll_history_expand;
        /**
         * Row holder of the last row bound in getView, reused between rows.
         */
        HistoryItem item;
        AccountChange accountChange;
        Button loginBtn;

        Handler mHandler;


        public HistoryAdapter(Activity context, Handler handler, EditText etAccount, String token, ImageView ivDel, ImageView ivExpend, Button loginBtn, FrameLayout llExpendHistory, List<HistoryBean> list, AccountChange accountChange) {
            this.list = list;
            this.mContext = context;
            this.et_Account = etAccount;
            this.loginToken = token;
            this.ll_history_expand = llExpendHistory;
            this.iv_history_del = ivDel;
            this.iv_history_expand = ivExpend;
            this.accountChange = accountChange;
            this.loginBtn = loginBtn;
            this.mHandler = handler;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * A null entry gets id 0.
         */
        @Override
        public long getItemId(int position) {
            if (list.get(position) == null) {
                return 0;
            }
            return list.get(position).getId();
        }

        /**
         * After the base notification, an empty list closes the panel and shows the commit button.
         * Otherwise the first remaining entry is shown and made current: deleting B from [A, B]
         * leaves A selected.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (list.size() <= 0) {
                ll_history_expand.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                return;
            }
            HistoryBean bean = list.get(0);
            if (bean == null) {
                return;
            }
            et_Account.setText(bean.getAccount());
            accountChange.onCurrentAccountChange(bean);
        }

        /**
         * Inflates a row and caches its views in a HistoryItem tag only when no recycled view is
         * given; otherwise it reuses the cached holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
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

            // The listeners below capture this bean and position; a null bean leaves the row text
            // unchanged, and its clicks do nothing.
            HistoryBean bean = list.get(position);
            if (bean != null) {
                item.iv_text.setText(bean.getAccount());
            }

            // The row's delete icon asks for confirmation before deleting.
            item.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) {
                        return;
                    }
                    showDialog(mContext, position, bean).show();
                }
            });

            // Tapping a row shows the field's delete icon, closes the panel and makes this entry
            // current.
            item.historyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) {
                        return;
                    }
                    if (iv_history_del.getVisibility() == View.GONE) {
                        iv_history_del.setVisibility(View.VISIBLE);
                    }

                    if (ll_history_expand.getVisibility() == View.VISIBLE) {
                        ll_history_expand.setVisibility(View.GONE);
                    }
                    et_Account.setText(bean.getAccount());
                    accountChange.onCurrentAccountChange(bean);
                }
            });

            return convertView;
        }


        /**
         * Confirming marks the bean deleted, saves it through HistoryAccouthelper and removes it
         * by position. If none remain, it hides the history controls, posts the handler message
         * that removes the view and reports OAuthFailed with 999. The deleted bean then becomes
         * current, until notifyDataSetChanged replaces it with the new first entry: deleting B at
         * position 1 of [A, B, C] leaves [A, C] with A selected.
         */
        private AlertDialog showDialog(Activity activity, int position, HistoryBean bean) {

            return new AlertDialog.Builder(activity).setMessage(R.string.login_token_delete_notice)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.delete_comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            bean.setDelete(true);
                            HistoryAccouthelper.getInstance(activity).updateHistoryAccount(bean);
                            list.remove(position);
                            if (list.size() == 0) {
                                iv_history_expand.setVisibility(View.GONE);
                                ll_history_expand.setVisibility(View.GONE);
                                loginBtn.setVisibility(View.VISIBLE);
                                et_Account.setText("");
                                iv_history_del.setVisibility(View.GONE);
                                mHandler.obtainMessage().sendToTarget();
                                loginCallBack.OAuthFailed(999, "more");
                            }
                            accountChange.onCurrentAccountChange(bean);
                            notifyDataSetChanged();
                        }
                    }).create();


        }
    }


    /**
     * Holds one row's text, delete icon and clickable container so getView can skip findViewById
     * on recycled rows.
     */
    static class HistoryItem {
        private TextView iv_text;
        private ImageView iv_image;
        private RelativeLayout historyItem;
    }

}

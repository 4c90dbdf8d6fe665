/*
 * Shows a full-screen debug settings panel. initData builds a list of rows, and SettingsAdapter
 * draws each row as one of three kinds: a plain label, the gray-version switch, or a tappable info
 * row. Tapping an info row appends a block of diagnostic text (server, device, channel, account,
 * package or locale details) to the shared output buffer and then redraws the whole buffer in the
 * selectable log view. The switch row reads and writes a boolean in the same preferences file that
 * holds the stored device id, and also sets the global gray-version flag. The close button ends
 * the activity.
 */
package com.torrevan.logic.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 调试模式设置
 */
public class DebugPanelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key under PREF_FILE_NAME whose string value is shown as the device id in the
     * device-info block.
     */
    public static final String KEY_DEVICE_ID = "deviceId";
    /**
     * Boolean preference behind the switch row; it is read when that row's view is inflated and
     * written on every toggle.
     */
    public static final String KEY_GRAY_VERSION = "grayversion"; // 灰度版本
    public static final String PREF_FILE_NAME = "edfdeviceids";

    public ListView listView;
    public ImageView closeButton;
    public TextView outputView;
    public SettingsAdapter adapter;
    /**
     * Collects every info block tapped so far, each followed by a blank line. It is never cleared,
     * so the log view keeps the full history of this activity instance.
     */
    public StringBuilder output = new StringBuilder();
    /**
     * Rows in display order. The adapter shares this same list and the item click handler indexes
     * it by position, so both must see the same order.
     */
    public List<SettingItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so both calls come ahead of
        // super.onCreate and setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The click handlers and the adapter use mActivity as their Context, so it must be set
        // before the views and data are built.
        mActivity = this;
        setContentView(findLayoutId("edf_panel_layout"));
        // initView must run first, because initData attaches the adapter and click listener to the
        // list view that initView looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        closeButton = findViewId("edf_panel_close");
        closeButton.setOnClickListener(this);
        listView = findViewId("edf_panel_listview");
        outputView = findViewId("edf_panel_output_log");
        // Made selectable so the collected diagnostic text can be copied.
        outputView.setTextIsSelectable(true);
    }

    @Override
    public void initData() {
        // SettingItem arguments are (type, text, id). Type 0 is a plain label, 1 is the switch row
        // and 2 is a tappable info row; the id picks the click branch below, so id 204, for
        // example, prints the account block.
        items.add(new SettingItem(0, "SDK版本号：" + "2.0.9", 10));
        items.add(new SettingItem(0, "SDK构建号：" + "202304191710", 11));
        items.add(new SettingItem(1, "灰度开关", 100));
        items.add(new SettingItem(2, "服务器地址", 201));
        items.add(new SettingItem(2, "设备信息", 202));
        items.add(new SettingItem(2, "渠道信息", 203));
        items.add(new SettingItem(2, "账号信息", 204));
        items.add(new SettingItem(2, "包信息", 205));
        items.add(new SettingItem(2, "SDK信息", 206));
        adapter = new SettingsAdapter(items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on the item's id rather than its position, so reordering rows keeps
                // each action tied to its label. Ids 10, 11 and 100 have no branch and only cause
                // the log to be redrawn.
                SettingItem item = items.get(position);
                switch (item.id) {
                    case 201: {
                        output.append("https://sdkapi.example");
                        output.append("\n\n");
                        break;
                    }
                    case 202: {
                        // Starts empty, so if the format lookup or any device query throws, an
                        // empty block plus the separator is still appended.
                        String info = "";
                        try {
                            // Returning here skips the final setText, so the log stays unchanged.
                            if (mActivity == null) {
                                return;
                            }
                            // The format pattern is a string resource looked up by name; its
                            // placeholders are filled with OS version, brand, model, IMEI, Android
                            // id and the stored device id.
                            String format = mActivity.getResources().getString(GetResUtils.getStringId(mActivity, "panel_device_info"));
                            String deviceId = SharedPreferencesUtils.getStringValueFormXML(mActivity, PREF_FILE_NAME, KEY_DEVICE_ID);
                            info = String.format(format, AndroidSystemUtils.getSystemVersion(),
                                    Build.BRAND, Build.MODEL, AndroidSystemUtils.getCurrentImei(mActivity), AndroidSystemUtils.getAndroidId(mActivity), deviceId, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        output.append(info);
                        output.append("\n\n");
                        break;
                    }
                    case 203: {
                        if (mActivity == null) {
                            return;
                        }
                        String info = "channelSortId= " + AssetsUtils.getChannelSortId(mActivity);
                        output.append(info);
                        output.append("\n\n");
                        break;
                    }
                    case 204: {
                        if (mActivity == null) {
                            return;
                        }

                        try {
                            // Accounts are sorted by lastLoginTime, newest first, so element 0 is
                            // the most recent login. An empty list makes get(0) throw; the catch
                            // swallows it and nothing is appended.
                            List<DBHelper.SdkAccount> accountsList = AccountHelper.getDbAccountsList(mActivity);
                            Collections.sort(accountsList, new Comparator<DBHelper.SdkAccount>() {
                                @Override
                                public int compare(DBHelper.SdkAccount lfs, DBHelper.SdkAccount rfs) {
                                    // Returning the negated difference gives descending order:
                                    // comparing times 5 and 9 returns 4, which places the entry
                                    // with 9 first.
                                    return (int) (-lfs.lastLoginTime + rfs.lastLoginTime);
                                }
                            });
                            DBHelper.SdkAccount accountInfo = accountsList.get(0);
                            String info = "UserId=" + accountInfo.userId + ",token=" + accountInfo.userToken + ",loginType=" + accountInfo.loginType + ",userName=" + accountInfo.userName;
                            output.append(info);
                            output.append("\n\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 205: {
                        if (mActivity == null) {
                            return;
                        }
                        String info = "PackageName=" + mActivity.getPackageName() + " ,sdkVersion=2.0.9 ,sdkBuildVersion=202304191710";
                        output.append(info);
                        output.append("\n\n");
                        break;
                    }
                    case 206: {
                        // From Android N the first entry of the user's locale list is used;
                        // earlier versions fall back to the single default locale.
                        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                LocaleList.getDefault().get(0) : Locale.getDefault();
                        String language = locale.getLanguage();
                        String languageCountry = locale.getCountry();
                        output.append("sdkServerType=GP");
                        // Prints, for example, language= en-US. For a language-only locale the
                        // country is empty, giving en-.
                        output.append(",language= " + language + "-" + languageCountry);
                        output.append("\n\n");
                        break;
                    }
                }
                // Each handled tap rewrites the whole view from the buffer, so earlier blocks stay
                // visible above the new one.
                outputView.setText(output.toString());
            }
        });
    }

    /**
     * Overrides of the base activity's loading hooks, left empty because this panel shows no
     * loading state.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, in initView.
        if (view == closeButton) {
            finish();
        }
    }

    /**
     * Maps SettingItem.type to one of three row layouts and reuses recycled rows through holders
     * stored in each row's tag.
     */
    public class SettingsAdapter extends BaseAdapter {
        public List<SettingItem> items = new ArrayList<>();

        /**
         * These values must stay within 0 to getViewTypeCount() minus one, because ListView uses
         * them to index its pools of recycled views.
         */
        public final int plainType = 0;
        public final int switchType = 1;
        public final int textType = 2;

        /**
         * Reassigned on every getView call. They only carry the holder of the row being bound and
         * hold no per-row state.
         */
        public TextHolder plainHolder = null;
        public SwitchHolder switchHolder = null;
        public TextHolder textHolder = null;

        public SettingsAdapter(List<SettingItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int index) {
            // Unknown types, and an empty list, fall back to the plain layout.
            if (items.size() > 0) {
                int type = items.get(index).type;
                switch (type) {
                    case 0: {
                        return plainType;
                    }
                    case 1: {
                        return switchType;
                    }
                    case 2: {
                        return textType;
                    }
                }
            }
            return plainType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            // Plain and info rows share one layout and only the switch row has its own. Both ids
            // are resolved by name on every call.
            int textLayoutId = findLayoutId("edf_panel_layout_tv_item");//根据名称获取其在R文件中的值
            int switchLayoutId = findLayoutId("edf_panel_layout_item");//根据名称获取其在R文件中的值
            View result = convertView;
            int type = getItemViewType(position);
            switch (type) {
                case plainType: {//纯文本
                    // A null convertView means a fresh row: inflate it, find its child views once
                    // and keep them in the tag. Otherwise the recycled row's tag supplies them;
                    // ListView only hands back rows of the same view type, so the cast matches.
                    if (convertView == null) {
                        result = LayoutInflater.from(mActivity).inflate(textLayoutId, container, false);
                        plainHolder = new TextHolder();
                        plainHolder.contentView = result.findViewById(GetResUtils.getId(mActivity, "edf_panel_tv_content"));
                        // Plain labels get a transparent, non-clickable content view so they look
                        // unlike the info rows.
                        plainHolder.contentView.setBackgroundColor(Color.TRANSPARENT);
                        plainHolder.contentView.setClickable(false);
                        result.setTag(plainHolder);
                    } else {
                        plainHolder = (TextHolder) result.getTag();
                    }
                    if (plainHolder != null) {
                        plainHolder.contentView.setText(items.get(position).text);
                        plainHolder.contentView.setTextColor(Color.parseColor("#000000"));
                    }
                    break;
                }
                case switchType: {//灰度转换开关
                    if (convertView == null) {
                        result = LayoutInflater.from(mActivity).inflate(switchLayoutId, container, false);
                        switchHolder = new SwitchHolder();
                        switchHolder.titleView = result.findViewById(GetResUtils.getId(mActivity, "edf_panel_switch_name"));
                        Switch grayVersionSwitch = result.findViewById(GetResUtils.getId(mActivity, "edf_panel_switch"));
                        // The checked state is loaded from preferences only at inflation; a
                        // recycled switch row keeps whatever state its Switch already has.
                        grayVersionSwitch.setChecked(SharedPreferencesUtils.getBooleanValueFormXML(mActivity, PREF_FILE_NAME, KEY_GRAY_VERSION));
                        grayVersionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                // position is the value captured when this row was inflated. The
                                // flag and the stored boolean change only when the item at that
                                // position has id 100.
                                if (100 == items.get(position).id) {
                                    ConstantUtils.isGrayVersion = isChecked;
                                    SharedPreferencesUtils.saveValueToXML(mActivity, PREF_FILE_NAME, KEY_GRAY_VERSION, isChecked);
                                }
                            }
                        });
                        result.setTag(switchHolder);
                    } else {
                        switchHolder = (SwitchHolder) result.getTag();
                    }
                    if (switchHolder != null) {
                        switchHolder.titleView.setText(items.get(position).text);
                    }
                    break;
                }
                case textType: {
                    if (convertView == null) {
                        result = LayoutInflater.from(mActivity).inflate(textLayoutId, container, false);
                        textHolder = new TextHolder();
                        textHolder.contentView = result.findViewById(GetResUtils.getId(mActivity, "edf_panel_tv_content"));
                        result.setTag(textHolder);
                    } else {
                        textHolder = (TextHolder) result.getTag();
                    }
                    if (textHolder != null) {
                        // Info rows keep the layout's default background and text color; only the
                        // text is bound.
                        textHolder.contentView.setText(items.get(position).text);
                    }

                    break;
                }
            }
            return result;
        }
    }

    /**
     * One panel row: type selects the layout in SettingsAdapter, id selects the action in the
     * click handler, and text is the label.
     */
    public static class SettingItem {
        public int type;
        public int id;
        public String text;

        public SettingItem(int type, String text, int id) {
            this.type = type;
            this.text = text;
            this.id = id;
        }
    }

    //普通文本布局信息
    public static class TextHolder {
        public TextView contentView;
    }

    //开关布局信息
    public static class SwitchHolder {
        /**
         * Only the title is cached; the Switch itself is set up only at inflation.
         */
        public TextView titleView;
    }
}

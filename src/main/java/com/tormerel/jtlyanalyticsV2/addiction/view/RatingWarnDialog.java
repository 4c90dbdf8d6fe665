/*
 * Shows a warning dialog that the back key and outside taps cannot close, built from a layout,
 * ids, strings and drawables that RatingResUtil looks up by name. The constructor sets up the
 * window and stores the type and callback. It then calls initView, which inflates the layout,
 * renders the tip as HTML and uses the type to choose which buttons show and how the cancel button
 * is labelled. A button click reaches onClick, which calls the matching WarnCallBackInterface
 * method and then closes the dialog.
 */
package com.tormerel.jtlyanalyticsV2.addiction.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tormerel.jtlyanalyticsV2.addiction.AddictionUtil;
import com.tormerel.jtlyanalyticsV2.addiction.tool.RatingResUtil;
import com.torrevan.baselib.log.Logger;

public class RatingWarnDialog extends Dialog implements View.OnClickListener {

    /**
     * Type codes for the constructor. Types 1, 3 and 4 hide the ok button and label cancel with
     * rating_warn_btn_text_logoutgame. Type 2 shows both buttons and labels cancel with
     * rating_warn_btn_text_logingame. Any other value, including the default 0, leaves both
     * buttons as the layout defines them.
     */
    public static int EXIT_GAME_TOURIST_TIMEOUT = 1;
    public static int EXIT_GAME_TOURIST_TIME_TIP = 2;
    public static int EXIT_GAME_NOAGE_TIMEOUT = 3;
    public static int EXIT_GAME_NOAGE_TIME_LIMIT = 4;

    private Activity mActivity;
    private int type = 0;


    private Button okBtn;
    private Button cancelBtn;
    private WarnCallBackInterface callBack;

    public RatingWarnDialog(Activity mActivity, int type, String tip, WarnCallBackInterface callBack) {
        super(mActivity);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, which initView calls; Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key and outside taps cannot close it; only the two buttons dismiss it, unless
        // initView fails.
        setCancelable(false);
        this.mActivity = mActivity;
        this.callBack = callBack;
        this.type = type;

        // Runs last because it reads the type field and installs click listeners whose handler
        // calls callBack.
        initView(mActivity, tip);
    }

    /**
     * Resources are looked up by name at runtime. Any lookup or cast failure is caught and the
     * dialog is made cancelable, so a half-built one can still be closed with back.
     */
    private void initView(Context context, String tip) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        try {
            View contentView = mInflater.inflate(RatingResUtil.getLayoutId(context, "rating_warning_dialog_view"), null);
            setContentView(contentView);
            TextView content = contentView.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_content"));
            okBtn = contentView.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_ok"));
            okBtn.setOnClickListener(this);
            cancelBtn = contentView.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_cancel"));
            cancelBtn.setOnClickListener(this);

            // sdkType 2 and 3 each put their own background drawable on both buttons; any other
            // value keeps the layout's background.
            if (AddictionUtil.sdkType == 2) {
                okBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_lianyun"));
                cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_lianyun"));
            }
            if(AddictionUtil.sdkType == 3) {
                okBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_toufan"));
                cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_toufan"));
            }


            // A null or empty tip leaves the layout's text in place. Otherwise the tip is parsed
            // as HTML, so tags such as <b> are rendered rather than shown.
            if (!TextUtils.isEmpty(tip)) {
                content.setText(Html.fromHtml(tip));
            }


            if (type == EXIT_GAME_TOURIST_TIMEOUT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
            } else if (type == EXIT_GAME_TOURIST_TIME_TIP) {
                okBtn.setVisibility(View.VISIBLE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logingame"));
            } else if (type == EXIT_GAME_NOAGE_TIME_LIMIT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
            } else if (type == EXIT_GAME_NOAGE_TIMEOUT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
            }

        } catch (Exception e) {
            Logger.d("UI hava a problem");
            setCancelable(true);
            RatingWarnDialog.this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are resolved by name again and compared. Ok calls toreal and cancel calls
        // cancel, each before dismissing, so callBack must be non-null.
        if (v.getId() == RatingResUtil.getId(getContext(), "rating_warn_dialog_view_ok")) {
            callBack.toreal();
            RatingWarnDialog.this.dismiss();
        } else if (v.getId() == RatingResUtil.getId(getContext(), "rating_warn_dialog_view_cancel")) {
            callBack.cancel();
            RatingWarnDialog.this.dismiss();
        }
    }

    /**
     * Implemented by the caller: toreal answers the ok button and cancel answers the cancel
     * button.
     */
    public interface WarnCallBackInterface {
        void cancel();

        void toreal();

    }


}

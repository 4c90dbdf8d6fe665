/*
 * Builds and shows a non-cancelable two-button prompt for tourist login. The Builder only collects
 * the tip text, button labels and click listeners. build() passes them to the constructor, which
 * inflates the layout, fills the views and shows the dialog in one step, so there is no separate
 * show call. The listeners are attached as given and nothing here closes the dialog on click, so
 * callers must call dismiss() themselves.
 */
package game.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.manager.impl.SDKInitManager;

/**
 * 游客登录弹窗
 */
public class TouristDialog {

    public AlertDialog dialog;

    public static class Builder {
        public Context context;

        // 提示语
        public String tips;

        // 取消按钮文本
        public String cancelText;

        // 确认按钮文本
        public String confirmText;

        // 取消按钮点击事件
        public View.OnClickListener cancelListener;

        // 确认按钮点击事件
        public View.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Constructing a TouristDialog shows it, so calling build() is what displays the prompt.
         */
        public TouristDialog build() {
            return new TouristDialog(context, this);
        }
    }

    public TouristDialog(Context context, Builder builder) {
        View view = createView(context, builder);
        showDialog(context, view);
    }

    private View createView(Context context, Builder builder) {
        // Inflated without a parent; the AlertDialog becomes its container through setView.
        View view = LayoutInflater.from(context).inflate(
                GetResUtils.getLayoutId(context, "edf_login_tourist_dialog"),
                null,
                false
        );

        TextView loginTips = view.findViewById(GetResUtils.getId(context, "login_tips"));
        Button cancel = view.findViewById(GetResUtils.getId(context, "login_cancel"));
        Button confirm = view.findViewById(GetResUtils.getId(context, "login_sure"));

        cancel.setText(builder.cancelText);
        confirm.setText(builder.confirmText);
        loginTips.setText(builder.tips);

        cancel.setOnClickListener(builder.cancelListener);
        confirm.setOnClickListener(builder.confirmListener);
        return view;
    }

    private void showDialog(Context context, View view) {
        // The dialog is hosted by the passed context only when its runtime class name is exactly
        // the login activity's name; any other context, including a subclass of it, falls back to
        // the activity held by SDKInitManager.
        Activity reActivity = SDKInitManager.getInstance().getActivity();
        LogUtils.i("context = " + context.getClass().getName());
        Activity finalActivity=null;
        if(context.getClass().getName().equals("com.torrevan.view.LoginActivity")){
            finalActivity=(Activity)context;
        }else{
            finalActivity=reActivity;
        }
        AlertDialog.Builder builder
                = new AlertDialog.Builder(
                finalActivity,
                GetResUtils.getStyleId(context,"DialogTransparentStyle")
        );

        // Not cancelable, so the back key and outside touches leave it open; only the button
        // handlers can close it.
        builder.setCancelable(false);
        builder.setView(view);

        dialog = builder.create();
        dialog.show();
    }

    /**
     * dialog is assigned in the constructor, so it is set for every instance that build() returns.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}

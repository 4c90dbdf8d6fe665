/*
 * Builds, in code, a vertical centred panel with an indeterminate spinner above a message line, on
 * a translucent rounded black background.
 */
package com.torrevan.baselib.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevan.baselib.R;
import com.torrevan.baselib.utils.SdkTools;

public class ProgressDialogView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView messageView;

    public ProgressDialogView(Context context, String message) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes go through SdkTools.dip2px so they scale with density: 8dp corners and 10dp
        // padding.
        int radius = SdkTools.dip2px(context,8);
        int strokecolor = Color.parseColor("#2E3135");
        setPadding(SdkTools.dip2px(context,10), SdkTools.dip2px(context,10),
                SdkTools.dip2px(context,10),SdkTools.dip2px(context,10));
        GradientDrawable gd = new GradientDrawable();
        // Alpha 0x6F is 111 of 255, about 44% opacity black; a stroke width of 0 draws no border.
        gd.setColor(Color.argb(0x6F, 0, 0, 0));// 内部填充颜色
        gd.setCornerRadius(radius);// 设置圆角幅度
        gd.setStroke(0, strokecolor);// 设置描边的粗细和颜色
        setBackground(gd);// 设置为布局的背景

        // The spinner gets a 50×50dp box; LayoutParam is then reassigned to a new 250×40dp object,
        // which leaves the spinner's params unchanged.
        LayoutParams LayoutParam = new LayoutParams(SdkTools.dip2px(context,50), SdkTools.dip2px(context,50));
        progressBar = new ProgressBar(context, null, R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        addView(progressBar,LayoutParam);
        LayoutParam = new LayoutParams(SdkTools.dip2px(context,250), SdkTools.dip2px(context,40));

        messageView = new TextView(context);
        messageView.setPadding(SdkTools.dip2px(context,10), 0, SdkTools.dip2px(context,10), SdkTools.dip2px(context,10));
        messageView.setTextColor(Color.WHITE);
        // With a single argument, setTextSize is in sp.
        messageView.setTextSize(18);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        addView(messageView, LayoutParam);
    }
}

/*
 * Abstract Dialog base tied to an Activity that makes the window untitled, transparent and
 * non-cancelable, and registers itself with the DialogManager singleton under its name when
 * created. It also offers name-based resource lookups. setLayoutByName picks a portrait or
 * landscape layout from the Activity's orientation, then runs initView followed by initData.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

public abstract class BaseDialog extends Dialog {
    /**
     * dialog名称，唯一性
     */
    public String dialogName;
    public Activity mActivity;
    public long lastClick = 0;

    public BaseDialog(Activity context, String dialogName) {
        super(context);
        // The window setup here and on the next line runs in the constructor, because
        // requestWindowFeature must come before setContentView, which happens later in
        // setLayoutByName.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key and outside touches no longer dismiss the dialog, so it has to be dismissed
        // from code, for example through DialogManager.finishDialog.
        setCancelable(false);
        mActivity = context;
        this.dialogName = dialogName;
    }

    /**
     * 初始化UI相关操作
     */
    public abstract void initView();

    /**
     * 初始化数据相关操作
     */
    public abstract void initData();


    /**
     * 根据名字获取string id
     * {@link GetResUtils#getStringId}
     */
    public int findStringId(String name) {
        return GetResUtils.getStringId(mActivity, name);
    }

    /**
     * 根据名字获取color id
     * {@link GetResUtils#getColorId}
     */
    public int findColorId(String name) {
        return GetResUtils.getColorId(mActivity, name);
    }

    /**
     * 根据名字获取drawable id
     * {@link GetResUtils#getDrawableId}
     */
    public int findDrawableId(String name) {
        return GetResUtils.getDrawableId(mActivity, name);
    }

    /**
     * 根据名字获取View
     * {@link GetResUtils#getId}
     */
    public <T> T findViewId(String name) {
        int id = GetResUtils.getId(mActivity, name);
        return (T) findViewById(id);
    }

    public boolean isFastClick() {
        // Returns false within 1000 ms of the last accepted click and leaves lastClick unchanged;
        // a later call returns true and records the current time.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens when the dialog is first created on show, not at construction.
        // dialogName is the start-time key, so two dialogs sharing a name overwrite each other's
        // start time.
        DialogManager.getInstance().addDialog(mActivity, this, dialogName);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Window window = getWindow();
        if (hasFocus && null != window) {

            View decorView = window.getDecorView();

            int width = decorView.getWidth();
            int height = decorView.getHeight();

            // If a focused window's decor view still measures zero in either dimension, a fresh
            // layout pass is requested.
            if (0 == width || 0 == height) {
                decorView.requestLayout();
            }

        }
    }

    /**
     * 根据横竖屏设置布局文件
     *
     * @param portraitLayoutName  竖屏布局名
     * @param landScapeLayoutName 横屏布局名
     */
    public void setLayoutByName(String portraitLayoutName, String landScapeLayoutName) {

        if (!isLandscape()) {
            setContentView(GetResUtils.getLayoutId(mActivity, portraitLayoutName));
        } else {
            setContentView(GetResUtils.getLayoutId(mActivity, landScapeLayoutName));
        }
        // initView runs after the content view is set so it can find views by id, and initData
        // follows once those views exist.
        initView();
        initData();
    }

    public void toast(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    /**
     * 判断当前是否是横屏
     */
    public boolean isLandscape() {
        // Reads the Activity's configuration, not the dialog's; any value other than landscape,
        // including an undefined orientation, selects the portrait layout.
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; // 是否是横屏
    }
}

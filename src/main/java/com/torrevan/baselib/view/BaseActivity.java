/*
 * Abstract Activity base that gives subclasses name-based resource and view lookup, a one-second
 * click throttle and toasts, with both the base context and Resources passed through DevUtil.
 * Subclasses supply initView, initData and the loading show/cancel pair.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

public abstract class BaseActivity extends Activity {
    /**
     * Context passed to every name-based lookup and to toast, so it must be set before those
     * helpers run.
     */
    public Activity mActivity;
    /**
     * Time in ms of the last click that isFastClick accepted; the starting value 0 lets the first
     * click through.
     */
    public long lastClick = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        newBase = DevUtil.attachBaseContext(newBase);
        super.attachBaseContext(newBase);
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
     * 加载框
     */
    public abstract void showLoading();


    public abstract void cancelLoading();

    /**
     * 根据名字获取string id
     * {@link GetResUtils#getStringId}
     */
    public int findStringId(String name) {
        return GetResUtils.getStringId(mActivity, name);
    }

    /**
     * 根据名字获取layout id
     * {@link GetResUtils#getLayoutId}
     */
    public int findLayoutId(String name) {
        return GetResUtils.getLayoutId(mActivity, name);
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
        // Unchecked cast: the caller's target type must match the found view's class, or a
        // ClassCastException surfaces at the assignment.
        return (T) findViewById(id);
    }

    /**
     * 系统字体变化 重新调用对应的Ac 刷新界面
     */
    public void setFontScale() {
        DevUtil.recreate(this);
    }

    public boolean isFastClick() {
        // Within 1000 ms of the last accepted click this returns false and leaves lastClick alone.
        // For example, with lastClick=5000, now=5800 gives false, while now=6001 gives true and
        // stores 6001.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 设置新的Intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest intent rather
        // than the launch intent.
        setIntent(intent);
    }

    @Override
    public Resources getResources() {
        return DevUtil.getResources(this, super.getResources());
    }

    public void toast(String msg) {
        ToastUtils.show(mActivity, msg);
    }

}

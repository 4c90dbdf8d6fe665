/*
 * Dialog that shows an animated loading image in a 300×300-pixel window at 0.7 opacity, and does
 * not react to the back key. onCreate removes the title before initview sets the layout, sizes the
 * window and attaches the animation.
 */
package com.torrevan.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

public class LoadingDialog extends Dialog {

    public Context mContext;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    private void initview(){
        //设置布局
        setContentView(GetResUtils.getLayoutId(mContext, "loading_dialog"));

        getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The window attributes are read, changed and written back; width and height are raw
        // pixels, not dp, so the box's physical size changes with screen density.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;// 弹出框透明度,范围0-1的浮点数
        // 修改对话框的宽度(像素)
        params.width = 300;
        // 修改对话框的高度(像素)
        params.height = 300;
        // 重设dialog的参数
        getWindow().setAttributes(params);
        
        TextView tv = findViewById(GetResUtils.getId(mContext, "tv_loading"));
        ImageView imageView = findViewById(GetResUtils.getId(mContext, "iv_loading"));
        // The anim resource is looked up by name at run time and attached to the image.
        Animation animation=AnimationUtils.loadAnimation(mContext, GetResUtils.getAnimId(mContext, "edf_waiting_anim"));
        imageView.setAnimation(animation);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before initview calls setContentView.
        initview();
    }
    
    /**
     * 设置不可取消
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, returning false without calling super skips the dialog's default back
        // handling; other keys behave normally.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            return false;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final Window win = getWindow();
        if (!(hasFocus && win != null)) {
            return;
        }
        final View decorView = win.getDecorView();
        // When the window gains focus while the decor view still has zero width or height, a new
        // layout pass is requested.
        if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            decorView.requestLayout();
        }
    }
}

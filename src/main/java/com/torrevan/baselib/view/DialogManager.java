/*
 * Process-wide singleton that tracks shown dialogs in a stack plus a name-to-start-time map, so
 * the top dialog, the count and bulk dismissal are reachable anywhere. BaseDialog adds itself on
 * creation. finishDialog removes one dialog and stores its shown duration in uiShowTimeCount,
 * while finishAllDialog dismisses every tracked dialog and resets that counter.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;

import com.torrevan.baselib.log.LogUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class DialogManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public volatile static DialogManager sInstance;
    public LinkedHashMap<String, Long> startTimeMap = new LinkedHashMap<String, Long>();
    public Stack<Dialog> mDialogStack;

    public Activity mActivity;

    /**
     * Shown duration in ms of the most recently finished dialog; finishDialog sets it and
     * finishAllDialog resets it to 0.
     */
    public long uiShowTimeCount = 0;

    public static DialogManager getInstance() {
        if (sInstance == null) {
            synchronized (DialogManager.class) {
                if (sInstance == null) {
                    sInstance = new DialogManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * 添加对话框，并记录启动时间
     *
     * @param dialog 当前的对话框
     */
    public void addDialog(Activity mActivity, Dialog dialog, String dialogName) {
        // The stack is created lazily and stays null until the first dialog registers, which is
        // why every reader below checks for null.
        if (mDialogStack == null)
            mDialogStack = new Stack<Dialog>();

        this.mActivity = mActivity;

        mDialogStack.add(dialog);
        long startTime = System.currentTimeMillis();
        startTimeMap.put(dialogName, startTime);

    }

    public Dialog currentDialog() {
        if (mDialogStack != null && !mDialogStack.isEmpty()) {
            // The last element added is treated as the current, topmost dialog; returns null when
            // nothing is tracked.
            return mDialogStack.lastElement();
        }
        return null;
    }

    /**
     * 退出游戏
     */
    public void exitApp() {
        try {
            finishAllDialog();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            LogUtils.e("Exit exception", e);
        }
    }

    /**
     * 关闭掉所有已添加的Dialog
     */
    public void finishAllDialog() {

        if (mDialogStack != null) {

            int size = mDialogStack.size();
            // Dismisses by index from bottom to top, then clears the stack once, so nothing is
            // removed while iterating.
            for (int i = 0; i < size; i++) {
                if (mDialogStack.get(i) != null) {
                    mDialogStack.get(i).dismiss();
                }
            }
            mDialogStack.clear();

            // Walks the start-time entries only to log now minus uiShowTimeCount; inside the loop,
            // uiShowTimeCount changes only when it is already nonzero.
            Iterator<Map.Entry<String, Long>> it = startTimeMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                long endTime = System.currentTimeMillis();

                LogUtils.d("uiShowTimeCount=" + uiShowTimeCount);
                endTime = endTime - uiShowTimeCount;

                if (uiShowTimeCount != 0) {
                    uiShowTimeCount = endTime;
                }
                LogUtils.d("endTime=" + endTime);

            }

        }
        uiShowTimeCount = 0;
    }

    /**
     * 移除掉相应的Dialog
     */
    public void finishDialog(Dialog dialog, String dialogName) {
        if (dialog != null) {
            if (mDialogStack != null && mDialogStack.contains(dialog)) {
                mDialogStack.remove(dialog);
            }
            dialog.dismiss();

            try {
                // If dialogName has no entry, get returns null and unboxing to long throws a
                // NullPointerException, which the catch logs. By then the stack removal and
                // dismiss above have already happened.
                long startTime = startTimeMap.get(dialogName);
                long endTime = System.currentTimeMillis();

                // Example: a dialog started at 10000 and finished at 13500 gives uiShowTimeCount
                // 3500.
                uiShowTimeCount = endTime - startTime;

                startTimeMap.remove(dialogName);

            } catch (Exception e) {
                LogUtils.d("finishDialog==" + e);
                e.printStackTrace();
            }
        }
    }

    public int getDialogStackSize() {
        int dialogCount = 0;
        if (mDialogStack != null) {
            dialogCount = mDialogStack.size();
        }
        return dialogCount;
    }

}

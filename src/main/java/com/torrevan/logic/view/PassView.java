/*
 * Shows four single-character code boxes and, when any box is tapped, a custom numeric keyboard in
 * a popup anchored at the bottom of the window. Key presses fill the boxes left to right, with
 * index holding the position of the last filled box, and the delete key clears them backwards.
 * setOnFinishInput stores the callback and watches the fourth box; once that box holds a digit,
 * the four boxes are joined into password, the popup is dismissed and callback.onStart fires. The
 * callback also receives onShow each time the keyboard opens and onSuccess each time the popup is
 * dismissed, so it must be set before the keyboard is first shown.
 */
package com.torrevan.logic.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

import app.sdk.core.callback.ActionCallback;

import java.util.HashMap;

public class PassView extends LinearLayout implements View.OnClickListener {
    public View codeView;
    /**
     * Always holds four boxes, indexes 0 to 3; the loops and bounds below assume that count.
     */
    public TextView[] codeBoxes;
    public PopupWindow keyboardPopup;
    public View keyboardView;
    public TextView[] digitViews;
    public ImageView deleteView;
    public LinearLayout container;
    public TranslateAnimation inAnimation;          //动画
    //密码
    public String password;
    //指引下标
    public int index = -1;
    //回调
    public ActionCallback callback;
    //页面
    public Context context;
    /**
     * Maps keyboard button resource ids to the digit each one types, or to "del". It is filled by
     * fillKeyMap when the popup is first built.
     */
    public HashMap<Integer, String> keyMap = new HashMap<>();

    public PassView(Context context) {
        super(context);
        this.initViews(context);
    }

    public PassView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public PassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);

    }

    /**
     * Null until the fourth box has been filled after setOnFinishInput. After that it holds the
     * four trimmed box texts joined together, for example 1234.
     */
    public String getStrPassword() {
        return password;
    }

    @Override
    public void onClick(View v) {
        showKeyboard();
    }


    public void setOnFinishInput(final ActionCallback callback) {
        this.callback = callback;
        // Only the last box is watched. Boxes fill in order, so when it gains one character all
        // four hold a digit.
        codeBoxes[3].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing this box with delete leaves length 0, which is ignored.
                if (s.toString().length() == 1) {
                    password = "";
                    for (int i = 0; i <= 3; i++) {
                        password = password + codeBoxes[i].getText().toString().trim();
                    }
                    // Dismissing also fires the popup's dismiss listener, which calls
                    // callback.onSuccess.
                    keyboardPopup.dismiss();
                    callback.onStart();
                }
            }

        });
    }


    //渲染
    private void initViews(final Context context) {
        this.context = context;
        // Inflated without a parent and then added as this layout's only child.
        codeView = View.inflate(context, GetResUtils.getLayoutId(context, "edf_verificationcode_item_code"), null);

        codeBoxes = new TextView[4];
        codeBoxes[0] = codeView.findViewById(GetResUtils.getId(context, "text_box1"));
        codeBoxes[1] = codeView.findViewById(GetResUtils.getId(context, "text_box2"));
        codeBoxes[2] = codeView.findViewById(GetResUtils.getId(context, "text_box3"));
        codeBoxes[3] = codeView.findViewById(GetResUtils.getId(context, "text_box4"));

        // Tapping any box opens the keyboard. Boxes have no focus of their own; input always goes
        // to the next empty position.
        for (int i = 0; i <= 3; i++) {
            codeBoxes[i].setOnClickListener(this);
        }

        /**
         * 添加子视图
         */
        addView(codeView);
    }

    /**
     * 填充keyMap
     */
    private void fillKeyMap() {
        // Keys are resource ids resolved by name at runtime. findKeyId searches this map by value,
        // so it only works after this method has run.
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_zero"), "0");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_one"), "1");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_two"), "2");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_three"), "3");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_four"), "4");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_five"), "5");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_sex"), "6");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_seven"), "7");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_eight"), "8");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_nine"), "9");
        keyMap.put(GetResUtils.getId(context, "pay_keyboard_del"), "del");
    }

    //显示输入键盘
    public void showKeyboard() {
        // The popup, the key lookup and the animation are built once, on the first show, and
        // reused afterwards.
        if (keyboardPopup == null) {
            keyboardView = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_verificationcode_input_keyboard"), null);
            keyboardPopup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            keyboardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    callback.onSuccess();
                }
            });
            // A background drawable combined with focusable and outside-touchable lets taps
            // outside the popup and the back key dismiss it.
            keyboardPopup.setBackgroundDrawable(new BitmapDrawable());
            keyboardPopup.setFocusable(true);
            keyboardPopup.setOutsideTouchable(true);

            // Must come before the findKeyId calls below, which search keyMap.
            fillKeyMap();

            digitViews = new TextView[10];
            digitViews[0] = keyboardView.findViewById(findKeyId("0"));
            digitViews[1] = keyboardView.findViewById(findKeyId("1"));
            digitViews[2] = keyboardView.findViewById(findKeyId("2"));
            digitViews[3] = keyboardView.findViewById(findKeyId("3"));
            digitViews[4] = keyboardView.findViewById(findKeyId("4"));
            digitViews[5] = keyboardView.findViewById(findKeyId("5"));
            digitViews[6] = keyboardView.findViewById(findKeyId("6"));
            digitViews[7] = keyboardView.findViewById(findKeyId("7"));
            digitViews[8] = keyboardView.findViewById(findKeyId("8"));
            digitViews[9] = keyboardView.findViewById(findKeyId("9"));

            deleteView = keyboardView.findViewById(findKeyId("del"));

            OnClickListener clickEventHandler = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the clicked button's id in keyMap, so only buttons registered in
                    // fillKeyMap are handled.
                    String data = keyMap.get(v.getId());
                    if (data.equals("del")) {
                        // This test means index >= 0: it clears the box at index and then moves
                        // index back. With nothing entered (index -1), delete does nothing; at
                        // index 2 it clears box 2 and leaves index at 1.
                        if (index - 1 >= -1) {
                            codeBoxes[index--].setText("");
                        }
                    } else {
                        inputDigit(data);
                    }
                }
            };
            for (int i = 0; i <= 9; i++) {
                digitViews[i].setOnClickListener(clickEventHandler);
            }


            deleteView.setOnClickListener(clickEventHandler);
            // Slides the keyboard up from one parent height below its final position to its
            // resting place, speeding up over 200 ms.
            inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            inAnimation.setInterpolator(new AccelerateInterpolator());
            inAnimation.setDuration(200);
        }
        // An open popup is closed first, which fires onSuccess, before it is shown again.
        if (keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        }
        keyboardPopup.showAtLocation(codeView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        keyboardView.startAnimation(inAnimation);
        // Needs the callback set through setOnFinishInput, since onShow is called on every show.
        callback.onShow();
    }

    public void inputDigit(String digit) {
        // An index from -1 to 2 advances to 0 to 3 and writes that box. At 3 all boxes are full
        // and further digits are dropped; for example, starting from -1, typing 4 then 7 fills
        // boxes 0 and 1 and leaves index at 1.
        if (index >= -1 && index < 3) {
            codeBoxes[++index].setText(digit);
        }

    }

    public void clearCode() {
        // Returns to the state before any input so the next digit lands in box 0; password keeps
        // its last value.
        for (TextView tv : codeBoxes) {
            tv.setText("");
            index = -1;
        }
    }

    /**
     * Reverse lookup from a key label to its resource id by scanning keyMap. It returns 0 when no
     * entry matches, for example before fillKeyMap has run.
     */
    public int findKeyId(String value) {
        for (int key : keyMap.keySet()) {
            String keyName = keyMap.get(key);
            if (keyName.equals(value)) {
                return key;
            }
        }
        return 0;
    }


}

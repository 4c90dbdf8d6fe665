/*
 * Builds DebugPanelActivity and a PassView under Robolectric and drives them through their fields:
 * the panel's list, output view and close button, and the pass view's code boxes and keyboard.
 */
package com.torrevan.logic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.torrevan.baselib.utils.GetResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sdk.core.callback.ActionCallback;

/** Screens that nothing in the program opens yet, opened as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelAndPassViewTest {

    @Test
    public void debugPanelPrintsTheDeviceInfoAndCloses() {
        DebugPanelActivity panel = Robolectric.buildActivity(DebugPanelActivity.class).setup().get();
        // The list has nine rows. Row 4 is taken from the adapter and clicked by position, and its
        // output must contain Build.MODEL.
        assertEquals(9, panel.listView.getAdapter().getCount());
        View row = panel.listView.getAdapter().getView(4, null, panel.listView);
        panel.listView.performItemClick(row, 4, 4);
        assertTrue(panel.outputView.getText().toString().contains(Build.MODEL));
        panel.closeButton.performClick();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void passViewTakesFourDigitsFromItsKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PassView passView = new PassView(activity);
        activity.setContentView(passView);
        StringBuilder calls = new StringBuilder();
        passView.setOnFinishInput(new ActionCallback() {
            public void onStart() {
                calls.append("start ");
            }

            public void onShow() {
                calls.append("show ");
            }

            public void onSuccess() {
                calls.append("success ");
            }

            public void onFinish() {
            }
        });
        // Tapping the first box brings up the keyboard. The pay_keyboard_sex digit is removed by
        // pay_keyboard_del, which leaves the four digits 1239. onFinish records nothing, so only
        // show, success and start appear, in that order.
        passView.codeBoxes[0].performClick();
        for (String key : new String[]{"pay_keyboard_one", "pay_keyboard_sex", "pay_keyboard_del", "pay_keyboard_two", "pay_keyboard_three", "pay_keyboard_nine"}) {
            passView.keyboardView.findViewById(GetResUtils.getId(activity, key)).performClick();
        }
        assertEquals("1239", passView.getStrPassword());
        assertEquals("show success start ", calls.toString());
    }
}

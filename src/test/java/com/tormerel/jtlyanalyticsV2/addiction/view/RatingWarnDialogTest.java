/*
 * Shows RatingWarnDialog on a plain activity and checks its text and both buttons. The content
 * arrives with HTML tags and must read back as plain text. The show helper records in calls which
 * callback each button fires.
 */
package com.tormerel.jtlyanalyticsV2.addiction.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.bellevel.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingWarnDialogTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void showsAndItsButtonsCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingWarnDialog dialog = show(activity);
        // The <b> tags must not appear in the view, only the words.
        assertEquals("Play time is almost up", ((TextView) dialog.findViewById(R.id.rating_warn_dialog_view_content)).getText().toString());
        assertEquals(activity.getString(R.string.rating_warn_btn_text_logingame), ((Button) dialog.findViewById(R.id.rating_warn_dialog_view_cancel)).getText().toString());
        // OK fires toreal and closes the dialog, so a second dialog is shown to test the cancel
        // button.
        dialog.findViewById(R.id.rating_warn_dialog_view_ok).performClick();
        assertFalse(dialog.isShowing());

        show(activity).findViewById(R.id.rating_warn_dialog_view_cancel).performClick();
        // The order shows OK's toreal came before the second dialog's cancel.
        assertEquals("[toreal, cancel]", calls.toString());
    }

    private RatingWarnDialog show(Activity activity) {
        RatingWarnDialog dialog = new RatingWarnDialog(activity, RatingWarnDialog.EXIT_GAME_TOURIST_TIME_TIP, "Play time is <b>almost</b> up", new RatingWarnDialog.WarnCallBackInterface() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void toreal() {
                calls.add("toreal");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}

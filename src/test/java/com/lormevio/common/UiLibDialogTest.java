/*
 * Expects UiLibDialog's two buttons to call their listeners in click order. It also expects the
 * boolean given with each button to decide whether a click closes the dialog: false on the left
 * keeps it open, and true on the right closes it.
 */
package com.lormevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.youle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiLibDialogTest {

    @Test
    public void buttonsCallTheirListeners() {
        // Robolectric runs the activity through its lifecycle, so the dialog has a window to
        // attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        UiLibDialog dialog = new UiLibDialog.Builder(activity, 0)
                .setTitle("举报").setMessage("确认举报该视频")
                .setLeftButton("取消", (v, checked, text) -> clicks.add("left"), false)
                .setRightButton("确定", (v, checked, text) -> clicks.add("right"), true)
                .create();
        dialog.show();
        dialog.findViewById(R.id.uilib_dialog_left).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.uilib_dialog_right).performClick();
        assertEquals(List.of("left", "right"), clicks);
        assertFalse(dialog.isShowing());
    }
}

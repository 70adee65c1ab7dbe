/*
 * Robolectric tests for the shared dialog helpers. Each test builds a real Activity, opens a
 * dialog through DialogHelper, drives its buttons with performClick, and then checks the recorded
 * callbacks and whether the dialog is still showing. Every listener appends a tagged string to the
 * shared clicks list, so the assertions read which button fired and in what order. The action
 * sheet's rows have no ids the test knows, so two private helpers walk its view tree: one finds an
 * item by its text, the other finds the ancestor that handles the click.
 */
package com.obtara.common.res.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;
import com.obtara.common.res.widget.ActionSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's confirm dialog and bottom action sheet show and their buttons act. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogsTest {

    /**
     * Host window for every dialog. setup() drives it through create, start, resume and visible,
     * so dialogs shown on it can attach.
     */
    private Activity activity;
    /**
     * Each listener appends a tag here, so index 0 holds the first callback fired in a test and
     * index 1 the second. JUnit makes a new test instance per method, so the list starts empty in
     * each test.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any dialog is built, so helper code that goes through ArmsUtils finds an
        // application context.
        ArmsUtils.setContext(activity.getApplication());
    }

    @Test
    public void confirmDialogShowsTextAndEachButtonCallsItsListenerAndCloses() {
        // The short overload takes content, title and the two listeners. The confirm listener
        // records the which value it is handed, so the test can check that it equals
        // BUTTON_POSITIVE.
        AppDialog dialog = DialogHelper.showConfirmDialog(activity, "确定删除这条作品吗？", "提示",
                (d, which) -> clicks.add("ok" + which), (d, which) -> clicks.add("cancel" + which));
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("确定删除这条作品吗？", ((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());

        // One click must both invoke the confirm listener and dismiss the dialog, as the next two
        // asserts check.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("ok" + DialogInterface.BUTTON_POSITIVE, clicks.get(0));
        assertFalse(dialog.isShowing());

        // A second dialog tests the cancel path on its own instance. Its cancel tag is expected at
        // index 1, because index 0 already holds the confirm tag.
        AppDialog second = DialogHelper.showConfirmDialog(activity, "退出登录？", "提示",
                (d, which) -> clicks.add("ok"), (d, which) -> clicks.add("cancel" + which));
        second.findViewById(R.id.cancel_btn).performClick();
        assertEquals("cancel" + DialogInterface.BUTTON_NEGATIVE, clicks.get(1));
        assertFalse(second.isShowing());
    }

    @Test
    public void aDialogNotClosedByAnOutsideTapStaysForItsConfirmListener() {
        // The long overload passes a custom content view and explicit labels. With these two
        // flags, the asserts below expect neither an outside tap nor the confirm button to close
        // the dialog.
        AppDialog dialog = DialogHelper.showConfirmDialog(activity, null, "", new TextView(activity), "确定", "取消",
                true, false, (d, which) -> clicks.add("ok"), (d, which) -> d.dismiss());
        // A synthetic ACTION_OUTSIDE event at negative coordinates lands beyond the window's
        // bounds.
        dialog.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, -100, -100, 0));
        assertTrue(dialog.isShowing());
        // the listener checks the input first and closes the dialog itself
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("ok", clicks.get(0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void actionSheetListsItemsAndReportsTheTappedOne() {
        // showListDialog returns the sheet as a plain Dialog. The adapter's onItemClick receives
        // the tapped index, so the second label should report 1.
        Dialog sheet = DialogHelper.showListDialog(activity, new String[]{"拍照", "从相册选择"},
                new ActionSheet.ActionSheetAdapter() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int i) {
                        clicks.add("item" + i);
                    }
                });
        assertTrue(sheet.isShowing());
        // ShadowDialog records the last dialog shown, which confirms that the helper showed this
        // same instance.
        assertEquals(sheet, ShadowDialog.getLatestDialog());
        // The label is found by its text in the window's decor view, and the click goes to its
        // nearest clickable ancestor.
        TextView album = findText(sheet.getWindow().getDecorView(), "从相册选择");
        ((View) clickable(album)).performClick();
        assertEquals("item1", clicks.get(0));
        // Tapping an item also dismisses the sheet.
        assertFalse(sheet.isShowing());
        // Runs any tasks the dismiss posted to the main looper before the test ends.
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Climbs from v toward the root until it finds a view with a click listener. If none has one,
     * it returns the topmost View ancestor it reached, so the result is never null.
     */
    private static View clickable(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Depth-first, pre-order search for a TextView whose text equals text exactly. It returns null
     * when the tree has none. If two rows share a label, the first one in child order wins.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Matches two users through the backend's waiting list. The first fills in sex and birthday in the
 * complete-info dialog, starts matching, and is recorded as waiting. The second starts from the
 * messages tab's entrance; building his matching screen starts his chat with her and finishes that
 * screen.
 */
package com.obtara.module.im.message.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obtara.claw.login.Screens;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chat matching: a user gives her sex and birthday (date picker screen) in the complete-info dialog
 * and waits on the matching screen;
 * a man who starts matching later from the messages tab's entrance is matched with her and his chat
 * with her opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMatchTest {
    /**
     * Started once for the class and stopped after it.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void twoUsersLookingForAChatAreMatched() {
        Store.User ann = ImTestSupport.signIn(backend, "13800000701", "安安");
        // A bare FragmentActivity serves as the host that the complete-info dialog is shown on.
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        // flag 0: sex and birthday are asked; 3 matches left today
        ImTestSupport.messages().showMessageDialog(home.get(), 0, 3, 0);
        Screens.waitFor(() -> true);
        DialogFragment complete = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("ShowCompleteInfoDialog");
        complete.getView().findViewById(R.id.im_complete_sex_woman).performClick();
        complete.getView().findViewById(R.id.im_birthday).performClick();
        // The birthday tap starts a screen that shows a DatePickerDialog, which is the latest
        // dialog when the positive button is clicked.
        EmptyActivity picker = Robolectric.buildActivity(EmptyActivity.class, Screens.nextStarted()).setup().get();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(picker::isFinishing));
        // The birthday field is read only after the host is paused and resumed.
        home.pause().resume();
        // The positive button was pressed without changing the date, so the expected text is the
        // date the picker opens at.
        assertEquals("1994-02-01", ((TextView) complete.getView().findViewById(R.id.im_birthday)).getText().toString());
        complete.getView().findViewById(R.id.im_complete_ok).performClick();
        Intent annMatch = Screens.nextStarted();
        // Gender 0 corresponds to the woman option clicked above.
        assertEquals(0, annMatch.getIntExtra("gender", -1));
        Robolectric.buildActivity(ChatMatchActivity.class, annMatch).setup();
        // Her id in the backend's waiting map shows that she is queued for a match.
        assertTrue(Screens.waitFor(() -> ImCalls.state(backend).waiting.containsKey(ann.id)));

        Store.User bob = ImTestSupport.signIn(backend, "13800000702", "波波");
        // Set on the stored user directly, before his matching starts.
        bob.gender = "1";
        // the messages tab's match entrance shows the chances left and opens the matching screen
        androidx.fragment.app.Fragment tab = ImTestSupport.showMessagesTab();
        assertTrue(Screens.waitFor(() -> ImTestSupport.find(tab.getView(), "今日剩余3次") != null));
        tab.getView().findViewById(R.id.chatMatchView).performClick();
        ChatMatchActivity bobMatch = Robolectric.buildActivity(ChatMatchActivity.class, Screens.nextStarted()).setup().get();
        // Building his matching screen already started the chat, so the next started intent is the
        // chat, addressed to her id.
        Intent chat = Screens.nextStarted();
        assertEquals(ann.id, chat.getStringExtra("userid"));
        assertTrue(bobMatch.isFinishing());
    }
}

/*
 * Takes a recorded take from its complete screen to a saved draft. It then checks that the drafts
 * screen lists the draft, and that tapping the draft starts the complete screen again with the
 * take's record extra. One backend serves the whole class, and each step waits for views that
 * appear asynchronously before clicking them.
 */
package com.obtara.module.play.complete.tortavio.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.DraftActivity;
import com.obtara.module.record.db.RecordOpenHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After recording: the complete screen of a take saves it as a draft (record.db), and the
 * drafts screen (/play/draft) lists it and reopens its complete screen. Bitmaps are drawn as on a
 * phone (native graphics): one decoded from resources is immutable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompleteTest {
    /**
     * Shared by every test in the class: started once before them and stopped once after.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theTakeIsSavedAsADraft() throws Exception {
        PlayTestSupport.signIn(backend, "13800000131");
        Intent take = PlayTestSupport.recordTake(backend);
        CompleteMVRecordActivity complete = Robolectric.buildActivity(CompleteMVRecordActivity.class, take).setup().get();
        View root = complete.getWindow().getDecorView();
        // The save button is polled for because the screen fills in after setup returns; clicking
        // earlier would find no view.
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, R.id.save_draft) != null));

        PlayTestSupport.find(root, R.id.save_draft).performClick();

        List<RecordBase> drafts = RecordOpenHelper.getInstance(RuntimeEnvironment.getApplication()).listRecords(false);
        // The database is read straight after the click with no wait, so the save must already be
        // written; one row means only this take is stored.
        assertEquals(1, drafts.size());
        DraftActivity draftScreen = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = draftScreen.findViewById(R.id.play_recycler_view);
        assertTrue(PlayTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2)); // the header, then the draft
        // RecyclerView gives a view holder only for laid-out positions, so position 1 is scrolled
        // into view and awaited before it is clicked.
        list.scrollToPosition(1);
        assertTrue(PlayTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));

        // a draft reopens its complete screen
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // (the screens started before)
        }
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The drain loop above emptied the queue of started activities, so this is the one
        // launched by the draft tap.
        Intent reopened = PlayTestSupport.nextStarted();
        assertEquals(CompleteMVRecordActivity.class.getName(), reopened.getComponent().getClassName());
        // This is the same extra key under which the intents from recordTake carry the take's
        // Record.
        assertTrue(reopened.hasExtra("playsing_record_extra"));
    }
}

/*
 * Writes two records straight into record.db, one with the draft json "{}" and one with null. It
 * then builds the drafts activity and waits for its list to hold a header and one draft. Finally
 * it checks that the database now keeps a single record.
 */
package com.obtara.module.claw.draft;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.claw.R;
import com.obtara.module.record.db.RecordOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drafts screen lists the recordings kept in record.db and prunes the records whose draft can't be read. */
@RunWith(RobolectricTestRunner.class)
public class DraftListTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
        Screens.signIn(backend, "13800000061", "歌手");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Writes one record through the record DAO, stamped with the current time, before the screen
     * starts and reads the records.
     */
    private static void keep(String projectId, String draftJson) {
        RecordBase record = new RecordBase();
        record.setProjectId(projectId);
        record.setDraftJson(draftJson);
        record.setRecordtime(System.currentTimeMillis());
        RecordOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getRecordDao().create(record);
    }

    @Test
    public void readableDraftsAreListedAndBrokenOnesPruned() {
        // "{}" is an empty but parseable json object, while the next record has no draft json at
        // all.
        keep("p1", "{}");
        keep("p2", null);
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.play_recycler_view);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2)); // the header and one draft
        // Once the screen has loaded, only the readable record is left in the database.
        assertEquals(1, RecordOpenHelper.getInstance(RuntimeEnvironment.getApplication()).listRecords(false).size());
    }
}

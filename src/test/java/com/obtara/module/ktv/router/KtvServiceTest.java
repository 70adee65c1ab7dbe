/*
 * Saves a draft record through RecordOpenHelper, then asks KtvService, found by its ARouter path,
 * to launch it from a host activity. The started intent must open CompleteMVRecordActivity and
 * carry that same record under playsing_record_extra.
 */
package com.obtara.module.ktv.router;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.ktv.service.KtvService;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.room.RoomTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ktv module's KtvService (/ktv/service/KtvService), as the drafts list uses it: a saved draft opens its completion screen. */
@RunWith(RobolectricTestRunner.class)
public class KtvServiceTest {
    /**
     * Started and signed in before each test, and stopped after it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RoomTestApp.signIn(backend, "13900000111", "歌手");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aSavedDraftOpensItsCompletionScreen() {
        // An empty AppCompatActivity is the context the service launches from.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordBase draft = new RecordBase();
        // Type 0, with an empty PlaySingDraft stored as JSON, is the draft saved here.
        draft.setType(0);
        draft.setDraftJson(new com.google.gson.Gson().toJson(new PlaySingDraft()));
        // saveRecord returns the stored Record, whose id is what the service is given.
        Record saved = RecordOpenHelper.getInstance(host).saveRecord(draft, Record.class);

        ((KtvService) ARouter.getInstance().build("/ktv/service/KtvService").navigation()).launch(host, saved.getRecordId(), "草稿箱");
        // The launch goes through the host activity, so its shadow holds the started intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CompleteMVRecordActivity.class.getName(), opened.getComponent().getClassName());
        // The record travels as a Serializable extra; matching ids show it is the saved draft.
        assertEquals(saved.getRecordId(), ((Record) opened.getSerializableExtra("playsing_record_extra")).getRecordId());
    }
}

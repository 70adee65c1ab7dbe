/*
 * Checks that VoiceMessageOpenHelper saves a clip with a generated id, that the clip can be found
 * again by its upload URL with its local path and length intact, and that the helper's database
 * file exists on disk.
 */
package com.obtara.module.im.message.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtara.module.im.message.models.VoiceMessage;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** voice_message.db keeps each clip's local file and where it was uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceMessageDbTest {
    @Test
    public void aSavedClipIsFoundByItsUrl() {
        VoiceMessageOpenHelper helper = VoiceMessageOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        // saveVoiceMessage returns the stored row; its id must be positive, which shows the
        // database assigned one.
        VoiceMessage saved = helper.saveVoiceMessage(new VoiceMessage("/sdcard/voice/1.spx", 3, "http://media.example/voice/1.spx"));

        // Queried by the voiceUrl column alone, so exactly one row means the save was not
        // duplicated.
        List<VoiceMessage> found = helper.getVoiceMessageDao().queryForEq("voiceUrl", "http://media.example/voice/1.spx");

        assertTrue(saved.getId() > 0);
        assertEquals(1, found.size());
        assertEquals("/sdcard/voice/1.spx", found.get(0).getLocalPath());
        assertEquals(3, found.get(0).getVoiceLength());
        // The helper keeps its rows in the app's database file voice_message.db.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("voice_message.db").exists());
    }
}

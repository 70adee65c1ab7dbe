/*
 * Checks that the ReverbPitchManager singleton lists the ten audio effects, chooses R&B when
 * nothing has been saved, and follows a saved effect id, including its file path. An id that no
 * effect carries falls back to R&B. The context is set first, and the save and select calls run on
 * the same instance.
 */
package com.tortavio.record.manager.effect.reverb;

import static org.junit.Assert.assertEquals;

import com.jess.arms.utils.ArmsUtils;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sound effect the singer chose is kept and found again; an unknown one falls back to R&B. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReverbPitchManagerTest {

    @Test
    public void theSavedEffectIsSelectedAndAnUnknownOneFallsBackToTheFirst() {
        ArmsUtils.setContext(RuntimeEnvironment.getApplication());
        ReverbPitchManager manager = ReverbPitchManager.getInstance();
        // Ten effects are listed, and before any id is saved the selected one is RNB.
        assertEquals(10, manager.getItems().size());
        assertEquals(AudioEffectStyleEnum.RNB, manager.getSelectedItem().getSongStyleEnum());

        manager.saveEffectId(AudioEffectStyleEnum.SURROUND.getId());
        assertEquals(AudioEffectStyleEnum.SURROUND, manager.getSelectedItem().getSongStyleEnum());
        // The selected item carries the effect's file path as well as its enum.
        assertEquals("/tdsurround", manager.getSelectedItem().getFilePath());

        // No effect has the id -42, so selection falls back to RNB, the first item.
        manager.saveEffectId(-42);
        assertEquals(AudioEffectStyleEnum.RNB, manager.getSelectedItem().getSongStyleEnum());
    }
}

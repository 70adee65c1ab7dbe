/*
 * Checks, for two copies of RecordBlurAnimBgView in two packages, that a final progress step
 * arriving soon after the previous one is still drawn. Each test sets progress 0.9, lets the main
 * looper run so that step is drawn, and clears the invalidation flag. It then sets progress 1 and
 * runs the looper for one 60 fps frame, so only the final step's redraw can set the flag again.
 */
package com.tortavio.record.recording.view.view;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local record player's blurred background, whose halves part as an animation moves them. */
@RunWith(RobolectricTestRunner.class)
public class RecordBlurAnimBgViewTest {

    @Test
    public void theLastStepOfAnAnimationIsDrawnAlsoWhenItComesWithinAFrameOfTheOneBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordBlurAnimBgView background = new RecordBlurAnimBgView(activity);
        activity.setContentView(background);
        background.setProgress(0.9f);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the flag after idling ensures that only an invalidation caused by the final
        // step counts.
        shadowOf(background).clearWasInvalidated();

        // the animation's end, within the same frame
        background.setProgress(1f);
        // One frame at 60 fps: 1000 / 60 gives 16 ms in integer division.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
        // If the final step were dropped as too soon after the last one, the view would stay
        // uninvalidated and the halves would stop short of fully parted.
        assertTrue(shadowOf(background).wasInvalidated());
    }

    @Test
    public void theCompleteScreensCopyAlsoDrawsTheLastStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The complete screen's own copy of the view, put through the same steps and the same
        // check.
        com.obtara.module.play.mvp.playsing.record.recording.view.view.RecordBlurAnimBgView background =
                new com.obtara.module.play.mvp.playsing.record.recording.view.view.RecordBlurAnimBgView(activity);
        activity.setContentView(background);
        background.setProgress(0.9f);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(background).clearWasInvalidated();

        background.setProgress(1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
        assertTrue(shadowOf(background).wasInvalidated());
    }
}

/*
 * DeviceInfo keeps the time of the last accepted click in static state. The test checks timing
 * windows in sequence, using sleeps.
 */
package com.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The click throttle the app's buttons share (the callers of the former ClickUtils). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceInfoTest {

    @Test
    public void aClickWithinTheWindowOfTheLastAcceptedClickIsIgnored() throws Exception {
        // The first click is accepted and starts the window.
        assertFalse(DeviceInfo.isFastClickWithin(60000));
        Thread.sleep(50);
        assertTrue(DeviceInfo.isFastClickWithin(60000));
        Thread.sleep(50);
        // 100 ms after the accepted click, an 80 ms window has passed. This clears only because
        // the ignored click at 50 ms did not reset the time.
        assertFalse("an ignored click does not move the window", DeviceInfo.isFastClickWithin(80));
        Thread.sleep(20);
        // 20 ms after the click accepted at 100 ms, inside the default 500 ms window.
        assertTrue("half a second for the buttons", DeviceInfo.isFastClick());
    }
}

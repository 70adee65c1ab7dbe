/*
 * Drives OperationRecorder under Robolectric's controlled clock, so each chord's time is exactly
 * what advanceBy sets. completeRecord returns the presses as comma-separated time_name entries,
 * timed from startRecord. OperationParser reads them back into OperationBeans.
 */
package com.obtara.module.play.mvp.playsing.operation;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chord presses of a take: recorded with their times, stored as text, parsed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationRecorderTest {

    @Test
    public void recordsChordPressesWithTheirTimesAndParsesThemBack() {
        OperationRecorder recorder = new OperationRecorder();
        recorder.addOperation("C");                 // before the take starts: dropped
        recorder.startRecord("song");
        // The clock stands 1200 ms after startRecord, so the next press is stored as 1200_C.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        recorder.addOperation("C");
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        // 1200 + 800 = 2000 ms after startRecord, hence 2000_Am.
        recorder.addOperation("Am");
        String record = recorder.completeRecord();
        recorder.addOperation("G");                 // after the take: dropped

        // Only the two presses made between startRecord and completeRecord are kept.
        assertEquals("1200_C,2000_Am", record);
        List<OperationBean> chords = OperationParser.parseOperations(record);
        assertEquals(2, chords.size());
        assertEquals(2000, chords.get(1).getTimestamp());
        assertEquals("Am", chords.get(1).getOperationName());
    }

    @Test
    public void parsingStopsAtAMalformedEntry() {
        // Parsing stops at bad, so 300_G after it is lost as well and only 100_C remains.
        List<OperationBean> chords = OperationParser.parseOperations("100_C,bad,300_G");
        assertEquals(1, chords.size());
        assertEquals("C", chords.get(0).getOperationName());
        // Null input gives an empty list instead of an exception.
        assertTrue(OperationParser.parseOperations(null).isEmpty());
    }
}

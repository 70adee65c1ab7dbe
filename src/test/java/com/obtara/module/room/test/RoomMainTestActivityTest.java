/*
 * Checks that the room module's developer screen turns a typed room number into a launch of the
 * KTV room, carrying the number as the int extra sessionid.
 */
package com.obtara.module.room.test;

import android.content.Intent;
import android.widget.EditText;

import com.obtara.module.room.R;
import com.obtara.module.room.RoomTestApp;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The room module's developer screen: a typed room number opens that KTV room. */
@RunWith(RobolectricTestRunner.class)
public class RoomMainTestActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RoomTestApp.signIn(backend, "13900000101", "开发者");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aTypedRoomNumberOpensThatRoom() {
        RoomMainTestActivity screen = Robolectric.buildActivity(RoomMainTestActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.room_id)).setText("1234");
        screen.findViewById(R.id.entry_room).performClick();
        RoomTestApp.settle(800);
        // The room is not started; Robolectric records the intent, which is read back from the
        // application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomKTVActivity.class.getName(), opened.getComponent().getClassName());
        // The typed text arrives parsed as an int; the default -1 would mean the extra is missing.
        assertEquals(1234, opened.getIntExtra("sessionid", -1));
    }
}

/*
 * Checks that the fragment host activity, opened on the group-name input fragment, keeps what the
 * user typed after it is recreated from its saved state. Before each test a local backend is
 * started and the process state is reset, and the backend is stopped after. The test signs in,
 * builds the host activity through CommonFragmentActivity.getIntent, types a new name over the one
 * passed in, recreates the activity and reads the field of the new instance.
 */
package com.obtara.module.core.component.components;

import android.os.Bundle;
import android.widget.EditText;

import com.obtara.claw.login.Screens;
import com.obtara.module.im.R;
import com.obtara.module.im.group.fragment.InputGroupNameFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's fragment host screen, made again from its saved state (a turn of the phone), keeps its page as the user left it. */
@RunWith(RobolectricTestRunner.class)
public class CommonFragmentActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aTypedGroupNameStaysWhenTheScreenIsRecreated() {
        Screens.signIn(backend, "13800000611", "群主");
        Bundle args = new Bundle();
        // The starting name differs from the typed one ("周末K歌二群"), so the final assertion fails if
        // the recreated screen falls back to this argument instead of the saved text.
        args.putString("edit_name_key", "周末K歌群");
        ActivityController<CommonFragmentActivity> input = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), InputGroupNameFragment.class.getName(), args)).setup();
        ((EditText) input.get().findViewById(R.id.editTextEt)).setText("周末K歌二群");

        // recreate saves the instance state, destroys the activity and builds a new one from that
        // state, so input.get() now returns a different instance.
        input.recreate();
        // The field is looked up on the new instance and may not exist until its fragment view is
        // inflated again, so the test waits for it before reading its text.
        assertTrue(Screens.waitFor(() -> input.get().findViewById(R.id.editTextEt) != null));
        assertEquals("周末K歌二群", ((EditText) input.get().findViewById(R.id.editTextEt)).getText().toString());
    }
}

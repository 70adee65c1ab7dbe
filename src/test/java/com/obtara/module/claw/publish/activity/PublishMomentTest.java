package com.obtara.module.claw.publish.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.claw.R;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A moment written in the editor (/claw/postmoment) is published as the user's moment, and the app returns to the feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishMomentTest {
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
    public void aTextMomentIsPublished() {
        Store.User me = Screens.signIn(backend, "13800000161", "发动态的人");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/claw/postmoment").navigation(RuntimeEnvironment.getApplication());
        Intent next = Screens.nextStarted();
        PublishDynamicActivity editor = Robolectric.buildActivity(PublishDynamicActivity.class, next).setup().get();
        EditText field = editor.findViewById(R.id.mentionsEditText);
        assertTrue("the text field shows", field.isShown() && field.getWidth() > 0 && field.getHeight() > 0);
        field.setText("今天练了一首新歌");
        ((MyTitleBar) editor.findViewById(R.id.myTitleBar)).getRightView().performClick();
        // back to the main screen's follow feed
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("上传成功", Screens.lastToast());
        Map<String, Object> moment = PlayCalls.state(backend).works.values().iterator().next();
        assertEquals("今天练了一首新歌", ((Map<?, ?>) moment.get("userMoment")).get("text"));
        assertEquals(me.id, ((Map<?, ?>) moment.get("user")).get("userid"));
    }
}

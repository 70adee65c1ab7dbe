package com.obtara.module.claw.main.mvp.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obtara.claw.login.Screens;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.fragment.FeedWrapperFragment;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A signed-in user lands on the main screen (the splash's route), and its bottom tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void signedIn() {
        Screens.freshProcess();
        Screens.signIn(backend, "13800000011", "小爪");
    }

    /** What the splash does for a signed-in user: the router's /claw/main. */
    private static MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/claw/main").navigation(app);
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.contentLayout) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitch() {
        MainActivity main = openMain();
        main.findViewById(R.id.imageViewHome).performClick();
        Screens.waitFor(() -> shown(main) instanceof FeedWrapperFragment);
        assertTrue(main.findViewById(R.id.imageViewHome).isSelected());

        main.findViewById(R.id.imageViewMe).performClick();
        assertTrue(shown(main) instanceof PersonalMainFragment);
        assertTrue(main.findViewById(R.id.imageViewMe).isSelected());

        // the rooms tab comes from the room module's service
        main.findViewById(R.id.imageViewRoom).performClick();
        assertEquals("1", shown(main).getTag());
    }
}

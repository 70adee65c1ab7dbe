package com.obtara.module.claw;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** What claw's screen tests share. */
public final class ClawScreens {
    private ClawScreens() {
    }

    /**
     * The manifest's content provider of the HTTP inspector that the app's network layer writes every
     * request to (Robolectric does not create manifest providers by itself, as the system does).
     */
    public static void httpInspector() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.obtara.claw.chuck.provider");
    }

    /** The main screen, opened as the splash opens it for a signed-in user (route /claw/main). */
    public static MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/claw/main").navigation(app);
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}

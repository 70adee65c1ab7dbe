package com.obtara.module.im;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.im.connection.IMAndroidService;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user of the backend signed in as a finished login leaves the app, with the app's IM session
 * connected as the main screen does it (server config, then IMService.refresh). The Robolectric
 * host does not create bound services, so the IM service is made here and handed to the binding.
 */
public final class ImTestSupport {
    private static ServiceController<IMAndroidService> service;

    private ImTestSupport() {
    }

    public static Store.User signIn(Backend backend, String phone, String nickname) {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        signOut();
        Screens.freshProcess();
        Store.User user = Screens.signIn(backend, phone, nickname);
        user.extra.put("authentication", 1);
        Application app = RuntimeEnvironment.getApplication();
        // Chuck, the HTTP inspector of the network layer, logs to this provider (Robolectric starts it on request)
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.obtara.claw.chuck.provider");
        service = Robolectric.buildService(IMAndroidService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMAndroidService.class),
                service.get().onBind(new Intent()));
        ServerConfigManager.fetchConfig(null);
        messages().refresh();
        assertTrue("IM session of " + nickname, Screens.waitFor(() -> ImCalls.state(backend).online.containsKey(user.id)));
        return user;
    }

    /** Leaving the app as the main screen does (IMService.initMessage), and the user's caches. */
    public static void signOut() {
        if (service != null) {
            messages().initMessage(RuntimeEnvironment.getApplication());
            service.destroy();
            service = null;
            UserMessageOpenHelper.clearCaches();
        }
    }

    public static MessageService messages() {
        return (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
    }
}

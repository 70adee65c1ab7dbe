/*
 * Checks binding a phone number after a third-party sign-in, with one local backend shared by the
 * class. The bind helper builds BindPhoneActivity with an OAuth token, types the number and asks
 * for a code. It then copies the code the backend recorded for that number into the code page's
 * field. No button is clicked after the code is typed, yet the tests expect the next screen to
 * start. A number new to the store ends on the profile editor with the token stored under
 * "bind_wechat". A number whose user already has a nickname and photo leads to
 * AccountConflictActivity, where a confirm dialog must be accepted before the app signs in as that
 * existing user.
 */
package com.obtara.claw.login.feature.phone;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.conflict.AccountConflictActivity;
import com.obtara.claw.login.feature.edit.EditUserInfoActivity;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.service.login.service.LoginService;

import com.obtara.claw.login.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;
import backend.calls.UserCalls;

import static com.obtara.claw.login.Screens.clickText;
import static com.obtara.claw.login.Screens.nextStarted;
import static com.obtara.claw.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a third-party sign-in the phone is bound; a phone with an account of its own asks first (account conflict). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Binds the phone on the bind screen: sends a code, enters it. */
    private static void bind(String phone, OauthAccessToken token) {
        Intent intent = BindPhoneActivity.createIntent(RuntimeEnvironment.getApplication(), 5, token);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        waitFor(() -> bind.findViewById(R.id.phone_edit) != null);
        ((EditText) bind.findViewById(R.id.phone_edit)).setText(phone);
        // The entry button sends the code request; the code is then read back from the backend's
        // recorded state rather than from a real SMS.
        bind.findViewById(R.id.entry_button).performClick();
        // the code page (the form's own code field stays hidden)
        assertTrue(waitFor(() -> UserCalls.state(backend).codeFor(phone) != null && bind.findViewById(R.id.edit_text_view) != null
                && bind.findViewById(R.id.edit_text_view).isShown()));
        ((EditText) bind.findViewById(R.id.edit_text_view)).setText(UserCalls.state(backend).codeFor(phone));
    }

    /**
     * Resolves the login service by its router path; the tests use it after binding to read the
     * signed-in user id.
     */
    private static LoginService loginService() {
        return (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    @Test
    public void aNewPhoneIsBoundAndSignsIn() {
        bind("13900001111", new OauthAccessToken("openid-1", "wx-token-1", "7200"));
        assertEquals(EditUserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The user is looked up by the id the app now holds, which ties the app's session to the
        // server record that got the phone and the token.
        Store.User user = backend.store.user(loginService().getUserId());
        assertEquals("13900001111", user.phone);
        assertEquals("wx-token-1", user.extra.get("bind_wechat"));
    }

    @Test
    public void aPhoneWithItsOwnAccountIsJoinedAfterConfirming() {
        // The store's user for this number is given a nickname, a photo and newUser false before
        // binding, so the number belongs to an established account.
        Store.User existing = backend.store.userByPhone("13900002222");
        existing.nickname = "老用户";
        existing.headphoto = "photo";
        existing.newUser = false;
        bind("13900002222", new OauthAccessToken("openid-2", "wx-token-2", "7200"));
        Intent conflict = nextStarted();
        assertEquals(AccountConflictActivity.class.getName(), conflict.getComponent().getClassName());

        AccountConflictActivity screen = Robolectric.buildActivity(AccountConflictActivity.class, conflict).setup().get();
        // The tip shows the number masked to its first three and last four digits: 13900002222
        // becomes 139****2222.
        assertEquals("手机号139****2222已注册过账号，继续绑定将合并两个账号", ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString());
        screen.findViewById(R.id.btn_continue).performClick();
        // Clicking continue opens a confirm dialog, and ShadowDialog.getLatestDialog returns the
        // most recently shown one; the bind goes ahead only after its button with that label is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(clickText(confirm.getWindow().getDecorView(), "继续绑定"));
        // Success means the app's session switched to the existing user's id and the WeChat token
        // landed on that same record rather than on a new account.
        assertTrue(waitFor(() -> existing.id.equals(loginService().getUserId())));
        assertEquals("wx-token-2", existing.extra.get("bind_wechat"));
    }
}

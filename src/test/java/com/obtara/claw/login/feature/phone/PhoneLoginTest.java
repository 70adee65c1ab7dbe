/*
 * Drives phone-number login on LoginActivity against a shared local backend, under Robolectric.
 * requestCode fills in the number, ticks the agreement row and presses the entry button; the tests
 * then read the SMS code from the backend's state and type it into the code field. The same flow
 * covers four cases: a rejected number, a new user sent to the profile editor after one wrong
 * code, an existing user with nickname and photo sent to the main screen, and an unreachable
 * server. aNetworkErrorIsShown repoints the network layer through a system property, and pointBack
 * restores the backend's address after every test.
 */
package com.obtara.claw.login.feature.phone;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.toolbox.BackendSetting;
import com.obtara.claw.login.R;
import com.obtara.claw.login.weiget.VerifyCodeEditText;
import com.obtara.claw.login.feature.edit.EditUserInfoActivity;
import com.obtara.common.service.login.service.LoginService;

import com.obtara.claw.login.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import backend.Backend;
import backend.calls.UserCalls;

import static com.obtara.claw.login.Screens.nextStarted;
import static com.obtara.claw.login.Screens.toastShown;
import static com.obtara.claw.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login (/login/main): a bad number is refused, the SMS code logs in (no nickname yet: profile editor, a complete profile: main screen), a wrong code (once) and a network error are shown. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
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

    /**
     * Runs after each test, even a failed one, because the property is global to the JVM and every
     * later test needs the real backend again.
     */
    @After
    public void pointBack() {
        System.setProperty(BackendSetting.PROPERTY, backend.url());
    }

    private static LoginActivity requestCode(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.findViewById(R.id.phone_edit) != null);
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        // The agreement row is ticked before the entry button, as every test in these login
        // classes does before a sign-in action.
        login.findViewById(R.id.proto_desc_select_ll).performClick();
        login.findViewById(R.id.entry_button).performClick();
        return login;
    }

    /**
     * Only sets the text and presses nothing, so the tests expect a complete code in the field to
     * trigger the check by itself.
     */
    private static void enterCode(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.edit_text_view)).setText(code);
    }

    @Test
    public void aWrongNumberIsRefused() {
        // The number starts with 2, not 1, and is expected to be refused on the device; no
        // recorded code on the backend shows that no request was sent.
        requestCode("23456789012");
        assertTrue(toastShown("请输入正确的手机号"));
        assertNull(UserCalls.state(backend).codeFor("23456789012"));
    }

    @Test
    public void theSmsCodeLogsAnewUserInAndOpensTheProfileEditor() {
        LoginActivity login = requestCode("13800001111");
        assertTrue(waitFor(() -> login.findViewById(R.id.edit_text_view) != null && login.findViewById(R.id.edit_text_view).isShown()));
        String code = UserCalls.state(backend).codeFor("13800001111");
        // the code field is the login's VerifyCodeEditText: the caret stays at the end of the digits
        EditText field = login.findViewById(R.id.edit_text_view);
        assertTrue(field instanceof VerifyCodeEditText);
        field.setText("12");
        // The caret is moved to 0 but must read back as 2, the end of the two digits.
        field.setSelection(0);
        assertEquals(2, field.getSelectionStart());

        // Counting toasts before the wrong code lets the test check that the error is shown
        // exactly once, not once by the screen and again by the network layer.
        int toasts = ShadowToast.shownToastCount();
        // Picks a code that cannot match the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        enterCode(login, code.equals("000000") ? "111111" : "000000");
        assertTrue(toastShown("验证码错误，请重新输入"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the network layer's toast is posted 100 ms late
        assertEquals("the wrong code is told once", toasts + 1, ShadowToast.shownToastCount());

        enterCode(login, code);
        Intent next = nextStarted();
        assertEquals(EditUserInfoActivity.class.getName(), next.getComponent().getClassName());
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        assertTrue(loginService.isLoggedIn());
        assertEquals("13800001111", backend.store.user(loginService.getUserId()).phone);
    }

    @Test
    public void aCompleteProfileGoesToTheMainScreen() {
        // A nickname and a photo URL on the backend's user make the profile complete, so after
        // login the app skips the editor and opens MainActivity.
        backend.store.userByPhone("13800003333").nickname = "老歌手";
        backend.store.userByPhone("13800003333").headphoto = backend.url() + "/user/headphoto/1";
        LoginActivity login = requestCode("13800003333");
        assertTrue(waitFor(() -> login.findViewById(R.id.edit_text_view) != null && login.findViewById(R.id.edit_text_view).isShown()));
        enterCode(login, UserCalls.state(backend).codeFor("13800003333"));
        assertEquals(com.obtara.module.claw.main.mvp.ui.activity.MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNetworkErrorIsShown() throws Exception {
        // Port 0 makes the OS pick a free port; the try block closes the socket at once, so
        // nothing is listening there and requests to that address are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(BackendSetting.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        requestCode("13800002222");
        assertTrue(toastShown("请检查网络连接状态"));
    }
}

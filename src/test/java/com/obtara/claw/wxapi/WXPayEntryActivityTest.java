/*
 * Checks that WXPayEntryActivity handles pay results delivered the way the WeChat SDK sends them.
 * payResult writes a PayResp with the given error code into a bundle, lets MMessageActV2 start the
 * activity, and takes back the recorded intent; the test then builds the activity from it. A local
 * broadcast receiver counts success broadcasts. An ERR_OK result raises the count to 1. A
 * user-cancel result leaves it at 1 and shows the pay-failed toast. Both activities finish.
 */
package com.obtara.claw.wxapi;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtara.claw.login.Screens;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's pay result comes back to WXPayEntryActivity: success is broadcast in the app, a failure shown. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @BeforeClass
    public static void keepJvm() {
        Screens.keepJvmOnCrash();
    }

    /** The intent WeChat starts with its pay result, made by the SDK's own sender. */
    private static Intent payResult(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // send only starts an activity, which Robolectric records rather than launches, so the
        // intent can be taken back and used to build the activity here.
        MMessageActV2.send(app, args);
        // The extra is added to the recorded intent after sending, so it reaches the activity only
        // because the test builds the activity from this same intent.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's mark
    }

    @Test
    public void aPaidOrderIsBroadcastAndAFailureShown() {
        // An AtomicInteger is used because the anonymous receiver can only capture an effectively
        // final variable, yet must change the count.
        AtomicInteger paid = new AtomicInteger();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paid.incrementAndGet();
            }
        }, new IntentFilter("com.obtara.claw.broadcast.payweixin_pay_success"));

        // Only create is run, so the result is expected to be handled during creation; idling then
        // delivers the local broadcast, which LocalBroadcastManager posts to the main looper.
        WXPayEntryActivity ok = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_OK)).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, paid.get());
        assertTrue(ok.isFinishing());

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_USER_CANCEL)).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cancelled.getString(com.obtara.common.sdk.R.string.wx_pay_failed), ShadowToast.getTextOfLatestToast());
        // Still 1, so the cancelled payment must not send the success broadcast.
        assertEquals(1, paid.get());
        assertTrue(cancelled.isFinishing());
    }
}

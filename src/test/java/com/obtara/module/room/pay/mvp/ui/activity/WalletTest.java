/*
 * Drives the wallet activity under Robolectric against an in-process backend whose wallet record
 * each test seeds and then reads back. setUp signs a user in, marks them as verified, and gives
 * them 60 coins, 250 points and one earlier 60-coin purchase. Each test opens the screen through
 * openWallet, which stores the controller that tearDown destroys. The tests click through the
 * exchange, pay, first-pay and custom-amount dialogs, which they find by fragment tag. They wait
 * for asynchronous replies with settle or until, then assert on the backend's orders map and
 * wallet fields rather than only on views.
 */
package com.obtara.module.room.pay.mvp.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.module.room.R;
import com.obtara.module.room.RoomTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.calls.ProfileCalls;
import backend.calls.RoomCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The wallet (/room/wallet): coins and points from the server; exchanging points buys coins; paying
 * goes through the payment stand-in, which leaves the order unpaid; an order of a user without a checked real
 * name sends them to the real-name check. (The server's numbers are checked.)
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * A fresh in-process server for each test, stopped in tearDown.
     */
    private Backend backend;
    /**
     * The signed-in user's wallet record held by the backend: tests set it before the screen opens
     * and read it afterwards, so it reflects the server-side balances.
     */
    private RoomCalls.Wallet wallet;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        // signIn returns the user's id, which keys both the verified map and the wallet below.
        String me = RoomTestApp.signIn(backend, "13900000031", "钱包主人");
        ProfileCalls.state(backend).verified.put(me, new String[]{"钱包主人", "11010519491231002X"}); // real name checked: may pay
        wallet = RoomCalls.state(backend).wallet(me);
        // Starting balances the asserts build on: exchanging 100 points for 10 coins turns 60
        // coins and 250 points into 70 and 150.
        wallet.coins = 60;
        wallet.points = 250;
        // The earlier purchase is listed by the coin-record test, and it keeps the user from
        // counting as a first payer, so recharge opens the pay dialog directly; the first-pay test
        // clears it.
        wallet.bought.add(new java.util.HashMap<>(java.util.Map.of("orderid", "R1", "goldcoin", "60", "status", 1)));
    }

    /**
     * Set only by openWallet, and tearDown pauses, stops and destroys it, so each test must open
     * the wallet before it ends.
     */
    private org.robolectric.android.controller.ActivityController<WalletActivity> screen;

    @After
    public void tearDown() {
        // the app's event bus is one for the process: a wallet left open would take the next test's events
        screen.pause().stop().destroy();
        backend.stop();
    }

    /**
     * Returns null while no fragment with that tag is added, which the tests use to tell whether a
     * dialog opened.
     */
    private static DialogFragment dialog(WalletActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The row must already be laid out, because findViewHolderForAdapterPosition gives null for an
     * unbound position and the click would then throw; the settle lets the selection take effect.
     */
    private static void pick(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        RoomTestApp.settle(600);
    }

    /** Picks the first pack, the pay type and the protocol, and presses pay. */
    private static void payFirstPack(DialogFragment pay, int type) {
        pick(pay.getView().findViewById(R.id.pop_pay_recycler_view), 0);
        pay.getView().findViewById(type).performClick();
        pay.getView().findViewById(R.id.pop_pay_protocol_selector).performClick();
        // Lets the protocol tick register before pay is pressed; callers settle again afterwards
        // for the order request.
        RoomTestApp.settle(600);
        pay.getView().findViewById(R.id.pop_pay_btn).performClick();
    }

    @Test
    public void balancesShowExchangingBuysCoinsAndAnUnpaidOrderAddsNone() {
        WalletActivity activity = openWallet();
        TextView coins = activity.findViewById(R.id.wallet_coin_count_tv);
        assertEquals("60", coins.getText().toString());
        assertEquals("250", ((TextView) activity.findViewById(R.id.wallet_income_count_tv)).getText().toString());

        // The exchange options load from the server, hence the longer settle before the dialog is
        // looked up.
        activity.findViewById(R.id.room_wallet_exchange_tv).performClick();
        RoomTestApp.settle(1500);
        DialogFragment exchange = dialog(activity, "ExchangeFragment");
        assertNotNull(exchange);
        // The first option is the 100-point, 10-coin one, as the balance asserts below show.
        pick(exchange.getView().findViewById(R.id.pop_exchange_recycler_view), 0);
        exchange.getView().findViewById(R.id.pop_exchange_btn).performClick();
        RoomTestApp.settle(1500);
        assertEquals("100 points buy 10 coins", 70, wallet.coins);
        assertEquals(150, wallet.points);
        assertFalse("the exchange dialog closes on success", exchange.isAdded());

        // Recharge opens the pay dialog directly because of the earlier purchase seeded in setUp.
        activity.findViewById(R.id.room_pay_recharge_tv).performClick();
        RoomTestApp.settle(1500);
        DialogFragment pay = dialog(activity, "PayFragment");
        assertNotNull(pay);
        // Pay type 2 makes the order on the server without completing payment, so the coin count
        // stays at 70.
        payFirstPack(pay, R.id.pop_pay_type_rl_2);
        RoomTestApp.settle(2000);
        assertEquals("the order is made, and stays unpaid", 1, RoomCalls.state(backend).orders.size());
        assertEquals(70, wallet.coins);
    }

    /**
     * setup() runs the activity through create, start and resume; the settle lets the balance
     * request fill the count views.
     */
    private WalletActivity openWallet() {
        screen = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup();
        RoomTestApp.settle(1500);
        return screen.get();
    }

    @Test
    public void theCoinRecordsListWhatWasBought() {
        openWallet().findViewById(R.id.room_wallet_coin_record_tv).performClick();
        // Robolectric records the started intent instead of launching it, so the record page is
        // built by hand from that intent as the common fragment host.
        Intent records = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity page = Robolectric.buildActivity(
                com.obtara.module.core.component.components.CommonFragmentActivity.class, records).setup().get();
        RoomTestApp.settle(1500);
        assertTrue("the bought 60 coins are listed", RoomTestApp.shows(page.getWindow().getDecorView(), "60"));
    }

    @Test
    public void aCustomAmountMakesAnOrderOfThatMany() {
        WalletActivity activity = openWallet();
        activity.findViewById(R.id.room_pay_recharge_tv).performClick();
        RoomTestApp.settle(1500);
        DialogFragment pay = dialog(activity, "PayFragment");
        RecyclerView packs = pay.getView().findViewById(R.id.pop_pay_recycler_view);
        // The last row is the custom-amount entry, and it opens its dialog in the pay dialog's
        // child fragment manager, not the activity's.
        pick(packs, packs.getAdapter().getItemCount() - 1);
        DialogFragment custom = (DialogFragment) pay.getChildFragmentManager().findFragmentByTag("PayCustomFragment");
        ((android.widget.EditText) custom.getView().findViewById(R.id.pay_custom_et)).setText("12");
        custom.getView().findViewById(R.id.pay_custom_btn).performClick();
        RoomTestApp.settle(600);
        pay.getView().findViewById(R.id.pop_pay_type_rl_2).performClick();
        pay.getView().findViewById(R.id.pop_pay_protocol_selector).performClick();
        RoomTestApp.settle(600);
        pay.getView().findViewById(R.id.pop_pay_btn).performClick();
        RoomTestApp.settle(2000);
        // Each order value is an array whose second element is the coin count: 12 typed in gives
        // 12 × 10 = 120.
        assertEquals("12 yuan make an order of 120 coins", 120, RoomCalls.state(backend).orders.values().iterator().next()[1]);
    }

    @Test
    public void aWeChatOrderReachesTheWeChatStandIn() {
        WalletActivity activity = openWallet();
        activity.findViewById(R.id.room_pay_recharge_tv).performClick();
        RoomTestApp.settle(1500);
        DialogFragment pay = dialog(activity, "PayFragment");
        payFirstPack(pay, R.id.pop_pay_type_rl_1);
        // the signed order reaches the WeChat SDK's stand-in, which answers that WeChat is not installed
        assertTrue(Screens.toastShown("未安装微信，无法使用微信支付"));
        // The order is made on the server before the SDK reports the missing app.
        assertEquals(1, RoomCalls.state(backend).orders.size());
    }

    @Test
    public void withNoPayChannelOfferedPayingMakesNoOrder() {
        // Replaces the pay-channel handler with an empty list before the screen opens, so the
        // dialog offers no channel.
        backend.register("payment.order.getpaychannels", call -> new java.util.ArrayList<>());
        WalletActivity activity = openWallet();
        activity.findViewById(R.id.room_pay_recharge_tv).performClick();
        // Polls instead of a fixed settle, because the dialog and its view appear only after
        // asynchronous loads.
        assertTrue(RoomTestApp.until(() -> dialog(activity, "PayFragment") != null && dialog(activity, "PayFragment").getView() != null));
        DialogFragment pay = dialog(activity, "PayFragment");
        RecyclerView packs = pay.getView().findViewById(R.id.pop_pay_recycler_view);
        assertTrue("the packs and the (empty) channel list arrive", RoomTestApp.until(() -> packs.findViewHolderForAdapterPosition(0) != null
                && pay.getView().findViewById(R.id.pop_pay_type_1).getVisibility() == android.view.View.GONE));
        pick(packs, 0);
        // No pay type is clicked since none is shown; pay is pressed with only a pack and the
        // protocol chosen.
        pay.getView().findViewById(R.id.pop_pay_protocol_selector).performClick();
        pay.getView().findViewById(R.id.pop_pay_btn).performClick();
        assertTrue("no channel, no order", RoomCalls.state(backend).orders.isEmpty());
        // The dialog stays open after the refused payment.
        assertTrue(pay.isAdded());
    }

    @Test
    public void aFirstPayerIsOfferedTheFirstPayGiftThenThePacks() {
        // With no earlier purchase the user counts as a first payer.
        wallet.bought.clear();
        WalletActivity activity = openWallet();
        activity.findViewById(R.id.room_pay_recharge_tv).performClick();
        RoomTestApp.settle(1000);
        DialogFragment first = dialog(activity, "FirstPayDialog");
        assertNotNull("a first payer gets the first-pay offer", first);
        Screens.tap(first.getView(), "立即充值");
        RoomTestApp.settle(1000);
        assertFalse(first.isAdded());
        assertNotNull("its button opens the packs", dialog(activity, "PayFragment"));
    }

    @Test
    public void anUnverifiedPayerIsSentToTheRealNameCheck() {
        // Emptying the verified map leaves the user unchecked, so payment stops before any order
        // is made.
        ProfileCalls.state(backend).verified.clear();
        WalletActivity activity = openWallet();
        activity.findViewById(R.id.room_pay_recharge_tv).performClick();
        RoomTestApp.settle(1500);
        DialogFragment pay = dialog(activity, "PayFragment");
        payFirstPack(pay, R.id.pop_pay_type_rl_2);
        RoomTestApp.settle(2000);
        assertTrue("no order is made", RoomCalls.state(backend).orders.isEmpty());
        // The real-name prompt is a plain Dialog, taken as the latest one Robolectric recorded.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(RoomTestApp.shows(ask.getWindow().getDecorView(), "您还没有完成实名认证"));
        assertTrue(com.obtara.claw.login.Screens.clickText(ask.getWindow().getDecorView(), "去认证"));
        // Its confirm button starts the liveness check, read back as the next started intent.
        Intent check = com.obtara.claw.login.Screens.nextStarted();
        assertEquals(com.obtara.module.liveness.ZhimaAuthActivity.class.getName(), check.getComponent().getClassName());
    }
}

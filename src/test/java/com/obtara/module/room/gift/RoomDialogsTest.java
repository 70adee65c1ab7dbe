/*
 * Drives the owner's KTV room screen under Robolectric through the seat, user card, gift panel and
 * recharge dialogs, and checks the backend wallets after each send. The owner both sends the gifts
 * and watches the room, and starts each test with 60 coins. A second member is put on mic seat 0
 * with raw backend calls, so there is someone to give to. Dialogs are located with dialogOf among
 * each top-level fragment's children. The room activity is destroyed in tearDown before the
 * backend stops.
 */
package com.obtara.module.room.gift;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.RoomTestApp;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.calls.RoomCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The room's dialogs on the owner's KTV room: a member's seat opens the user card, whose gift button
 * opens the gift panel; a gift sent there costs the sender coins, earns the member points and shows
 * in the room; without coins it opens the recharge popup.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDialogsTest {
    /**
     * Set by each test that opens a room; tearDown destroys it only when it was set.
     */
    private Backend backend;
    private ActivityController<RoomKTVActivity> room;
    private String owner;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        owner = RoomTestApp.signIn(backend, "13900000061", "房主");
        // Sixty coins cover several 10-coin gifts; the tests expect 60 − 10 = 50 after one send.
        RoomCalls.state(backend).wallet(owner).coins = 60;
    }

    @After
    public void tearDown() {
        if (room != null) {
            // Runs the rest of the lifecycle so the room activity does not outlive its test.
            room.pause().stop().destroy();
        }
        backend.stop();
    }

    private static DialogFragment dialogOf(RoomKTVActivity activity, Class<?> type) {
        // Searches one level down, among the children of each fragment in the activity's manager,
        // where the card and gift dialogs are looked for. Top-level fragments are not checked
        // themselves. Returns the first match, or null while none is shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return (DialogFragment) child;
                }
            }
        }
        return null;
    }

    /**
     * Builds one gift entry in the shape the gift list call returns. Points equal price, so a
     * 10-coin gift earns the receiver 10 points, and the image is served by the test backend.
     */
    private static java.util.Map<String, Object> paidGift(Backend backend, String id, String name, int price) {
        java.util.Map<String, Object> gift = new java.util.LinkedHashMap<>();
        gift.put("giftid", id);
        gift.put("name", name);
        gift.put("price", price);
        gift.put("points", price);
        gift.put("category", 2);
        gift.put("quantifier", "个");
        gift.put("combo", 1);
        gift.put("status", 1);
        gift.put("image", backend.url() + "/room/gift/" + id + ".png");
        gift.put("version", "1.0.0");
        return gift;
    }

    @Test
    public void aPanelOfTwoGiftsReopenedSendsItsFirstGift() {
        // the room offers two paid gifts and no default one
        backend.register("gift.roomgift.getgiftlistbyboxid", call -> {
            // Replaces the backend's gift list answer: the 10-coin gift sits at position 0 and the
            // 20-coin gift at position 1, with an empty default gift id.
            java.util.Map<String, Object> out = new java.util.LinkedHashMap<>();
            out.put("list", java.util.Arrays.asList(paidGift(backend, "2", "麦克风", 10), paidGift(backend, "3", "掌声", 20)));
            out.put("default_giftid", "");
            return out;
        });
        SessionInfo created = RoomTestApp.createRoom("两个礼物", RoomCalls.KTV);
        int session = created.getRoomInfo().getSessionId();
        room = RoomTestApp.openRoom(RoomKTVActivity.class, created);
        // The member verifies into the room (play mode 1) and takes a mic seat through raw backend
        // calls, so position 0 of the seat list holds that member.
        RoomTestApp.member(backend, "13900000063", "小雪", "room.room.verifyroom", "sessionid=" + session + "&playmode=1");
        RoomTestApp.member(backend, "13900000063", "小雪", "room.ktvroom.joinmicseat", "sessionid=" + session);
        RecyclerView seats = room.get().findViewById(R.id.room_seats_recycler_view);

        // Runs the seat, card and panel path twice; the first panel is dismissed and the second
        // one sends.
        for (int i = 0; i < 2; i++) {
            // A copy of i for the lambdas, which need an effectively final value.
            final int open = i;
            // Waits until the seat's view holder exists, since the seat list fills in
            // asynchronously.
            assertTrue(RoomTestApp.until(() -> seats.findViewHolderForAdapterPosition(0) != null));
            seats.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(RoomTestApp.until(() -> dialogOf(room.get(), com.obtara.module.room.mvp.ui.view.RoomUserCardDialog.class) != null
                    && dialogOf(room.get(), com.obtara.module.room.mvp.ui.view.RoomUserCardDialog.class).getView() != null));
            DialogFragment card = dialogOf(room.get(), com.obtara.module.room.mvp.ui.view.RoomUserCardDialog.class);
            card.getView().findViewById(R.id.room_user_card_gift).performClick();
            // The panel counts as ready only when its list shows the second gift's name, meaning
            // the gift list has loaded.
            assertTrue("the panel shows its gifts, opening " + (open + 1), RoomTestApp.until(() -> dialogOf(room.get(), RoomGiftDialog.class) != null
                    && dialogOf(room.get(), RoomGiftDialog.class).getView() != null
                    && RoomTestApp.shows(dialogOf(room.get(), RoomGiftDialog.class).getView().findViewById(R.id.pop_gift_list), "掌声")));
            if (open == 0) {
                // Only after the first opening: dismiss the panel and wait until dialogOf no
                // longer finds it, so the second opening builds a fresh panel.
                dialogOf(room.get(), RoomGiftDialog.class).dismiss();
                assertTrue(RoomTestApp.until(() -> dialogOf(room.get(), RoomGiftDialog.class) == null));
            }
        }
        // reopened, the panel has its first gift chosen, and its send button sends it
        RecyclerView list = dialogOf(room.get(), RoomGiftDialog.class).getView().findViewById(R.id.pop_gift_list);
        // Presses send on position 0 without tapping the item first; the owner's coins fall from
        // 60 to 50, the first gift's price.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.room_gift_send_btn).performClick();
        assertTrue("a 10-coin gift is sent", RoomTestApp.until(() -> RoomCalls.state(backend).wallet(owner).coins == 50));
    }

    @Test
    public void aGiftGoesToTheMemberOnTheMic() {
        // This test uses the backend's own gift list, where the 10-coin microphone is at position
        // 1 and applause at position 2.
        SessionInfo created = RoomTestApp.createRoom("送礼物", RoomCalls.KTV);
        int session = created.getRoomInfo().getSessionId();
        room = RoomTestApp.openRoom(RoomKTVActivity.class, created);
        RoomTestApp.member(backend, "13900000062", "小满", "room.room.verifyroom", "sessionid=" + session + "&playmode=1");
        RoomTestApp.member(backend, "13900000062", "小满", "room.ktvroom.joinmicseat", "sessionid=" + session);
        // The member's backend id, used to read the receiver's wallet.
        String member = backend.store.userByPhone("13900000062").id;
        // Here settle waits fixed times rather than polling, so each step assumes the screen has
        // caught up within that time.
        RoomTestApp.settle(1500);

        // the member's seat opens the user card; its gift button opens the gift panel for that member
        RecyclerView seats = room.get().findViewById(R.id.room_seats_recycler_view);
        seats.findViewHolderForAdapterPosition(0).itemView.performClick();
        RoomTestApp.settle(1500);
        DialogFragment card = dialogOf(room.get(), com.obtara.module.room.mvp.ui.view.RoomUserCardDialog.class);
        assertNotNull(card);
        assertTrue(RoomTestApp.shows(card.getView(), "小满"));
        card.getView().findViewById(R.id.room_user_card_gift).performClick();
        RoomTestApp.settle(2000);
        DialogFragment gifts = dialogOf(room.get(), RoomGiftDialog.class);
        assertNotNull(gifts);
        RecyclerView list = gifts.getView().findViewById(R.id.pop_gift_list);
        assertTrue(RoomTestApp.shows(list, "麦克风"));
        // Selects the gift item first, then presses its send button.
        View microphone = list.findViewHolderForAdapterPosition(1).itemView;
        microphone.performClick();
        RoomTestApp.settle(500);
        microphone.findViewById(R.id.room_gift_send_btn).performClick();
        RoomTestApp.settle(2000);
        // The owner goes from 60 to 50 coins and the member gains 10 points, since points equal
        // price.
        assertEquals("a 10-coin gift", 50, RoomCalls.state(backend).wallet(owner).coins);
        assertEquals(10, RoomCalls.state(backend).wallet(member).points);
        assertTrue("the room's chat shows the gift", RoomTestApp.shows(room.get().getWindow().getDecorView(), "麦克风"));
        android.view.ViewGroup effect = room.get().findViewById(R.id.gift_texture_view_container);
        // Only the first child of the effect container is checked for a TextureView.
        assertTrue("the gift's MP4 effect gets its player view", effect.getChildAt(0) instanceof android.view.TextureView);

        // with no coins left the server refuses the next gift (applause), and the panel opens the
        // recharge popup (for one who never paid, its first-pay offer, whose picture leads to the packs)
        RoomCalls.state(backend).wallet(owner).coins = 0;
        // The wallet was emptied on the backend directly, and the panel still shows the same list.
        View applause = list.findViewHolderForAdapterPosition(2).itemView;
        applause.performClick();
        RoomTestApp.settle(500);
        applause.findViewById(R.id.room_gift_send_btn).performClick();
        RoomTestApp.settle(2000);
        // Still 10, because the refused gift added no points.
        assertEquals(10, RoomCalls.state(backend).wallet(member).points);
        // The popup is found by tag at the activity's top level, unlike the card and the panel.
        DialogFragment first = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("FirstPayDialog");
        assertNotNull("the recharge popup opens", first);
        // The offer's picture url arrives in the fragment arguments under img_url.
        assertTrue("with the offer's picture", first.getArguments().getString("img_url").endsWith(".png"));
        first.getView().findViewById(R.id.first_pay_img).performClick();
        RoomTestApp.settle(1000);
        assertNotNull("its pay choices", room.get().getSupportFragmentManager().findFragmentByTag("PayFragment"));
    }
}

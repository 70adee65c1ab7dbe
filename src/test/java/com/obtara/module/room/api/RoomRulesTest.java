/*
 * Checks the server-side room rules by calling the app's LiveRoomAPI and PayAPI as different
 * signed-in members, then reading the backend's RoomCalls state directly. Each call acts for
 * whichever member was signed in last, so the tests switch identity with signIn before each step.
 * Calls go through ok, which expects success, or fails, which expects exactly one error. Both
 * first empty the app's response cache so that each call reaches the backend. openRoom gives a
 * test a room with all three members inside and the owner signed in.
 */
package com.obtara.module.room.api;

import android.app.Application;

import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.claw.ClawTestApp;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;
import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.pay.api.PayAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.calls.ProfileCalls;
import backend.calls.RoomCalls;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The room rules the room screens rest on, through the app's room and pay API against the backend
 * replacement: who gets a mic seat, the order songs are sung in, one vote per member, PK scores
 * and ranks, and the wallet's coins and points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomRulesTest {
    /**
     * Phone numbers naming the three test accounts; signIn turns each into the backend user id
     * kept in the fields below.
     */
    private static final String OWNER = "13900000001";
    private static final String GUEST = "13900000002";
    private static final String THIRD = "13900000003";

    private Backend backend;
    private LiveRoomAPI api;
    /**
     * Backend user ids from setUp, used where an API call or the backend state names a member.
     */
    private String owner;
    private String guest;
    private String third;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test, stopped in tearDown, so rooms, queues and wallets never
        // carry over between tests.
        backend = Backend.startForApp();
        ClawTestApp.start(backend, OWNER);
        owner = signIn(OWNER);
        guest = signIn(GUEST);
        // setUp ends signed in as the third member; openRoom switches to the owner before anything
        // is done in the room.
        third = signIn(THIRD);
        api = ServiceLocator.getInstance().getService(LiveRoomAPI.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The app keeps GET answers a minute; these rules are the server's, so each call goes to it. */
    private static void forgetAnswers() {
        // Reads the private root directory of the request queue's cache through reflection and
        // deletes its files. Without this, a repeated GET such as getBalance would return the
        // stored answer and miss the change just made.
        java.io.File cache = org.robolectric.util.ReflectionHelpers.getField(
                com.obtara.module.core.api.ApiClient.requestQueue.getCache(), "root");
        java.io.File[] files = cache.listFiles();
        // listFiles returns null when the directory does not exist, and then there is nothing to
        // delete.
        if (files != null) {
            for (java.io.File f : files) {
                f.delete();
            }
        }
    }

    private String signIn(String phone) {
        return ClawTestApp.signIn(backend, phone);
    }

    /**
     * Returns the first emitted value, or null when the call completes without one; the first
     * error is rethrown as an AssertionError so the test stops at the step that went wrong.
     */
    private <T> T ok(rx.Observable<T> call) {
        forgetAnswers();
        TestSubscriber<T> s = ClawTestApp.await(call);
        if (!s.getOnErrorEvents().isEmpty()) {
            throw new AssertionError(s.getOnErrorEvents().get(0));
        }
        return s.getOnNextEvents().isEmpty() ? null : s.getOnNextEvents().get(0);
    }

    private void fails(rx.Observable<?> call) {
        forgetAnswers();
        // Passes only when the backend refuses the call; a successful call leaves zero error
        // events and fails the assertion.
        assertEquals(1, ClawTestApp.await(call).getOnErrorEvents().size());
    }

    /** The owner opens a room of this play mode; the guest and the third member enter it (the owner is signed in after). */
    private int openRoom(boolean seatNeedsApply, int playMode) {
        signIn(OWNER);
        SessionInfo info = ok(api.createRoom("一起来K歌", seatNeedsApply, playMode));
        int session = info.getRoomInfo().getSessionId();
        for (String phone : new String[]{GUEST, THIRD}) {
            signIn(phone);
            // Each of the other two members verifies into the room with empty strings for the
            // remaining arguments, so later calls act on members already inside.
            ok(api.verifyRoom(playMode, session, "", "", "", ""));
        }
        signIn(OWNER);
        return session;
    }

    private RoomCalls.Room room(int session) {
        // Reads the live room object straight from the backend, bypassing the app, so assertions
        // see what the server holds at that moment.
        return RoomCalls.state(backend).rooms.get(session);
    }

    @Test
    public void aSeatNeedsTheOwnersYesWhenTheRoomAsksForIt() {
        int session = openRoom(true, RoomCalls.KTV);
        signIn(GUEST);
        // With seatNeedsApply true, joining directly is refused and a member has to apply instead.
        fails(api.joinKtvMicSeat(session, "", -1));
        ok(api.applyKtvMicSeat(session));
        signIn(THIRD);
        ok(api.applyKtvMicSeat(session));
        assertEquals("applications queue in asking order", List.of(guest, third), room(session).applyQueue);

        signIn(OWNER);
        // The owner may accept out of order: accepting third removes only that entry and leaves
        // [guest]; a second accept for the same member is refused.
        ok(api.acceptKtvMicSeat(session, third));
        assertNotNull(room(session).seatOf(third));
        assertEquals(List.of(guest), room(session).applyQueue);
        fails(api.acceptKtvMicSeat(session, third));

        signIn(GUEST);
        // Called by the guest, this withdraws the guest's own application, and no seat is given.
        ok(api.refuseKtvMicSeat(session));
        assertNull("a member who takes back the application gets no seat", room(session).seatOf(guest));
    }

    @Test
    public void songsAreSungInQueueOrderAndOnlyByTheirSinger() {
        int session = openRoom(false, RoomCalls.KTV);
        signIn(GUEST);
        // Three requests go in as mic ids "1", "2" and "3", in the order guest, third, guest, each
        // at segment 0.
        ok(api.waitForSingV2(session, "1001", 0));
        signIn(THIRD);
        ok(api.waitForSingV2(session, "1002", 0));
        signIn(GUEST);
        ok(api.waitForSingV2(session, "1003", 0));
        assertEquals(3, (int) ok(api.getSingSongLen(session)));

        // First page of the queue (offset 0, up to 20 items); index 2 is the third request, mic id
        // "3".
        List<RoomSongReadyBean> queue = ok(api.getSingSongList(session, 0, 20));
        signIn(OWNER);
        // After "3" is stuck to the front, the order is 3, 1, 2, so the song first in line belongs
        // to the guest.
        ok(api.stickySong(session, queue.get(2).getMicid()));
        assertEquals("the owner puts a song first", List.of("3", "1", "2"), micIds(session));

        signIn(THIRD);
        // Only the singer of the first song may start: third is refused and the guest succeeds.
        fails(api.startSing(session));
        signIn(GUEST);
        ok(api.startSing(session));
        // Song "3" is being sung and deleting it is refused, while the guest's queued "1" can be
        // removed, leaving 3 then 2.
        fails(api.deleteSong(session, "3"));
        ok(api.deleteSong(session, "1"));
        // finishSing takes the session as a String; it removes the sung "3", so only "2" remains
        // of [3, 2].
        ok(api.finishSing(String.valueOf(session)));
        assertEquals("the finished song leaves, the next one is up", List.of("2"), micIds(session));
    }

    private List<String> micIds(int session) {
        List<String> ids = new ArrayList<>();
        // Collects mic ids in the backend's queue order, which is the order in which singers get
        // their turn.
        for (RoomCalls.Song song : room(session).songs) {
            ids.add(song.micId);
        }
        return ids;
    }

    @Test
    public void eachMemberVotesOnce() {
        int session = openRoom(false, RoomCalls.KTV);
        // The owner opens a vote on the guest; the tally below counts only the members' ballots.
        ok(api.createVote(guest, 1, session));
        signIn(THIRD);
        // Third's first ballot for the guest counts and the second is refused: one ballot per
        // member.
        ok(api.getVoteUsers(guest, session));
        fails(api.getVoteUsers(guest, session));
        signIn(GUEST);
        // The guest's ballot naming third is refused, and the one naming the guest counts, so the
        // guest's tally is 2 (third's ballot and the guest's own).
        fails(api.getVoteUsers(third, session));
        ok(api.getVoteUsers(guest, session));
        assertEquals(2, (int) room(session).votes.get(guest));
    }

    @Test
    public void pkScoresAreKeptWithinAHundredAndRanked() {
        int session = openRoom(false, RoomCalls.PK);
        // Once the owner starts the game, members grab a song by round and song number before
        // reporting a score for it.
        ok(api.startPkGame(session));
        signIn(GUEST);
        ok(api.robSing(1, 1, session));
        signIn(THIRD);
        // Song 1 of round 1 is already the guest's, so third's grab of it is refused and third
        // takes song 2.
        fails(api.robSing(1, 1, session));
        signIn(GUEST);
        ok(api.reportScore(1, 1, "87", session));
        signIn(THIRD);
        ok(api.robSing(1, 2, session));
        // Third reports 130, above the 100 ceiling. The rank shows it as "100", which still puts
        // third ahead of the guest's 87.
        ok(api.reportScore(1, 2, "130", session));

        List<PKRankInfo> rank = ok(api.getRoundRank(1, session));
        assertEquals(third, rank.get(0).getUserinfo().getUserid());
        assertEquals("100", rank.get(0).getScore());
        assertEquals(guest, rank.get(1).getUserinfo().getUserid());
        assertEquals("87", rank.get(1).getScore());
    }

    @Test
    public void coinsComeFromPaidOrdersAndGoToGiftsPointsToCoins() {
        int session = openRoom(false, RoomCalls.KTV);
        PayAPI pay = ServiceLocator.getInstance().getService(PayAPI.class);
        // The inner signIn switches to the guest and returns the guest's id, which keys the
        // real-name record. Every pay call after this acts for the guest.
        ProfileCalls.state(backend).verified.put(signIn(GUEST), new String[]{"房间来客", "11010519491231002X"}); // real name checked: may pay
        // An order for amount "1"; its id is read from the returned JSON object.
        String orderId = ok(pay.createOrder("payment.order.createalipayorder", "1", 0, 0)).get("orderid").getAsString();
        assertEquals("an order the vendor has not paid adds nothing", "0", ok(pay.getBalance()).getCoins());
        // Marks the order paid on the backend; only after this does the balance read 60 coins.
        RoomCalls.markPaid(backend, orderId);
        long coins = Long.parseLong(ok(pay.getBalance()).getCoins());
        assertEquals(60, coins);

        ok(api.giveInRoom(guest, owner, session, "", "2", 2, 0, 0));
        // These are the backend's live wallet objects, so fields read later reflect the calls made
        // in between.
        RoomCalls.Wallet sender = RoomCalls.state(backend).wallet(guest);
        RoomCalls.Wallet target = RoomCalls.state(backend).wallet(owner);
        // 60 minus the balance left after two gifts of id "2" is 2 × 10 = 20 coins, and the owner
        // earns 20 points.
        long spent = coins - sender.coins;
        assertEquals("two gifts of 10 coins", 20, spent);
        assertEquals("the target earns a point per coin spent", spent, target.points);
        // 100000 gifts at 10 coins each would cost 1,000,000 coins against the 40 left, and the
        // server refuses.
        fails(api.giveInRoom(guest, owner, session, "", "2", 100000, 0, 0));

        signIn(OWNER);
        // Now acting as the owner: asking to convert 30 points while holding 20 is refused.
        fails(pay.transferPointsToBalance(String.valueOf(target.points + 10)));
        long before = target.coins;
        // Converting 20 points adds 2 coins (ten points per coin) and leaves 0 points.
        ok(pay.transferPointsToBalance("20"));
        assertEquals(before + 2, target.coins);
        assertEquals(spent - 20, target.points);
        // The conversion appears in the first page of exchange records.
        assertFalse(ok(pay.getExchangeRecords(0, 20)).isEmpty());
    }
}

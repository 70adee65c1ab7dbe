/*
 * Checks that the cooperation sheet, opened from the singers of the hot card, names both sides of
 * a chorus. The first test seeds a chorus work directly, with a ktvPartner list. The second test
 * publishes a chorus on an existing solo work through the backend's upload and confirm HTTP calls.
 * Both give the chorus 99 plays and then use PlayBondTest.clickSingersOfTheHotCard to open the
 * main screen and tap the singers.
 */
package com.obtara.module.claw.found.ui.fragment;

import androidx.fragment.app.Fragment;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;
import backend.calls.UploadCalls;

import static org.junit.Assert.assertTrue;

/** A chorus card's singers open the cooperation sheet, which lists the chorus's singers, also of one published on another's work. */
@RunWith(RobolectricTestRunner.class)
public class CooperationTest {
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
    public void aChorusShowsItsSingers() {
        Store.User first = Screens.signIn(backend, "13800000264", "领唱");
        Store.User second = Screens.signIn(backend, "13800000265", "合唱伙伴");
        Map<String, Object> chorus = ClawScreens.work(backend, "9911", "合唱", "晴天", first);
        // 99 plays makes this the work behind the hot card whose singers get tapped.
        chorus.put("playNum", 99);
        // The second test sends the same playType 4 in its confirm call.
        chorus.put("playType", 4);
        // Lists both singers, with their nicknames, as the chorus's partners.
        chorus.put("ktvPartner", List.of(Map.of("userid", first.id, "nickname", first.nickname), Map.of("userid", second.id, "nickname", second.nickname)));
        MainActivity main = PlayBondTest.clickSingersOfTheHotCard(backend);
        // The sheet is a dialog fragment found by tag. Its view exists only once it is shown, so
        // both are checked while waiting for 合唱伙伴.
        assertTrue(Screens.waitFor(() -> {
            Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("CooperationDialogFragment");
            return sheet != null && sheet.getView() != null && Screens.findText(sheet.getView(), "合唱伙伴") != null;
        }));
    }

    @Test
    public void aChorusSungOnAnotherWorkShowsItsPartner() throws Exception {
        Store.User first = Screens.signIn(backend, "13800000266", "原唱");
        Store.User second = Screens.signIn(backend, "13800000267", "接唱");
        ClawScreens.work(backend, "9921", "独唱", "晴天", first);
        // the second user publishes a chorus on it through the publish calls (its file arrived as the upload puts it)
        String token = backend.store.newToken(second);
        // Opening and closing the stream is enough to send the GET. The call leaves one pre-work
        // in the backend's upload state.
        new URL(backend.url() + "/index.php?ac=upload.work.uploadworkwithqiniu&token=" + token).openStream().close();
        // Only one pre-work exists at this point, so the first value is that pre-work.
        UploadCalls.PreWork pre = UploadCalls.state(backend).preWorks.values().iterator().next();
        // Stores one byte under the work key, as if the upload had delivered the file before the
        // confirm call.
        pre.files.put(pre.keys.get("work"), new byte[]{1});
        // The confirm names the pre-work, the first song in the backend's catalogue, playType 4,
        // and sourceWorkid 9921, which is the solo work being sung on.
        new URL(backend.url() + "/index.php?ac=upload.work.clientconfirm&token=" + token + "&preWorkid=" + pre.id + "&songid="
                + PlayCalls.state(backend).songs.keySet().iterator().next() + "&title=%E5%90%88%E5%94%B1&playType=4&sourceWorkid=9921").openStream().close();
        // The published work is stored under the pre-work's id; raising its plays to 99 makes it
        // the hot card.
        PlayCalls.state(backend).works.get(pre.id).put("playNum", 99);
        MainActivity main = PlayBondTest.clickSingersOfTheHotCard(backend);
        assertTrue(Screens.waitFor(() -> {
            Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("CooperationDialogFragment");
            // Finding the source singer's nickname, 原唱, shows the sheet took the partner from the
            // work sung on.
            return sheet != null && sheet.getView() != null && Screens.findText(sheet.getView(), "原唱") != null;
        }));
    }
}

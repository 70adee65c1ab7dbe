/*
 * Calls the sticker API against the backend replacement as a signed-in user and checks both its
 * answers and the server's stored likes.
 */
package com.obtara.module.claw;

import android.app.Application;

import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.module.claw.emoji.model.EmotionPackageList;
import com.obtara.module.claw.emojipaster.EmojiPasterApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Backend;
import backend.calls.StickerCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sticker store: the catalogue lists the packages with their details; a liked sticker shows in
 * the user's liked list and leaves it when unliked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickersTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        ClawTestApp.start(backend, "13800000011");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void catalogueAndLikedStickers() {
        EmojiPasterApi api = new EmojiPasterApi();
        // Takes the first value emitted; an empty answer fails here with an index error rather
        // than an assertion.
        EmotionPackageList all = ClawTestApp.await(api.getAllEmotionPackages()).getOnNextEvents().get(0);
        assertEquals(2, all.getEmopa().size());
        EmotionPackage first = all.getEmopa().get(0);
        // The details fetched by the first package's pname must carry the same name as its
        // catalogue entry.
        assertEquals(first.getName(), ClawTestApp.await(api.getEmotionPackageInfo(first.getPname())).getOnNextEvents().get(0).getName());

        // The second argument comes back as the liked entry's index.
        ClawTestApp.await(api.likeEmoji(first.getPname(), "3")).assertNoErrors();
        List<LikeEmotion> liked = ClawTestApp.await(api.getLikeEmojis()).getOnNextEvents().get(0);
        assertEquals(1, liked.size());
        assertEquals("3", liked.get(0).index);

        ClawTestApp.await(api.unlikeEmoji(first.getPname(), "3")).assertNoErrors();
        // Checked on the server's state rather than through getLikeEmojis; the user's entry must
        // still exist there, empty.
        assertTrue(StickerCalls.state(backend).liked.get(ClawTestApp.SESSION.userId).isEmpty());
    }
}

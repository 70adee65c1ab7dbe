package com.obtara.module.claw.found.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.found.entity.FoundMultiEntity;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.publish.activity.PreviewImageActivity;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home feed's discover tab (FoundFragment): recommended topics, today's pick, then the hot works, page by page; a card opens its work and follows its singer, a photo card its preview; a tag opens its topic, 作品榜单 the total rank. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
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

    static FoundFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            FoundFragment found = f instanceof FoundFragment ? (FoundFragment) f : f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHotWorksPageToTheirEndUnderTheHeadersAndACardOpensItsWork() {
        Store.User singer = Screens.signIn(backend, "13800000201", "热门歌手");
        for (int i = 1; i <= 12; i++) {
            ClawScreens.work(backend, String.valueOf(9600 + i), "热门作品" + i, "稻香", singer).put("playNum", i == 5 ? 99 : i == 7 ? 50 : 0);
        }
        // the next hottest is a moment with one photo
        PlayCalls.state(backend).works.get("9607").put("userMoment", Map.of("text", "今天的晚霞", "photos", List.of(Map.of("url", backend.url() + "/qiniu-files/sunset.jpg"))));
        Screens.signIn(backend, "13800000202", "听众");
        MainActivity main = ClawScreens.openMain();
        main.findViewById(R.id.imageViewHome).performClick();
        FoundFragment[] found = new FoundFragment[1];
        assertTrue(Screens.waitFor(() -> (found[0] = find(main.getSupportFragmentManager())) != null));
        BasePageListPresenter<FoundMultiEntity> presenter = found[0].getPresenter();
        if (presenter.getItems().isEmpty()) {
            presenter.reload();
        }
        assertTrue(Screens.waitFor(() -> presenter.getItems().size() == 2 + 10));
        assertEquals(FoundMultiEntity.TYPE_RECOMMEND_TAG, presenter.getItems().get(0).getItemType());
        assertEquals(FoundMultiEntity.TYPE_IMAGE, presenter.getItems().get(2).getItemType());

        // pulled up: the two works left, then an empty page ends the list
        presenter.loadMore();
        assertTrue(Screens.waitFor(() -> presenter.getItems().size() == 2 + 12));
        presenter.loadMore();
        assertTrue(Screens.waitFor(presenter::isEnded));
        assertEquals(2 + 12, presenter.getItems().size());

        // the hottest work's card (first under the headers) opens that work
        assertTrue(Screens.waitFor(() -> found[0].getView().findViewById(R.id.item_content_audio_layuot) != null));
        found[0].getView().findViewById(R.id.item_content_audio_layuot).performClick();
        Intent work = Screens.nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), work.getComponent().getClassName());
        assertTrue(String.valueOf(work.getExtras()), String.valueOf(work.getExtras()).contains("9605"));

        // 关注 on the card follows its singer: the button hides, with 关注成功
        View follow = found[0].getView().findViewById(R.id.claw_item_fellow_layout);
        follow.performClick();
        assertTrue(Screens.waitFor(() -> follow.getVisibility() == View.GONE));
        assertTrue(Screens.toastShown("关注成功"));

        // the moment's photo card opens the photo's preview
        ((androidx.recyclerview.widget.RecyclerView) found[0].getView().findViewById(R.id.recycler_view)).scrollToPosition(3);
        assertTrue(Screens.waitFor(() -> found[0].getView().findViewById(R.id.item_content_image_one_image) != null));
        found[0].getView().findViewById(R.id.item_content_image_one_image).performClick();
        assertEquals(PreviewImageActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aTagOpensItsTopicAndTheRankEntryTheTotalRank() {
        Screens.signIn(backend, "13800000203", "听众");
        MainActivity main = ClawScreens.openMain();
        main.findViewById(R.id.imageViewHome).performClick();
        FoundFragment[] found = new FoundFragment[1];
        assertTrue(Screens.waitFor(() -> (found[0] = find(main.getSupportFragmentManager())) != null));
        if (found[0].getPresenter().getItems().isEmpty()) {
            found[0].getPresenter().reload();
        }
        assertTrue(Screens.waitFor(() -> found[0].getView().findViewById(R.id.item_recommend_tag_recycler) != null
                && Screens.findText(found[0].getView(), "# 周末K歌") != null));
        ((View) Screens.findText(found[0].getView(), "# 作品榜单").getParent().getParent()).performClick();
        long tapped = System.currentTimeMillis();
        assertEquals("claw:///claw/totalrank", route(Screens.nextStarted()));
        // the cards share a view id, which the tap guard (AntiShake) lets through once in 500 ms of real time
        assertTrue(Screens.waitFor(() -> System.currentTimeMillis() - tapped > 600));
        ((View) Screens.findText(found[0].getView(), "# 周末K歌").getParent().getParent()).performClick();
        assertEquals("claw:///claw/topicdetail?topicname=周末K歌", Uri.decode(route(Screens.nextStarted())));
    }

    /** The page a claw:// link opens in the fragment host (the core's router puts it in, encoded). */
    private static String route(Intent started) {
        return new String(Base64.getUrlDecoder().decode(started.getStringExtra("component_router_uri")), StandardCharsets.UTF_8);
    }
}

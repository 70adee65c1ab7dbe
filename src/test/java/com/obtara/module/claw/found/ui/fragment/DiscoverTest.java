package com.obtara.module.claw.found.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.found.entity.FoundMultiEntity;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home feed's discover tab (FoundFragment): recommended topics, today's pick, then the hot works. */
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
    public void theHotWorksAreListedUnderTheHeaders() {
        Store.User singer = Screens.signIn(backend, "13800000201", "热门歌手");
        ClawScreens.work(backend, "9601", "热门作品", "稻香", singer).put("playNum", 99);
        Screens.signIn(backend, "13800000202", "听众");
        MainActivity main = ClawScreens.openMain();
        main.findViewById(R.id.imageViewHome).performClick();
        FoundFragment[] found = new FoundFragment[1];
        assertTrue(Screens.waitFor(() -> (found[0] = find(main.getSupportFragmentManager())) != null));
        BasePageListPresenter<FoundMultiEntity> presenter = found[0].getPresenter();
        if (presenter.getItems().isEmpty()) {
            presenter.reload();
        }
        assertTrue(Screens.waitFor(() -> presenter.getItems().size() == 3));
        assertEquals(FoundMultiEntity.TYPE_RECOMMEND_TAG, presenter.getItems().get(0).getItemType());
        assertEquals(FoundMultiEntity.TYPE_IMAGE, presenter.getItems().get(2).getItemType());
    }
}

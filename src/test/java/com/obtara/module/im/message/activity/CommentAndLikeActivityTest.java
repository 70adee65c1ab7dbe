package com.obtara.module.im.message.activity;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The comment and like notices (/im/commentandzan): two tabs, each a notice list of the main module. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndLikeActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void showsTheCommentAndLikeTabs() {
        ImTestSupport.signIn(backend, "13800000801", "安安");
        ARouter.getInstance().build("/im/commentandzan").navigation();
        CommentAndLikeActivity notices = Robolectric.buildActivity(CommentAndLikeActivity.class, Screens.nextStarted()).setup().get();
        ViewPager pages = notices.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertNotNull(Screens.findText(notices.findViewById(R.id.tab_layout_title), "评论"));
        assertNotNull(Screens.findText(notices.findViewById(R.id.tab_layout_title), "赞"));
    }
}

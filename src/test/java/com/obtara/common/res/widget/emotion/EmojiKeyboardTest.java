/*
 * Robolectric test that builds the emoji keyboard layout in a real Activity and checks its tab
 * state, its page adapter and its item click callback. The ArmsUtils context, GlobalConfig and
 * ARouter are initialised, in that order, before the layout is constructed. Clicks go to the first
 * tagged, clickable view on page zero, and the listener reads the EmotionItem stored in that
 * view's tag. The helpers read the adapter's views list directly.
 */
package com.obtara.common.res.widget.emotion;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.utils.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The emoji keyboard opens on the emoji tab, shows the app's emoji set and reports the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiKeyboardTest {

    @Test
    public void keyboardShowsEmojiPagesAndReportsTappedEmoji() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArmsUtils.setContext(activity.getApplication());
        GlobalConfig.init(activity.getApplication(), true);
        ARouter.init(activity.getApplication());
        TortavioKeyBoardLayout keyboard = new TortavioKeyBoardLayout(activity);
        activity.setContentView(keyboard);
        // Runs posted layout work so the tabs and the pager are populated before the assertions.
        shadowOf(activity.getMainLooper()).idle();

        // The recent, emoji and symbol tabs; the emoji tab is open.
        assertEquals(1, keyboard.emotionTabs.getCurrentTabIndex());
        ViewPager pager = keyboard.findViewById(R.id.pager);
        // At this point the pager's adapter holds a single page.
        assertEquals(1, pager.getAdapter().getCount());

        List<EmotionItem> tapped = new ArrayList<>();
        // Each emoji cell carries its EmotionItem as its view tag. The listener records it so its
        // type and content can be checked.
        keyboard.getAdapter().setOnItemEditClickListener(v -> tapped.add((EmotionItem) v.getTag()));
        // pageZero may make the adapter build page 0 if the pager has not instantiated it yet.
        View first = firstTagged(pageZero(keyboard, pager));
        first.performClick();
        assertEquals(EmotionItem.EmotionType.TYPE_EMOJI, tapped.get(0).getType());
        assertEquals("😀", tapped.get(0).getContent());

        // The symbol tab swaps the pages for the symbol set.
        keyboard.emotionTabs.getTabView(2).performClick();
        shadowOf(activity.getMainLooper()).idle();
        firstTagged(pageZero(keyboard, pager)).performClick();
        assertEquals(EmotionItem.EmotionType.TYPE_SYMBOL, tapped.get(1).getType());
        assertTrue(tapped.get(1).getContent().length() > 0);
        // The tab view's tag carries its EmotionPackage, whose tab type must be the symbol type.
        assertEquals(EmotionPackage.TabType.TAB_SYMBOL,
                ((EmotionPackage) keyboard.emotionTabs.getTabView(2).getTag()).getTabType());
    }

    /** The first page the pager holds (built when the pager lays it out). */
    private static View pageZero(TortavioKeyBoardLayout keyboard, ViewPager pager) {
        // If no page has been built yet, the helper relies on instantiateItem to put page 0 into
        // views. Otherwise it reuses the page that was already built.
        if (keyboard.getAdapter().views.isEmpty()) {
            keyboard.getAdapter().instantiateItem(pager, 0);
        }
        return keyboard.getAdapter().views.get(0);
    }

    /**
     * Depth-first search for the first view that has both an EmotionItem tag and a click listener.
     * It returns null if the page has none.
     */
    private static View firstTagged(View v) {
        if (v.getTag() instanceof EmotionItem && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstTagged(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

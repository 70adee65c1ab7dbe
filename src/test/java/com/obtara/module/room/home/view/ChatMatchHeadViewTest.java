package com.obtara.module.room.home.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.service.base.GroupBase;
import com.obtara.module.room.R;
import com.obtara.module.room.home.model.RoomGroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rooms tab's group card turns its three group avatars every 6 s; a new list of groups starts the
 * turn again from its first groups, the middle one reported as the card's group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMatchHeadViewTest {

    private static List<RoomGroupInfo> groups(int count) {
        List<RoomGroupInfo> groups = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RoomGroupInfo info = new RoomGroupInfo();
            info.setGroup(new GroupBase());
            groups.add(info);
        }
        return groups;
    }

    /** Whether an avatar is on its way from the right place to the middle. */
    private static boolean sliding(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            float x = container.getChildAt(i).getTranslationX();
            if (x > DeviceUtils2.dpIntToPx(25) && x < DeviceUtils2.dpIntToPx(45)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newGroupsSetDuringATurnStartFromTheirFirstGroups() {
        // frames come as the clock moves on, so a turn can be caught half-way
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArmsUtils.setContext(activity.getApplication());
        ChatMatchHeadView heads = new ChatMatchHeadView(activity);
        activity.setContentView(heads);
        List<Integer> shown = new ArrayList<>();
        heads.setAction1(shown::add);
        heads.setHeadphotos(groups(5));
        ViewGroup container = heads.findViewById(R.id.containerFl);
        for (int i = 0; i < 1000 && !sliding(container); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(sliding(container));

        heads.setHeadphotos(groups(5));
        assertEquals("the middle avatar is the new list's second group", Integer.valueOf(1), shown.get(shown.size() - 1));
        assertEquals(2, heads.getIndex());
    }
}

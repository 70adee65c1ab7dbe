/*
 * Shows an emoji keyboard panel and turns taps on its emoji pages into callbacks. Once the view
 * exists, it hooks the keyboard adapter's edit-click listener. Each tapped non-custom EmotionItem
 * goes to the callback set through setAction1, and every tap is recorded in the shared
 * EmotionHistory and saved to file.
 */
package com.obtara.module.claw.publish.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.widget.emotion.TortavioKeyBoardLayout;
import com.obtara.common.res.widget.emotion.adapter.EmotionPagerAdapter;
import com.obtara.module.claw.R;

import rx.functions.Action1;

public class EmotionFragment extends BaseFragment {
    private TortavioKeyBoardLayout tortavioKeyBoardLayout;
    /**
     * Receiver for tapped emojis. It may stay null, and then taps only update the history.
     */
    private Action1<EmotionItem> action1;

    public Action1<EmotionItem> getAction1() {
        return action1;
    }
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_fragment_emotion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tortavioKeyBoardLayout = (TortavioKeyBoardLayout) view.findViewById(R.id.tortavioKeyBoardLayout);
        // This is registered in onViewCreated because the keyboard layout, and so its adapter, is
        // looked up from the inflated view.
        tortavioKeyBoardLayout.getAdapter().setOnItemEditClickListener(new EmotionPagerAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(View view) {
                EmotionItem item = (EmotionItem) view.getTag();
                // The item comes from the clicked view's tag. Untagged views and custom-type items
                // never reach the callback.
                if (item != null && item.getType() != EmotionItem.EmotionType.TYPE_CUSTOM) {
                    if (action1 != null) {
                        action1.call(item);
                    }
                }
                // The history is updated and written out for each tap whether or not the callback
                // ran, so a custom emoji is still recorded.
                EmotionHistory.getInstance().add(item);
                EmotionHistory.getInstance().saveToFile();
            }
        });
    }

    public void setAction1(Action1<EmotionItem> action1) {
        this.action1 = action1;
    }
}

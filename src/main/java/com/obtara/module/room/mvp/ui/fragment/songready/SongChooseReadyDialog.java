/*
 * Dialog that hosts the ready-song list fragment and shows a running count of ready songs in its
 * title bar. The caller's bundle is wrapped under BD_INTENT so that a re-created dialog can
 * recover it in onCreate. onViewCreated then passes that bundle on as the child fragment's
 * arguments. Count changes arrive as ReadyCountEvent posts on the event bus, which useEventBus
 * turns on, and a SongListHelper post closes the dialog.
 */
package com.obtara.module.room.mvp.ui.fragment.songready;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongListHelper;

import org.simple.eventbus.Subscriber;

public class SongChooseReadyDialog extends BaseDialogFragment {

    public final static String BD_INTENT = "bd_intent";
    public static final String BD_SESSIONINFO = "bd_sessioninfo";

    private MyTitleBar myTitleBar;
    private int curReadyNum = 0;    //当前点歌数量
    private Bundle allNeedBul;

    public SongChooseReadyDialog() {
    }

    /**
     * The bundle is kept both in the field and inside the arguments, because a dialog the system
     * re-creates comes back through the empty constructor with only its arguments.
     */
    public SongChooseReadyDialog(Bundle allNeedBul) {
        this.allNeedBul = allNeedBul;
        Bundle args = new Bundle();
        args.putBundle(BD_INTENT, allNeedBul);
        setArguments(args);
    }

    /**
     * Before any event arrives curReadyNum is 0, so the title shows the fixed text; the back arrow
     * dismisses the dialog.
     */
    private void initTitle() {
        if (myTitleBar == null) return;
        if (getContext() != null) {
            if (curReadyNum == 0) {
                myTitleBar.setTitleText("\u5df2\u70b9");
            } else {
                myTitleBar.setTitleText(getContext().getString(R.string.room_song_choose_ready_num, String.valueOf(curReadyNum)));
            }
        }
        myTitleBar.setLeftDrawable(R.drawable.image_picker_back);
        myTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments only when the field is unset, which is the case after re-creation
        // through the empty constructor.
        if (allNeedBul == null && getArguments() != null) {
            allNeedBul = getArguments().getBundle(BD_INTENT);
        }
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.room_searchDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_song_choose_ready, container, false);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myTitleBar = view.findViewById(R.id.sc_ready_title_bar);

        // Skipping the add when state was saved keeps the fragment restored by the child manager
        // from getting a second copy beside it.
        if (getFragmentManager() != null && savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment descriptionFragment = SongChooseReadyFragment.newInstance();
            // The child gets the inner bundle itself, not the wrapper, so the fragment, its
            // presenter and its adapter all read bd_sessioninfo from it.
            descriptionFragment.setArguments(allNeedBul);
            transaction.add(R.id.dialog_container, descriptionFragment, "").commit();
        }

        StatusBarUtils.setStatusBarLightMode(getDialog(), true);
        StatusBarUtils.setStatusBarColor(getDialog(), ResourceUtils.getColor3(com.obtara.module.core.R.color.public_white));
        initTitle();
    }

    @Subscriber
    public void onEvent(SongListHelper helper) {
        dismiss();
    }

    /**
     * Events that arrive before the view exists are dropped, because the title bar is still null.
     */
    @Subscriber
    public void onEvent(final ReadyCountEvent event) {
        if (myTitleBar == null) return;
        switch (event.getType()) {
            case 1: // 新增点歌
                curReadyNum++;
                break;
            // Type 2 lowers the count by one but never below 0, and it ignores the event's count
            // field: 3 becomes 2, and 0 stays 0.
            case 2: // 删除点歌
                if ( (curReadyNum - 1) >= 0) {
                    curReadyNum--;
                }
                break;
            // Type 3 replaces the count outright, so an event carrying 7 makes the title show 7.
            case 3: // 刷新总数
                curReadyNum = event.getCount();
                break;
        }
        // Type 4 and unknown types leave the count unchanged but still redraw the title.
        if (getContext() != null) {
            if (curReadyNum == 0) {
                myTitleBar.setTitleText("\u5df2\u70b9");
            } else {
                myTitleBar.setTitleText(getContext().getString(R.string.room_song_choose_ready_num, String.valueOf(curReadyNum)));
            }
        }
    }
}

/*
 * Wraps the room topic list in a container fragment so that a parent can hand over the
 * private-chat jump callback before any view exists. The setter must be called before
 * onViewCreated, because the child gets only the value held at that moment and later changes are
 * not passed on. onViewCreated reuses a list fragment already in containerFl, as after the child
 * fragment manager restores state, instead of adding a second one.
 */
package com.obtara.module.im.message.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jess.arms.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.im.R;
import com.obtara.module.im.message.roomchat.JumpPrivateChatCallback;

/**
 * Hosts a RoomMessageListFragment as its only child. The chat-jump callback is handed to the child
 * each time this view is created.
 */
public class RoomMessageWrapperFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept until onViewCreated passes it to the child; it stays null if the setter was never
     * called.
     */
    private JumpPrivateChatCallback jumpRoomPrivateChatFragmentCallback;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18067, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return inflater.inflate(R.layout.im_room_message_wrapper_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 18068, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // After recreation the child fragment manager may already have restored the list
            // fragment into containerFl, and adding another would stack a duplicate over it.
            Fragment existing = getChildFragmentManager().findFragmentById(R.id.containerFl);
            if (existing instanceof RoomMessageListFragment) {
                ((RoomMessageListFragment) existing).setJumpRoomPrivateChatFragmentCallback(this.jumpRoomPrivateChatFragmentCallback);
                return;
            }
            RoomMessageListFragment fragment = new RoomMessageListFragment();
            fragment.setJumpRoomPrivateChatFragmentCallback(this.jumpRoomPrivateChatFragmentCallback);
            // commitAllowingStateLoss lets the add go through even after state was saved; if the
            // add is lost that way, the next onViewCreated finds no child and adds one again.
            getChildFragmentManager().beginTransaction().add(R.id.containerFl, fragment).commitAllowingStateLoss();
        }
    }

    public void setJumpRoomPrivateChatFragmentCallback(JumpPrivateChatCallback jumpRoomPrivateChatFragmentCallback) {
        this.jumpRoomPrivateChatFragmentCallback = jumpRoomPrivateChatFragmentCallback;
    }
}

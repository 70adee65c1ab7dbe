/*
 * Declares the messaging feature as an ARouter provider, so other modules can reach it through
 * this interface alone. It covers setup and launch with a Context and Bundle, state restore from a
 * Bundle, and the message Fragment. It also covers per-conversation read and delete by id,
 * push-bundle handling, and dialogs and notices for merge, block and topic messages. Lifecycle
 * hooks cover refresh, logout, pause and resume.
 */
package com.obtara.common.service.im.service;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.BlockNoticeMessage;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.im.bean.UserEvent;

import rx.functions.Action1;

public interface MessageService extends IProvider {

    void initMessage(Context context);

    void launchMessage(Context context, Bundle bundle);

    void restoreMessage(Bundle bundle);

    Fragment getMessageFragment();

    void markRead(String conversationId);

    void deleteConversation(String conversationId);

    UserEvent getUserEvent();

    void refresh();

    void onLogout();

    void handlePushBundle(Bundle bundle);

    void showMessageDialog(FragmentActivity activity, int yuezhanNumber, int yuezhanhuaNumber, int requestCode);

    void handleAutoMerge(AutoMergeMessage message, String emId);

    void cancelAutoMerge(AutoMergeMessage message, String emId);

    /**
     * The callback is a raw Action1, so the type of value it receives is not checked at compile
     * time.
     */
    void sendMessage(final String from, final String to, final Action1 callback);

    void showMergeNotice(MergeNoticeMessage message);

    void showBlockNotice(BlockNoticeMessage message);

    void showTopicMessage(TopicMessage message);

    void pause();
    void resume();
}

/*
 * Shows a paged list of users to start a chat with, optionally in reward mode, where tapping a
 * user resends a stored message to them. show puts the mode flag and the message into the
 * arguments and opens this fragment in a generic host activity. The presenter is built from those
 * arguments, and the send step later reads the message back under the same key. The adapter and
 * presenter are looked up by fixed keys through ObjectProvider. handleRewardEvent does the sending
 * and completes the emitter on success, which leads to the activity closing.
 */
package com.obtara.module.im.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.util.ChatMessageSender;
import com.obtara.module.im.message.activity.presenter.ShareChatModelPresenter;
import com.obtara.module.im.message.adapter.StartChatAdapter;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.ShareChatModel;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;

import rx.functions.Func0;
import rx.Subscriber;

public class StartChatFragment extends BasePageListFragment {
    /**
     * The "StartChatFragment_message" key must match the one SendMessageOnSubscribe reads. The
     * whole bundle also reaches ShareChatModelPresenter through getArguments.
     */
    public static void show(Context context, boolean rewardEnabled, TopicMessage topicMessage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("StartChatFragment_reward", rewardEnabled);
        bundle.putSerializable("StartChatFragment_message", topicMessage);
        CommonFragmentActivity.show(context, StartChatFragment.class.getName(), bundle, true);
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        // Replaces this screen's empty, network-error and end-of-list rendering.
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyText("高冷的你还没有关注过任何人\n快先去和感兴趣的人打个招呼吧~");
                refreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                // Shows a snackbar, then still lets the default renderer draw its own
                // network-error state.
                SnackbarUtils.showSnackbar("当前网络不给力");
                super.showNetworkError(refreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter footer) {
                // An empty list gets an empty end text, so no end-of-list message sits under the
                // empty view. Any rows at all switch to the end-of-list text.
                if (presenter.getItemCount() <= 0) {
                    footer.setEnd("");
                } else {
                    footer.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_follow_chat_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyTitleBar myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
        myTitleBar.setSimpleMode("发起聊天");
        // Row clicks are wired once the view exists. ItemClickListener keeps this fragment to
        // reach its presenter, activity and send method.
        getAdapter().setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    protected StartChatAdapter getAdapter() {
        // The factory passes getPresenter() to the adapter, so the adapter reads from the
        // presenter stored under the "presenter" key.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<StartChatAdapter>() {
            @Override
            public StartChatAdapter call() {
                return new StartChatAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected ShareChatModelPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<ShareChatModelPresenter>() {
            @Override
            public ShareChatModelPresenter call() {
                // The presenter receives the launch arguments, including the reward flag that
                // ItemClickListener checks.
                return new ShareChatModelPresenter(getArguments());
            }
        });
    }

    /**
     * Called on an I/O thread from SendMessageOnSubscribe. Non-photo messages are resent to the
     * chosen user at once and the emitter completes. Photo messages first fetch the target's
     * profile, and only a matching relation lets the send and completion happen.
     */
    final void handleRewardEvent(TopicMessage message, ShareChatModel info, ObservableEmitter<Object> emitter) {
        if (message instanceof MessagePhotoModel) {
            // The profile request is added to mSubscriptions so it is tracked with the fragment's
            // other subscriptions.
            mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class)
                    .getUserInfoForVisitor(info.getUserInfo().getUserid(), "1")
                    .subscribe(new Subscriber<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            // A null profile returns without sending or emitting.
                            if(userInfo == null) return;
                            // photos are only sent when both users follow each other (relation 3)
                            if (3 == userInfo.getRelation()) {
                                ChatMessageSender.resendMessage(message, info.getUserInfo().getUserid());
                                // Emitting and then completing makes FinishOnSendSubscriber close
                                // the activity on the main thread.
                                emitter.onNext("");
                                emitter.onComplete();
                            } else {
                                // For any other relation, a show event is reported and a snackbar
                                // is shown for 3000 ms. Nothing is emitted, so the activity stays
                                // open.
                                ActionNodeReport.reportShow("聊天页", "图片发送限制toast", new HashMap<>());
                                SnackbarUtils.showMessage("互相关注才能发送图片哟~", 3000);
                            }
                        }
                    }));
        } else {
            // This is the same send-and-complete path as the mutual case, without the profile
            // lookup.
            ChatMessageSender.resendMessage(message, info.getUserInfo().getUserid());
            emitter.onNext("");
            emitter.onComplete();
        }
    }
}

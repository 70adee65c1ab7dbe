/*
 * Backs the message tab's paged list of conversation items, pulling its data from the shared
 * MessageMainPresenter singleton and acting on the pop menu shown for a topic. fetchPage keeps one
 * live subscription to the presenter's message list, cancelling the previous one before
 * subscribing the page emitter. resumeLoading and the refresh methods go through the base class's
 * reload. The menu's second item toggles pinning through setStickyOnTop, and the third deletes the
 * topic and then drops the row at the index stored by setPosition on the main thread. Most methods
 * first consult the Robust redirect field and, when PatchProxy supports the call, hand it over
 * instead of running their own body.
 */
package com.obtara.module.im.message.maintab;

import android.content.Context;
import android.view.View;

import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.stats.DataStats;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserTopic;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

/**
 * 消息列表Adapter
 */
public class MessageTabListAdapter extends PageListPresenter<IMsgListItem> implements UserTopicPopMenu.ItemClickListener {

    /**
     * When non-null and PatchProxy reports support for a call, that method's body is skipped and
     * the call is dispatched through PatchProxy with the same arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The one live subscription to the presenter's message list; fetchPage replaces it, and
     * resumeLoading uses its unsubscribed state to decide whether to reload.
     */
    protected Subscription subscription;
    /**
     * Row index recorded by setPosition, starting at -1; the delete callback removes whatever item
     * sits at this index once the delete completes.
     */
    private int position = -1;

    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17777, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17777, new Class[]{int.class}, Integer.TYPE);
        } else {
            // Each list item reports its own view type, so mixed row layouts are chosen by
            // IMsgListItem.getItemType.
            return getItem(position).getItemType();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void resumeLoading() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17779, new Class[0], Void.TYPE);
        } else {
            // An unsubscribed subscription means no list stream is live, so a reload starts a new
            // one; while it is null, before any fetch, no reload is made here.
            if (null != subscription && subscription.isUnsubscribed()) {
                reload();
            }
            // The presenter is asked to refresh on every resume, whether or not a reload was
            // started above.
            MessageMainPresenter.getInstance().requestRefresh();
        }
    }

    /**
     * 刷新数据
     */
    public void refreshList() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17782, new Class[0], Void.TYPE);
        } else {
            reload();
        }
    }

    @Override
    public Subscription fetchPage(int pageNum, int pageSize, Subscriber<List<IMsgListItem>> emitter) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(pageNum), new Integer(pageSize), emitter}, this, changeQuickRedirect, false, 17778, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{new Integer(pageNum), new Integer(pageSize), emitter}, this, changeQuickRedirect, false, 17778, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        } else {
            // 取消上一次订阅，重新订阅消息列表
            if (null != subscription) {
                // Cancels the earlier stream so only one subscriber feeds the list; otherwise each
                // reload would leave an older subscriber still delivering items.
                subscription.unsubscribe();
            }
            // pageNum and pageSize are not used: the presenter's message list stream is subscribed
            // directly by the emitter, and the subscription is stored for the next cancel.
            subscription = MessageMainPresenter.getInstance().getMessageList().subscribe(emitter);
            return subscription;
        }
    }

    public void onRefresh() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17783, new Class[0], Void.TYPE);
        } else {
            reload();
        }
    }

    /**
     * 创建 删除和置顶dialog
     */
    public UserTopicPopMenu createDeleteDialog(Context context, UserTopic topic) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, topic}, this, changeQuickRedirect, false, 17784, new Class[]{Context.class, UserTopic.class}, UserTopicPopMenu.class)) {
            return (UserTopicPopMenu) PatchProxy.accessDispatch(new Object[]{context, topic}, this, changeQuickRedirect, false, 17784, new Class[]{Context.class, UserTopic.class}, UserTopicPopMenu.class);
        } else {
            topic.getIsTop();
            // Only the third item's text is set here, to "删除" (delete).
            return new UserTopicPopMenu(context, topic)
                    .setItem3Text("删除");
        }
    }

    /**
     * 置顶 / 取消置顶
     */
    @Override
    public void onItem2Click(View view, UserTopic topic) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, topic}, this, changeQuickRedirect, false, 17785, new Class[]{View.class, UserTopic.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, topic}, this, changeQuickRedirect, false, 17785, new Class[]{View.class, UserTopic.class}, Void.TYPE);
        } else {
            // An isTop of 0 means not pinned, so the click pins with 1; any other value unpins
            // with 0, for example isTop 1 logs "messagetab_item_canceltop" and calls
            // setStickyOnTop(topic, 0).
            if (topic.getIsTop() == 0) {
                DataStats.onEvent("messagetab_item_topping", MapUtil.toMap("item", getChatTypeLabel(topic)));
                MessageMainPresenter.getInstance().setStickyOnTop(topic, 1);
            } else {
                DataStats.onEvent("messagetab_item_canceltop", MapUtil.toMap("item", getChatTypeLabel(topic)));
                MessageMainPresenter.getInstance().setStickyOnTop(topic, 0);
            }
        }
    }

    /**
     * 删除
     */
    @Override
    public void onItem3Click(View view, UserTopic topic) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, topic}, this, changeQuickRedirect, false, 17786, new Class[]{View.class, UserTopic.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, topic}, this, changeQuickRedirect, false, 17786, new Class[]{View.class, UserTopic.class}, Void.TYPE);
        } else {
            // The delete is logged with the chat-type label before the delete work starts.
            DataStats.onEvent("messagetab_item_delete", MapUtil.toMap("item", getChatTypeLabel(topic)));

            // No subscribeOn is set, so deleteTopic runs on the thread that subscribes; only the
            // onNext delivery is moved to the main thread, where the list may be changed.
            Observable.create(new ObservableOnSubscribe<Object>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, false, 17789, new Class[]{ObservableEmitter.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, false, 17789, new Class[]{ObservableEmitter.class}, Void.TYPE);
                    } else {
                        MessageMainPresenter.getInstance().deleteTopic(topic);
                        // One placeholder value signals that deleteTopic returned, and onComplete
                        // ends the stream.
                        emitter.onNext(new Object());
                        emitter.onComplete();
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastingObserver<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(Object o) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 17788, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 17788, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // ToastingObserver's own onNext handling runs before the row is removed.
                        super.onNext(o);
                        // The row is looked up by the stored position, not by the deleted topic.
                        MessageTabListAdapter.this.removeItem(MessageTabListAdapter.this.getItem(position));
                    }
                }
            });
        }

    }

    private String getChatTypeLabel(UserTopic topic) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, false, 17787, new Class[]{UserTopic.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, false, 17787, new Class[]{UserTopic.class}, String.class);
        } else {
            // Maps the topic type to the stats label: COMMON_CHAT gives "群聊" (group chat),
            // USERS_CHAT gives "私聊" (private chat), and any other type gives an empty string.
            if (topic.getType() == TopicType.COMMON_CHAT) {
                return "群聊";
            } else if (topic.getType() == TopicType.USERS_CHAT) {
                return "私聊";
            }
            return "";
        }
    }

}

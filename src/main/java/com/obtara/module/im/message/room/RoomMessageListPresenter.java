/*
 * Supplies the room message list by subscribing callers to the shared topic-list stream of
 * RoomTopicManager. fetchPage cancels any earlier subscription held in the inherited subscription
 * field and attaches the new subscriber, so page and pageSize do not change what arrives.
 * resumeLoading reloads once that subscription has ended, then asks the manager to refresh, which
 * pushes a fresh list through the same stream.
 */
package com.obtara.module.im.message.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.im.message.maintab.MessageTabListAdapter;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class RoomMessageListPresenter extends MessageTabListAdapter {
    /**
     * When an installed Robust patch sets this field, PatchProxy sends each numbered method to the
     * patch; otherwise the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Subscription fetchPage(int page, int pageSize, Subscriber<List<IMsgListItem>> subscriber) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(page), new Integer(pageSize), subscriber}, this, changeQuickRedirect, false, 18058, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxy.isSupported) {
            return (Subscription) proxy.result;
        }
        // Only one subscriber stays attached; without this unsubscribe, every repeated fetch would
        // keep receiving lists.
        Subscription current = this.subscription;
        if (current != null) {
            current.unsubscribe();
        }
        Subscription newSubscription = RoomTopicManager.getInstance().getTopicListObservable().subscribe(subscriber);
        this.subscription = newSubscription;
        return newSubscription;
    }

    @Override
    public void resumeLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18059, new Class[0], Void.TYPE).isSupported) {
            Subscription current = this.subscription;
            // A null subscription means nothing was fetched yet, so reload runs only after an
            // earlier subscription has ended.
            if (current != null && current.isUnsubscribed()) {
                reload();
            }
            RoomTopicManager.getInstance().requestRefresh();
        }
    }
}

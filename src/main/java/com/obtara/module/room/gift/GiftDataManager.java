/*
 * Fetches gift-panel data through LiveRoomAPI and PayAPI and reports results to the caller through
 * three callback interfaces. Loading a gift list is a two-step chain: loadGiftBox requests the box
 * list for an index, takes the id of the first box, and passes it with the same index to
 * loadGiftList, whose result reaches GiftListCallback. sendGift and loadBalance are single
 * requests. Every request's subscription is added to one shared CompositeSubscription. Each method
 * first asks PatchProxy and returns at once when the proxy reports the call as handled.
 */
package com.obtara.module.room.gift;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.gift.model.RoomGiftBoxResponse;
import com.obtara.module.room.gift.model.RoomGiftListResponse;
import com.obtara.module.room.pay.api.PayAPI;
import com.obtara.module.room.pay.mvp.model.BalanceModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 礼物数据管理
 */
public class GiftDataManager {
    /**
     * Static hook read by the PatchProxy.proxy calls of this class; each anonymous subscriber
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects the subscription of every request started here, so they are held together as one
     * group.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GiftDataManager(RoomGiftDialog roomGiftDialog) {
    }

    /**
     * Starts the chain. giftListCallback is only reached through loadGiftList, so when this first
     * request fails only ToastingSubscriber.onError runs and the callback is not told.
     */
    public void loadGiftBox(final int index, final GiftListCallback giftListCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), giftListCallback}, this, changeQuickRedirect, false, 25622, new Class[]{Integer.TYPE, GiftListCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .getBoxList(index)
                .subscribe(new ToastingSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleBoxResponse(RoomGiftBoxResponse roomGiftBoxResponse) {
                        if (PatchProxy.proxy(new Object[]{roomGiftBoxResponse}, this, changeQuickRedirect, false, 25627, new Class[]{RoomGiftBoxResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null box response ends the chain here, so neither callback method is
                        // called.
                        if (CommonUtils.isNull(roomGiftBoxResponse)) {
                            return;
                        }

                        // Uses the id of the first box only, and forwards the original index
                        // unchanged to the list request.
                        GiftDataManager.this.loadGiftList(roomGiftBoxResponse.getList().get(0).getId(), index, giftListCallback);
                    }

                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 25628, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onError(e);
                    }

                    // Values arrive as Object; the cast assumes the box request emits
                    // RoomGiftBoxResponse, and any other type throws ClassCastException.
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25629, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleBoxResponse((RoomGiftBoxResponse) o);
                    }
                }));
    }

    /**
     * Second step of loadGiftBox, listing the gifts of box id for the given index. It is private,
     * so it is entered only from a box response.
     */
    private void loadGiftList(int id, int index, final GiftListCallback giftListCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), new Integer(index), giftListCallback}, this, changeQuickRedirect, false, 25623, new Class[]{Integer.TYPE, Integer.TYPE, GiftListCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .getSingSongList(id, index)
                .subscribe(new ToastingSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleGiftListResponse(RoomGiftListResponse roomGiftListResponse) {
                        if (PatchProxy.proxy(new Object[]{roomGiftListResponse}, this, changeQuickRedirect, false, 25630, new Class[]{RoomGiftListResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null list response returns without calling either callback method.
                        if (CommonUtils.isNull(roomGiftListResponse)) {
                            return;
                        }
                        giftListCallback.onGiftListLoaded(roomGiftListResponse);
                    }

                    public void onError(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 25631, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The base handler runs first; only the throwable's message, which can be
                        // null, is passed to the callback.
                        super.onError(throwable);
                        giftListCallback.onGiftListError(throwable.getMessage());
                    }

                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25632, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleGiftListResponse((RoomGiftListResponse) o);
                    }
                }));
    }

    /**
     * The first eight arguments go straight to giveInRoom. resultIndex and resultCount are not
     * sent; they are echoed back on success, so sendGift(..., 3, 10, cb) ends in
     * cb.onSendSuccess(3, 10).
     */
    public void sendGift(String key, String target, int type, String content, String extra, int count, int amount, int mode, final int resultIndex, final int resultCount, final GiftSendCallback giftSendCallback) {
        if (PatchProxy.proxy(new Object[]{key, target, new Integer(type), content, extra, new Integer(count), new Integer(amount), new Integer(mode), new Integer(resultIndex), new Integer(resultCount), giftSendCallback}, this, changeQuickRedirect, false, 25624, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, GiftSendCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .giveInRoom(key, target, type, content, extra, count, amount, mode)
                .subscribe((ToastingSubscriber<Object>) new ToastingSubscriber<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onError(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 25634, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onError(throwable);
                        giftSendCallback.onSendError(throwable.getMessage());
                    }

                    // Any emitted value counts as success; the response body itself is ignored.
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25633, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        giftSendCallback.onSendSuccess(resultIndex, resultCount);
                    }
                }));
    }

    /**
     * Fetches the balance on the io scheduler and delivers it on the Android main thread. There is
     * no onError override, so a failure goes only to ToastingSubscriber and balanceCallback is not
     * called.
     */
    public void loadBalance(final BalanceCallback balanceCallback) {
        if (PatchProxy.proxy(new Object[]{balanceCallback}, this, changeQuickRedirect, false, 25625, new Class[]{BalanceCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleBalance(BalanceModel balanceModel) {
                        if (PatchProxy.proxy(new Object[]{balanceModel}, this, changeQuickRedirect, false, 25635, new Class[]{BalanceModel.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Passes the model to the base onNext before notifying the callback.
                        super.onNext(balanceModel);
                        balanceCallback.onBalanceLoaded(balanceModel);
                    }

                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 25636, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleBalance((BalanceModel) o);
                    }
                }));
    }

    /**
     * Receives the result of the two-step list load; onGiftListError fires only when the gift-list
     * request fails, not the box request.
     */
    public interface GiftListCallback {
        void onGiftListLoaded(RoomGiftListResponse roomGiftListResponse);

        void onGiftListError(String message);
    }

    /**
     * Receives the outcome of sendGift: success carries the index and count given to sendGift, and
     * error carries the throwable's message.
     */
    public interface GiftSendCallback {
        void onSendSuccess(int resultIndex, int resultCount);

        void onSendError(String message);
    }

    public interface BalanceCallback {

        void onBalanceLoaded(BalanceModel balanceModel);
    }

}

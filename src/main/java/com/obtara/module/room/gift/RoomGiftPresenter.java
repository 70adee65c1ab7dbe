/*
 * Issues the gift-panel network requests through the service locator and reports the results to
 * callbacks supplied by the caller. The gift list loads in two steps: loadGiftBox fetches the
 * boxes, takes the first box's id and chains into loadGiftList, whose response goes to
 * GiftListCallback. Each request's subscription is added to one CompositeSubscription. Failures go
 * first to ErrorToastSubscriber's onError, and then, only for the list and send requests, to the
 * callback.
 */
package com.obtara.module.room.gift;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.gift.model.RoomGiftBoxResponse;
import com.obtara.module.room.gift.model.RoomGiftListResponse;
import com.obtara.module.room.pay.api.PayAPI;
import com.obtara.module.room.pay.mvp.model.BalanceModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RoomGiftPresenter {

    /**
     * Holds each request subscription started by this presenter.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public RoomGiftPresenter(RoomGiftDialog dialog) {

    }

    /**
     * The type is passed on to both steps. Failures of this first step go only to the toast
     * subscriber, so the callback hears nothing.
     */
    public void loadGiftBox(final int type, final GiftListCallback callback) {
        subscriptions.add(
                ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                        .getGiftBoxList(type)
                        .subscribe(new ErrorToastSubscriber<RoomGiftBoxResponse>() {
                            @Override
                            public void onNext(RoomGiftBoxResponse response) {
                                // A null response ends the chain quietly, and the callback is
                                // never called.
                                if (ValidationUtils.isNull(response)) {
                                    return;
                                }
                                // Only the first box is used; an empty list makes get(0) throw.
                                loadGiftList(response.getList().get(0).getId(), type, callback);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        })
        );
    }

    private void loadGiftList(int boxId, int type, final GiftListCallback callback) {
        subscriptions.add(
                ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                        .getGiftListByBoxId(boxId, type)
                        .subscribe(new ErrorToastSubscriber<RoomGiftListResponse>() {
                            @Override
                            public void onNext(RoomGiftListResponse response) {
                                // A null list response returns without notifying the callback.
                                if (ValidationUtils.isNull(response)) {
                                    return;
                                }
                                callback.onGiftListLoaded(response);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // getMessage() can be null for exceptions created without a
                                // message.
                                callback.onGiftListError(e.getMessage());
                            }
                        })
        );
    }

    /**
     * countChanged and currentCount are not sent to the server; they are handed back unchanged
     * through callback.onSuccess.
     */
    public void sendGift(String liveId, String receiver, int giftId, String price, String specialPrice, int num, int comboNum, int giftCount, int countChanged, int currentCount, final SendGiftCallback callback) {
        subscriptions.add(
                ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                        .giveInRoom(liveId, receiver, giftId, price, specialPrice, num, comboNum, giftCount)
                        .subscribe(new ErrorToastSubscriber<Object>(){
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                callback.onFailure(e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                // Any emitted value counts as success; its content is not
                                // inspected.
                                callback.onSuccess(countChanged, currentCount);
                            }
                        })
        );
    }

    /**
     * This is the only request here that sets schedulers explicitly: the call runs on the io
     * scheduler and the result arrives on the Android main thread. Errors stop at the toast
     * subscriber, since BalanceCallback has no error method.
     */
    public void loadBalance(final BalanceCallback callback) {
        subscriptions.add(
                ServiceLocator.getInstance().getService(PayAPI.class)
                        .getBalance()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<BalanceModel>() {
                            @Override
                            public void onNext(BalanceModel balanceModel) {
                                super.onNext(balanceModel);
                                callback.onBalanceLoaded(balanceModel);
                            }
                        })
        );
    }

    /**
     * Receives the second-step list result, or the message of a failed list request.
     */
    public interface GiftListCallback {
        void onGiftListLoaded(RoomGiftListResponse response);

        void onGiftListError(String message);
    }

    /**
     * onSuccess echoes the two counts that were given to sendGift.
     */
    public interface SendGiftCallback {
        void onSuccess(int countChanged, int currentCount);

        void onFailure(String message);
    }

    public interface BalanceCallback {
        void onBalanceLoaded(BalanceModel balanceModel);
    }
}

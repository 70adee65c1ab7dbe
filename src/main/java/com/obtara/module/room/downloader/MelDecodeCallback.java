/*
 * Turns the melp parser's synchronous decode callback into a blocking wait on an asynchronous
 * service call. onDecode sends the encrypted bytes to LiveRoomAPI and then waits on a one-count
 * latch. MelDecodeResultSubscriber writes result and releases the latch, and the callback then
 * returns result to the parser.
 */
package com.obtara.module.room.downloader;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;

import java.util.concurrent.CountDownLatch;

import rx.Subscription;
import rx.schedulers.Schedulers;

class MelDecodeCallback implements MelParserUtils.INetDecCallBack {
    final MelDecodeOnSubscribe onSubscribe;
    /**
     * Written by MelDecodeResultSubscriber on the main thread and read here once the latch opens.
     */
    String result;

    MelDecodeCallback(MelDecodeOnSubscribe onSubscribe) {
        this.onSubscribe = onSubscribe;
        result = "";
    }

    @Override
    public String onDecode(byte[] encrtyped, int type) {
        // One count: whichever of onNext or onError arrives first releases the wait.
        CountDownLatch latch = new CountDownLatch(1);
        Subscription subscription = ServiceLocator.getInstance().getService(LiveRoomAPI.class).decryptSongInfo(new String(encrtyped), type)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MelDecodeResultSubscriber(MelDecodeCallback.this, true, latch));

        // Registered with the manager so that release() can unsubscribe a pending decrypt request.
        onSubscribe.manager.subscriptions.add(subscription);

        try {
            // The answer is delivered on the Android main thread, so this wait must not run on
            // that thread; MelDecodeOnSubscribe runs on Schedulers.io for this reason.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // This holds the decrypted path on success and null on error. If the wait is interrupted
        // before either arrives, it keeps the initial "".
        return result;
    }

}

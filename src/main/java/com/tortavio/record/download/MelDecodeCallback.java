/*
 * Lets the mel parser decode through the server. onDecode sends the data as a String, together
 * with its type, to KtvApi.decryptMelpFromServer. It then blocks its calling thread on a one-count
 * latch until DecryptMelSubscriber has stored the result in decodedMel, and returns that field.
 */
package com.tortavio.record.download;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.ktv.api.KtvApi;

import java.util.concurrent.CountDownLatch;

public class MelDecodeCallback implements MelParserUtils.INetDecCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written by DecryptMelSubscriber with the decrypted text, or with null after a failed
     * request.
     */
    String decodedMel = "";

    MelDecodeCallback(MelDecryptOnSubscribe onSubscribe) {
    }

    @Override
    public String onDecode(byte[] data, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, new Integer(type)}, this, changeQuickRedirect, false, 2671, new Class[]{byte[].class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Blocks until the server request delivers the decrypted result.
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceLocator.getInstance().getService(KtvApi.class).decryptMelpFromServer(new String(data), type).subscribe(new DecryptMelSubscriber(this, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the field is returned as it stands, possibly
            // before this request has written it.
            e.printStackTrace();
        }
        return this.decodedMel;
    }
}

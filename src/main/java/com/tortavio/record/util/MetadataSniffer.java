/*
 * Checks a set of media uris on a background thread and reports one pass or fail result.
 * sniffAsync hands runSniff to a new RxJava thread. runSniff walks the uris in order, probes each
 * non-null one with probeUri, and stops at the first rejection. probeUri offers the file to the
 * three h_2 instances built in the constructor and accepts on the first true. The outcome is
 * logged, sent to DataStats with the failing uri, and passed to the optional callback.
 */
package com.tortavio.record.util;

import android.net.Uri;

import androidx.annotation.WorkerThread;

import com.google.android.exoplayer2.a1.h_2;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.k;
import com.google.android.exoplayer2.upstream.l;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.stats.DataStats;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MetadataSniffer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final List<h_2> extractors;

    private Uri[] uris;

    private SniffCallback callback;

    public interface SniffCallback {
        void onResult(boolean result);
    }

    /**
     * Insertion order matters: probeUri tries the entries in this order, and its .aac allowance
     * applies only after the j_2 entry, the second one, has rejected the file.
     */
    public MetadataSniffer(Uri[] uris, SniffCallback sniffCallback) {
        ArrayList<h_2> arrayList = new ArrayList<>();
        this.extractors = arrayList;
        arrayList.add(new com.google.android.exoplayer2.a1.b0.e_2());
        arrayList.add(new com.google.android.exoplayer2.a1.d0.j_2());
        arrayList.add(new com.google.android.exoplayer2.extractor.mp4.i_2());
        this.uris = uris;
        this.callback = sniffCallback;
    }

    public void sniffAsync() {
        // When the PatchProxy call reports isSupported, the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The scan runs on a fresh thread from Schedulers.newThread, so the callback is invoked on
        // that thread, not on the caller's.
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MetadataSniffer.this.runSniff();
            }
        });
    }

    @WorkerThread
    public void runSniff() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3681, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Uri uri = null;
        // passed starts true, so a null or empty uris array, or one holding only nulls, reports
        // success.
        boolean passed = true;
        try {
            Uri[] uriArray = this.uris;
            if (uriArray != null) {
                int i = 0;
                while (true) {
                    if (i >= this.uris.length) {
                        break;
                    }
                    Uri current = this.uris[i];
                    // For uris {a, null, b} where probeUri(b) returns false, a passes, null is
                    // skipped, and the loop stops with uri = b and passed = false.
                    if (current != null && !probeUri(current)) {
                        uri = current;
                        passed = false;
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            CLog.d("MetadataSniff", "MetadataSniff | Exception = " + e);
            passed = false;
            uri = null;
        } catch (Throwable throwable) {
            CLog.d("MetadataSniff", "MetadataSniff | result = " + passed);
            HashMap<String, String> hashMap = new HashMap<>(1);
            hashMap.put("result", String.valueOf(passed));
            if (!passed) {
                hashMap.put("detail", "uri = " + uri);
                onFailure(uri);
            }
            DataStats.onEvent(ArmsUtils.getContext(), "开始录制伴奏异常检测", hashMap);
            SniffCallback sniffCallback = this.callback;
            if (sniffCallback != null) {
                sniffCallback.onResult(passed);
            }
            throw throwable;
        }
        // The log line, the DataStats event and the callback each run once per scan. The event
        // carries "result" and, on failure, a "detail" entry naming the uri; a null callback is
        // skipped.
        CLog.d("MetadataSniff", "MetadataSniff | result = " + passed);
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("result", String.valueOf(passed));
        if (!passed) {
            hashMap.put("detail", "uri = " + uri);
            onFailure(uri);
        }
        DataStats.onEvent(ArmsUtils.getContext(), "开始录制伴奏异常检测", hashMap);
        SniffCallback sniffCallback = this.callback;
        if (sniffCallback != null) {
            sniffCallback.onResult(passed);
        }
    }

    private void onFailure(Uri uri) {
    }

    private boolean probeUri(Uri uri) throws IOException, InterruptedException {
        // As in the other methods, a supported PatchProxy result replaces the whole probe.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 3682, new Class[]{Uri.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true as soon as one entry's a(input) is true, or for the .aac case. Returns
        // false when all three entries reject or anything is thrown.
        k fileDataSource = new FileDataSource();
        try {
            long length = fileDataSource.a(new l(uri, 0L, -1L, ""));
            com.google.android.exoplayer2.a1.e_2 input = new com.google.android.exoplayer2.a1.e_2(fileDataSource, 0L, length);
            Iterator<h_2> iterator = this.extractors.iterator();
            while (iterator.hasNext()) {
                h_2 next = iterator.next();
                if (next.a(input)) {
                    return true;
                }
                // A non-empty .aac file is accepted even when this extractor rejects it.
                if ((next instanceof com.google.android.exoplayer2.a1.d0.j_2) && uri.getPath().endsWith(".aac") && length > 0L) {
                    return true;
                }
                // After a rejection the source is closed, a(...) is called again with the same
                // arguments, and a new e_2 is built over 0..length, so the next entry is given its
                // own e_2 instance.
                fileDataSource.close();
                fileDataSource.a(new l(uri, 0L, -1L, ""));
                input = new com.google.android.exoplayer2.a1.e_2(fileDataSource, 0L, length);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early true returns inside the loop.
            fileDataSource.close();
        }
    }
}

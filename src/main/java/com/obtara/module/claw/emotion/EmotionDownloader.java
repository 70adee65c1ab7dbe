/*
 * Starts emotion package downloads, purchases and info lookups for a screen, and reports each
 * outcome as a Message to the Handler given in the constructor. The what values used are 1 for
 * package ready, 5 for progress in arg1, 6 for a failed or stopped download, 2 for purchase
 * accepted (arg1 is 1 when willHide), 3 and 4 for purchase refused, and 7 for package info loaded.
 * Only one download request is kept in downloadRequest. Starting another download cancels it,
 * cancelDownload cancels it, and the callback's onSuccess clears it.
 */
package com.obtara.module.claw.emotion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.error.ActionError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.google.gson.JsonObject;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.download.DownloadFacade;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.emojipaster.EmojiPasterApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.io.File;
import java.io.FileFilter;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EmotionDownloader {
    private Context context;
    private Handler handler;
    /**
     * Null before the first download and after a success; after cancel it stays set but
     * isCanceled, which is why isDownloading checks both.
     */
    private DownloadRequest downloadRequest;


    public EmotionDownloader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Runs on the io scheduler and deletes only top-level entries of the emotion dir whose path
     * contains ".cache"; nothing is reported back.
     */
    private void clearCacheFiles() {
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            File dir = EmotionFiles.getEmotionDir();
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.getPath().contains(".cache")) {
                        return true;
                    }
                    return false;
                }
            });
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(o -> {

        });
    }

    /**
     * 如果下载中则取消下载
     */
    public void cancelDownloadIfRunning() {
        if (this.isDownloading()) {
            this.cancelDownload();
        }
    }


    public boolean isDownloading() {
        return this.downloadRequest != null && !this.downloadRequest.isCanceled();
    }


    /**
     * 下载表情包
     */
    public void downloadEmotionPackage(final EmotionPackage emotionPackage) {
        // A top-level entry named exactly the package name counts as already present, so what 1 is
        // sent and no request is made.
        if (EmotionFiles.hasEmotion(emotionPackage.getPname())) {
            handler.sendMessage(handler.obtainMessage(1, emotionPackage));
            return;
        }
        // The task strips ".zip" from this path to get the extraction folder: package name p gives
        // <emotion dir>/<md5Hex(p)>.zip and the folder <emotion dir>/<md5Hex(p)>.
        String zipCachePath = EmotionFiles.getEmotionFile(emotionPackage.getPname()) + ".zip";
        String emotionZipUrl = emotionPackage.getPackagePath();
        // The previous request is cancelled before the field is overwritten, since after that this
        // class can no longer reach it.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        downloadRequest = new DownloadRequest(EmotionDownloadTask.class, emotionZipUrl, zipCachePath, new EmotionDownloadCallback(emotionPackage));
        downloadRequest.setCategory("download_emotion");
        // Sends progress 1 right away so the screen shows the download as started before any bytes
        // arrive.
        Message progressMsg = handler.obtainMessage(5, emotionPackage);
        progressMsg.arg1 = 1;
        progressMsg.sendToTarget();
        RequestTagManager.getInstance().addToQueue(downloadRequest);

        // The icon is fetched separately and only when missing; its outcome is ignored and sends
        // no messages.
        final File localIconFile = new File(emotionPackage.getLocalIcon());
        if (!localIconFile.exists()) {
            DownloadFacade.download(emotionPackage.getIcon(), localIconFile.getAbsolutePath()).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Integer integer) {
                }
            });
        }
    }

    public void cancelDownload() {
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
    }

    /**
     * Bound to one package, which every message it sends carries as obj.
     */
    private class EmotionDownloadCallback implements DownloadCallback {

        private EmotionPackage emotionPackage;

        public EmotionDownloadCallback(EmotionPackage emotionPackage) {
            this.emotionPackage = emotionPackage;
        }

        @Override
        public void onSuccess(Object o) {
            // Clearing the field makes isDownloading false for later callers.
            downloadRequest = null;
            handler.sendMessage(handler.obtainMessage(1, emotionPackage));
        }

        @Override
        public void onError2(int errorCode) {
            // Failure clears cache files, shows a snackbar and sends what 6; downloadRequest is
            // left set.
            clearCacheFiles();
            SnackbarUtils.showMessage(context, R.string.public_download_emotion_fail);
            handler.sendMessage(handler.obtainMessage(6, emotionPackage));
        }

        @Override
        public void onProgress(int percent) {
            // Checks the current downloadRequest field, which after a restart is the newer
            // request, not necessarily the one this callback was created for.
            if (downloadRequest != null && downloadRequest.isCanceled()) {
                return;
            }
            Message message = handler.obtainMessage(5, emotionPackage);
            message.arg1 = percent;
            message.sendToTarget();
        }

        @Override
        public void onStart2() {
            // Reached when the task stops; handled like a failure (cache cleared, what 6) but
            // without the snackbar.
            clearCacheFiles();
            handler.sendMessage(handler.obtainMessage(6, emotionPackage));
        }

        @Override
        public void onComplete(DownloadRequest request) {
        }
    }


    /**
     * 购买表情包
     */
    @SuppressWarnings("unchecked")
    public void purchaseEmotion(final EmotionPackage emotionPackage, final boolean willHide) {
        // A null package returns with no message.
        if (emotionPackage == null) {
            return;
        }

        final EmojiPasterApi emotionApi = ServiceLocator.getInstance().getService(EmojiPasterApi.class);
        final String emotionPackageId = emotionPackage.getPname();

        com.android.volley.p.b.BaseVolleyHandler callBack = new com.android.volley.p.b.BaseVolleyHandler() {
            @Override
            public void onDelivered(Object response, VolleyError error) {
                // Every ActionError returns from this branch: the repeat-purchase text counts as
                // bought (what 2), NoConnectionError shows a network snackbar, and anything else
                // sends what 3.
                if (error instanceof ActionError) {
                    ActionError actionError = ((ActionError) error);
                    if (ValidationUtils.isEqual(actionError.getErrorText(), "不能重复购买哦！")) {
                        int arg1 = willHide ? 1 : 0;
                        handler.sendMessage(handler.obtainMessage(2, arg1, 0, emotionPackage));
                    } else if (error instanceof NoConnectionError) {
                        SnackbarUtils.showFailure(context, ResourceUtils.getString(R.string.network_error));
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    return;
                }

                // If error is set but is not an ActionError and the response is null, nothing is
                // sent.
                if (response == null) {
                    return;
                }
                JsonObject obj = (JsonObject) response;
                // The server's errorcode text decides the result and is compared after trimming.
                String buyPopo = obj.get("errorcode").getAsString().trim();
                // "ok" and the two already-bought texts, ignoring case, are all treated as a
                // successful purchase.
                if (buyPopo.equalsIgnoreCase("ok")
                        || buyPopo.equalsIgnoreCase("曾经购买过的表情包")
                        || buyPopo.equalsIgnoreCase("你购买过该表情包，请直接下载")) {
                    int arg1 = willHide ? 1 : 0;
                    handler.sendMessage(handler.obtainMessage(2, arg1, 0, emotionPackage));
                } else if (buyPopo.contains("余额不足")) {
                    handler.sendEmptyMessage(3);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("errorcode", buyPopo);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        };
        callBack.enableErrorToast();
        emotionApi.buyEmotionPackage(this, emotionPackageId, callBack);
    }

    @SuppressWarnings("unchecked")
    public void loadEmotionPackage(String packageUrl) {
        final EmojiPasterApi emotionApi = ServiceLocator.getInstance().getService(EmojiPasterApi.class);
        emotionApi.getEmotionPackageInfo(packageUrl).subscribe(new Subscriber<EmotionPackage>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final EmotionPackage emotionPackage) {
                // Each loaded package is sent as what 7; errors are ignored, so a failed lookup
                // sends nothing.
                handler.sendMessage(handler.obtainMessage(7, emotionPackage));
            }
        });
    }


}

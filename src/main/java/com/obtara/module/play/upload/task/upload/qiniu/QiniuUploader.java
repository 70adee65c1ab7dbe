/*
 * Wraps the Qiniu SDK's UploadManager in one shared instance and exposes a single-file upload as
 * an Rx Observable. The manager is configured once with timeouts, HTTPS, a backend setting and a
 * DNS resolver built from up to three resolvers. Each upload forwards the SDK's progress callbacks
 * as onNext values and maps the completion callback to onCompleted or onError. It also gives the
 * SDK a signal that reads the owning UploadTask's cancel flag.
 */
package com.obtara.module.play.upload.task.upload.qiniu;

import com.jess.arms.utils.CLog;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.android.http.Dns;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obtara.module.play.upload.task.upload.UploadException;
import com.obtara.module.play.upload.task.upload.UploadTask;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 用于上传单个文件的Uploader
 */
public class QiniuUploader {
    private UploadManager uploadManager;
    /**
     * Created eagerly when the class loads, so every caller shares this one UploadManager and its
     * configuration.
     */
    private static QiniuUploader instance = new QiniuUploader();

    public static QiniuUploader getInstance(){
        return instance;
    }

    private QiniuUploader() {
        uploadManager = createUploadManager();
    }

    private UploadManager createUploadManager() {
        Configuration.Builder configBuilder = new Configuration.Builder();
        configBuilder.connectTimeout(10);
        configBuilder.useHttps(true);
        configBuilder.responseTimeout(60);
        // createDnsResolver returns null when none of its resolvers could be built, and that null
        // is passed on unchanged.
        configBuilder.dns(createDnsResolver());            // 添加自定义dns解析器
        // The setting claw.backend points the uploads at that server in place of the cloud's hosts.
        app.upload.qiniu.QiniuUploader.useBackend(configBuilder);
        Configuration config = configBuilder.build();
        uploadManager = new UploadManager(config);
        return uploadManager;
    }

    /**
     * 创建自定义的dns解析器，没有可用的解析服务器时返回null
     */
    public Dns createDnsResolver() {
        // Each resolver is added in its own try block, so a failing entry drops only itself. The
        // list keeps the order of the calls below.
        ArrayList<IResolver> dnses = new ArrayList<>(3);
        try {
            // The fixed address first goes through dnsServer, and the host it returns is resolved
            // with InetAddress.getByName.
            dnses.add(new Resolver(InetAddress.getByName(app.upload.qiniu.QiniuUploader.dnsServer("119.29.29.29"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dnses.add(new Resolver(InetAddress.getByName(app.upload.qiniu.QiniuUploader.dnsServer("114.114.114.114"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dnses.add(AndroidDnsServer.defaultResolver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no resolvers at all there is nothing for DnsManager to query.
        if (dnses.size() == 0) {
            return null;
        }
        final DnsManager resolver = new DnsManager(
                NetworkInfo.normal, dnses.toArray(new IResolver[dnses.size()]));

        return new Dns() {

            @Override
            public List<InetAddress> lookup(String hostname)
                    throws UnknownHostException {
                InetAddress[] addresses = null;
                try {
                    // Any lookup error from the resolvers is rethrown as UnknownHostException, the
                    // checked type this interface allows.
                    addresses = resolver.queryInetAdress(new Domain(hostname));
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new UnknownHostException(e.getMessage());
                }
                // A null or empty answer also counts as failure, so callers never receive an empty
                // list.
                if (addresses == null || addresses.length == 0) {
                    throw new UnknownHostException(hostname + " resolve failed.");
                }
                ArrayList<InetAddress> addressList = new ArrayList<>();
                Collections.addAll(addressList, addresses);
                return addressList;
            }
        };
    }

    /**
     * @param task  所属的上传任务，用于判断是否取消
     * @param file  要上传的文件
     */
    public Observable<Double> upload(final UploadTask task, final File file, final String key, final String token) {
        // Cold Observable: each subscription calls put again, so subscribing twice uploads the
        // file twice.
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(final Subscriber<? super Double> subscriber) {
                // The options pass no extra params or MIME type and turn off the CRC check. They
                // set only the progress handler and the cancellation signal.
                uploadManager.put(file, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String uploadedKey, ResponseInfo info, JSONObject res) {
                        // Only an OK response completes the stream. Any other result becomes an
                        // UploadException carrying the SDK's error text.
                        if (info.isOK()) {
                            CLog.i("upload--qiniu","上传完成--local:" + file.getAbsolutePath());
                            CLog.i("upload--qiniu","上传完成--server:https://uploads.example/" + key);
                            subscriber.onCompleted();
                        } else {
                            CLog.e("upload--qiniu","上传失败--Upload Fail:" + file.getAbsolutePath());
                            subscriber.onError(new UploadException(info.error));
                        }
                        CLog.i("upload--qiniu","七牛complete回调--" + uploadedKey + ",\r\n " + info + ",\r\n " + res);
                    }
                }, new UploadOptions(
                        null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String progressKey, double percent) {
                        CLog.d("upload--qiniu","上传单个文件进度--"+progressKey+": "+percent);
                        // Each percent for this file is emitted directly as onNext;
                        // QiniuUploadTask weights it into overall progress.
                        subscriber.onNext(percent);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The SDK polls this during the transfer, so calling cancel() on the task
                        // takes effect without touching the subscriber.
                        return task.isCancelled();
                    }
                }
                ));
            }
        });
    }
}

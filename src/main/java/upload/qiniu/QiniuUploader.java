/*
 * Uploads local files through the Qiniu Android SDK in two ways. createUploadObservable builds a
 * fresh UploadManager on each call, with a file recorder in the JVM temp directory and a custom
 * DNS lookup. It returns an RxJava Observable whose subscription starts the put: progress arrives
 * as onNext, success as onCompleted, and failure as onError with an UploadException, while the
 * caller's Cancelable is polled to abort. uploadFile instead reuses the one manager built with the
 * singleton and reports through two optional Action1 callbacks, without cancellation. Each method
 * first offers its call to the Robust PatchProxy and skips its own body when a patch reports it
 * handled the call.
 */
package upload.qiniu;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.android.http.Dns;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.obtara.module.upload.task.Cancelable;
import com.obtara.module.upload.task.UploadException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class QiniuUploader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load. The field initializer below therefore builds the shared
     * manager during this construction.
     */
    private static QiniuUploader instance = new QiniuUploader();
    /**
     * createStorageManager already assigns this field and returns the same object, so the two
     * assignments agree.
     */
    private UploadManager storageManager = createStorageManager();

    /**
     * Each subscription runs startUpload again with the same file, key, token and per-observable
     * manager. Subscribing twice therefore starts two uploads.
     */
    public static class UploadSubscriber implements Observable.OnSubscribe {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Cancelable cancelable;
        final File file;
        final String key;
        final UploadManager uploadManager;
        final String token;

        /**
         * The SDK polls this during the upload, and it answers true once the caller's Cancelable
         * reports cancellation.
         */
        public static class UploadCancelChecker implements UpCancellationSignal {
            public static ChangeQuickRedirect changeQuickRedirect;
            final UploadSubscriber subscriber;

            UploadCancelChecker(UploadSubscriber uploadSubscriber) {
                this.subscriber = uploadSubscriber;
            }

            @Override
            public boolean isCancelled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29152, new Class[0], Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // The log line is written on every poll that finds the task cancelled, so it can
                // repeat.
                boolean cancelled = this.subscriber.cancelable.isCancelled();
                if (cancelled) {
                    CLog.i("upload--qiniu", "取消正在上传的task");
                }
                return cancelled;
            }
        }

        UploadSubscriber(QiniuUploader qiniuUploader, File file, UploadManager uploadManager, String key, String token, Cancelable cancelable) {
            this.file = file;
            this.uploadManager = uploadManager;
            this.key = key;
            this.token = token;
            this.cancelable = cancelable;
        }

        /**
         * Turns the SDK's single completion callback into the Observable's terminal event.
         */
        public static class UploadCompleteCallback implements UpCompletionHandler {
            public static ChangeQuickRedirect changeQuickRedirect;
            final Subscriber<? super Double> emitter;
            final long startTime;
            final UploadSubscriber subscriber;

            UploadCompleteCallback(UploadSubscriber uploadSubscriber, Subscriber<? super Double> emitter, long startTime) {
                this.subscriber = uploadSubscriber;
                this.emitter = emitter;
                this.startTime = startTime;
            }

            @Override
            public void complete(String uploadKey, ResponseInfo result, JSONObject response) {
                if (!PatchProxy.proxy(new Object[]{uploadKey, result, response}, this, changeQuickRedirect, false, 29150, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, Void.TYPE).isSupported) {
                    // Only result.isOK() decides between success and failure; the response JSON is
                    // only logged.
                    if (result.isOK()) {
                        CLog.i("upload--qiniu", "上传完成--local:" + this.subscriber.file.getAbsolutePath());
                        CLog.i("upload--qiniu", "上传完成--server:https://files.upload.example/" + this.subscriber.key);
                        this.emitter.onCompleted();
                        // Elapsed time uses integer division, so 2500 ms logs as 2 seconds.
                        CLog.i("upload--qiniu", "上传完成----" + ((System.currentTimeMillis() - this.startTime) / 1000) + "文件名字-----" + this.subscriber.file.getAbsolutePath());
                    } else {
                        CLog.e("upload--qiniu", "上传失败--Upload Fail:" + this.subscriber.file.getAbsolutePath());
                        // The exception carries the SDK's error text from the response info.
                        this.emitter.onError(new UploadException(result.error));
                    }
                    // Runs after either terminal event, so both outcomes log the raw key, response
                    // info and JSON.
                    CLog.i("upload--qiniu", "七牛complete回调--" + uploadKey + ",\r\n " + result + ",\r\n " + response);
                }
            }
        }

        /**
         * Records the start time for the completion log. Size is logged in whole MiB through two
         * integer divisions, e.g. 3,500,000 bytes → 3417 → 3, and any file under 1 MiB logs as 0.
         */
        public void startUpload(Subscriber<? super Double> emitter) {
            if (!PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 29148, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                long currentTimeMillis = System.currentTimeMillis();
                CLog.i("upload--qiniu", "开始上传----时间----------" + currentTimeMillis + "文件名字-----" + this.file.getAbsolutePath() + "文件大小---" + ((this.file.length() / 1024) / 1024));
                // The progress handler and the cancel checker are the last two option arguments;
                // the callback keeps the emitter and start time.
                this.uploadManager.put(this.file, this.key, this.token, new UploadCompleteCallback(this, emitter, currentTimeMillis), new UploadOptions(null, null, false, new UpProgressHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void progress(String uploadKey, double percent) {
                        if (!PatchProxy.proxy(new Object[]{uploadKey, new Double(percent)}, this, changeQuickRedirect, false, 29151, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
                            CLog.d("upload--qiniu", "上传单个文件进度--" + uploadKey + ": " + percent);
                            // Every progress report from the SDK becomes one onNext with the
                            // percent as reported.
                            emitter.onNext(Double.valueOf(percent));
                        }
                    }
                }, new UploadCancelChecker(this)));
            }
        }

        @Override
        public void call(Object obj) {
            // Observable.create hands in the subscriber as a raw Object, so it is cast back before
            // starting the upload.
            if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 29149, new Class[]{Object.class}, Void.TYPE).isSupported) {
                startUpload((Subscriber) obj);
            }
        }
    }

    private QiniuUploader() {
    }

    /**
     * Returns the one instance created at class load; the constructor is private.
     */
    public static QiniuUploader getInstance() {
        return instance;
    }

    /**
     * Builds the shared manager used by uploadFile: 10 s connect timeout, 60 s response timeout,
     * HTTPS, then useBackend. Unlike createUploadObservable, it sets no recorder and no custom
     * DNS.
     */
    private UploadManager createStorageManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29141, new Class[0], UploadManager.class);
        if (proxy.isSupported) {
            return (UploadManager) proxy.result;
        }
        Configuration.Builder builder = new Configuration.Builder();
        builder.connectTimeout(10);
        builder.useHttps(true);
        builder.responseTimeout(60);
        app.upload.qiniu.QiniuUploader.useBackend(builder);
        this.storageManager = new UploadManager(builder.build());
        return this.storageManager;
    }

    /**
     * Builds a new configuration and manager per call, but nothing is uploaded until the returned
     * Observable is subscribed.
     */
    public Observable<Double> createUploadObservable(Cancelable cancelable, File file, String key, String token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cancelable, file, key, token}, this, changeQuickRedirect, false, 29142, new Class[]{Cancelable.class, File.class, String.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // Stays null if the constructor throws. The null is then passed to the builder as is. The
        // temporary directory path is the only argument.
        FileRecorder recorder = null;
        try {
            recorder = new FileRecorder(System.getProperty("java.io.tmpdir"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The record key is the given key, "_._", then the file's string form. For example,
        // "a.jpg" and /tmp/x.jpg give "a.jpg_._/tmp/x.jpg".
        KeyGenerator keyGenerator = new KeyGenerator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String gen(String recordKey, File id) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{recordKey, id}, this, changeQuickRedirect, false, 29147, new Class[]{String.class, File.class}, String.class);
                return proxy.isSupported ? (String) proxy.result : recordKey + "_._" + id;
            }
        };
        Configuration.Builder builder = new Configuration.Builder();
        builder.connectTimeout(10);
        builder.useHttps(true);
        builder.responseTimeout(60);
        builder.recorder(recorder, keyGenerator);
        // Replaced on every call. The value may be null, because createDnsResolver returns null
        // when no resolver could be created.
        builder.dns(createDnsResolver());
        // Applied after the timeouts, HTTPS, recorder and DNS have been set on the builder.
        app.upload.qiniu.QiniuUploader.useBackend(builder);
        Configuration config = builder.build();
        UploadManager uploadManager = new UploadManager(config);
        // Observable.create defers the work, so the manager built here is used only when a
        // subscriber arrives.
        return Observable.create(new UploadSubscriber(this, file, uploadManager, key, token, cancelable));
    }

    // Resolves through two public DNS servers and the system resolver.
    public Dns createDnsResolver() {
        // Each resolver is added in its own try block, so a failure drops only that entry and the
        // others still count. The two fixed addresses pass through dnsServer before
        // InetAddress.getByName.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29143, new Class[0], Dns.class);
        if (proxy.isSupported) {
            return (Dns) proxy.result;
        }
        ArrayList resolvers = new ArrayList(3);
        try {
            resolvers.add(new Resolver(InetAddress.getByName(app.upload.qiniu.QiniuUploader.dnsServer("119.29.29.29"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resolvers.add(new Resolver(InetAddress.getByName(app.upload.qiniu.QiniuUploader.dnsServer("114.114.114.114"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resolvers.add(AndroidDnsServer.defaultResolver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only when all three attempts failed.
        if (resolvers.size() == 0) {
            return null;
        }
        // The manager receives the resolvers in the order they were added.
        final DnsManager dnsManager = new DnsManager(NetworkInfo.normal, (IResolver[]) resolvers.toArray(new IResolver[resolvers.size()]));
        return new Dns() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<InetAddress> lookup(String host) throws UnknownHostException {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 29153, new Class[]{String.class}, List.class);
                if (proxy.isSupported) {
                    return (List) proxy.result;
                }
                Domain domain = new Domain(host);
                try {
                    InetAddress[] records = dnsManager.queryInetAdress(domain);
                    if (records == null || records.length <= 0) {
                        return null;
                    }
                    // Copies the array into a new ArrayList rather than returning the fixed-size
                    // Arrays.asList view.
                    return new ArrayList<>(Arrays.asList(records));
                } catch (IOException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Uses the shared manager built at construction, so every call here shares one configuration.
     * Both callbacks may be null.
     */
    public void uploadFile(File file, String key, String token, final Action1<Boolean> resultCallback, final Action1<Double> progressCallback) {
        if (!PatchProxy.proxy(new Object[]{file, key, token, resultCallback, progressCallback}, this, changeQuickRedirect, false, 29145, new Class[]{File.class, String.class, String.class, Action1.class, Action1.class}, Void.TYPE).isSupported) {
            this.storageManager.put(file, key, token, new UpCompletionHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void complete(String uploadKey, ResponseInfo result, JSONObject response) {
                    // A null resultCallback means completion is ignored entirely, including
                    // failures.
                    if (!PatchProxy.proxy(new Object[]{uploadKey, result, response}, this, changeQuickRedirect, false, 29154, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, Void.TYPE).isSupported && resultCallback != null) {
                        if (result.isOK()) {
                            // Only the success flag reaches the caller; the error details and
                            // response JSON are dropped.
                            resultCallback.call(true);
                        } else {
                            resultCallback.call(false);
                        }
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void progress(String uploadKey, double percent) {
                    if (!PatchProxy.proxy(new Object[]{uploadKey, new Double(percent)}, this, changeQuickRedirect, false, 29155, new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported) {
                        CLog.d("upload--qiniu", "上传单个文件进度--" + uploadKey + ": " + percent);
                        // Read into a local and checked for null on each progress report before
                        // calling it.
                        Action1 progressAction = progressCallback;
                        if (progressAction != null) {
                            progressAction.call(Double.valueOf(percent));
                        }
                    }
                }
            }, new UpCancellationSignal() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean isCancelled() {
                    // Always false, so uploads started through uploadFile cannot be cancelled.
                    return false;
                }
            }));
        }
    }
}

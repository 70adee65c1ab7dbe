/*
 * Configures and starts uploads to Qiniu storage through one singleton. A shared UploadManager,
 * built once by the instance initializer with 10 s connect and 60 s response timeouts, serves
 * uploadFile with plain callbacks. uploadWithProgress instead builds a fresh UploadManager per
 * call, with a file recorder and custom DNS, and returns a cold Observable whose UploadCall
 * performs the put on each subscription. Both configurations pass through useBackend last, so a
 * configured backend overrides the HTTPS flag and the upload zone.
 */
package app.upload.qiniu;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.android.volley.toolbox.BackendSetting;
import com.qiniu.android.common.FixedZone;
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

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class QiniuUploader {

    private static QiniuUploader instance = new QiniuUploader();

    private QiniuUploader() {
    }

    public static QiniuUploader getInstance() {
        return instance;
    }

    private UploadManager client;

    private UploadManager createClient() {

        Configuration.Builder builder = new Configuration.Builder();
        builder.connectTimeout(10);
        builder.useHttps(true);
        builder.responseTimeout(60);
        // This must follow useHttps(true): when a backend is set, its scheme replaces that flag,
        // and reversing the order would restore HTTPS regardless.
        useBackend(builder);
        Configuration config = builder.build();

        client = new UploadManager(config);
        return client;
    }

    /** With the setting claw.backend on, uploads go to that server's upload host. */
    public static void useBackend(Configuration.Builder builder) {
        String backend = BackendSetting.base();
        if (backend != null) {
            builder.useHttps(backend.startsWith("https:"));
            builder.zone(new FixedZone(new String[]{backend.replaceFirst("^https?://", "") + "/qiniu/up"}));
        }
    }

    /** The DNS server at this address, or this machine when the setting claw.backend is on. */
    public static String dnsServer(String address) {
        String backend = BackendSetting.base();
        // URI.create throws IllegalArgumentException on a malformed base. The try blocks in
        // createDnsResolver catch it and leave that resolver out.
        return backend == null ? address : java.net.URI.create(backend).getHost();
    }

    {
        client = createClient();
    }

    public Observable<Double> uploadWithProgress(Cancelable cancelable, File file, String fileServerName, String token) {
        FileRecorder recorder = null;
        try {
            // The recorder persists upload progress records in the JVM temp directory. If
            // construction throws, the trace is printed and recorder is still null when passed to
            // the builder.
            recorder = new FileRecorder(System.getProperty("java.io.tmpdir"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // key 后拼接反转的本地文件路径
        KeyGenerator keyer = new KeyGenerator() {
            @Override
            public String gen(String KeyBase, File file) {
                // For example, base key k and file /a/b.mp4 give k_._4pm.b/a/, so one server key
                // uploaded from two local files gets separate recorder entries.
                return KeyBase + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };
        Configuration.Builder builder = new Configuration.Builder();
        builder.connectTimeout(10);
        builder.useHttps(true);
        builder.responseTimeout(60);
        builder.recorder(recorder, keyer);
        //替换默认的 DNS 解析方式
        builder.dns(createDnsResolver());
        useBackend(builder);
        Configuration config = builder.build();

        // A new manager is built per call, so the recorder and DNS settings apply only to this
        // upload and never to the shared client.
        UploadManager uploader = new UploadManager(config);
        return Observable.create(new UploadCall(this, file, uploader, fileServerName, token, cancelable));
    }

    public Dns createDnsResolver() {
        // Collects up to three resolvers in this order: the two fixed servers, each replaced by
        // the backend host when one is set, then the device's default resolver. Any one whose
        // creation throws is left out.
        ArrayList<IResolver> dnsList = new ArrayList<>(3);
        try {
            dnsList.add(new Resolver(InetAddress.getByName(dnsServer("119.29.29.29"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dnsList.add(new Resolver(InetAddress.getByName(dnsServer("114.114.114.114"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dnsList.add(AndroidDnsServer.defaultResolver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no resolver at all the method returns null, and that null is what
        // uploadWithProgress passes to builder.dns.
        if (dnsList.size() == 0) {
            return null;
        }
        //创建 IP 解析器
        DnsManager manager = new DnsManager(NetworkInfo.normal,
            dnsList.toArray(new IResolver[dnsList.size()]));
        //包装成七牛格式的 IP 解析器
        Dns resolver = new Dns() {

            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                Domain question = new Domain(hostname);
                List<InetAddress> records = null;

                InetAddress[] dnsRecords;
                try{
                    dnsRecords = manager.queryInetAdress(question);
                    // An empty answer or an IOException returns null rather than throwing
                    // UnknownHostException. Otherwise the addresses are copied into a new mutable
                    // ArrayList.
                    if (dnsRecords == null || dnsRecords.length <= 0) {
                        return records;
                    }
                }catch (IOException e){
                    return records;
                }
                records = new ArrayList<>(Arrays.asList(dnsRecords));
                return records;
            }
        };
        return resolver;
    }

    /**
     * Uses the shared client. completion gets true only when responseInfo.isOK() is true. The cancel
     * check always returns false, so this upload cannot be cancelled.
     */
    public void uploadFile(File file, String fileServerName, String token, Action1 completion, Action1 progress) {

        // Callbacks receive Boolean and Double values through the raw Action1 type, and a null
        // completion or progress is simply skipped. UploadOptions passes no extra params or MIME
        // type and turns the CRC check off.
        client.put(file, fileServerName, token,
            new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    if (completion != null) {
                        if (responseInfo.isOK()) {
                            completion.call(true);
                        } else {
                            completion.call(false);
                        }
                    }
                }
            },
            new UploadOptions(
                null,
                null,
                false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        CLog.d("upload--qiniu", "上传单个文件进度--" + s + ": " + v);
                        if (progress != null) {
                            progress.call(v);
                        }
                    }
                },
                new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                }
            )
        );
    }


}

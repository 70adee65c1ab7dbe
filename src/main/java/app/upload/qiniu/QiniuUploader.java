package app.upload.qiniu;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.local.e_2;
import com.obtara.module.upload.task.Cancelable;

import e.j.a.c.c;
import e.j.a.c.f_2;
import e.j.a.c.g_2;
import e.j.a.c.l;
import e.j.a.c.m;
import e.j.a.c.n;
import e.j.a.c.p;
import e.j.a.c.q;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * Singleton. The shared client serves uploadFile, while uploadWithProgress builds a new uploader
 * on every call.
 */
public class QiniuUploader {

    private static QiniuUploader instance = new QiniuUploader();

    private QiniuUploader() {
    }

    public static QiniuUploader getInstance() {
        return instance;
    }

    private p client;

    private p createClient() {

        c.b builder = new c.b();
        builder.b(10);
        builder.b(true);
        builder.c(60);
        c config = builder.a();

        client = new p(config);
        return client;
    }

    {
        client = createClient();
    }

    public Observable<Double> uploadWithProgress(Cancelable cancelable, File file, String fileServerName, String token) {
        // recorder stays null if its constructor throws, and is handed to the builder as null.
        e.j.a.c.d recorder = null;
        try {
            recorder = new e.j.a.c.d(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // key 后拼接反转的本地文件路径
        g_2 keyer = new g_2() {
            @Override
            public String a(String KeyBase, File file) {
                // Example: base "k" with file /a/b.m4a gives "k_._a4m.b/a/", so the same base for
                // different paths gives different keys.
                return KeyBase + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };
        c.b builder = new c.b();
        builder.b(10);
        builder.b(true);
        builder.c(60);
        builder.a(recorder, keyer);
        builder.a(true);
        builder.a(3);
        c config = builder.a();
        //替换默认的 DNS 解析方式
        f_2.a().d = createDnsResolver();

        p uploader = new p(config);
        return Observable.a(new UploadCall(this, file, uploader, fileServerName, token, cancelable));
    }

    /**
     * Called on every uploadWithProgress. It tries two fixed servers, then one built from the app
     * context, skipping any that fail. Returns null if none were built.
     */
    public com.qiniu.android.http.dns.a createDnsResolver() {
        ArrayList<com.qiniu.android.dns.c> dnsList = new ArrayList<>(3);
        try {
            dnsList.add(new e_2(InetAddress.getByName("119.29.29.29")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dnsList.add(new e_2(InetAddress.getByName("114.114.114.114")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dnsList.add(com.qiniu.android.dns.local.a.a(ArmsUtils.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dnsList.size() == 0) {
            return null;
        }
        //创建 IP 解析器
        com.qiniu.android.dns.a manager = new com.qiniu.android.dns.a(NetworkInfo.d,
            dnsList.toArray(new com.qiniu.android.dns.c[dnsList.size()]));
        //包装成七牛格式的 IP 解析器
        com.qiniu.android.http.dns.a resolver = new com.qiniu.android.http.dns.a() {

            @Override
            public List<com.qiniu.android.http.dns.g_2> lookup(String hostname) throws UnknownHostException {
                com.qiniu.android.dns.b question = new com.qiniu.android.dns.b(hostname);
                List<com.qiniu.android.http.dns.g_2> records = null;

                Record[] dnsRecords;
                try{
                    dnsRecords = manager.a(question);
                    if (dnsRecords == null || dnsRecords.length <= 0) {
                        return records;
                    }
                    records = new ArrayList<>();
                }catch (IOException e){
                    return records;
                }
                for (Record record : dnsRecords) {
                    //使用上面实现的 DnsRecord 类
                    records.add(new DnsRecord(hostname, record.a, (long) record.c, "customized", (long) record.d));
                }
                return records;
            }
        };
        return resolver;
    }

    /**
     * Uses the shared client. completion gets true only when responseInfo.i() is true. The cancel
     * check always returns false, so this upload cannot be cancelled.
     */
    public void uploadFile(File file, String fileServerName, String token, Action1 completion, Action1 progress) {

        client.a(file, fileServerName, token,
            new m() {
                @Override
                public void a(String s, com.qiniu.android.http.c responseInfo, JSONObject jsonObject) {
                    if (completion != null) {
                        if (responseInfo.i()) {
                            completion.call(true);
                        } else {
                            completion.call(false);
                        }
                    }
                }
            },
            new q(
                null,
                null,
                false,
                new n() {
                    @Override
                    public void a(String s, double v) {
                        CLog.d("upload--qiniu", "上传单个文件进度--" + s + ": " + v);
                        if (progress != null) {
                            progress.call(v);
                        }
                    }
                },
                new l() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                }
            )
        );
    }


}

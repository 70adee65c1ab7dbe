/*
 * Holds one DNS answer in final fields set by the constructor and exposes them only through the
 * one-letter g_2 accessors.
 */
package app.upload.qiniu;

import com.qiniu.android.http.dns.g_2;

public class DnsRecord implements g_2 {

    private final String host;
    private final String ip;
    private final Long ttl;
    private final String provider;
    private final Long timestamp;

    /**
     * DNS 解析记录构造函数
     *
     * @param host      域名
     * @param ip        域名对应的 IP
     * @param ttl       解析记录生存时间
     * @param provider  域名解析提供者
     * @param timestamp 解析记录的时间戳
     */
    public DnsRecord(String host, String ip, Long ttl, String provider, Long timestamp) {
        this.host = host;
        this.ip = ip;
        this.ttl = ttl;
        this.provider = provider;
        this.timestamp = timestamp;
    }


    /**
     * The accessors map as follows: a returns the timestamp, b the provider, c the ttl, d the host
     * and e the ip. Any of them may be null, since the constructor checks nothing.
     */
    @Override
    public Long a() {
        return timestamp;
    }

    @Override
    public String b() {
        return provider;
    }

    @Override
    public Long c() {
        return ttl;
    }

    @Override
    public String d() {
        return host;
    }

    @Override
    public String e() {
        return ip;
    }
}

/*
 * Holds one DNS answer as five fixed values: a host name, an IP string, a time-to-live, a source
 * string and a timestamp. The constructor sets them once, and the g_2 getters return them
 * unchanged.
 */
package upload.qiniu;

import com.meituan.robust.ChangeQuickRedirect;
import com.qiniu.android.http.dns.g_2;

public class DnsRecord implements g_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String host;
    private final String ip;
    private final String source;
    private final Long timestamp;
    private final Long ttl;

    /**
     * The arguments come in the order host, ip, ttl, source, timestamp, which differs from the
     * field order. Callers must put ttl before source.
     */
    public DnsRecord(String host, String ip, Long ttl, String source, Long timestamp) {
        this.host = host;
        this.ip = ip;
        this.ttl = ttl;
        this.source = source;
        this.timestamp = timestamp;
    }

    @Override // com.qiniu.android.http.dns.g_2
    public String getHostValue() {
        return this.host;
    }

    @Override // com.qiniu.android.http.dns.g_2
    public String getIpValue() {
        return this.ip;
    }

    @Override // com.qiniu.android.http.dns.g_2
    public String getSourceValue() {
        return this.source;
    }

    @Override // com.qiniu.android.http.dns.g_2
    public Long getTimestampValue() {
        return this.timestamp;
    }

    @Override // com.qiniu.android.http.dns.g_2
    public Long getTtlValue() {
        return this.ttl;
    }
}

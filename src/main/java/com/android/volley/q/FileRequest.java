/*
 * Issues a GET request, writes the raw response bytes to the file at filePath, and delivers that
 * path as the result. parseNetworkResponse does the write. It builds a cache entry from the
 * response headers, with ttl and softTtl replaced by the setter values. deliverResponse then
 * passes the string to the listener.
 */
package com.android.volley.q;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 将响应数据写入 filePath，成功时结果为文件路径。
 */
public class FileRequest extends Request<String> {
    private final Response.Listener<String> listener;

    private final String filePath;
    private boolean keepFile;
    private long ttl;
    private long softTtl;



    public FileRequest(String url,String filePath,  Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.filePath = filePath;
        this.listener = listener;

    }

    public boolean isKeepFile() {
        return keepFile;
    }

    @Override
    protected void deliverResponse(Response<String> response) {
        if(listener != null) {
            listener.onResponse(response.getResult());
        }
    }

    public FileRequest setKeepFile(boolean keepFile) {
        this.keepFile = keepFile;
        return this;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Stays empty if the file cannot be opened or written, so such cases reach the listener as
        // an empty-string success.
        String str = "";
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(response.data);
            fos.close();
            str = filePath;
        } catch (UnsupportedEncodingException e) {
            str = new String(response.data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        // Both are 0 unless the setters were called first, and they replace any expiry derived
        // from the headers.
        entry.softTtl = softTtl;
        entry.ttl = ttl;
        return Response
                .success(TextUtils.isEmpty(str) ? "" : str,
                        entry);
    }

    public void setSoftTtl(long softTtl) {
        this.softTtl = softTtl;
    }

}

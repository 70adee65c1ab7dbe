package com.android.volley.s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.Test;

/** Inflating zlib data: whole data gives its bytes back, data that ends early gives no result. */
public class URLParamsEncryptTest {

    @Test(timeout = 60000)
    public void wholeDataInflatesAndTruncatedDataGivesNoResult() {
        Deflater deflater = new Deflater();
        byte[] text = "歌曲列表 song list".getBytes();
        deflater.setInput(text);
        deflater.finish();
        byte[] packed = new byte[256];
        int length = deflater.deflate(packed);
        assertArrayEquals(text, URLParamsEncrypt.getInstance().inflate(Arrays.copyOf(packed, length)));
        assertNull(URLParamsEncrypt.getInstance().inflate(Arrays.copyOf(packed, length / 2)));
    }
}

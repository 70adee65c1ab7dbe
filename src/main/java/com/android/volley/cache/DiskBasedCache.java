/*
 * Stores each cache entry in its own file under root, named from hashes of the key. A file holds
 * the key, the etag (empty for none), the three time values, the headers, the data length and the
 * data, in that order, and get reads them back in the same order. Every put and initialize prunes
 * the oldest-modified files until the directory fits the size limit. All public methods
 * synchronize on the instance, so reads, writes and pruning never overlap.
 */
package com.android.volley.cache;

import com.android.volley.Cache;
import com.android.volley.VolleyLog;
import com.android.volley.misc.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/** Keeps responses in files of a directory, one per key, dropping the oldest over 5 MB. */
public class DiskBasedCache implements Cache {
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes in total for all files in root.
     */
    private static final int MAX_BYTES = 5 * 1024 * 1024;
    private final File root;

    public DiskBasedCache(File root) {
        this.root = root;
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            // Different keys can hash to the same file name, so a stored key that doesn't match
            // means a miss.
            if (!key.equals(StreamUtils.readString(in))) {
                return null;
            }
            Entry entry = new Entry();
            entry.etag = StreamUtils.readString(in);
            // Turns the empty string written for a missing etag back into null.
            entry.etag = entry.etag.isEmpty() ? null : entry.etag;
            entry.serverDate = StreamUtils.readLong(in);
            entry.ttl = StreamUtils.readLong(in);
            entry.softTtl = StreamUtils.readLong(in);
            entry.responseHeaders = StreamUtils.readStringMap(in);
            // The data is preceded by its length as an int, so exactly that many bytes are read.
            entry.data = StreamUtils.readBytes(in, StreamUtils.readInt(in));
            return entry;
        } catch (IOException e) {
            VolleyLog.d("%s: %s", file, e);
            // A file that can't be read is deleted, so the next get finds nothing instead of
            // failing again.
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // The directory is created again in case it was removed after initialize.
        root.mkdirs();
        File file = fileFor(key);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            StreamUtils.writeString(out, key);
            StreamUtils.writeString(out, entry.etag == null ? "" : entry.etag);
            StreamUtils.writeLong(out, entry.serverDate);
            StreamUtils.writeLong(out, entry.ttl);
            StreamUtils.writeLong(out, entry.softTtl);
            StreamUtils.writeStringMap(entry.responseHeaders, out);
            StreamUtils.writeInt(out, entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            VolleyLog.d("could not write %s: %s", file, e);
            // A partly written file is deleted, so get never reads a truncated entry.
            file.delete();
        }
        prune();
    }

    @Override
    public synchronized void initialize() {
        root.mkdirs();
        prune();
    }

    @Override
    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    private File fileFor(String key) {
        // The name is the hex hashCode of the whole key followed by that of its second half. For
        // "abcd", the hash of "abcd" is 2d9442 and the hash of "cd" is c61, giving the file
        // "2d9442c61".
        return new File(root, Integer.toHexString(key.hashCode()) + Integer.toHexString(key.substring(key.length() / 2).hashCode()));
    }

    private void prune() {
        File[] files = root.listFiles();
        // listFiles returns null when root is missing or is not a directory, and then there is
        // nothing to prune.
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // The oldest modification comes first. With files of 3, 2 and 1 MB (6 MB in total), only
        // the 3 MB file is deleted, leaving 3 MB.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > MAX_BYTES && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}

/*
 * Persists objects as JSON files under the app's files directory. The constructor creates
 * storage/<fileName>; each group is a subfolder and each key a file named by its URL-encoded form.
 * put serializes with Gson and rewrites the file, get and getList parse files into a requested
 * class, and remove deletes one file. Reading, writing and deleting synchronize on the instance;
 * getList itself does not, but each read it makes does. Read failures come back as null, write
 * failures as false.
 */
package com.obtara.module.record.db.storage.disk;

import com.google.gson.Gson;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.record.db.storage.Storage;
import com.obtara.module.record.db.util.io.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage in the app's files directory: one folder per store and group, one JSON file per key.
 */
public class DiskStorage implements Storage {
    private final File root;
    private final Gson gson = new Gson();

    public DiskStorage(String fileName) throws IOException {
        root = new File(ArmsUtils.getContext().getFilesDir(), "storage" + File.separator + fileName);
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IOException("cannot create " + root);
        }
    }

    private File file(String key, String groupName) {
        try {
            // URL-encoding turns "/" into "%2F", so a key such as "a/b" maps to a single file
            // rather than a nested path.
            return new File(new File(root, groupName), URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized <T> T read(File file, Class<T> c) {
        // A missing key, or a path that is a directory, reads as null instead of throwing.
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            return gson.fromJson(IoUtils.readAll(reader), c);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    @Override
    public <T> T get(String key, String groupName, Class<T> c) {
        return read(file(key, groupName), c);
    }

    @Override
    public <T> List<T> getList(String groupName, Class<T> c) {
        List<T> list = new ArrayList<>();
        // listFiles gives null when the group folder does not exist, which yields an empty list.
        // Files that fail to parse are left out.
        File[] files = new File(root, groupName).listFiles();
        if (files != null) {
            for (File f : files) {
                T item = read(f, c);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public synchronized <T> boolean put(String key, String groupName, T data) {
        File file = file(key, groupName);
        File dir = file.getParentFile();
        // The group folder is created lazily, on the first put into that group.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        Writer writer = null;
        try {
            // FileOutputStream truncates an existing file, so a put replaces the key's previous
            // value.
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(gson.toJson(data));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    @Override
    public synchronized boolean remove(String key, String groupName) {
        // Returns false when the key had no file.
        return file(key, groupName).delete();
    }
}

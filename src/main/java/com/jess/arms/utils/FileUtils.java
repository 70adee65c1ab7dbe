/*
 * Deletes directory trees and copies single files with plain java.io streams.
 */
package com.jess.arms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes a file or a directory with its contents; never throws.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            // listFiles() gives null for a plain file or an unreadable directory. In that case
            // only the entry itself is deleted, and that fails for a non-empty directory.
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    // Children go first because delete() removes only empty directories. A child's
                    // failure is ignored and shows up as the parent's delete returning false.
                    deleteQuietly(child);
                }
            }
            return file.delete();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Copies a file, making the target's directory when missing.
     */
    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read() reports end of stream. try-with-resources closes
            // both streams even when a write fails.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}

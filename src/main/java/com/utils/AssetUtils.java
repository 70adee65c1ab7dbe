/*
 * Recursively copies an entry from the app's bundled assets to the file system. An asset path
 * whose listing is empty is treated as one file and streamed to outFolder. Otherwise a directory
 * is created at outFolder, and each child is copied by a recursive call with both paths extended
 * by "/" and the child's name.
 */
package com.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetUtils {


    public static void copyAssets(Context context, String assetPath, String outFolder) {
        try {
            String[] fileList = context.getResources().getAssets().list(assetPath);
            // An empty listing is taken to mean assetPath is a file; if nothing exists there, open
            // throws and the catch below handles it.
            if (fileList.length <= 0) {
                InputStream inputStream = context.getResources().getAssets().open(assetPath);

                // In this branch outFolder is the full target file path, not a folder.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(outFolder));

                byte[] buff = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buff)) != -1) {
                    fileOutputStream.write(buff, 0, len);
                }
                fileOutputStream.flush();
                inputStream.close();
                fileOutputStream.close();
            } else {
                File outDir = new File(outFolder);
                if (!outDir.exists())
                    outDir.mkdirs();

                for (String singleFileName : fileList) {
                    copyAssets(context, assetPath + "/" + singleFileName, outFolder + "/" + singleFileName);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so callers get no signal and a partly copied tree may
            // remain.
            e.printStackTrace();
        }
    }


}

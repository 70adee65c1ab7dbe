package com.tortavio.utils;

public class FileNameUtils {

    public static String getFileNameWithoutExtension(String path){
        // "a/b/song.mp3" gives "song". A path with no dot makes substring throw.
        int endIndex = path.lastIndexOf(".");
        return path.substring(path.lastIndexOf("/")+1, endIndex);
    }
}

package com.tortavio.utils;

public class FileNameUtils {

    public static String getFileNameWithoutExtension(String path){
        // "a/b/song.mp3" gives "song". A last segment with no dot is returned whole.
        int startIndex = path.lastIndexOf("/")+1;
        int endIndex = path.lastIndexOf(".");
        return path.substring(startIndex, endIndex < startIndex ? path.length() : endIndex);
    }
}

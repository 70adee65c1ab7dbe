/*
 * Checks whether external storage is mounted and how many whole megabytes are free at a path.
 * hasEnoughSpace combines the two, querying the storage root only when it is mounted.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.os.Environment;
import android.os.StatFs;

import com.jess.arms.utils.CLog;

public class SdCardSizeUtils {
	
	public final String tag="SDCardSizeUtil";

    static {
        new SdCardSizeUtils();
    }

    /**
     * sdcard是否存在
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 某一路径的可用空间大小以 MB 为单位
     */  
    public static long getAvailableSpaceMb(String path) {
        long size = 0;  
        if (path == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            // Truncates to whole MB: 3,000 blocks of 4,096 bytes is 12,288,000 bytes, giving 11. A
            // null path or StatFs failure yields 0.
            size = (availableBlocks*blockSize)/1024/1024;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return size;
    }
      
    /** 
     * 剩余空间是否足够
     * @param needSizetoSDcard 至少需要
     */  
    public static boolean hasEnoughSpace(int needSizetoSDcard) {  
    	boolean hasenough = false;
        long size = 0;
        if (isSdCardMounted()) {
            String path = Environment.getExternalStorageDirectory().getPath();
            size = SdCardSizeUtils.getAvailableSpaceMb(path); 
            CLog.d("剩余空间", "availableSpare = " + size);
        }
        // Strictly greater, and unmounted storage leaves size 0, so any non-negative need then
        // fails.
        hasenough = size > needSizetoSDcard;
        return hasenough;
    }  
    
}

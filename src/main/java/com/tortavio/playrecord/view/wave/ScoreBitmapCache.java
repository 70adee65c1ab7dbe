/*
 * Decodes and holds the frame bitmaps for the great, perfect and nice score animations (16 frames
 * each), a 10-frame perfect-click animation and one perfect_x image. Drawing code can then fetch
 * frames by index without decoding them. One lazily created instance fills static resource-id
 * arrays and static concurrent maps in loadBitmaps, which is meant for a worker thread. Until
 * loadBitmaps has run, or for an index with no frame, the getters return null.
 */
package com.tortavio.playrecord.view.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.WorkerThread;

import app.arms.util.AppContext;

import com.obtara.module.ktv.R;

import java.util.concurrent.ConcurrentHashMap;

public class ScoreBitmapCache {
    /**
     * The maps are static, so frames outlive the instance and are shared by every caller; keys are
     * frame indices 0 to 15, or 0 to 9 for perfect click.
     */
    private final static ConcurrentHashMap<Integer, Bitmap> perfectBitmaps = new ConcurrentHashMap<>(16);
    private final static ConcurrentHashMap<Integer, Bitmap> greatBitmaps = new ConcurrentHashMap<>(16);
    private final static ConcurrentHashMap<Integer, Bitmap> niceBitmaps = new ConcurrentHashMap<>(16);
    private final static ConcurrentHashMap<Integer, Bitmap> perfectClickBitmaps = new ConcurrentHashMap<>(10);

    /**
     * Resource ids per frame index, filled by loadAllIds at the start of each loadBitmaps call.
     */
    private final static int[] perfectIds = new int[16];
    private final static int[] greatIds = new int[16];
    private final static int[] niceIds = new int[16];
    private final static int[] perfectClickIds = new int[10];
    private static ScoreBitmapCache instance;

    private String packageName = AppContext.getContext().getPackageName();

    final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private Context context = AppContext.getContext();

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ScoreBitmapCache getInstance() {
        if (instance == null) {
            synchronized (ScoreBitmapCache.class) {
                if (instance == null) {
                    instance = new ScoreBitmapCache();
                }
            }
        }
        return instance;
    }

    private ScoreBitmapCache() {
        // 设置解码options
        decodeOptions.inScaled = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
    }

    /**
     * 加载 perfect 图片的id
     */
    private void loadPerfectIds() {
        perfectIds[0] = R.drawable.score_perfect_0;
        perfectIds[1] = R.drawable.score_perfect_1;
        perfectIds[2] = R.drawable.score_perfect_2;
        perfectIds[3] = R.drawable.score_perfect_3;
        perfectIds[4] = R.drawable.score_perfect_4;
        perfectIds[5] = R.drawable.score_perfect_5;
        perfectIds[6] = R.drawable.score_perfect_6;
        perfectIds[7] = R.drawable.score_perfect_7;
        perfectIds[8] = R.drawable.score_perfect_8;
        perfectIds[9] = R.drawable.score_perfect_9;
        perfectIds[10] = R.drawable.score_perfect_10;
        perfectIds[11] = R.drawable.score_perfect_11;
        perfectIds[12] = R.drawable.score_perfect_12;
        perfectIds[13] = R.drawable.score_perfect_13;
        perfectIds[14] = R.drawable.score_perfect_14;
        perfectIds[15] = R.drawable.score_perfect_15;
    }

    private void loadGreatIds() {
        greatIds[0] = R.drawable.score_great_0;
        greatIds[1] = R.drawable.score_great_1;
        greatIds[2] = R.drawable.score_great_2;
        greatIds[3] = R.drawable.score_great_3;
        greatIds[4] = R.drawable.score_great_4;
        greatIds[5] = R.drawable.score_great_5;
        greatIds[6] = R.drawable.score_great_6;
        greatIds[7] = R.drawable.score_great_7;
        greatIds[8] = R.drawable.score_great_8;
        greatIds[9] = R.drawable.score_great_9;
        greatIds[10] = R.drawable.score_great_10;
        greatIds[11] = R.drawable.score_great_11;
        greatIds[12] = R.drawable.score_great_12;
        greatIds[13] = R.drawable.score_great_13;
        greatIds[14] = R.drawable.score_great_14;
        greatIds[15] = R.drawable.score_great_15;
    }

    private void loadNiceIds() {
        niceIds[0] = R.drawable.score_nice_0;
        niceIds[1] = R.drawable.score_nice_1;
        niceIds[2] = R.drawable.score_nice_2;
        niceIds[3] = R.drawable.score_nice_3;
        niceIds[4] = R.drawable.score_nice_4;
        niceIds[5] = R.drawable.score_nice_5;
        niceIds[6] = R.drawable.score_nice_6;
        niceIds[7] = R.drawable.score_nice_7;
        niceIds[8] = R.drawable.score_nice_8;
        niceIds[9] = R.drawable.score_nice_9;
        niceIds[10] = R.drawable.score_nice_10;
        niceIds[11] = R.drawable.score_nice_11;
        niceIds[12] = R.drawable.score_nice_12;
        niceIds[13] = R.drawable.score_nice_13;
        niceIds[14] = R.drawable.score_nice_14;
        niceIds[15] = R.drawable.score_nice_15;
    }

    private void loadPerfectClickIds() {
        perfectClickIds[0] = R.drawable.perfect_click_0;
        perfectClickIds[1] = R.drawable.perfect_click_1;
        perfectClickIds[2] = R.drawable.perfect_click_2;
        perfectClickIds[3] = R.drawable.perfect_click_3;
        perfectClickIds[4] = R.drawable.perfect_click_4;
        perfectClickIds[5] = R.drawable.perfect_click_5;
        perfectClickIds[6] = R.drawable.perfect_click_6;
        perfectClickIds[7] = R.drawable.perfect_click_7;
        perfectClickIds[8] = R.drawable.perfect_click_8;
        perfectClickIds[9] = R.drawable.perfect_click_9;
    }

    /**
     * Ids must be filled before decoding, because the loops in loadBitmaps read these arrays by
     * index.
     */
    private void loadAllIds() {
        loadPerfectIds();
        loadGreatIds();
        loadNiceIds();
        loadPerfectClickIds();
    }

    /**
     * Getters and putters lock on the instance, so a read from another thread waits while the
     * synchronized loadBitmaps is running. getPerfectXBitmap does not lock and can return null
     * during loading.
     */
    public synchronized Bitmap getGreatBitmap(int index) {
        return greatBitmaps.get(index);
    }

    private synchronized void putPerfectBitmap(int index, Bitmap bitmap) {
        perfectBitmaps.put(index, bitmap);
    }

    private synchronized void putGreatBitmap(int index, Bitmap bitmap) {
        greatBitmaps.put(index, bitmap);
    }

    private synchronized void putPerfectClickBitmap(int index, Bitmap bitmap) {
        perfectClickBitmaps.put(index, bitmap);
    }

    private synchronized void putNiceBitmap(int index, Bitmap bitmap) {
        niceBitmaps.put(index, bitmap);
    }


    private Bitmap perfectXBitmap = null;

    @WorkerThread
    public synchronized void loadBitmaps() {
        int index;
        int position = 0;//bitmap的编号
        loadAllIds();//加载所有图片的id
        // One 48-step loop covers three sets: i / 16 picks the set (0 great, 1 perfect, 2 nice)
        // and i % 16 picks the frame. For example, i = 21 gives index 5 and decodes perfectIds[5]
        // into perfectBitmaps under key 5.
        for (int i = 0; i < 48; i++) {
            index = i % 16;
            if (i >= 0 && i < 16) {
                // decodeResource returns null if the image cannot be decoded, and
                // ConcurrentHashMap.put rejects null values with a NullPointerException, which
                // would stop the remaining frames from loading.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), greatIds[index], decodeOptions);
                putGreatBitmap(index, bitmap);
            } else if (i >= 16 && i < 32) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), perfectIds[index], decodeOptions);
                putPerfectBitmap(index, bitmap);
            } else if (i >= 32 && i < 48) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), niceIds[index], decodeOptions);
                putNiceBitmap(index, bitmap);
            }
        }

        for (int i = 0; i < 10; i++) {
            position = i;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), perfectClickIds[position], decodeOptions);
            putPerfectClickBitmap(i, bitmap);
        }
        // Stored in a plain field rather than a map, so getPerfectXBitmap returns null until this
        // line has run.
        perfectXBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.perfect_x, decodeOptions);

    }

    public Bitmap getPerfectXBitmap() {
        return perfectXBitmap;
    }

    public synchronized Bitmap getPerfectClickBitmap(int index) {
        return perfectClickBitmaps.get(index);
    }

    public synchronized Bitmap getNiceBitmap(int index) {
        return niceBitmaps.get(index);
    }

    public synchronized Bitmap getPerfectBitmap(int index) {
        return perfectBitmaps.get(index);
    }
}

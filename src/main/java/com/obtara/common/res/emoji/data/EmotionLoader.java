/*
 * Loads emoji and symbol lists from raw resources into static caches and builds custom-package
 * lists on demand. loadEmojiItems splits its resource on tabs into text and number pairs, and
 * loadSymbolItems makes one item per line. Both reload only when their cached list is null or
 * empty. On a failure they print the exception and return whatever list is held, which can be
 * null. The Resources object is read when the class initializes.
 */
package com.obtara.common.res.emoji.data;

import android.content.res.Resources;

import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ParseUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;


/**
 * 从 raw 资源中加载表情的类
 */
public class EmotionLoader {

    /**
     * Shared by all callers and filled only by the load methods below; an empty list counts as not
     * loaded and triggers a reread.
     */
    private static List<EmotionItem> emojiItems;
    private static List<EmotionItem> symbolItems;

    /**
     * Resolved when the class loads, so GlobalConfig must already have a context by then.
     */
    private static Resources resources = GlobalConfig.getContext().getResources();

    public EmotionLoader() {
    }

    public static File toFile(String relativeFilePath) {
        return null;
    }

    public static String joinPath(String relativeDir, String relativeFilePath) {
        // A null directory returns the file path unchanged.
        if (relativeDir == null)
            return relativeFilePath;
        return toFile(relativeDir).getAbsolutePath() + File.separator + relativeFilePath;
    }

    public static List<EmotionItem> loadEmojiItems() {
        if (emojiItems == null || emojiItems.size() == 0) {
            try {
                InputStream is = resources.openRawResource(R.raw.emoji2pos_v2);
                // The buffer is sized from available() and filled by one read, so the whole
                // resource is taken as one block.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String data = new String(buffer, "UTF-8");
                // Entries alternate text then number, so the pair count is half the length with
                // integer division; an unpaired trailing entry is dropped, e.g. 5 entries give 2
                // items.
                String[] strArray = data.split("\t");
                EmotionItem.EmotionType type = EmotionItem.EmotionType.TYPE_EMOJI;
                int strArrayLength = strArray.length / 2;
                int strArrayIndex;
                EmotionItem emotion;
                emojiItems = new ArrayList<EmotionItem>(strArrayLength);
                for (int i = 0; i < strArrayLength; i++) {
                    strArrayIndex = i * 2;
                    // Integer division by 20, e.g. "45" gives 2, and that quotient as a string
                    // becomes the item's first constructor argument.
                    int temp = (ParseUtils.parseIntOrZero(strArray[strArrayIndex + 1]) / 20);
                    emotion = new EmotionItem("" + temp, strArray[strArrayIndex], type);
                    emojiItems.add(emotion);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return emojiItems;
    }

    public static List<EmotionItem> createCustomItems(EmotionPackage epk) {
        List<EmotionItem> result = null;
        try {
            EmotionItem.EmotionType type = EmotionItem
                    .EmotionType.TYPE_CUSTOM;
            result = new ArrayList<EmotionItem>(epk.getNumber());
            for (int i = 0; i < epk.getNumber(); i++) {
                result.add(new EmotionItem(i, epk.getPname()
                        + "/thumb_" + i + ".png", "[\u0416" + epk.getPname()
                        + "/" + i + ".gif]", type));
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    public static List<EmotionItem> loadSymbolItems() {
        if (symbolItems == null || symbolItems.size() == 0) {
            try {
                InputStream is = resources.openRawResource(R.raw.symbol);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String data = new String(buffer, "UTF-8");
                // Each line is one symbol, with its index as the id string; String.split drops
                // trailing empty strings, so a final newline adds no item.
                String[] strArray = data.split("\n");
                EmotionItem.EmotionType type = EmotionItem.EmotionType.TYPE_SYMBOL;
                int strArrayLength = strArray.length;
                EmotionItem emotion;
                symbolItems = new ArrayList<EmotionItem>(strArrayLength);
                for (int i = 0; i < strArrayLength; i++) {
                    emotion = new EmotionItem("" + i, strArray[i], type);
                    symbolItems.add(emotion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return symbolItems;
    }

}

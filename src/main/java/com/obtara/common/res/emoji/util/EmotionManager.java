/*
 * Keeps the app's emotion (sticker) packages and the user's liked and custom emotions in one
 * lazily created singleton, and maps package names to per-package directories under an "emotion"
 * root. Static helpers turn a package, a raw resource or a LikeEmotion list into EmotionItem lists
 * whose content tokens have the form "[Ж<pname>/<index>.gif]". Like, unlike and package removal go
 * through clawService, and the shared lists change only in onCompleted. A per-user flag file named
 * by getUserKey inside a package directory marks a downloaded package, and that flag is what
 * getPackageState and downloadIcons read.
 */
package com.obtara.common.res.emoji.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.EmojiDrawableCache;
import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.span.DrawableSpan;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.download.DownloadFacade;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.AppDirs;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;


import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EmotionManager {
    /**
     * 默认表情包名
     */
    private static final String DEFAULT_EMOTION = "c/0";

    /**
     * Created by getInstance with double-checked locking on EmojiUtils.class.
     */
    private static EmotionManager instance;

    public ArrayList<EmotionPackage> emotionPackages;

    /**
     * Replaced wholesale by setLikeEmotions; addLikeEmotion and removeLikeEmotion change whatever
     * list is current at completion time.
     */
    public List<LikeEmotion> likeEmotions;
    public List<LikeEmotion> customEmotions;

    /**
     * Cache for getEmojiItems; it is rebuilt whenever it is null or empty.
     */
    private static List<EmotionItem> emojiItems;
    /**
     * Cache for getSymbolItems from the symbol raw resource, despite its name.
     */
    private static List<EmotionItem> customEmotionItems;

    private String basePath;

    private static ClawService clawService;
    private static LoginService loginService;
    /**
     * Read once when the class loads, so GlobalConfig must already hold a context by then.
     */
    private static Resources resources = GlobalConfig.getContext().getResources();


    static {
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
    }

    public boolean isDefaultPackage(String pname) {
        return ValidationUtils.isEqual(pname, DEFAULT_EMOTION);
    }

    private EmotionManager() {
        this.emotionPackages = new ArrayList<>();
        this.likeEmotions = new ArrayList<>();
        this.customEmotions = new ArrayList<>();
    }

    public static EmotionManager getInstance() {
        if (null == instance) {
            synchronized (EmojiUtils.class) {
                if (null == instance) {
                    instance = new EmotionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses "emotion" under AppDirs' files directory and creates it if missing. If that directory
     * is unavailable, it falls back to the context's private "emotion" dir from getDir.
     */
    public static File getEmotionRootDir() {
        File rootDir;
        File filesDir = AppDirs.getFilesDirectory();
        if (null != filesDir && filesDir.isDirectory()) {
            rootDir = new File(filesDir, "emotion");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        } else {
            rootDir = ArmsUtils.getContext().getDir("emotion", Context.MODE_APPEND);
        }
        return rootDir;
    }

    /**
     * The directory name is the MD5 hex of pname, so "c/0" maps to a single flat folder rather
     * than nested ones. Every call creates the folder if it is absent.
     */
    public static File getPackageDir(String pname) {
        File file = new File(getEmotionRootDir(), UiUtils.md5Hex(pname));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getUserKey() {
        // With no login service the key is the MD5 of just "u", so every such caller shares one
        // flag name.
        return UiUtils.md5Hex("u" + (null != loginService ? loginService.getUserId() : ""));
    }

    /**
     * Appends "1;" to a file named by getUserKey. pname is used as the parent path exactly as
     * given, so it matches the file isPackageDownloaded checks only when the caller passes
     * getPackageDir's path.
     */
    public static void writeDownloadFlag(String pname) {
        File flagDir = new File(pname, getUserKey());
        FileWriter writer = null;
        try {
            writer = new FileWriter(flagDir, true);
            writer.append(String.valueOf(1)).append(";");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static boolean isPackageDownloaded(EmotionPackage vo) {
        if (null != vo && null != vo.getPname()) {
            // A null package or pname counts as not downloaded. Note that getPackageDir creates
            // the folder as a side effect of this check.
            return new File(getPackageDir(vo.getPname()), getUserKey()).exists();
        }
        return false;
    }

    public ArrayList<EmotionPackage> getEmotionPackages() {
        return emotionPackages;
    }

    public void setLikeEmotions(List<LikeEmotion> likeEmotions) {
        this.likeEmotions = likeEmotions;
    }

    public void setCustomEmotions(List<LikeEmotion> customEmotions) {
        this.customEmotions = customEmotions;
    }

    public List<LikeEmotion> getLikeEmotions() {
        return this.likeEmotions;
    }

    /**
     * Refreshes each package's downloaded flag and fetches any missing thumbnail on the IO
     * scheduler. The results and errors of the download are ignored.
     */
    public void downloadIcons() {
        if (null != getEmotionPackages()) {
            for (final EmotionPackage pkg : getEmotionPackages()) {
                pkg.setDownloaded(isPackageDownloaded(pkg));
                final File thumbFile = new File(pkg.getLocalIcon());
                if (!thumbFile.exists()) {
                    DownloadFacade.download(pkg.getIcon(), thumbFile.getAbsolutePath())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Integer>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Integer integer) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Downloads the package's description file and parses it on the main thread after completion.
     * The callback receives a Message whose obj is the package. It is called both when the
     * descriptions are accepted and when they are rejected, but not on a download error.
     */
    public static void loadPackageDescs(final Context context, final EmotionPackage pkg1, final Handler.Callback callback) {
        final String localPath = pkg1.getLocalPackageDesPath();
        DownloadFacade.download(pkg1.getPackageDesPath(), localPath)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                File file = new File(localPath);
                ArrayList<String> descList = readIconDescs(file);
                // A description count that differs from getNumber is treated as corrupt. The local
                // file is deleted and iconDescs is left unchanged.
                if (descList.size() != pkg1.getNumber()) {
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    pkg1.setIconDescs(descList);
                }
                if (null != callback) {
                    Message msg = new Message();
                    msg.obj = pkg1;
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                SnackbarUtils.showMessage(context, "当前网络不给力");
            }

            @Override
            public void onNext(Integer integer) {

            }
        });
    }

    /**
     * The order matters: an in-progress download wins over an existing flag. A package that is
     * neither downloading nor flagged always yields TO_DOWNLOAD.
     */
    public static PKG_STATE getPackageState(EmotionPackage pkg1) {
        if (pkg1.isDownloading()) {
            return PKG_STATE.DOWNLOADING;
        }
        if (isPackageDownloaded(pkg1)) {
            return PKG_STATE.HAS_DOWNLOAD;
        }
        String coins = pkg1.getCoins();
        if (!TextUtils.isEmpty(coins) && Integer.valueOf(coins) == 0) {
            return PKG_STATE.TO_DOWNLOAD;
        }
        return PKG_STATE.TO_DOWNLOAD;
    }

    /**
     * Plain string concatenation, so if setBasePath was never called the result begins with the
     * text "null".
     */
    public static String resolvePath(String relativePath) {
        if (null == relativePath) {
            return null;
        }
        return getInstance().getBasePath() + relativePath;
    }

    public String getBasePath() {
        return this.basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Mutates the given package to 16 items named DEFAULT_EMOTION before building them.
     */
    public static List<EmotionItem> buildDefaultItems(EmotionPackage vo) {
        vo.setNumber(16);
        vo.setPname(DEFAULT_EMOTION);
        return buildPackageItems(vo);
    }

    /**
     * Item i gets thumbnail "<pname>/thumb_i.png" and content "[Ж<pname>/i.gif]". For example,
     * pname "c/0" with i=3 gives "c/0/thumb_3.png" and "[Жc/0/3.gif]". A negative number makes the
     * ArrayList constructor throw, which is caught, so the method returns null.
     */
    public static List<EmotionItem> buildPackageItems(EmotionPackage vo) {
        List<EmotionItem> items = null;
        try {
            EmotionItem.EmotionType type = EmotionItem.EmotionType.TYPE_CUSTOM;
            int num = vo.getNumber();
            items = new ArrayList<>(num);
            for (int i = 0; i < num; i++) {
                items.add(new EmotionItem(i, vo.getPname() + "/thumb_" + i + ".png", "[Ж" + vo.getPname() + "/" + i + ".gif]", type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Each newline-separated line of the raw resource becomes one TYPE_SYMBOL item whose ID is its
     * line index as a string.
     */
    public static List<EmotionItem> getSymbolItems() {
        if (null == customEmotionItems || customEmotionItems.size() == 0) {
            try {
                InputStream in = resources.openRawResource(R.raw.symbol);
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();
                EmotionItem.EmotionType type = EmotionItem.EmotionType.TYPE_SYMBOL;
                String[] emojis = new String(buffer, "UTF-8").split("\n");
                int num = emojis.length;
                customEmotionItems = new ArrayList<>(num);
                for (int i = 0; i < num; i++) {
                    EmotionItem emotionItem = new EmotionItem("" + i, emojis[i], type);
                    customEmotionItems.add(emotionItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customEmotionItems;
    }

    /**
     * The raw resource is split on tabs into alternating fields: an even field is the item content
     * and the next field is a number. The ID is that number integer-divided by 20, so a field of
     * "60" gives ID "3" and "59" gives "2". An odd trailing field is dropped by emojis.length / 2.
     */
    public static List<EmotionItem> getEmojiItems() {
        if (null == emojiItems || emojiItems.size() == 0) {
            try {
                InputStream in = resources.openRawResource(R.raw.emoji2pos_v2);
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();
                EmotionItem.EmotionType type = EmotionItem.EmotionType.TYPE_EMOJI;
                String[] emojis = new String(buffer, "UTF-8").split("\t");
                int num = emojis.length / 2;
                emojiItems = new ArrayList<>(num);
                for (int i = 0; i < num; i++) {
                    EmotionItem emotionItem = new EmotionItem("" + ParseUtils.parseIntOrZero(emojis[i * 2 + 1]) / 20, emojis[i * 2 + 0], type);
                    emojiItems.add(emotionItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emojiItems;
    }

    public String getEmotionId(EmotionItem emotionItem) {
        return String.valueOf(emotionItem.getID());
    }

    /**
     * After the clawService request completes, the emotion is inserted at position 2 of the
     * current like list. This requires at least two existing entries; otherwise add throws. A
     * keyboard refresh broadcast follows. Errors are silent.
     */
    public void addLikeEmotion(String pname, String index) {
        final LikeEmotion emotion = new LikeEmotion(pname, index);

        clawService.requestUnfollow(emotion.pname, emotion.index).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                EmotionManager.getInstance().getLikeEmotions().add(2, emotion);
                BroadcastUtils.sendKeyboardIndex();
                SnackbarUtils.showSuccess("已添加");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });

    }

    /**
     * Removal matches by LikeEmotion.equals on the pname and index rebuilt from the item's content
     * and ID.
     */
    public void removeLikeEmotion(final EmotionItem emotion) {
        final LikeEmotion likeEmotion = new LikeEmotion(getEmotionPname(emotion), getEmotionId(emotion));
        clawService.requestJoinRoom(likeEmotion.pname, likeEmotion.index).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                EmotionManager.this.likeEmotions.remove(likeEmotion);
                BroadcastUtils.sendKeyboardIndex();
                SnackbarUtils.showSuccess("表情已移除");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Reverses the content format: "[Жc/0/3.gif]" becomes "c/0/3.gif" and then "c/0". Content
     * without "/" makes substring throw.
     */
    public String getEmotionPname(EmotionItem currEmotion) {
        String emotion = currEmotion.getContent().replace("[Ж", "").replace("]", "");
        return emotion.substring(0, emotion.lastIndexOf("/"));
    }

    /**
     * On completion it removes the package from the list, calls cancelRequest, deletes its
     * directory in the background and then invokes the callback with null. callback must be
     * non-null. On error only a failure snackbar is shown.
     */
    public void removePackage(final EmotionPackage pkg1, final Action1<Throwable> callback) {
        clawService.fetchUserInfo(pkg1.getPname()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                EmotionManager.this.emotionPackages.remove(pkg1);
                clawService.cancelRequest(pkg1.getPname());
                createPackageDir(pkg1);
                callback.call(null);
                SnackbarUtils.showSuccess("表情已移除");
            }

            @Override
            public void onError(Throwable e) {
                SnackbarUtils.showFailure("移除失败");
            }

            @Override
            public void onNext(Object o) {
            }
        });

    }

    /**
     * 在IO线程删除表情包目录
     */
    private void createPackageDir(final EmotionPackage pkg1) {
        // getPackageDir recreates the folder if absent, and deleteFile then removes it. The
        // OnSubscribe never emits or completes, so the subscriber's empty callbacks never run.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                File file = EmotionManager.getPackageDir(pkg1.getPname());
                FileUtil2.deleteFile(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * The span covers a single space. The passed drawable is used only on a cache miss. Bounds are
     * set only on that first insert, so later calls with the same key reuse the first size
     * whatever standardSize they pass.
     */
    public static CharSequence createEmojiSpan(String key, Drawable drawable, int standardSize) {
        Spannable span = new SpannableString(" ");
        Drawable d = EmojiDrawableCache.getDrawable(key);
        if (null == d) {
            d = drawable;
            d.setBounds(0, 0, standardSize, standardSize);
            EmojiDrawableCache.putDrawable(key, d);
        }
        span.setSpan(new DrawableSpan(d), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Same caching as createEmojiSpan, but on a miss the bitmap is decoded from resourceBytes.
     */
    public static CharSequence createEmojiSpanFromBytes(String key, byte[] resourceBytes, int standardSize) {
        Spannable span = new SpannableString(" ");

        Drawable d = EmojiDrawableCache.getDrawable(key);
        if (null == d) {
            Bitmap b = BitmapUtils.decodeBitmap(false, null, resourceBytes, 0, true, 0, 0.0F);
            d = new BitmapDrawable(b);
            d.setBounds(0, 0, standardSize, standardSize);
            EmojiDrawableCache.putDrawable(key, d);
        }
        span.setSpan(new DrawableSpan(d), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Builds items in the same format as buildPackageItems. An entry whose index is not an integer
     * throws in Integer.valueOf and is skipped, and the built-in flag is copied across.
     */
    public static List<EmotionItem> getCustomEmotionItems() {
        List<LikeEmotion> emotions = getInstance().customEmotions;
        List<EmotionItem> items = new ArrayList<EmotionItem>(emotions.size());
        for (LikeEmotion vo : emotions) {
            try {
                int id = Integer.valueOf(vo.index);
                EmotionItem item = new EmotionItem(id, vo.pname + "/thumb_" + id + ".png", "[Ж" + vo.pname + "/" + id + ".gif]", EmotionItem.EmotionType.TYPE_CUSTOM);
                if (vo.isBuildin()) {
                    item.setBuildIn(true);
                }
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Same conversion as getCustomEmotionItems, applied to the like list.
     */
    public static List<EmotionItem> getLikeEmotionItems() {
        List<LikeEmotion> emotions = getInstance().likeEmotions;
        List<EmotionItem> items = new ArrayList<EmotionItem>(emotions.size());
        for (LikeEmotion vo : emotions) {
            try {
                int id = Integer.valueOf(vo.index);
                EmotionItem item = new EmotionItem(id, vo.pname + "/thumb_" + id + ".png", "[Ж" + vo.pname + "/" + id + ".gif]", EmotionItem.EmotionType.TYPE_CUSTOM);
                if (vo.isBuildin()) {
                    item.setBuildIn(true);
                }
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * A null pname returns localPath unchanged. Otherwise the path is placed inside that package's
     * MD5-named directory.
     */
    public static String resolveFilePath(String pname, String localPath) {
        if (null == pname) {
            return localPath;
        }
        return getPackageDir(pname).getAbsolutePath() + File.separator + localPath;
    }

    /**
     * Splits at the last "/": "c/0/3.gif" becomes pname "c/0" and file "3.gif". A path with no
     * slash, or whose only slash is at index 0, gives null.
     */
    public static String resolveParentFile(String path) {
        if (null == path) {
            return null;
        }
        int idx = path.lastIndexOf("/");
        if (idx <= 0) {
            return null;
        } else {
            try {
                return resolveFilePath(path.substring(0, idx), path.substring(idx + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each line "<index>\t<text>" inserts text at that index, so lines must come in order starting
     * from 0. A line without exactly two tab fields is skipped. An out-of-range index throws,
     * which is caught and ends parsing, leaving the entries read so far. Null or missing files
     * give an empty list.
     */
    public static ArrayList<String> readIconDescs(File file) {
        ArrayList<String> des = new ArrayList<>();
        if (null != file && file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();
                String[] descs = new String(buffer, "UTF-8").split("\n");
                for (String desc : descs) {
                    String[] data = desc.split("\t");
                    if (data.length == 2) {
                        des.add(ParseUtils.parseIntOrZero(data[0]), data[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return des;
    }
}

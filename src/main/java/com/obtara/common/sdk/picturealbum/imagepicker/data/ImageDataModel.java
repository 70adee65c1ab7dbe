/*
 * Keeps one shared store of picker data for the whole process. loadImages fills allImages (newest
 * first) and folders from MediaStore. reload and getFolderImages then filter allImages into
 * currentImages for the folder on show, which is kept in state. The selected list keeps picks in
 * order; addSelected skips duplicates, and equality is ImageBean's, by path. Most getters hand out
 * the live lists rather than copies; getFolderImages is the exception. Only loading, reloading and
 * reset are synchronized.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.GlideImageLoader;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's shared data: the device's images and folders (read from MediaStore), the folder on
 * show, the images picked so far, and the cover images handed in by the caller.
 */
public class ImageDataModel {

    /** Id of the folder that holds every image. */
    public static final String ALL_FOLDER_ID = "-1";

    /**
     * Created eagerly and never replaced, so every screen and presenter reads and writes the same
     * lists.
     */
    private static final ImageDataModel INSTANCE = new ImageDataModel();

    /** Which folder is on show. */
    public static class State {
        public ImageFloderBean current;
    }

    /** The image a screen hands back (the last one taken or picked). */
    public static class Result {
        public ImageBean image;
    }

    private final ArrayList<ImageBean> allImages = new ArrayList<>();
    /**
     * After a successful load, index 0 is the all-images folder and the other folders follow in
     * the order their first image appears.
     */
    private final ArrayList<ImageFloderBean> folders = new ArrayList<>();
    private final ArrayList<ImageBean> currentImages = new ArrayList<>();
    /**
     * Picks in the order made. addSelected keeps it free of repeats, while setSelectedImages and
     * replaceResultImage store what they are given.
     */
    private final ArrayList<ImageBean> selected = new ArrayList<>();
    private final ArrayList<ImageBean> coverResults = new ArrayList<>();
    private final State state = new State();
    private final Result result = new Result();
    private final ImageLoader displayer = new GlideImageLoader();
    /**
     * The image picked in single pick mode. It is cleared when that image is removed or the picks
     * are cleared.
     */
    private ImageBean singleSelected;

    public static ImageDataModel getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageDisplayer() {
        return displayer;
    }

    /**
     * Reads every image of the external MediaStore, newest first, and groups them by bucket. The
     * first folder holds all images. When first is true the folder on show goes back to it.
     */
    public synchronized boolean loadImages(Context context, boolean first) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Sorting by DATE_MODIFIED descending makes every list and folder cover below start
            // from the newest image.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor returns false before anything is cleared, so the earlier scan stays
            // usable.
            if (cursor == null) {
                return false;
            }
            allImages.clear();
            folders.clear();
            // The all-images folder is added first, so it stays at index 0 however many buckets
            // follow.
            ImageFloderBean all = new ImageFloderBean(ALL_FOLDER_ID, context.getString(R.string.imagepicker_all_images));
            folders.add(all);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Rows without a path are skipped and counted in no folder.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ImageBean image = new ImageBean();
                image.setImageId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                image.setImagePath(path);
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Without a bucket id the parent directory stands in. For example,
                // "/sdcard/DCIM/Camera/a.jpg" gives id "/sdcard/DCIM/Camera" and name "Camera"; a
                // path with no parent gives "" for both.
                if (bucketId == null) {
                    File parent = new File(path).getParentFile();
                    bucketId = parent == null ? "" : parent.getAbsolutePath();
                    bucketName = parent == null ? "" : parent.getName();
                }
                image.setFloderId(bucketId);
                // For example, 1600000000 seconds is stored as 1600000000000 ms.
                image.setLastModified(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000L);
                image.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
                image.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));
                allImages.add(image);

                ImageFloderBean folder = new ImageFloderBean(bucketId, bucketName);
                // indexOf relies on ImageFloderBean.equals to find a bucket already seen. A new
                // bucket takes this path as its cover; since rows come newest first, that is its
                // newest image.
                int index = folders.indexOf(folder);
                if (index < 0) {
                    folder.setFirstImgPath(path);
                    folders.add(folder);
                } else {
                    folder = folders.get(index);
                }
                folder.incrementNum();
                all.incrementNum();
                // Only the first usable row sets this, so the all-images cover is the newest image
                // overall.
                if (all.getFirstImgPath() == null) {
                    all.setFirstImgPath(path);
                }
            }
            // The folder on show survives a rescan unless this is a first load, none was set, or
            // no folder equal to it remains.
            if (first || state.current == null || !folders.contains(state.current)) {
                state.current = all;
            }
            return true;
        } catch (Exception e) {
            CLog.d("ImagePicker", "ImageDataModel.loadImages()--->" + e);
            return false;
        } finally {
            // Closing in finally releases the cursor on success, early return and exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean scanImages(Context context, boolean first) {
        return loadImages(context, first);
    }

    /** Makes the folder the one on show and returns its images. */
    public synchronized List<ImageBean> getFolderImages(ImageFloderBean folder) {
        reload(folder);
        // Returns a copy, so later reloads don't change the caller's list and the caller can't
        // change currentImages.
        return new ArrayList<>(currentImages);
    }

    public synchronized void reload(ImageFloderBean folder) {
        state.current = folder;
        currentImages.clear();
        for (ImageBean image : allImages) {
            // A null folder or the all-images folder keeps every image; any other folder keeps
            // images whose floderId matches its id.
            if (folder == null || ALL_FOLDER_ID.equals(folder.getFloderId())
                    || TextUtils.equals(folder.getFloderId(), image.getFloderId())) {
                currentImages.add(image);
            }
        }
    }

    public State getState() {
        return state;
    }

    public Result getResult() {
        return result;
    }

    public List<ImageBean> getAllImages() {
        return allImages;
    }

    public List<ImageBean> getCurrentImages() {
        return currentImages;
    }

    public List<ImageBean> getImages() {
        return currentImages;
    }

    public ImageFloderBean getCurrentFloder() {
        return state.current;
    }

    public ImageFloderBean getCurrentFolder() {
        return state.current;
    }

    public List<ImageFloderBean> getFloderList() {
        return folders;
    }

    public List<ImageFloderBean> getAllFloderList() {
        return folders;
    }

    public List<ImageFloderBean> getFolderList() {
        return folders;
    }

    public List<ImageFloderBean> getFolders() {
        return folders;
    }

    // The picked images, in the order they were picked.

    public ArrayList<ImageBean> getResultList() {
        return selected;
    }

    public ArrayList<ImageBean> getSelectedImages() {
        return selected;
    }

    public ArrayList<ImageBean> getPickedImages() {
        return selected;
    }

    public ArrayList<ImageBean> getImageList() {
        return selected;
    }

    public int getResultNum() {
        return selected.size();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public int getSelectedNum() {
        return selected.size();
    }

    public boolean isSelected(ImageBean image) {
        return selected.contains(image);
    }

    /** The 1-based place of the image among the picked ones, or "" when it is not picked. */
    public String getSelectedOrderText(ImageBean image) {
        // For example, the third image picked gives "3".
        int index = selected.indexOf(image);
        return index < 0 ? "" : String.valueOf(index + 1);
    }

    public String getSelectedNumText(ImageBean image) {
        return getSelectedOrderText(image);
    }

    public void addSelected(ImageBean image) {
        // Null images and images whose path is already picked are ignored.
        if (image != null && !selected.contains(image)) {
            selected.add(image);
        }
    }

    public void addSelectedImage(ImageBean image) {
        addSelected(image);
    }

    public void addResultImage(ImageBean image) {
        addSelected(image);
    }

    public void replaceResultImage(int index, ImageBean image) {
        // index must lie in 0..size-1, or ArrayList throws IndexOutOfBoundsException. No duplicate
        // check is made.
        selected.set(index, image);
    }

    public void setSelectedImages(List<ImageBean> images) {
        // The given list's items are copied in, so later changes to that list don't reach
        // selected.
        selected.clear();
        selected.addAll(images);
    }

    public void removeSelected(ImageBean image) {
        // Removal matches by path through ImageBean.equals, so a different bean for the same file
        // removes the pick.
        selected.remove(image);
        if (image != null && image.equals(singleSelected)) {
            singleSelected = null;
        }
    }

    public void removeImage(ImageBean image) {
        removeSelected(image);
    }

    public void clearSelectedImages() {
        selected.clear();
        singleSelected = null;
    }

    /** In single pick mode: the one image picked replaces the one before. */
    public void setSingleSelected(ImageBean image) {
        singleSelected = image;
        selected.clear();
        if (image != null) {
            selected.add(image);
        }
    }

    public boolean isSingleSelected(ImageBean image) {
        return image != null && image.equals(singleSelected);
    }

    public void addCoverResult(ImageBean image) {
        if (image != null) {
            coverResults.add(image);
        }
    }

    public List<ImageBean> getCoverResultList() {
        return coverResults;
    }

    /** Forgets the picked images and covers; the scanned images stay. */
    public void clear() {
        clearSelectedImages();
        coverResults.clear();
        // The handed-back image is forgotten too, so the next screen starts with no result.
        result.image = null;
    }

    public void clearImages() {
        clear();
    }

    /** Forgets everything, the scanned images and folders too. */
    public synchronized void reset() {
        // clear runs first, so the picks, covers and result go along with the scan.
        clear();
        allImages.clear();
        folders.clear();
        currentImages.clear();
        state.current = null;
    }

    public void clearAll() {
        reset();
    }

    public void release() {
        reset();
    }
}

/*
 * RecyclerView adapter over VipEffect items whose selected effect is kept in LastVipEffectStore.
 * isCurrentUsed compares an effect's id, as a string, with the stored current id. useEffect resets
 * the click throttle, then stores that id and the effect. unZip extracts a zip file into a root
 * directory, creating it if needed, and skips each entry that already exists or whose canonical
 * path lies outside the root.
 */
package com.tortavio.record.complete.vipeffect.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.framework.component.activity.parent.FragmentActivityParent;
import com.tortavio.record.complete.vipeffect.model.VipEffect;
import com.tortavio.record.data.cache.vipeffect.LastVipEffectStore;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ClickThrottle;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.subscriptions.CompositeSubscription;

public class VipEffectAdapter extends BaseRecyclerAdapter<VipEffect> {
    private FragmentActivityParent mActivity;
    private CompositeSubscription mSubscriptions;

    public VipEffectAdapter(FragmentActivityParent activity, CompositeSubscription s, List<VipEffect> vipEffects) {
        super(null);
        this.mActivity = activity;
        this.mSubscriptions = s;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }


    private boolean isCurrentUsed(VipEffect vipEffect) {
        if (vipEffect == null) {
            return false;
        }

        // String.valueOf turns the id into a non-null string, so equals also yields false, not an
        // exception, when no current id is stored.
        return String.valueOf(vipEffect.getId()).equals(LastVipEffectStore.getCurrentEffectId());

    }



    private void useEffect(VipEffect vipEffect) {
        ClickThrottle.getInstance().reset();
        // isCurrentUsed later reads back only this id string, not the stored effect object.
        LastVipEffectStore.setCurrentEffectId(String.valueOf(vipEffect.getId()));
        LastVipEffectStore.setCurrentEffect(vipEffect);

    }



    private void unZip(String dropSavePath, String saveRootDir) {
        File saveDir = new File(saveRootDir);
        // mkdirs also creates any missing parent directories of the root.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            inputStream = new FileInputStream(dropSavePath);
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry = zipInputStream.getNextEntry();

            // One 1 MiB buffer is reused for every entry; each read fills at most its length, and
            // a result of 0 or -1 ends the copy of the current entry.
            byte[] buf = new byte[1024 * 1024];
            int len;
            OutputStream outputStream;
            while (entry != null) {
                if (entry.isDirectory()) {
                    // Entry names are joined to the root as given, so a name such as ../x would
                    // resolve outside saveDir; isInsideDir checks the canonical form before
                    // anything is created.
                    File directory = new File(saveRootDir + File.separator + entry.getName());
                    if (isInsideDir(saveDir, directory) && !directory.exists()) {
                        // mkdir creates only the last level, so a nested directory depends on its
                        // parent having been made by an earlier entry.
                        directory.mkdir();
                    }
                } else {
                    File file = new File(saveRootDir + File.separator + entry.getName());
                    // Existing files are left untouched; their data is simply skipped, because
                    // getNextEntry moves past any unread bytes of the current entry.
                    if (isInsideDir(saveDir, file) && !file.exists()) {
                        outputStream = null;
                        try {
                            // If the entry's parent directory does not exist, createNewFile throws
                            // and the outer catch ends the whole extraction.
                            file.createNewFile();
                            outputStream = new FileOutputStream(file);
                            // ZipInputStream reports end of the current entry, not of the archive,
                            // so each file receives exactly its own data.
                            while ((len = zipInputStream.read(buf)) > 0) {
                                outputStream.write(buf, 0, len);
                            }
                        } finally {
                            // Closing in finally releases each output file even when a write
                            // fails; the IOException still reaches the outer catch and stops the
                            // loop.
                            if (outputStream != null)
                                AppFileUtil.closeQuietly(outputStream);
                        }
                    }
                }
                entry = zipInputStream.getNextEntry();
            }
        } catch (IOException e) {
            // Any IOException, including one from the canonical path lookup in isInsideDir, ends
            // extraction, and files already written stay on disk.
            e.printStackTrace();
        } finally {
            // ZipInputStream.close also closes the underlying file stream, so the following close
            // of inputStream has no further effect.
            if (zipInputStream != null)
                AppFileUtil.closeQuietly(zipInputStream);
            if (inputStream != null)
                AppFileUtil.closeQuietly(inputStream);
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator is appended to
     * the base so a sibling such as /data/fx2 is not taken as inside /data/fx. Example: base
     * /data/fx and target /data/fx/../x give /data/x, which neither equals /data/fx nor starts
     * with /data/fx/, so the result is false.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}

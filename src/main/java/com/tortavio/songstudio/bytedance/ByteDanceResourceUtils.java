/*
 * Lays out a fixed directory under the app's internal files directory that holds a bundled
 * resource archive, its unpacked contents, a license and a face model, and hands the license and
 * model paths on to the Songstudio singleton. Every path getter goes through getByteDanceRootDir,
 * which creates that directory if it is missing, so calling any getter can create it.
 * copyResourcesToSD fills the root by unzipping the archive, and the model and local license paths
 * point inside its resource_live folder. checkLicense returns without doing anything unless the
 * license, the model and the root all exist.
 */
package com.tortavio.songstudio.bytedance;

import android.content.Context;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.util.FileUtil;
import com.tortavio.songstudio.util.MD5Util;

import java.io.File;
import java.io.IOException;

public class ByteDanceResourceUtils {

    private static final String RESOURCES_FILE_NAME = "resources.zip";
    /**
     * Asset location of the archive; the local copy reuses the same file name, so both sides of
     * the MD5 check refer to the same archive.
     */
    private static final String RESOURCES_FILE_PATH_IN_ASSET = "bytedance/" + RESOURCES_FILE_NAME;

    public static void checkLicense(Context context){
        try {
            String checkLicensePath = getLicenseFilePath(context);
            String faceModelpath = getFaceModelFilePath(context);
            String checkResSource = getByteDanceRootDir(context);
            File checkLicenseFile = new File(checkLicensePath);
            File checkFaceModelFile = new File(faceModelpath);
            File checkResFile = new File(checkResSource);
            // getByteDanceRootDir has just created the root if it was missing, so in practice the
            // license and model checks decide whether to go on.
            if(!FileUtil.exists(checkLicenseFile) || !FileUtil.exists(checkFaceModelFile) || !FileUtil.exists(checkResFile)){
                return;
            }

            // The license path comes from getLicenseFilePath, so a server.license in the root wins
            // over the bundled local.license.
            Songstudio.getInstance().checkSensetimeLicense(context,checkLicensePath,faceModelpath);
            Songstudio.getInstance().addSubModule(checkResSource);
        }  catch (Throwable e) {
            // Catching Throwable means any failure in the checks or the Songstudio calls is
            // printed and swallowed here rather than reaching the caller.
            e.printStackTrace();
        }

    }

    public static void downloadLicense(Context context, String licenseUrl,String destPath){

    }

    /**
     * Re-extracts only when needed: an absent local archive or an MD5 that differs from the
     * asset's triggers a wipe, copy and unzip. The wipe deletes the whole root directory, so a
     * server.license stored there is removed as well.
     */
    public static void copyResourcesToSD(Context context) throws IOException {
        File resourcesFile = new File(getResourcesZipFilePath(context));
        String filePathInAssets = RESOURCES_FILE_PATH_IN_ASSET;
        // An IOException from opening the asset, for example when it is missing, propagates to the
        // caller.
        String fileStrInAssets = MD5Util.calculateMD5(context.getAssets().open(filePathInAssets));
        String fileStrInLocal = null;
        if(resourcesFile.exists()){
            fileStrInLocal = MD5Util.calculateMD5(resourcesFile);
        }

        // fileStrInLocal stays null when there is no local copy, and equals on the asset hash then
        // returns false instead of throwing.
        if(!resourcesFile.exists() || !fileStrInAssets.equals(fileStrInLocal)){
            // Deleting must come before the copy because the archive itself lives inside the root.
            // The next call to getResourcesZipFilePath goes through getByteDanceRootDir, which
            // recreates the directory before the copy.
            FileUtil.delete(new File(getByteDanceRootDir(context)));
            FileUtil.copyAssetsToSD(context,getResourcesZipFilePath(context),filePathInAssets);
            FileUtil.unZipFile(new File(getResourcesZipFilePath(context)),new File(getByteDanceRootDir(context)));
        }
    }

    public static String getResourcesZipFilePath(Context context){
        return getByteDanceRootDir(context) + File.separator + RESOURCES_FILE_NAME;
    }

    /**
     * The mkdirs result is not checked. The returned value is the absolute form of
     * filesDir/bytedance.
     */
    public static String getByteDanceRootDir(Context context){
        File filesDir = context.getFilesDir();
        File byteDanceFile = new File(filesDir,"bytedance");
        if(!byteDanceFile.exists()){
            byteDanceFile.mkdirs();
        }
        return byteDanceFile.getAbsolutePath();
    }

    public static String getFaceModelFilePath(Context context){
        return new File( getByteDanceRootDir(context) + File.separator + "resource_live" + File.separator + "ModelResource.bundle" + File.separator + "ttfacemodel" + File.separator + "tt_face_v8.2.model").getAbsolutePath();
    }

    /**
     * Example: if root/server.license exists, its path is returned; otherwise
     * root/resource_live/local.license is returned, whether or not that file exists.
     */
    public static String getLicenseFilePath(Context context){
        File serverLicenseFile = new File(getServerLicenseFilePath(context));
        if(serverLicenseFile.exists()){
            return serverLicenseFile.getAbsolutePath();
        }

        return getLocalLicenseFilePath(context);
    }

    public static String getServerLicenseFilePath(Context context){
        return getByteDanceRootDir(context) + File.separator + "server.license";
    }

    public static String getLocalLicenseFilePath(Context context){
        return getByteDanceRootDir(context) + File.separator + "resource_live" + File.separator  + "local.license";
    }
}

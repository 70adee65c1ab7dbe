/*
 * Holds the settings for one crop: output file name, path, directory, a circular-crop flag and a
 * session id taken from the clock when the object is created. The three string setters return this
 * instance so their calls can be chained.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.crop;

import androidx.annotation.Nullable;

public class CropConfig {
    private String fileName;
    private String path;
    private String directory;
    // creation time in milliseconds
    private String sessionId = "" + System.currentTimeMillis();
    private boolean cropCircular;


    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPath() {
        return path;
    }


    public boolean isCropCircular() {
        return cropCircular;
    }

    @Override

    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof CropConfig))
            return false;
        if (obj == this)
            return true;
        // Directory, fileName and path must all be set first, since each is dereferenced directly.
        // Two configs built in the same millisecond with equal strings compare equal, and
        // cropCircular is ignored.
        return directory.equals(((CropConfig) obj).getDirectory()) &&
                fileName.equals(((CropConfig) obj).getFileName()) &&
                path.equals(((CropConfig) obj).getPath()) &&
                sessionId.equals(((CropConfig) obj).getSessionId());
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal configs hash alike.
        return directory.hashCode() * 31 + fileName.hashCode() + path.hashCode() + sessionId.hashCode();
    }

    public CropConfig setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public CropConfig setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public CropConfig setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setCropCircular(boolean cropCircular) {
        this.cropCircular = cropCircular;
    }
}

/*
 * Returns app-private directories and creates them when absent: getProjectDir opens a named
 * Context.getDir directory, and getProjectSubDir nests a named folder inside the one called
 * project.
 */
package com.obtara.common.service.storage;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;

import java.io.File;

public class DirectoryHelper {

    public static File getProjectDir(String name) {
        File file = ArmsUtils.getContext().getDir(name, Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getProjectSubDir(String subname) {
        File file = new File(getProjectDir("project"), subname);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}

package com.prirovik.common.utils;

import android.content.Context;

import com.prirovik.common.CommonAppContext;

import java.io.File;

/**
 * The app's own folder (in its external files dir, else its files dir).
 */
public class FileUtils {
    private static final String ROOT_NAME = "bestmall";
    private static FileUtils sInstance;

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        if (sInstance == null) {
            synchronized (FileUtils.class) {
                if (sInstance == null) {
                    sInstance = new FileUtils();
                }
            }
        }
        return sInstance;
    }

    public String createRootPath() {
        return getRootDir().getAbsolutePath();
    }

    /**
     * The app folder, made when missing.
     */
    public File getRootDir() {
        Context context = CommonAppContext.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, ROOT_NAME);
        root.mkdirs();
        return root;
    }

    /**
     * A sub-folder of the app folder, made when missing.
     */
    public File getDir(String name) {
        File dir = new File(getRootDir(), name);
        dir.mkdirs();
        return dir;
    }
}

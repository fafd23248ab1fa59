package com.prirovik.common.interfaces;

import java.io.File;

/**
 * Called with the URL of an uploaded image and its local file.
 */
public interface OnUpdateImgListener {
    void onSuccess(String imgUrl, File file);
}

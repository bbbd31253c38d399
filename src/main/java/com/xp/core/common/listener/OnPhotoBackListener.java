/*
 * Receives PhotoUtil's finished photo: the bitmap and its file.
 */
package com.xp.core.common.listener;

import android.graphics.Bitmap;

import java.io.File;

public interface OnPhotoBackListener {

    void onSuccess(Bitmap bitmap, File file);
}

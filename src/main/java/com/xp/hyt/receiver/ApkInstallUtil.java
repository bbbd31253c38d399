/*
 * Locates the update package in the app's external files directory and hands it to the system
 * installer through a FileProvider URI. It does nothing when the file is absent.
 */
package com.xp.hyt.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens the update package that the version check downloaded, if there is one.
 */
public class ApkInstallUtil {

    public static File getApkFile(Context context) {
        return new File(context.getExternalFilesDir(null), "update.apk");
    }

    public static void openAPKFile(Activity activity) {
        File apk = getApkFile(activity);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared for the app, and the file must sit
        // under one of its configured paths; otherwise getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.xp.hyt.fileprovider", apk),
                "application/vnd.android.package-archive");
        // Grants the installer read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}

/*
 * Starts a capture or a pick through startActivityForResult and finishes it in onActivityResult.
 * That method turns the reply into a file in the app cache, optionally crops it square and calls
 * the listener. cameraFile links takeCamera to its result, and crop holds the mode of the latest
 * start call, so each start needs its result handled before the next start.
 */
package com.xp.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.xp.core.common.listener.OnPhotoBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery; the context must be the Activity
 * whose onActivityResult passes the result on to onActivityResult here. With crop the picture is
 * cut to its centre square.
 */
public class PhotoUtil {

    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_GALLERY = 0x7102;
    /**
     * Must match a FileProvider declared in the app manifest, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.xp.hyt.fileprovider";

    private Activity activity;
    private File cameraFile;
    private boolean crop;

    public PhotoUtil(Context context) {
        // A context that is not an Activity throws ClassCastException here.
        this.activity = (Activity) context;
    }

    public void takeCamera(boolean crop) {
        this.crop = crop;
        cameraFile = newFile();
        // The camera app writes into cameraFile through this content Uri; the grant flags let it
        // write to and read that Uri.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void choosePhoto(boolean crop) {
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Calls the listener only for a picture taken or picked through this helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnPhotoBackListener listener) {
        if (resultCode != Activity.RESULT_OK) return;
        File file;
        if (requestCode == REQUEST_CAMERA) {
            file = cameraFile;
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // Gallery picks are copied into the cache, so cropping rewrites the copy and leaves
            // the picked picture untouched.
            file = copyToFile(data.getData());
        } else {
            return;
        }
        if (file == null) return;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) return;
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Takes the centre square: a 4000x3000 bitmap gives side 3000 and offsets (500, 0).
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            try (OutputStream out = new FileOutputStream(file)) {
                // The cropped picture replaces the file's content, so the file handed back matches
                // the bitmap. A write error drops the result without calling the listener.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
        }
        listener.onSuccess(bitmap, file);
    }

    private File newFile() {
        // Named by the current milliseconds, as photo_<millis>.jpg, in the app's private cache
        // directory.
        return new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    }

    private File copyToFile(Uri uri) {
        File file = newFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            // A null return makes onActivityResult stop without calling the listener.
            return null;
        }
    }
}

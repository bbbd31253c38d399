package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's UMImage (a sharing service, not served here). The shares are
 * plain text, so the picture (a URL or a resource id) is not carried.
 */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, int imageId) {
    }
}

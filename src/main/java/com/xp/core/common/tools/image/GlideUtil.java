/*
 * Wraps Glide so callers can load an image (a URL or any model Glide accepts, passed as Object)
 * with one static call. Every overload starts with Glide.with(context).load(imgUrl). The
 * two-argument one only preloads into Glide's cache. The others turn off animation and show the
 * image in the given ImageView, adding a placeholder, an error image and a CenterCrop-plus-corners
 * transform in the combinations their parameters name.
 */
package com.xp.core.common.tools.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 类描述 : 加载图片的工具类
 */
public class GlideUtil {
    /**
     * 加载网络图片（不显示到ImageView）
     *
     * @param context
     * @param imgUrl
     */
    public static void loadImage(Context context, Object imgUrl) {
        // preload() fetches and decodes the image without a target, so a later load of the same
        // model into a view can be served from Glide's cache.
        Glide
                .with(context)
                .load(imgUrl)
                .preload();
    }

    /**
     * 加载网络图片-无动画
     * @param context
     * @param imgUrl
     */
    public static void loadImage(Context context, Object imgUrl, ImageView imageView ) {
        // dontAnimate() shows the result without a fade, and into() ties the request to the view,
        // replacing any earlier request Glide has on it.
        Glide
                .with(context)
                .load(imgUrl)
                .dontAnimate()
                .into(imageView);

    }

    /**
     * 加载网络图片-有占位图
     * @param context
     * @param imgUrl
     */
    public static void loadImage(Context context, Object imgUrl, int placeId, ImageView imageView ) {
        Glide
                .with(context)
                .load(imgUrl)
                .dontAnimate()
                .placeholder(placeId)
                .into(imageView);

    }
    /**
     * 加载网络图片-有占位图-错误图
     * @param context
     * @param imgUrl
     */

    public static void loadImage(Context context, Object imgUrl, int placeId, int errorId, ImageView imageView ) {
        // placeId is shown while loading and errorId if the load fails; both are drawable resource
        // ids.
        Glide
                .with(context)
                .load(imgUrl)
                .dontAnimate()
                .placeholder(placeId)
                .error(errorId)
                .into(imageView);

    }

    /**
     * 加载网络图片-无动画
     * @param context
     * @param imgUrl
     */
    public static void loadImage(Context context, Object imgUrl, CornersTransform cornersTransform, ImageView imageView ) {
        // CenterCrop runs first and cornersTransform second, so the corners are cut on the already
        // cropped image that fills the view.
        Glide
                .with(context)
                .load(imgUrl)
                .dontAnimate()
                .transform(new CenterCrop(context), cornersTransform)
                .into(imageView);

    }

    /**
     * 加载网络图片-有占位图
     * @param context
     * @param imgUrl
     */
    public static void loadImage(Context context, Object imgUrl, int placeId, CornersTransform cornersTransform, ImageView imageView ) {
        Glide
                .with(context)
                .load(imgUrl)
                .dontAnimate()
                .placeholder(placeId)
                .transform(new CenterCrop(context), cornersTransform)
                .into(imageView);

    }
    /**
     * 加载网络图片-有占位图-错误图
     * @param context
     * @param imgUrl
     */
    public static void loadImage(Context context, Object imgUrl, int placeId, int errorId, CornersTransform cornersTransform,  ImageView imageView ) {
        Glide
                .with(context)
                .load(imgUrl)
                .dontAnimate()
                .placeholder(placeId)
                .error(errorId)
                .transform(new CenterCrop(context), cornersTransform)
                .into(imageView);

    }
}

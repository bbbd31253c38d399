/*
 * Shares links and text to social platforms through the UMeng share SDK. The shareUrl overloads
 * turn an image resource id or image URL into a UMImage and then call one of two core methods,
 * which build a UMWeb with a title, thumbnail and description. Calls without a listener use the
 * class's built-in callback, which reacts only to errors, with a toast. The stored Context must be
 * an Activity, because every share casts it.
 */
package com.xp.hyt.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xp.core.common.tools.utils.AndroidShare;

public class ShareUtil {



    /**
     * Used as the Activity for each ShareAction and as the context for toasts and images.
     */
    private Context context;


    public ShareUtil(Context context) {
        this.context = context;
    }


    /**
     * 检查应用是否正确安装
     * @param packageName
     * @return
     */
    public boolean checkAppInstall(String packageName){
        return AndroidShare.isAppInstall(context, packageName);
    }

    public void shareUrl(SHARE_MEDIA share_media, String url, String title, int imageId, String des){
        // Converts the resource id with getUMImage, then delegates to the core method that uses
        // the built-in listener.
        shareUrl(share_media, url, title, getUMImage(imageId), des);
    }

    public void shareUrl(SHARE_MEDIA share_media, String url, String title, int imageId, String des, UMShareListener listener){
        shareUrl(share_media, url, title, getUMImage(imageId), des, listener);
    }

    public void shareUrl(SHARE_MEDIA share_media, String url, String title, String imageUrl, String des){
        shareUrl(share_media, url, title, getUMImage(imageUrl), des);
    }

    /**
     * 分享链接
     * @param share_media 分享到的平台
     * @param url 分享内容的链接
     * @param title 标题
     * @param uMImage 图片
     * @param des 描述
     */
    public void shareUrl(SHARE_MEDIA share_media, String url, String title, UMImage uMImage, String des){
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(uMImage);
        umWeb.setDescription(des);
        // Uses the built-in listener, so only a failure gives the user any feedback.
        new ShareAction((Activity) context).setPlatform(share_media).withMedia(umWeb)
                .setCallback(umShareListener).share();
    }

    public void shareUrl(SHARE_MEDIA share_media, String url, String title, UMImage uMImage, String des, UMShareListener listener){
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(uMImage);
        umWeb.setDescription(des);
        new ShareAction((Activity) context).setPlatform(share_media).withMedia(umWeb)
                .setCallback(listener).share();
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.SINA) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            // The throwable's message is appended directly to the text, so a null message shows as
            // "null".
            Toast.makeText(context,"分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 获取UMImage
     * @param imageUrl
     * @return
     */
    public UMImage getUMImage(String imageUrl){
        return new UMImage(context, imageUrl);
    }

    /**
     * @param id
     * @return
     */
    public UMImage getUMImage(int id){
        return new UMImage(context, id);
    }

    /**
     * 分享文本内容
     * @param share_media
     * @param text
     */
    public void shareText(SHARE_MEDIA share_media, String text){
        // Text shares always report to the built-in listener.
        new ShareAction((Activity) context).setPlatform(share_media).withText(text)
                .setCallback(umShareListener).share();
    }

}

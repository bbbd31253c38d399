/*
 * Handles changing the user's avatar through an options dialog, a camera or gallery pick, and an
 * upload of the result. initDialog must run before show so the dialog has its entries and click
 * listener, and the activity must pass its result to upLoadHead. upLoadHead shows the processed
 * bitmap, uploads the picked file with the current session, and posts UPDATE_HEAD_IMG_SUCCESS with
 * the new icon URL once the upload reports success.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.PhotoUtil;
import com.xp.core.common.listener.OnPhotoBackListener;
import com.xp.core.common.tools.image.BitmapUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;
import com.xp.hyt.utils.xp.XPSelectDialogUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XPLookAvatarUtil extends XPBaseUtil {

    private PhotoUtil photoUtil;
    private XPSelectDialogUtil xpSelectDialogUtil;
    /**
     * Latest picked avatar as processed bitmap and source file; each successful pick overwrites
     * both.
     */
    private Bitmap headBitmap;
    private File headFile;
    private XPAlterUserInfoUtil alterUserInfoUtil;

    public XPLookAvatarUtil(Context context) {
        super(context);
        photoUtil=new PhotoUtil(context);
        xpSelectDialogUtil = new XPSelectDialogUtil(context);
    }

    /**
     * 初始化dialog
     */
    public void initDialog(List<String> mStrings, XPSelectDialogUtil.OnDeliverClickListener onDeliverClickListener) {
        xpSelectDialogUtil.initDialog(mStrings);
        xpSelectDialogUtil.setOnDeliverClickListener(onDeliverClickListener);
    }

    public void show() {
        xpSelectDialogUtil.show();
    }

    public void takeCamera() {
        if (photoUtil == null){
            photoUtil = new PhotoUtil(context);
        }
        photoUtil.takeCamera(true);
    }

    public void chooseGallery() {
        if (photoUtil == null){
            photoUtil = new PhotoUtil(context);
        }
        // Gallery picks always pass true, matching takeCamera, whereas the certify util lets its
        // caller choose this flag.
        photoUtil.choosePhoto(true);
    }

    /**
     * 选择头像
     */
    public void upLoadHead(int requestCode, int resultCode, Intent data, final ImageView imgMyHead) {
        if (photoUtil == null) return;
        photoUtil.onActivityResult(requestCode, resultCode, data, new OnPhotoBackListener() {
            @Override
            public void onSuccess(Bitmap bitmap, File file) {
                headBitmap = BitmapUtil.martixBitmap(bitmap, 640);
                headFile = file;
                if (imgMyHead != null){
                    imgMyHead.setImageBitmap(headBitmap);
                }

                // The upload helper is created once and reused, and the session id is read from
                // the UserData singleton at upload time rather than taken from the caller.
                if (alterUserInfoUtil == null){
                    alterUserInfoUtil = new XPAlterUserInfoUtil(context);
                }
                alterUserInfoUtil.alterUserInfo(UserData.getInstance().getSessionId(),
                        headFile, new XPAlterUserInfoUtil.AlterUserInfoCallBack() {
                            @Override
                            public void success(String iconUrl) {
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HEAD_IMG_SUCCESS, iconUrl));
                            }
                        });
            }
        });
    }

    
}

/*
 * Drives the identity-verification screen: picking photos by camera or gallery, reflecting the
 * user's verification state on three TextViews, and submitting the name, ID number and photos.
 * takeCamera or chooseGallery starts a pick, and the activity result must then be routed to
 * selectImg with a slot index. Files picked there are kept in imgsFile, and httpUserCertify later
 * sends that same array, so photos must be chosen before submitting. A successful submit posts
 * UPDATE_USER_INFO, passes the response to showDesc and calls finish.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.PhotoUtil;
import com.xp.core.common.listener.OnPhotoBackListener;
import com.xp.core.common.tools.image.BitmapUtil;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.act.CertifyAct;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class XPCertifyUtil extends XPBaseUtil {

    private PhotoUtil photoUtil;
    /**
     * One slot per photo, filled by index; slots never filled stay null and are sent as they are.
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private File[] imgsFile=new File[3];

    public XPCertifyUtil(Context context) {
        super(context);
        photoUtil=new PhotoUtil(context);
    }

    public void takeCamera() {
        if (photoUtil == null){
            photoUtil = new PhotoUtil(context);
        }
        photoUtil.takeCamera(true);
    }

    public void chooseGallery(boolean isCut) {
        if (photoUtil == null){
            photoUtil = new PhotoUtil(context);
        }
        photoUtil.choosePhoto(isCut);
    }

    /**
     * 选择照片
     */
    public void selectImg(int requestCode, int resultCode, Intent data, final int index, final SelectImgCallBack imgCallBack) {
        if (photoUtil == null) return;
        photoUtil.onActivityResult(requestCode, resultCode, data, new OnPhotoBackListener() {
            @Override
            public void onSuccess(Bitmap bitmap, File file) {
                // The file is kept for upload while the callback receives the processed bitmap for
                // display; picking again for the same index replaces the earlier file.
                imgsFile[index]=file;
                imgCallBack.success(BitmapUtil.martixBitmap(bitmap, 640));
            }
        });
    }

    /**
     * 判断用户是否认证
     */
    public void checkAuthenticState(TextView tvCertified, TextView tvNoCertify, TextView tvCertify, int authenticState) {
        // States 0 and 3 leave the certify view in place and make it open CertifyAct, with 3 also
        // labelling the status as failed; states 1 and 2 hide both prompts and show the state
        // text; any other value changes nothing.
        switch (authenticState){
            case 0:
                tvCertify.setOnClickListener(new CertifyingClickListener());
                break;
            case 1:
                setCertified(tvCertified, tvNoCertify, tvCertify, "已认证");
                break;
            case 2:
                setCertified(tvCertified, tvNoCertify, tvCertify, "认证中");
                break;
            case 3:
                tvNoCertify.setText("认证不通过");
                tvCertify.setOnClickListener(new CertifyingClickListener());
                break;
            default:
                break;
        }
    }

    private void setCertified(TextView tvCertified, TextView tvNoCertify, TextView tvCertify, String strState) {
        tvNoCertify.setVisibility(View.GONE);
        tvCertify.setVisibility(View.GONE);
        tvCertified.setVisibility(View.VISIBLE);
        tvCertified.setText(strState);
    }

    class CertifyingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CertifyAct.actionStart(context);
        }
    }

    /**
     * 用户认证
     */
    public void httpUserCertify(String sessionId, String realName, String idCard) {
        HttpCenter.getInstance(context).getUserHttpTool().httpUserCertify(sessionId,
                realName, idCard, imgsFile, new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFO));
                        showDesc(obj);
                        finish();
                    }
                });
    }

    public interface SelectImgCallBack{
        void success(Bitmap bitmap);
    }


}

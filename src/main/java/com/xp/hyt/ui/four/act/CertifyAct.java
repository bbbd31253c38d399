/*
 * Collects a real name, an ID number and three ID photos for identity certification. A click on a
 * photo slot records its index in currentIndex and opens the gallery through XPCertifyUtil.
 * onActivityResult passes the result and that index back to the helper, whose callback marks the
 * slot in loadedImgs and shows the bitmap. The submit button runs checkInfo, which needs both text
 * fields and all three slots, and then sends the name and number with the session id.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.util.XPCertifyUtil;

/**
 * 类 名: CertifyAct <br/>
 */

public class CertifyAct extends MyTitleBarActivity {
    @BindView(R.id.img1_id)
    ImageView img1Id;
    @BindView(R.id.img2_id)
    ImageView img2Id;
    @BindView(R.id.img3_id)
    ImageView img3Id;
    @BindView(R.id.ed_real_name)
    EditText edRealName;
    @BindView(R.id.ed_id_number)
    EditText edIdNumber;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img_default_photo1)
    ImageView imgDefaultPhoto1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_default_photo2)
    ImageView imgDefaultPhoto2;
    @BindView(R.id.img_default_photo3)
    ImageView imgDefaultPhoto3;
    @BindView(R.id.ll_img1)
    LinearLayout llImg1;

    /**
     * Slot of the photo being picked, from 0 to 2. It is set before the gallery opens and read
     * when the result returns, so only one pick can be in flight at a time.
     */
    private int currentIndex;
    private XPCertifyUtil certifyUtil;
    /**
     * One flag per photo slot, indexed like currentIndex; all three must be true for checkInfo to
     * pass.
     */
    private boolean[] loadedImgs = new boolean[] { false, false, false };

    @Override
    protected int layoutResID() {
        return R.layout.activity_user_certify;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.certifition));
    }

    @Override
    protected void init() {
        certifyUtil = new XPCertifyUtil(this);
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, CertifyAct.class, new Bundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skips image handling when the helper does not exist yet.
        if (null != certifyUtil) {
            certifyUtil.selectImg(requestCode, resultCode, data, currentIndex, new XPCertifyUtil.SelectImgCallBack() {
                @Override
                public void success(Bitmap bitmap) {
                    // Marks the slot using currentIndex as it stands when the callback runs.
                    loadedImgs[currentIndex] = true;
                    switch (currentIndex) {
                        // Index 0 comes from a click on img3_id and its bitmap goes into img3Id;
                        // likewise 1 goes to img1Id and 2 to img2Id. Each case also hides that
                        // slot's placeholder views.
                        case 0:
                            img3Id.setImageBitmap(bitmap);
                            llImg1.setVisibility(View.GONE);
                            imgDefaultPhoto1.setVisibility(View.GONE);
                            break;
                        case 1:
                            img1Id.setImageBitmap(bitmap);
                            img2.setVisibility(View.GONE);
                            imgDefaultPhoto2.setVisibility(View.GONE);
                            break;
                        case 2:
                            img2Id.setImageBitmap(bitmap);
                            img3.setVisibility(View.GONE);
                            imgDefaultPhoto3.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }
        // The base class still receives every result after the helper has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({ R.id.tv_certify, R.id.img3_id, R.id.img1_id, R.id.img2_id })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_certify:
                if (checkInfo()) {
                    // Recreates the helper if it is missing before submitting.
                    if (null == certifyUtil) {
                        certifyUtil = new XPCertifyUtil(this);
                    }
                    // Sends the raw text without trimming; this call takes only the session id,
                    // the name and the number.
                    certifyUtil.httpUserCertify(getSessionId(), edRealName.getText().toString(), edIdNumber.getText().toString());
                }
                break;
            case R.id.img3_id:
                currentIndex = 0;
                // All three slots make the same gallery call; only currentIndex tells their
                // results apart.
                certifyUtil.chooseGallery(false);
                break;
            case R.id.img1_id:
                currentIndex = 1;
                certifyUtil.chooseGallery(false);
                break;
            case R.id.img2_id:
                currentIndex = 2;
                certifyUtil.chooseGallery(false);
                break;
        }
    }

    /**
     * Both fields must be non-empty, and the name is checked first, then the three photos. The text is sent
     * untrimmed.
     */
    private boolean checkInfo() {
        boolean valid = false;

        // length() counts untrimmed characters, so text made only of spaces counts as filled.
        if (0 == edRealName.length()) {
            
            showToast("请填写真实姓名");
            
        } else if (0 == edIdNumber.length()) {
            
            showToast("请填写身份证号");
            
        } else if (!loadedImgs[0] || !loadedImgs[1] || !loadedImgs[2]) {
            // Any slot without a successful pick blocks submission, e.g. when loadedImgs is {true,
            // false, true}.
            showToast("请上传身份证照片");
        } else {
            valid = true;
        }
        
        return valid;
    }
}

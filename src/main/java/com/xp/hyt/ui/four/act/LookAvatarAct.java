/*
 * Shows the user's avatar and lets them replace it. The title-bar button opens a two-option
 * dialog, camera or gallery, built in init. The picked picture comes back through onActivityResult
 * and goes to XPLookAvatarUtil.upLoadHead together with the avatar view. The image URL arrives in
 * the launch Bundle under "imgUrl" and is read in initData, so it shows only if that runs before
 * init.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.framework.TitleBarActivity;
import com.xp.hyt.R;
import com.xp.hyt.ui.four.util.XPLookAvatarUtil;
import com.xp.hyt.utils.xp.XPSelectDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class LookAvatarAct extends TitleBarActivity {

    @BindView(R.id.img_my_head)
    ImageView imgMyHead;
    private XPLookAvatarUtil xpLookAvatarUtil;
    private String imgUrl;

    @Override
    protected int layoutResID() {
        return R.layout.activity_look_avatar;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "查看头像", "更换");
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only after the initDialog call in init.
                xpLookAvatarUtil.show();
            }
        });
    }

    @Override
    protected void init() {
        xpLookAvatarUtil = new XPLookAvatarUtil(this);
        List<String> strings  = new ArrayList<>();
        strings.add("拍照");
        strings.add("从手机中选择");
        // Positions follow the order of strings: 0 is the first entry and 1 the second, so
        // reordering the list means changing the switch too.
        xpLookAvatarUtil.initDialog(strings, new XPSelectDialogUtil.OnDeliverClickListener() {
            @Override
            public void deliverClick(String name, int position) {
                switch (position) {
                    case 0:
                        // 拍照
                        xpLookAvatarUtil.takeCamera();
                        break;
                    case 1:
                        // 从手机中选择
                        xpLookAvatarUtil.chooseGallery();
                        break;
                    default:
                        break;
                }
            }
        });
        // A null or empty URL shows the a28 resource directly; otherwise Glide loads the URL with
        // a28 passed for both of its fallback images.
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtil.loadImage(this, imgUrl, R.mipmap.a28, R.mipmap.a28, imgMyHead);
        }
        else {
            imgMyHead.setImageResource(R.mipmap.a28);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded with its requestCode, so the util decides which ones belong to
        // it.
        xpLookAvatarUtil.upLoadHead(requestCode, resultCode, data, imgMyHead);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Stored for init; a launch without this key leaves imgUrl null, and the default image
        // shows.
        imgUrl = bundle.getString("imgUrl");
    }

    public static void actionStart(Context context, String headPortraitPath) {
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", headPortraitPath);
        IntentUtil.intentToActivity(context, LookAvatarAct.class, bundle);
    }
}

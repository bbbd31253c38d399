/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, sex and birthday. Shortly
 * after init, the profile is fetched through XPUserInfoUtil and setDatas fills the views and keeps
 * the bean for later avatar viewing. The title bar's right button sends the edited nickname, sex
 * code and birthday text back through the same util. EventBus messages from other screens update
 * the avatar or phone number in place while this screen is open. Sex and birthday pickers write
 * straight into their TextViews, which are read back when saving.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.UserInfoBean;
import com.xp.hyt.ui.four.setting.act.BindMobileAct;
import com.xp.hyt.ui.four.util.XPUserInfoUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//个人信息
public class UserInfoAct extends MyTitleBarActivity {

    @Override
    protected int layoutResID() {
        return R.layout.activity_user_info;
    }

    @BindView(R.id.img_head_circle)
    CircleImageView imgHeadCircle;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.edit_nick)
    EditText editNick;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    //户信息专用工具
    private XPUserInfoUtil userInfoUtil;

    /**
     * The right-hand title button is the save action, so all validation before submitting happens
     * in this listener.
     */
    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.user_info), getString(R.string.save));
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is trimmed only for this check, so a name of spaces is rejected,
                // but a valid name is sent untrimmed.
                if ("".equals(editNick.getText().toString().trim())) {
                    showToast("请填写昵称！");
                } else {
                    //提交编辑
                    userInfoUtil.requestUpdateUserInfo(editNick.getText().toString(),
                            getString(R.string.male).equals(tvSex.getText().toString()) ? 0 : 1,
                            tvBirthday.getText().toString());
                }
            }
        });
    }

    /**
     * Creates the util before the delayed request so the sex and birthday pickers can use it at
     * once.
     */
    @Override
    protected void init() {
        userInfoUtil = new XPUserInfoUtil(act);
        // The profile request is issued 300 ms after init rather than immediately; its callback
        // fills the views through setDatas.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                userInfoUtil.requestUserInfo(getSessionId(), new XPUserInfoUtil.RequestUserInfoCallBack() {
                    @Override
                    public void success(UserInfoBean userInfoBean) {
                        setDatas(userInfoBean);
                    }
                });
            }
        }, 300);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister in onDestroy; otherwise the bus keeps a
        // reference to this destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Runs on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(MessageEvent event) {
        if (event.getId() == MessageEvent.UPDATE_HEAD_IMG_SUCCESS) {
            // The first message element is a relative image path; for example, a base of
            // SERVLET_URL_IMAGE2 plus "a.jpg" gives the full URL.
            String imgHeadUrl = BaseCloudApi.SERVLET_URL_IMAGE2 + event.getMessage()[0];
            // Caching the URL in UserData lets lookAvatar show the new avatar even when no profile
            // bean has been loaded.
            UserData.getInstance().setHeadImgUrl(imgHeadUrl);
            // The loaded profile takes the new path too, so lookAvatar opens the new avatar.
            if (userInfoBean != null) userInfoBean.getUserExtend().setHead((String) event.getMessage()[0]);
            GlideUtil.loadImage(this, imgHeadUrl, R.mipmap.a28, R.mipmap.a28, imgHeadCircle);
        }
        if (MessageEvent.BIND_MOBILE_SUCCESS == event.getId()) {
            tvPhoneNumber.setText((String) event.getMessage()[0]);
        }
    }

    /**
     * The last loaded profile; lookAvatar falls back to UserData while it is still null.
     */
    private UserInfoBean userInfoBean;

    /**
     * Treats a null bean as "no profile" and only resets the avatar to the default image, leaving
     * the other fields as they are.
     */
    private void setDatas(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            setUserHead(null);
        } else {
            this.userInfoBean = userInfoBean;
            //头像显示
            if (!TextUtils.isEmpty(userInfoBean.getUserExtend().getHead())) {
                setUserHead(BaseCloudApi.SERVLET_URL_IMAGE2 + userInfoBean.getUserExtend().getHead());
            } else {
                setUserHead(null);
            }

            //昵称显示
            if (!TextUtils.isEmpty(userInfoBean.getUserExtend().getNick())) {
                editNick.setText(userInfoBean.getUserExtend().getNick());
                // Places the cursor at the end so the user can keep typing after the loaded name.
                editNick.setSelection(editNick.getText().length());
            } else {
                // With no nickname set, the mobile number is only a hint, so it is never saved as the nickname.
                editNick.setHint(userInfoBean.getMobile()); //没设置过昵称把手机号设置为默认显示昵称
            }

            //手机号显示
            if (!TextUtils.isEmpty(userInfoBean.getMobile()))
                tvPhoneNumber.setText(userInfoBean.getMobile());

            //性别显示
            if (userInfoBean.getUserExtend().getSex() == 0) {
                tvSex.setText(R.string.male);
            } else {
                tvSex.setText(R.string.female);
            }
            //生日显示
            if (!TextUtils.isEmpty(userInfoBean.getUserExtend().getBirthDate())) {
                tvBirthday.setText(userInfoBean.getUserExtend().getBirthDate());
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The bundle is empty; the screen needs no extras because it loads its data by session.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, UserInfoAct.class, bundle);
    }

    @OnClick({R.id.tv_upload, R.id.img_head_circle, R.id.ll_phone, R.id.ll_sex, R.id.ll_birthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_upload:
            case R.id.img_head_circle: //查看头像
                lookAvatar();
                break;
            case R.id.ll_phone:
                // The new number comes back as a BIND_MOBILE_SUCCESS event handled in
                // onUpdateUserInfo, not as an activity result.
                BindMobileAct.actionStart(this, "修改手机号");
                break;
            case R.id.ll_sex:
                userInfoUtil.selectSex(tvSex);//选择性别
                break;
            case R.id.ll_birthday:
                selectBirthday();//选择生日
                break;
        }
    }

    /**
     * Opens the picker at the current birthday, for example "1995-07-15" gives year 1995, month
     * index 6, day 15; text without three dash parts sets only the year to 1990 and keeps today's
     * month and day.
     */
    private void selectBirthday() {
        Calendar calendar = Calendar.getInstance();
        String[] date = tvBirthday.getText().toString().split("-");
        if (3 == date.length) {
            calendar.set(Calendar.YEAR, Integer.valueOf(date[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);//y月份从0开始
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
        } else {
            calendar.set(Calendar.YEAR, 1990);
        }

        userInfoUtil.selectTime(calendar.getTime(), tvBirthday);
    }

    /**
     * With a loaded bean that has no head image, the viewer opens on the default avatar, where one can be set.
     */
    private void lookAvatar() {
        //如果userInfoBean ==null 获取用户头像，否则 userInfoBean.getHead()
        if (userInfoBean == null) {
            LookAvatarAct.actionStart(act, UserData.getInstance().getHeadImgUrl());
        } else {
            if (!TextUtils.isEmpty(userInfoBean.getUserExtend().getHead())) {
                LookAvatarAct.actionStart(this, BaseCloudApi.SERVLET_URL_IMAGE2 + userInfoBean.getUserExtend().getHead());
            } else {
                LookAvatarAct.actionStart(this, null);
            }
        }
    }

    /**
     * Accepts any source GlideUtil can load; null means no avatar, and the placeholder resource is
     * set directly without Glide.
     */
    private void setUserHead(Object head) {
        if (head == null) { //没设置过头像
            imgHeadCircle.setImageResource(R.mipmap.a28);
        } else {
            GlideUtil.loadImage(this, head, R.mipmap.a28, R.mipmap.a28, imgHeadCircle);
        }
    }
}

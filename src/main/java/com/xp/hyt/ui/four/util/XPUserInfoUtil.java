/*
 * Wraps the user/info request in three forms. Two of them hand the parsed UserInfoBean to a
 * callback, and the third writes the reply straight into the personal centre header and stores
 * points, the invitation code and the cloud token. Profile edits go through an XPAlterUserInfoUtil
 * that is made on first use. The sex and date pickers write the chosen text into the TextView the
 * caller passes in. Helper objects are built on first use and kept for later calls, and
 * getIntegral reads the points that requestPersonalInfo last stored.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.hyt.R;
import com.xp.hyt.bean.UserInfoBean;
import com.xp.hyt.config.GlobalConfig;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.TimePickerUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;
import com.xp.hyt.utils.xp.XPSelectDialogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Loads the signed-in user's profile (user/info) for the personal centre, the profile screen and
 * the points screens, and saves nickname, sex and birthday.
 */
public class XPUserInfoUtil extends XPBaseUtil {

    /**
     * The four helpers below start null, are built the first time they are needed, and are then
     * reused by later calls.
     */
    private XPSelectDialogUtil selectDialogUtil;
    private TimePickerUtil pickerUtil;
    private XPAlterUserInfoUtil alterUserInfoUtil;
    private XPCertifyUtil certifyUtil;
    /**
     * Points of the last profile loaded by requestPersonalInfo.
     */
    private int integral;

    public XPUserInfoUtil(Context context) {
        super(context);
    }

    /**
     * Reads the session's profile and passes the bean parsed from the reply's data object to
     * callBack. A null callBack still sends the request but drops the result.
     */
    public void requestUserInfo(String sessionId, final RequestUserInfoCallBack callBack) {
        HttpCenter.getInstance(context).getUserHttpTool().httpUserInfo(sessionId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callBack != null) {
                    callBack.success(GsonUtil.gsonToBean(obj.optJSONObject("data"), UserInfoBean.class));
                }
            }
        });
    }

    /**
     * Sends the same request and parses it the same way as requestUserInfo. The only difference is
     * that it uses SimpleErrorResultListener instead of LoadingErrorResultListener.
     */
    public void requestUserInfoNoLoadingDialog(String sessionId, final RequestUserInfoCallBack callBack) {
        HttpCenter.getInstance(context).getUserHttpTool().httpUserInfo(sessionId, new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callBack != null) {
                    callBack.success(GsonUtil.gsonToBean(obj.optJSONObject("data"), UserInfoBean.class));
                }
            }
        });
    }

    /**
     * Saves the profile fields without a new head image; sex 0 is male, 1 female.
     */
    public void requestUpdateUserInfo(final String nick, int sex, String birthDate) {
        // Builds the alter helper once and reuses it for later saves.
        if (alterUserInfoUtil == null) {
            alterUserInfoUtil = new XPAlterUserInfoUtil(context);
        }
        // The session comes from UserData rather than a parameter. The head argument is null, so
        // only nick, sex and birthday change.
        alterUserInfoUtil.alterUserInfo(UserData.getInstance().getSessionId(), nick, null, sex, birthDate,
                new XPAlterUserInfoUtil.AlterUserInfoCallBack() {
                    @Override
                    public void success(String result) {
                        // nick is final so the callback can send it. Listeners for
                        // UPDATE_NICK_SUCCESS get the new name before finish is called. The
                        // server's result string is not used.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_NICK_SUCCESS, nick));
                        finish();
                    }
                });
    }

    public void selectSex(final TextView tvSex) {
        if (selectDialogUtil == null) {
            selectDialogUtil = new XPSelectDialogUtil(context);
        }
        // The list is rebuilt on each call: position 0 is the male label and position 1 the female
        // label.
        List<String> sexList = new ArrayList<>();
        sexList.add(context.getString(R.string.male));
        sexList.add(context.getString(R.string.female));
        selectDialogUtil.initDialog(sexList);
        selectDialogUtil.setOnDeliverClickListener(new XPSelectDialogUtil.OnDeliverClickListener() {
            @Override
            public void deliverClick(String deliverName, int position) {
                // Only the label text is written, not the position, so whoever saves must map the
                // text back to the sex code.
                tvSex.setText(deliverName);
            }
        });
        selectDialogUtil.show();
    }

    public void selectTime(Date date, final TextView textView) {
        if (pickerUtil == null) {
            pickerUtil = new TimePickerUtil(context);
        }
        // The listener is replaced on every call, so a reused picker writes only to the TextView
        // of the latest call.
        pickerUtil.setTimePickerSelectListener(new TimePickerUtil.TimePickerSelectListener() {
            @Override
            public void onTimeSelect(Date date, String strDate, View v) {
                textView.setText(strDate);
            }
        });
        // The picker opens at the given date. The text written back is whatever string
        // TimePickerUtil formats.
        pickerUtil.showTimePicker(date);
    }

    public int getIntegral() {
        // Stays 0 until requestPersonalInfo gets a reply that has a userExtend. After that it
        // holds the last such value.
        return integral;
    }

    /**
     * Fills the personal centre header; the refresh spinner stops when the request ends either way.
     */
    public void requestPersonalInfo(final ImageView imgHeadBg, final CircleImageView imgMyHead, final TextView tvNickName,
                                    final TextView tvCertified, final TextView tvNoCertify, final TextView tvCertify,
                                    final RelativeLayout rlVipGrade, final TextView tvVGrade, final SwipeRefreshLayout refreshLayout) {
        // The session comes from UserData. The callback writes to the view arguments and to this
        // object's fields.
        HttpCenter.getInstance(context).getUserHttpTool().httpUserInfo(UserData.getInstance().getSessionId(), new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                UserInfoBean bean = GsonUtil.gsonToBean(obj.optJSONObject("data"), UserInfoBean.class);
                // With no profile or no userExtend, the header keeps its old content and integral
                // keeps its old value, while onFinish still stops the spinner.
                if (bean == null || bean.getUserExtend() == null) {
                    return;
                }
                // The head path is relative, so it is joined to the image base and the full URL is
                // stored in UserData. The round avatar and the background both load that one URL,
                // with the same placeholder and error image.
                String headUrl = BaseCloudApi.SERVLET_URL_IMAGE2 + bean.getUserExtend().getHead();
                UserData.getInstance().setHeadImgUrl(headUrl);
                GlideUtil.loadImage(context, headUrl, R.mipmap.a28, R.mipmap.a28, imgMyHead);
                GlideUtil.loadImage(context, headUrl, R.mipmap.a28, R.mipmap.a28, imgHeadBg);

                // An empty or null nick falls back to the mobile number.
                tvNickName.setText(TextUtils.isEmpty(bean.getUserExtend().getNick()) ? bean.getMobile() : bean.getUserExtend().getNick());

                // UserExtend has no field for the state, so it is read from the reply itself.
                int authenticState = obj.optJSONObject("data").optJSONObject("userExtend").optInt(GlobalConfig.AUTHENTIC_STATE);
                // Made once and reused on every refresh.
                if (certifyUtil == null) {
                    certifyUtil = new XPCertifyUtil(context);
                }
                certifyUtil.checkAuthenticState(tvCertified, tvNoCertify, tvCertify, authenticState);

                // Types 0, 1 and 2 each get their own grade label. Any other type leaves the label
                // as it was, but the grade row below is still shown.
                switch (bean.getType()) {
                    case 0:
                        tvVGrade.setText("会员");
                        break;
                    case 1:
                        tvVGrade.setText("店主");
                        break;
                    case 2:
                        tvVGrade.setText("代理");
                        break;
                }
                rlVipGrade.setVisibility(View.VISIBLE);

                // This is the only place where integral is assigned.
                integral = bean.getUserExtend().getIntegral();
                // Both values are process-wide fields in DataConfig. R_CLOUD_TOKEN is also set by
                // LoginAct.setUserData, so whichever of the two runs last wins.
                DataConfig.SHARE_INVITATION_CODE = NullUtil.checkNull(bean.getUserExtend().getInvitationCode());
                DataConfig.R_CLOUD_TOKEN = NullUtil.checkNull(bean.getRyToken());
            }

            @Override
            public void onFinish() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Receives the bean that GsonUtil parsed from the reply's data object.
     */
    public interface RequestUserInfoCallBack {
        void success(UserInfoBean userInfoBean);
    }
}

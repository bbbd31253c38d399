/*
 * A form for reporting an offline bank transfer with a proof image, serving three flows chosen by
 * type: applying for stock points, paying a shopping order, or upgrading. actionStart packs
 * orderNo, type, needPay and integral, initData reads them, and init shows the amount and shows
 * the integral row only when integral is non-empty. The user picks a private or public account
 * (isPerson), a remark through SelectRemarksDialog, and a picture through PhotoUtil, whose result
 * arrives in onActivityResult and is kept in filePic. submit checks the three text fields and the
 * picture, then calls one of three IntegralHttpTool methods with the same arguments. On success it
 * posts EventBus events, opens ExchangeSuccessAct and finishes. On error it runs the default
 * handling and then opens ExchangeFailAct.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.PhotoUtil;
import com.xp.core.common.listener.OnPhotoBackListener;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.DataBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.SelectRemarksDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 申请积分，交货款
 *
 */
public class TransferAct extends MyTitleBarActivity {


    @BindView(R.id.iv_peron)
    ImageView ivPeron;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_num)
    EditText etBankNum;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_money)
    TextView etMoney;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.tv_select_remarks)
    TextView tvSelectRemarks;
    @BindView(R.id.iv_pic)
    ImageView ivPic;

    /**
     * Sent as "0" when true and "1" when false. It starts true to match init selecting ivPeron.
     */
    private boolean isPerson = true;//是否是对私

    //备注
    private int remarksPosition = 0;
    /**
     * Created on the first tap of tv_select_remarks and reused after that.
     */
    private SelectRemarksDialog selectRemarksDialog;

    //图片
    private File filePic = null;
    private PhotoUtil photoUtil;

    private String orderNo;
    /**
     * Bundle.getInt gives 0, which is INTEGRAL, when "type" is absent. A value outside the three
     * constants makes submit send nothing after the checks pass.
     */
    private int type;
    /**
     * Shown in etMoney. The text read back from etMoney, not this field, is what submit sends and
     * what the success screen shows.
     */
    private String needPay;
    /**
     * When null or empty, the integral row is hidden.
     */
    private String integral;

    /**
     * Each of these three values of type picks a different request in submit.
     */
    public static final int INTEGRAL = 0;//申请积分
    public static final int SHOPPING = 1;//购物支付
    public static final int UPGRADE = 2;//升级

    @Override
    protected int layoutResID() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "线下转账");
    }

    @Override
    protected void init() {
        photoUtil = new PhotoUtil(this);
        // Marks the private option as selected so the icons agree with isPerson starting as true.
        changeType(ivPeron);
        etMoney.setText(needPay);
        if (TextUtils.isEmpty(integral)) {
            llIntegral.setVisibility(View.GONE);
        } else {
            llIntegral.setVisibility(View.VISIBLE);
            tvIntegral.setText(integral);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        orderNo = bundle.getString("orderNo");
        type = bundle.getInt("type");
        needPay = bundle.getString("needPay");
        integral = bundle.getString("integral");
    }

    public static void actionStart(Context context, String orderNo, int type, String needPay, String integral) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putInt("type", type);
        bundle.putString("needPay", needPay);
        bundle.putString("integral", integral);
        IntentUtil.intentToActivity(context, TransferAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_submit, R.id.ll_person, R.id.ll_other, R.id.tv_select_remarks, R.id.iv_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_person:
                isPerson = true;
                changeType(ivPeron);
                break;
            case R.id.ll_other:
                isPerson = false;
                changeType(ivOther);
                break;
            case R.id.tv_select_remarks:
                if (selectRemarksDialog == null) {
                    selectRemarksDialog = new SelectRemarksDialog(this);
                    selectRemarksDialog.setSelectRemarksListener(new SelectRemarksDialog.SelectRemarksListener() {
                        @Override
                        public void onClick(int position) {
                            selectRemarksDialog.dismiss();
                            remarksPosition = position;
                            switch (position) {
                                case 0:
                                    tvSelectRemarks.setText("协作服务商保证金");
                                    break;
                                case 1:
                                    tvSelectRemarks.setText("店主/联盟商家保证金");
                                    break;
                                case 2:
                                    tvSelectRemarks.setText("服务费");
                                    break;
                            }
                        }
                    });
                }
                selectRemarksDialog.show();
                break;
            case R.id.iv_pic:
                // The chosen picture does not come back here. It arrives through onActivityResult.
                photoUtil.choosePhoto(false);
                break;
        }
    }

    private void submit() {
        // strings holds bank name, user name and bank number in that order. In the requests the
        // bank number is passed last, after the remark index.
        String[] strings = EditUtil.getEditsString(this, etBankName, etUserName, etBankNum);
        if (strings != null) {
            // The text fields are checked first, so the picture toast only appears once all three
            // are filled.
            if (filePic == null) {
                showToast("请上传凭证");
            } else {
                switch (type) {
                    case INTEGRAL:
                        // Arguments in order: session, proof file, orderNo, account kind "0" or
                        // "1", bank name, user name, amount text, remark index, bank number.
                        HttpCenter.getInstance(this).getIntegralHttpTool().httpApplyKcIntegralInfo(getSessionId(),
                                filePic, orderNo, isPerson ? "0" : "1", strings[0], strings[1], EditUtil.getTextString(etMoney),
                                "" + remarksPosition, strings[2], new LoadingErrorResultListener(this) {
                                    @Override
                                    public void normal(int id, JSONObject obj, Object data) {
                                        List<DataBean> dataBeans = new ArrayList<>();
                                        // The success screen gets one row, "转账金额", holding the
                                        // amount from etMoney passed through
                                        // DoubleUtil.toFormatString.
                                        dataBeans.add(new DataBean("转账金额", DoubleUtil.toFormatString(EditUtil.getTextString(etMoney))));
                                        ExchangeSuccessAct.actionStart(TransferAct.this, dataBeans, "转账结果", "");
                                        // In this branch the success screen is started before the
                                        // event is posted. The other two branches post first.
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_APPLY_INTEGRAL));
                                        TransferAct.this.finish();
                                    }

                                    @Override
                                    public void error(int id, JSONObject obj, Object data) {
                                        // After the default error handling, the failure screen
                                        // opens on top, and this activity stays open so the form
                                        // can be sent again.
                                        super.error(id, obj, data);
                                        ExchangeFailAct.actionStart(TransferAct.this, "转账结果", "提交失败");
                                    }
                                });
                        break;
                    case SHOPPING:
                        HttpCenter.getInstance(this).getIntegralHttpTool().httpPayInfo(getSessionId(), filePic, orderNo,
                                isPerson ? "0" : "1", strings[0], strings[1], EditUtil.getTextString(etMoney),
                                "" + remarksPosition, strings[2], new LoadingErrorResultListener(this) {
                                    @Override
                                    public void normal(int id, JSONObject obj, Object data) {
                                        List<DataBean> dataBeans = new ArrayList<>();
                                        dataBeans.add(new DataBean("转账金额", DoubleUtil.toFormatString(EditUtil.getTextString(etMoney))));
                                        // Only the shopping branch posts PAY_ORDER_SUCCESS, ahead
                                        // of the shared CLOSE_APPLY_INTEGRAL.
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_ORDER_SUCCESS));
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_APPLY_INTEGRAL));
                                        ExchangeSuccessAct.actionStart(TransferAct.this, dataBeans, "转账结果", "");
                                        TransferAct.this.finish();
                                    }

                                    @Override
                                    public void error(int id, JSONObject obj, Object data) {
                                        super.error(id, obj, data);
                                        ExchangeFailAct.actionStart(TransferAct.this, "转账结果", "提交失败");
                                    }
                                });
                        break;
                    case UPGRADE:
                        HttpCenter.getInstance(this).getIntegralHttpTool().httpUserUpShopkeeperOrderInfoAdd(getSessionId(), filePic, orderNo,
                                isPerson ? "0" : "1", strings[0], strings[1], EditUtil.getTextString(etMoney), "" + remarksPosition, strings[2],
                                new LoadingErrorResultListener(this) {
                                    @Override
                                    public void normal(int id, JSONObject obj, Object data) {
                                        List<DataBean> dataBeans = new ArrayList<>();
                                        dataBeans.add(new DataBean("转账金额", DoubleUtil.toFormatString(EditUtil.getTextString(etMoney))));
                                        // Only the upgrade branch posts UPDATE_USER_HOME.
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_HOME));
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_APPLY_INTEGRAL));
                                        ExchangeSuccessAct.actionStart(TransferAct.this, dataBeans, "转账结果", "");
                                        TransferAct.this.finish();
                                    }

                                    @Override
                                    public void error(int id, JSONObject obj, Object data) {
                                        super.error(id, obj, data);
                                        ExchangeFailAct.actionStart(TransferAct.this, "转账结果", "提交失败");
                                    }
                                });
                        break;
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to photoUtil. Its onSuccess stores the file for submit and shows
        // it in ivPic, replacing any earlier picture.
        photoUtil.onActivityResult(requestCode, resultCode, data, new OnPhotoBackListener() {
            @Override
            public void onSuccess(Bitmap bitmap, File file) {
                filePic = file;
                GlideUtil.loadImage(TransferAct.this, file, ivPic);
            }
        });
    }

    /**
     * Both indicators are set to a_80_2 before the chosen one gets a_80_1, so at most one shows
     * a_80_1 at a time.
     */
    private void changeType(ImageView iv) {
        ivPeron.setImageResource(R.mipmap.a_80_2);
        ivOther.setImageResource(R.mipmap.a_80_2);

        iv.setImageResource(R.mipmap.a_80_1);
    }
}

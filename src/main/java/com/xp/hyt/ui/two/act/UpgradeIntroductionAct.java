/*
 * Shows a membership-upgrade form: the goods bean and contact details arrive in the launch bundle,
 * and the goods description is shown with its markup stripped. The shipping address is either
 * loaded as the user's default or picked on ChooseAddressAct and sent back over EventBus.
 * addressId is shared by both address paths and the submit handler, and -1 means no address yet.
 * Submitting checks name, phone and address, then passes the data to XPVipUtil.requestRoleUpgrade.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.AddressBean;
import com.xp.hyt.bean.AddressRoot;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.ui.common.act.ChooseAddressAct;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.ui.two.util.XPVipUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 会员升级介绍界面
 */
public class UpgradeIntroductionAct extends MyTitleBarActivity {
    /**
     * Created in init and used for both the default-address request and the upgrade request.
     */
    private XPVipUtil vipUtil;

    private GoodsBean memberShipBean;
    /**
     * Copied from memberShipBean in setDatas and sent as the goods id on submit; it stays 0 when
     * no bean was passed.
     */
    private int goodsId;

    private static final String MEMBER_SHIP_KEY = "memberShipBean";
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_name_phone)
    TextView tvNamePhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_default_address)
    LinearLayout llDefaultAddress;
    @BindView(R.id.rl_choose_address)
    RelativeLayout rlChooseAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    /**
     * Id of the chosen address. setDatas resets it to -1, and onViewClicked treats -1 as no
     * address chosen.
     */
    private int addressId;

    private String nickName;

    private String mobile;


    @Override
    protected int layoutResID() {
        return R.layout.activity_upgrade_introduction;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.member_ship_upgrade));
    }

    @Override
    protected void init() {
        vipUtil = new XPVipUtil(act);
        setDatas();
    }

    @Override
    protected void initData(Bundle bundle) {
        // Name and phone fall back to empty strings when their key is missing from a non-null
        // bundle.
        super.initData(bundle);
        if (bundle != null) {
            memberShipBean = bundle.getParcelable(MEMBER_SHIP_KEY);
            nickName = bundle.getString("nickName", "");
            mobile = bundle.getString("mobile", "");
        }
    }

    /**
     * 设置界面
     */
    private void setDatas() {
        // Each field is filled and its cursor placed at the end, so a five-character name gets
        // selection 5.
        edName.setText(nickName);
        edName.setSelection(nickName.length());

        edPhone.setText(mobile);
        edPhone.setSelection(mobile.length());


        rlAddress.setVisibility(View.VISIBLE);


        if (null != memberShipBean) {
            // The first pattern deletes anything shaped like a tag, so "<p>Gold</p>" becomes
            // "Gold". The second pattern's alternation also removes every tab and carriage return.
            tvContent.setText(NullUtil.checkNull(memberShipBean.getContent()).replaceAll("</?[^>]+>", "").replaceAll("<a>\\s*|\t|\r|\n</a>", ""));
            goodsId = memberShipBean.getId();

            // Type 2 selects the first title and any other type the second, replacing the title
            // set in initTitle.
            setTitle(true, (2 == memberShipBean
                    .getType()) ? "升级为合伙人" : "升级为店铺");
        }

        /*
         * 获取默认地址
         */

        addressId = -1;
        // addressId stays -1 from here until the default-address callback or an address event sets
        // it.
        getDefaultAddress();
    }


    /**
     * 获取默认的地址信息
     */
    private void getDefaultAddress() {
        // Runs the request 300 ms later on the looper of the current thread, and the callback then
        // updates the views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vipUtil.requestDefaultAddress(new XPAddressUtil.RequestAddressCallBack() {
                    @Override
                    public void success(AddressRoot addressRoot) {
                        // Only the first list entry is used. A null or empty list shows the
                        // choose-address row and leaves addressId at -1.
                        if (null != addressRoot.getList() && 0 != addressRoot.getList().size()) {
                            AddressBean bean = addressRoot.getList().get(0);
                            addressId = bean.getId();
                            rlChooseAddress.setVisibility(View.GONE);
                            llDefaultAddress.setVisibility(View.VISIBLE);
                            // Name and mobile are joined with a space, with the mobile passed
                            // through StringUtil.hideMobile with 3 and 4. The address is province,
                            // city, district and street joined together, each passed through
                            // NullUtil.checkNull.
                            tvNamePhone.setText(bean.getName() + " " + StringUtil.hideMobile(bean.getMobile(), 3, 4));
                            tvAddress.setText(NullUtil.checkNull(bean.getSheng()) + NullUtil.checkNull(bean.getShi()) + NullUtil
                                    .checkNull(bean.getQu()) + NullUtil.checkNull(bean.getAddress()));
                        } else {
                            llDefaultAddress.setVisibility(View.GONE);
                            rlChooseAddress.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void success(JSONObject obj) {

                    }
                });
            }
        }, 300);

    }


    /**
     * Packs the three arguments under the keys initData reads back.
     */
    public static void actionStart(Context context, GoodsBean memberShipBean, String nickName, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MEMBER_SHIP_KEY, memberShipBean);
        bundle.putString("nickName", nickName);
        bundle.putString("mobile", mobile);
        IntentUtil.intentToActivity(context, UpgradeIntroductionAct.class, bundle);
    }


    @OnClick({R.id.tv_submit, R.id.rl_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Checks run in order, and each failure shows a toast and stops: an empty name or
                // phone first, then a missing address.
                if (NullUtil.checkEditNull(edName, edPhone)) {
                    showToast("请完善信息");
                    break;
                }
                if (-1 == addressId) {
                    showToast("请选择收货地址");
                    break;
                }
                // Phone is passed before name, following requestRoleUpgrade's parameter order.
                vipUtil.requestRoleUpgrade(getSessionId(), edPhone.getText().toString(), edName.getText().toString(), goodsId, addressId);
                break;
            case R.id.rl_address:
                // The chosen address comes back as a CHOOSE_ADDRESS_SUCCESS event, which
                // onRefreshAddress handles.
                ChooseAddressAct.actionStart(act);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so address events reach this screen for its whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread and ignores other event ids. The first message element is cast to
     * AddressBean and replaces whatever the default-address request set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAddress(MessageEvent event) {
        if (MessageEvent.CHOOSE_ADDRESS_SUCCESS == event.getId()) {
            AddressBean bean = (AddressBean) event.getMessage()[0];
            llDefaultAddress.setVisibility(View.VISIBLE);
            rlChooseAddress.setVisibility(View.GONE);
            tvNamePhone.setText(bean.getName() + " " + StringUtil.hideMobile(bean.getMobile(), 3, 4));
            tvAddress.setText(NullUtil.checkNull(bean.getSheng()) + NullUtil.checkNull(bean.getShi()) + NullUtil
                    .checkNull(bean.getQu()) + NullUtil.checkNull(bean.getAddress()));
            addressId = bean.getId();
        }
    }
}

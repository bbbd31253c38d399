/*
 * Adds or edits a wallet address, using the same launch pattern as the delivery-address screen. A
 * WalletAddressBean in the bundle switches the screen to edit mode, prefills the address text and
 * the default flag, and makes saving call update instead of add. The save path sends only the
 * trimmed address text and a 0/1 default flag with the session id. A successful update posts an
 * event and closes the screen, while an add is sent without a callback.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.RegionBean;
import com.xp.hyt.bean.WalletAddressBean;
import com.xp.hyt.ui.four.util.XPMyWalletAddressUtil;
import com.xp.hyt.utils.xp.XPSelectAreaDialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类 名: AddWalletAddressAct <br/>
 * 功 能: 添加/编辑钱包地址<br/>
 */

public class AddWalletAddressAct extends MyTitleBarActivity {

    @BindView(R.id.ed_consignee)
    EditText edConsignee;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ed_full_address)
    EditText edFullAddress;
    @BindView(R.id.cb_default_address)
    CheckBox cbDefaultAddress;
    @BindView(R.id.tv_save_address)
    TextView tvSaveAddress;

    /**
     * Filled by a region pick in the dialog; the save requests here do not take them.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    private XPMyWalletAddressUtil addressUtil;
    /**
     * Non-null only when editing; initData sets it from the launch bundle.
     */
    private WalletAddressBean addressBean;

    @Override
    protected int layoutResID() {
        return R.layout.activity_add_wallet_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "新增钱包地址");
    }

    @Override
    protected void init() {
        addressUtil = new XPMyWalletAddressUtil(this);

        // Depends on initData having run first; a null bean keeps the add title and the empty
        // form.
        if (null != addressBean) {

            setTitle(true, "编辑钱包地址");

            setEditViewData();
        }
    }

    private void setEditViewData() {

        edFullAddress.setText(NullUtil.checkNull(addressBean.getAddress()));

        // The default flag is read from getState here, and only 1 ticks the box and colors its
        // label.
        if (1 == addressBean.getState()) {

            cbDefaultAddress.setChecked(true);

            cbDefaultAddress.setTextColor(getResources().getColor(R.color.colorC71616));
        }

        tvSaveAddress.setText("确认修改");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        if (null != bundle) {

            // Same key as the editing actionStart writes; if the key is absent the result is null,
            // which means add mode.
            addressBean = bundle.getParcelable("addressBean");
        }
    }

    @OnClick({R.id.tv_location, R.id.cb_default_address, R.id.tv_save_address})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.tv_location:

                selectLocation();

                break;

            case R.id.cb_default_address:

                // The box has already toggled when this runs, so the color follows the new state.
                cbDefaultAddress.setTextColor(cbDefaultAddress.isChecked() ?
                        getResources().getColor(R.color.colorC71616) : getResources().getColor(R.color.color66222222));

                break;

            case R.id.tv_save_address:

                actionCenter();

                break;
        }
    }

    private void selectLocation() {

        addressUtil.showSelectAreaDialog(tvLocation, new XPSelectAreaDialogUtil.SelectAreaCallBack() {
            @Override
            public void requestRegionData(int regionId, int currentIndex) {

                // -1 becomes an empty id string and any other id its decimal text; the result
                // refreshes the dialog's list.
                addressUtil.requestRegion(-1 == regionId ? "" : String.valueOf(regionId), new XPMyWalletAddressUtil.RequestRegionCallback() {
                    @Override
                    public void success(List<RegionBean> regionBeans) {

                        addressUtil.refreshRegionListData(regionBeans);
                    }
                });
            }

            @Override
            public void clickRegion(String strProvince, String strCity, String strArea, RegionBean regionBean) {

                tvLocation.setText(strProvince + "  " + strCity + "  " + strArea);

                province = strProvince;

                city = strCity;

                area = strArea;
            }
        });
    }

    private void actionCenter() {

        if (checkInfo()) {

            if (null == addressBean) {

                // Only the trimmed address and the 0/1 default flag go to the add request; with no
                // callback the screen stays open.
                addressUtil.requestAddressAdd(getSessionId(), edFullAddress.getText().toString().trim(), cbDefaultAddress.isChecked() ? 1 : 0);

            } else {

                addressUtil.requestAddressUpdate(getSessionId(), addressBean.getId(),
                        edFullAddress.getText().toString().trim(), cbDefaultAddress.isChecked() ? 1 : 0, new XPMyWalletAddressUtil.UpdateAddressCallBack() {
                            @Override
                            public void success() {

                                // Posts the bean received at launch together with
                                // EDIT_ADDRESS_SUCCESS, then closes the screen.
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.EDIT_ADDRESS_SUCCESS, addressBean));

                                finish();
                            }

                            @Override
                            public void fail() {

                            }
                        });
            }
        }
    }

    private boolean checkInfo() {

        boolean valid = false;

        // The only rule is a non-empty trimmed address, so text made only of spaces is rejected
        // with a toast.
        if (edFullAddress.getText().toString().trim().length() <= 0) {

            showToast("请填写钱包地址");

        }  else {

            valid = true;
        }

        return valid;
    }

    /**
     * 添加
     *
     * @param context 上下文
     **/
    public static void actionStart(Context context) {
        // An empty bundle leaves addressBean null, so the screen opens for adding.
        IntentUtil.intentToActivity(context, AddWalletAddressAct.class, new Bundle());
    }

    /**
     * 编辑
     *
     * @param context 上下文
     **/
    public static void actionStart(Context context, WalletAddressBean addressBean) {

        Bundle bundle = new Bundle();

        // Stored under the key initData reads, which opens the screen in edit mode.
        bundle.putParcelable("addressBean", addressBean);

        IntentUtil.intentToActivity(context, AddWalletAddressAct.class, bundle);
    }
}

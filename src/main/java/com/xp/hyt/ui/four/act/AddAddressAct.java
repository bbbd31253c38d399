/*
 * Lets the user create a new delivery address or edit an existing one, depending on whether an
 * AddressBean arrives in the launch bundle. initData reads that bean, and init then switches the
 * title and fills the form from it. Taps reach onViewClicked. The region dialog writes the chosen
 * province, city and area into shared fields, which checkInfo and the save requests both read.
 * Saving validates the form, then calls the add request for a new address or the update request
 * for an existing one; of the two, only a successful update posts an event and closes the screen
 * here.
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
import com.xp.hyt.bean.AddressBean;
import com.xp.hyt.bean.RegionBean;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.utils.xp.XPSelectAreaDialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类 名: AddAddressAct <br/>
 * 功 能: 添加/编辑收货地址<br/>
 */

public class AddAddressAct extends MyTitleBarActivity {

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
     * Region parts picked in the dialog or loaded from the bean being edited. They start empty, so
     * checkInfo rejects a save until every part holds a value.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    private XPAddressUtil addressUtil;
    /**
     * Non-null only in edit mode; it decides the title, the prefilled form and whether saving
     * calls update or add.
     */
    private AddressBean addressBean;

    @Override
    protected int layoutResID() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.add_address));
    }

    @Override
    protected void init() {
        addressUtil = new XPAddressUtil(this);

        // Relies on initData having already read addressBean from the bundle; if it is still null
        // here, the screen stays in add mode.
        if (null != addressBean) {

            setTitle(true, getString(R.string.edit_address));

            setEditViewData();
        }
    }

    private void setEditViewData() {
        edConsignee.setText(NullUtil.checkNull(addressBean.getName()));

        edPhone.setText(NullUtil.checkNull(addressBean.getMobile()));

        // The region fields are filled as well as the label, so an untouched region still passes
        // checkInfo and is sent again on save.
        province = NullUtil.checkNull(addressBean.getSheng());

        city = NullUtil.checkNull(addressBean.getShi());

        area = NullUtil.checkNull(addressBean.getQu());

        // Joined with single spaces here, while a pick from the dialog is joined with two spaces.
        tvLocation.setText(province + " " + city + " " + area);

        edFullAddress.setText(NullUtil.checkNull(addressBean.getAddress()));

        // Only a value of 1 ticks the default box; any other value leaves the box as the layout
        // set it.
        if (1 == addressBean.getIsChoice()) {

            cbDefaultAddress.setChecked(true);

            cbDefaultAddress.setTextColor(getResources().getColor(R.color.colorC71616));
        }

        tvSaveAddress.setText("确认修改");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        if (null != bundle) {

            // The key matches the one written by the editing actionStart; a bundle without it
            // leaves addressBean null and the screen in add mode.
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

                // A CheckBox has already toggled when its click listener runs, so the new checked
                // state chooses the label color.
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

                // An id of -1 is sent as an empty string and any other id as its decimal text,
                // e.g. 12 becomes "12"; the returned list is pushed back into the open dialog.
                addressUtil.requestRegion(-1 == regionId ? "" : String.valueOf(regionId), new XPAddressUtil.RequestRegionCallback() {
                    @Override
                    public void success(List<RegionBean> regionBeans) {

                        addressUtil.refreshRegionListData(regionBeans);
                    }
                });
            }

            @Override
            public void clickRegion(String strProvince, String strCity, String strArea, RegionBean regionBean) {

                // Stores the three names so that checkInfo and the save request both see the
                // latest pick.
                tvLocation.setText(strProvince + "  " + strCity + "  " + strArea);

                province = strProvince;

                city = strCity;

                area = strArea;
            }
        });
    }

    private void actionCenter() {

        if (checkInfo()) {

            // No callback is passed for an add, so this method neither posts an event nor closes
            // the screen afterwards.
            if (null == addressBean) {

                addressUtil.requestAddressAdd(getSessionId(),
                        edConsignee.getText().toString().trim(),
                        edPhone.getText().toString().trim(),
                        "000000",
                        province,
                        city,
                        area,
                        edFullAddress.getText().toString().trim(),
                        cbDefaultAddress.isChecked() ? 1 : 0);

            } else {

                // The id of the bean being edited selects the record; every other value is read
                // fresh from the form and the region fields.
                addressUtil.requestAddressUpdate(getSessionId(),
                        addressBean.getId(),
                        edConsignee.getText().toString().trim(),
                        edPhone.getText().toString().trim(),
                        "000000",
                        province,
                        city,
                        area,
                        edFullAddress.getText().toString().trim(),
                        cbDefaultAddress.isChecked() ? 1 : 0,
                        new XPAddressUtil.UpdateAddressCallBack() {
                            @Override
                            public void success() {

                                // The posted bean is rebuilt from the current form values, so
                                // listeners receive the edited data; finish runs only after the
                                // post.
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.EDIT_ADDRESS_SUCCESS, new AddressBean(addressBean.getId(),
                                        edConsignee.getText().toString().trim(), edPhone.getText().toString().trim(), "000000", province, city, area,
                                        edFullAddress.getText().toString().trim(), cbDefaultAddress.isChecked() ? 1 : 0)));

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

        // Checks run in order and stop at the first failure, which shows its toast. For example, a
        // detailed address of 4 characters after trimming passes the empty check but fails the
        // minimum of 5.
        boolean valid = false;

        // The lengths are of the trimmed text, which is what is sent.
        if (edConsignee.getText().toString().trim().length() <= 0) {

            showToast("请填写收货人姓名");

        } else if (edPhone.getText().toString().trim().length() <= 0) {

            showToast("请填写联系电话");

        } else if (edFullAddress.getText().toString().trim().length() <= 0) {

            showToast("请填写详细地址");

        } else if (5 > edFullAddress.getText().toString().trim().length()) {

            showToast("详细地址不少于5个字");

        } else if ("".equals(province) || "".equals(city) || "".equals(area)) {

            // Any empty region part blocks saving, whether the dialog was never used or the edited
            // bean carried an empty part.
            showToast("请选择地区");

        } else {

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
        // An empty bundle leaves addressBean null, which opens the screen in add mode.
        IntentUtil.intentToActivity(context, AddAddressAct.class, new Bundle());
    }

    /**
     * 编辑
     *
     * @param context 上下文
     **/
    public static void actionStart(Context context, AddressBean addressBean) {

        Bundle bundle = new Bundle();

        // Stored under the key that initData reads, which puts the screen in edit mode.
        bundle.putParcelable("addressBean", addressBean);

        IntentUtil.intentToActivity(context, AddAddressAct.class, bundle);
    }
}

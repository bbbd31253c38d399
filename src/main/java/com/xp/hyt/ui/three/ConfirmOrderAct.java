/*
 * Order confirmation screen that takes either selected cart items or one "buy now" goods with a
 * quantity, lists them horizontally, and submits the order before opening the payment-choice
 * screen with the order number and the shown total. Launch arguments come in a Bundle read by
 * initData, which sets type and fills the list that the matching adapter shows. init requests the
 * default address, which sets addressId and starts a freight lookup. The payable total is the
 * goods subtotal summed over the list, plus that freight. Address changes made on other screens
 * arrive as EventBus messages while the activity is registered, between onCreate and onDestroy.
 */
package com.xp.hyt.ui.three;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.AddressBean;
import com.xp.hyt.bean.AddressRoot;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.bean.ShoppingCardBean;
import com.xp.hyt.ui.common.act.ChooseAddressAct;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.three.util.ConfirmOrderUtil;
import com.xp.hyt.utils.xp.XPGetFreightUtil;
import com.xp.hyt.utils.xp.XPOrderUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConfirmOrderAct extends MyTitleBarActivity {
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name_phone)
    TextView tvNamePhone;
    @BindView(R.id.tv_goods_number)
    TextView tvGoodsNumber;
    @BindView(R.id.tv_deliver_name)
    TextView tvDeliverName;
    @BindView(R.id.ed_leave_words)
    EditText edLeaveWords;
    @BindView(R.id.tv_goods_money)
    TextView tvGoodsMoney;
    @BindView(R.id.tv_postage)
    TextView tvPostage;
    @BindView(R.id.tv_need_pay_money)
    TextView tvNeedPayMoney;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_choose_address)
    RelativeLayout rlChooseAddress;
    @BindView(R.id.ll_default_address)
    LinearLayout llDefaultAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    private ConfirmOrderUtil confirmOrderUtil;
    private RecyclerAdapter<ShoppingCardBean> adapterShoppingCard;
    private ArrayList<ShoppingCardBean> goodsDetailArrayList = new ArrayList<>();
    /**
     * Goods subtotal, summed once by setUI; showFreight adds freight to it for the payable total.
     */
    private double goodsMoney;

    /**
     * Marker for "no address chosen": checkInfo blocks submission while addressId equals it, and
     * getFreight shows zero freight for it.
     */
    private final int DEFAULT_ADDRESS_ID = -1;
    private int addressId = DEFAULT_ADDRESS_ID;
    private AddressBean addressBean;
    /**
     * The single buy-now goods from the launch Bundle; its isPartner flag picks the upgrade order
     * request over the plain buy-now request.
     */
    private GoodsBean thisGoodsBean;
    /**
     * Buy-now quantity, 1 when the Bundle lacks "num"; it is used for every buy-now row, the goods
     * count and the order request.
     */
    private int num;

    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    private RecyclerAdapter<GoodsBean> adapterBuyNow;
    /**
     * Launch mode from the Bundle; it picks the adapter, the goods-count text and the submit path.
     * A value other than the two constants attaches no adapter and submits nothing.
     */
    private int type;
    public static final int TYPE_SHOPPING_CARD = 2;
    public static final int TYPE_BUY_NOW = 1;

    private XPGetFreightUtil getFreightUtil;
    private double postageMoney = 0;

    @Override
    protected int layoutResID() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.confirm_order));
    }

    @Override
    protected void init() {
        // Both helpers are built before the calls below, because requestDefaultAddress uses
        // confirmOrderUtil and getFreight uses getFreightUtil.
        confirmOrderUtil = new ConfirmOrderUtil(this);
        getFreightUtil = new XPGetFreightUtil(this);
        requestDefaultAddress();
        setUI();
        initRecyclerViewData();
    }

    /**
     * 获取默认地址
     */
    private void requestDefaultAddress() {
        confirmOrderUtil.requestDefaultAddress(new XPAddressUtil.RequestAddressCallBack() {
            @Override
            public void success(AddressRoot addressRoot) {
                // The address marked isChoice is used, else the first; a null or empty list leaves
                // addressId at the marker, so the choose-address row stays and no freight is requested.
                if (addressRoot.getList() != null && addressRoot.getList().size() > 0) {
                    addressBean = addressRoot.getList().get(0);
                    for (AddressBean bean : addressRoot.getList()) if (bean.getIsChoice() == 1) addressBean = bean;
                    addressId = addressBean.getId();
                    rlChooseAddress.setVisibility(View.GONE);
                    llDefaultAddress.setVisibility(View.VISIBLE);
                    // The mobile number is passed through StringUtil.hideMobile with 3 and 4
                    // before it is shown after the name.
                    tvNamePhone.setText(addressBean.getName() + " " + StringUtil.hideMobile(addressBean.getMobile(), 3, 4));
                    tvAddress.setText(NullUtil.checkNull(addressBean.getSheng()) + NullUtil.checkNull(addressBean.getShi())
                            + NullUtil.checkNull(addressBean.getQu()) + NullUtil.checkNull(addressBean.getAddress()));

                    // Freight is fetched for the new address so the postage and payable labels
                    // refresh.
                    getFreight(addressId);
                }
            }

            // The JSONObject form of the callback is empty, so that response changes nothing on
            // screen.
            @Override
            public void success(JSONObject obj) {

            }
        });
    }

    /**
     * 获取运费
     */
    private void getFreight(int addressId) {
        // With no address, freight shows as zero and the payable total equals the goods subtotal.
        if (addressId == DEFAULT_ADDRESS_ID) {
            showFreight(0);
        } else {
            getFreightUtil.getFreight(getSessionId(), addressId, new XPGetFreightUtil.GetFreightCallBack() {
                @Override
                public void getFreight(double freight) {
                    showFreight(freight);
                }
            });
        }
    }


    private void showFreight(double freight) {
        tvPostage.setText("¥" + DoubleUtil.toFormatString(freight));
        // Example: subtotal 120.5 plus freight 10 sets the payable label to "¥" followed by 130.5,
        // formatted by DoubleUtil.
        tvNeedPayMoney.setText("¥" + DoubleUtil.toFormatString(goodsMoney + freight));
    }

    /**
     * 初始化UI
     */
    private void setUI() {
        // Cart mode counts entries, not units; buy-now shows the quantity. Two cart lines of 3
        // units each give "2件商品", and buy-now with num 3 gives "3件商品".
        rlAddress.setVisibility(View.VISIBLE);
        if (TYPE_SHOPPING_CARD == type) {
            tvGoodsNumber.setText(goodsDetailArrayList.size() + "件商品");
        } else if (TYPE_BUY_NOW == type) {
            tvGoodsNumber.setText(num + "件商品");
        }
        goodsMoney = 0;
        for (ShoppingCardBean bean : goodsDetailArrayList) goodsMoney += bean.getNum() * bean.getPrice();
        if (thisGoodsBean != null) goodsMoney += num * thisGoodsBean.getPrice();
        tvGoodsMoney.setText("¥" + DoubleUtil.toFormatString(goodsMoney));
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Arguments are read only when a Bundle is present; a missing "type" falls back to cart
        // mode.
        if (bundle != null) {
            type = bundle.getInt("type", TYPE_SHOPPING_CARD);
            if (TYPE_SHOPPING_CARD == type) {
                goodsDetailArrayList.clear();
                ArrayList<ShoppingCardBean> cardSelectList = bundle.getParcelableArrayList("cardSelectList");
                // The list is filled in place because it is the same instance given to
                // adapterShoppingCard.
                goodsDetailArrayList.addAll(cardSelectList);
            } else if (TYPE_BUY_NOW == type) {
                goodsBeanList.clear();
                thisGoodsBean = bundle.getParcelable("goodsBean");
                // The single goods is wrapped in a one-item list so adapterBuyNow can show it and
                // the buy-now submit methods can read goodsBeanList.get(0).
                goodsBeanList.add(thisGoodsBean);
                num = bundle.getInt("num", 1);
            }

        }
    }

    /**
     * 初始化商品界面
     */
    private void initRecyclerViewData() {
        // Goods rows scroll horizontally in one line.
        LayoutManagerTool.linearLayoutMgr(this, recyclerview,
                LinearLayoutManager.HORIZONTAL, false);

        adapterShoppingCard = new RecyclerAdapter<ShoppingCardBean>(act, R.layout.item_goods_order, goodsDetailArrayList) {
            @Override
            public void convert(ViewHolder holder, final ShoppingCardBean goodsDetail, int position) {
                holder.setText(R.id.tv_goods_name, goodsDetail.getName());
                holder.setText(R.id.tv_number, "数量：X" + goodsDetail.getNum());
                holder.setText(R.id.tv_goods_price, "¥" + goodsDetail.getPrice());

                GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + goodsDetail.getImage(), R.mipmap.a28,
                        R.mipmap.a28, (ImageView) holder.getView(R.id.img_goods));

                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a cart row opens goods detail using the row's goodsId.
                        GoodsDetailAct.actionStart(act, goodsDetail.getGoodsId());
                    }
                });
            }
        };
        //立即购买
        adapterBuyNow = new RecyclerAdapter<GoodsBean>(this, R.layout.item_goods_order, goodsBeanList) {

            @Override
            public void convert(ViewHolder holder, final GoodsBean goodsBean, int position) {
                // A null goods entry is skipped, so its row stays blank.
                if (goodsBean != null) {
                    holder.setText(R.id.tv_goods_name, goodsBean.getName());
                    holder.setText(R.id.tv_number, "数量：X" + num);
                    holder.setText(R.id.tv_goods_price, "¥" + goodsBean.getPrice());

                    GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage(), R.mipmap.a28,
                            R.mipmap.a28, (ImageView) holder.getView(R.id.img_goods));
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Buy-now rows open detail through actionStartChoose with the goods id
                            // and its type.
                            GoodsDetailAct.actionStartChoose(act, goodsBean.getId(), goodsBean.getType());
                        }
                    });
                }
            }
        };

        // Only the adapter matching the launch mode is attached; the other stays unused.
        if (TYPE_SHOPPING_CARD == type) {
            recyclerview.setAdapter(adapterShoppingCard);
        } else if (TYPE_BUY_NOW == type) {
            recyclerview.setAdapter(adapterBuyNow);
        }
    }

    /**
     * @param arrayList 购物车传过来的商品信息
     */
    public static void actionStart(Context context,
                                   ArrayList<ShoppingCardBean> arrayList, int type) {
        // Launcher for cart mode; the keys "cardSelectList" and "type" must match what initData
        // reads.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("cardSelectList", arrayList);
        bundle.putInt("type", type);
        IntentUtil.intentToActivity(context, ConfirmOrderAct.class, bundle);
    }

    public static void actionStart(Context context,
                                   GoodsBean goodsBean, int num, int type) {
        // Launcher for buy-now mode; the keys "goodsBean", "num" and "type" are read back in
        // initData.
        Bundle bundle = new Bundle();
        bundle.putParcelable("goodsBean", goodsBean);
        bundle.putInt("num", num);
        bundle.putInt("type", type);
        IntentUtil.intentToActivity(context, ConfirmOrderAct.class, bundle);
    }

    @OnClick({R.id.tv_submit_order, R.id.rl_dispatch, R.id.rl_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_order:
                //提交订单
                if (!checkInfo()) {
                    if (TYPE_SHOPPING_CARD == type) {
                        submitOrderShoppingCard();
                    }
                    if (TYPE_BUY_NOW == type) {
                        // Partner goods use the upgrade order request; a null thisGoodsBean falls
                        // through to the plain buy-now request.
                        if (thisGoodsBean != null && thisGoodsBean.isPartner()) {
                            submitOrderBuyNowUp();
                        } else {
                            submitOrderBuyNow();
                        }
                    }
                }
                break;
            case R.id.rl_dispatch:
                //选择配送方式
                confirmOrderUtil.showExpressDialog(tvDeliverName);
                break;
            case R.id.rl_address:
                // The chosen address comes back as a CHOOSE_ADDRESS_SUCCESS event handled in
                // onUpdateAddress.
                ChooseAddressAct.actionStart(this);
                break;
        }
    }
    //检查有没有选择收货地址和配送方式
    private boolean checkInfo() {
        // The address is checked before the delivery method, so only one toast shows per tap.
        boolean bIsEmpty = false;
        if (DEFAULT_ADDRESS_ID == addressId) {
            bIsEmpty = true;
            showToast("请选择收货地址！");
        } else if (TextUtils.isEmpty(EditUtil.getTextString(tvDeliverName))) {
            bIsEmpty = true;
            showToast("请选择配送方式");
        }

        return bIsEmpty;
    }

    //购物车提交订单
    private void submitOrderShoppingCard() {
        // Builds a comma-separated id list: cart ids 3 and 7 give "3,7,", and the last character
        // is cut below to make "3,7".
        StringBuffer ids = new StringBuffer("");
        int size = goodsDetailArrayList.size();
        for (int i = 0; i < size; i++) {
            ShoppingCardBean bean = goodsDetailArrayList.get(i);
            ids.append(bean.getId());
            ids.append(",");
        }

        String idsStr = ids.toString();
        idsStr = idsStr.substring(0, idsStr.length() - 1);

        confirmOrderUtil.requestOrderShoppingCard(getSessionId(),
                idsStr,
                addressId,
                edLeaveWords.getText().toString().trim(),
                EditUtil.getTextString(tvDeliverName),
                new XPOrderUtil.RequestOrderShoppingCardCallBack() {
                    @Override
                    public void success(String orderNo) {
                        // The cart update event lets subscribers refresh the cart. The payment
                        // screen then gets the order number and the payable label text as shown,
                        // with its "¥" sign, and this screen closes.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS));
                        ChoosePaymentWayAct.actionStart(act, orderNo, EditUtil.getTextString(tvNeedPayMoney));
                        finish();
                    }

                });
    }

    //立即购买
    private void submitOrderBuyNow() {
        // Uses the single goods placed in goodsBeanList by initData, together with the current
        // address, quantity, trimmed message and delivery method.
        confirmOrderUtil.requestOrderBuyNow(getSessionId(), goodsBeanList.get(0).getId(),
                addressId, num,
                edLeaveWords.getText().toString().trim(),
                EditUtil.getTextString(tvDeliverName),
                new XPOrderUtil.RequestOrderBuyNowCallBack() {
                    @Override
                    public void success(String orderNo) {
                        ChoosePaymentWayAct.actionStart(act, orderNo, EditUtil.getTextString(tvNeedPayMoney));
                        finish();
                    }


                });
    }

    //立即升级购买
    private void submitOrderBuyNowUp() {
        confirmOrderUtil.requestOrderBuyNowUp(getSessionId(), goodsBeanList.get(0).getId(),
                addressId, num,
                edLeaveWords.getText().toString().trim(),
                EditUtil.getTextString(tvDeliverName),
                new XPOrderUtil.RequestOrderBuyNowCallBack() {
                    @Override
                    public void success(String orderNo) {
                        // Same as submitOrderBuyNow, except that the extra true argument is passed
                        // to ChoosePaymentWayAct for upgrade orders.
                        ChoosePaymentWayAct.actionStart(act, orderNo, EditUtil.getTextString(tvNeedPayMoney), true);
                        finish();
                    }


                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onUpdateAddress receiving events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAddress(MessageEvent messageEvent) {
        //选择地址成功
        if (MessageEvent.CHOOSE_ADDRESS_SUCCESS == messageEvent.getId()) {
            // The first element of the event payload is taken as the chosen AddressBean, which
            // becomes the current address.
            AddressBean addressBean = (AddressBean) messageEvent.getMessage()[0];
            addressId = addressBean.getId();

            llDefaultAddress.setVisibility(View.VISIBLE);
            rlChooseAddress.setVisibility(View.GONE);

            tvNamePhone.setText(addressBean.getName() + " " + StringUtil.hideMobile(addressBean.getMobile(), 3, 4));
            tvAddress.setText(NullUtil.checkNull(addressBean.getSheng()) + NullUtil.checkNull(addressBean.getShi())
                    + NullUtil.checkNull(addressBean.getQu()) + NullUtil.checkNull(addressBean.getAddress()));

            getFreight(addressId);
        }

        //删除地址成功
        if (MessageEvent.DELETE_ADDRESS_SUCCESS == messageEvent.getId() && messageEvent.getMessage()[0] instanceof AddressBean) {
            AddressBean addressBean = (AddressBean) messageEvent.getMessage()[0];

            // The screen resets only when the deleted address is the current one. Freight is then
            // re-fetched, and with the marker id it shows zero.
            if (addressId == addressBean.getId()) {
                llDefaultAddress.setVisibility(View.GONE);
                rlChooseAddress.setVisibility(View.VISIBLE);
                addressId = DEFAULT_ADDRESS_ID;
            }

            getFreight(addressId);
        }

        //编辑地址成功
        if (MessageEvent.EDIT_ADDRESS_SUCCESS == messageEvent.getId() && messageEvent.getMessage()[0] instanceof AddressBean) {
            AddressBean addressBean = (AddressBean) messageEvent.getMessage()[0];

            // Labels refresh only for the current address; freight is re-requested in every case,
            // using the current addressId.
            if (addressId == addressBean.getId()) {
                llDefaultAddress.setVisibility(View.VISIBLE);
                rlChooseAddress.setVisibility(View.GONE);

                tvNamePhone.setText(addressBean.getName() + " " + StringUtil.hideMobile(addressBean.getMobile(), 3, 4));
                tvAddress.setText(NullUtil.checkNull(addressBean.getSheng()) + NullUtil.checkNull(addressBean.getShi())
                        + NullUtil.checkNull(addressBean.getQu()) + NullUtil.checkNull(addressBean.getAddress()));
            }

            getFreight(addressId);
        }
    }
}

/*
 * Runs the daily sign-in screen: a logged-in user signs in for points, browses sign-in records
 * month by month, and keeps a default delivery address. init creates XPSignInUtil and calls
 * setData, which either shows a login dialog or builds the horizontal month list and, after a
 * short delay, requests today's sign-in status, the current month's records and the default
 * address. Tapping a month marks it selected and reloads that month's calendar through
 * requestSignInDate. Tapping sign-in only opens a share dialog; the sign-in request itself is sent
 * from onRestart when the static SHARE flag is true. Address changes arrive as EventBus events and
 * are matched against the stored addressId.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.calendar.MyCalendar;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.AddressBean;
import com.xp.hyt.bean.IsSignBean;
import com.xp.hyt.bean.SignInDateBean;
import com.xp.hyt.bean.SignInDateRoot;
import com.xp.hyt.ui.common.act.ChooseAddressAct;
import com.xp.hyt.ui.one.util.XPSignInUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户签到领取积分界面
 */
public class SignInAct extends MyTitleBarActivity {
    /**
     * Filled by signInUtil.setCalendar with the list from each month's record response.
     */
    @BindView(R.id.sign_in_calendar)
    MyCalendar signInCalendar;//日历控件
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tv_continuous_sign)
    TextView tvContinuousSign;
    /**
     * The seven weekday markers are always passed to setDayOfWeek in Sunday-to-Saturday order, for
     * whichever year and month is requested.
     */
    @BindView(R.id.img_red_sunday)
    ImageView imgRedSunday;
    @BindView(R.id.img_red_monday)
    ImageView imgRedMonday;
    @BindView(R.id.img_red_tuesday)
    ImageView imgRedTuesday;
    @BindView(R.id.img_red_wednesday)
    ImageView imgRedWednesday;
    @BindView(R.id.img_red_thursday)
    ImageView imgRedThursday;
    @BindView(R.id.img_red_friday)
    ImageView imgRedFriday;
    @BindView(R.id.img_red_saturday)
    ImageView imgRedSaturday;
    @BindView(R.id.img_choose_address)
    ImageView imgChooseAddress;//选择收货地址的图标
    @BindView(R.id.rl_choose_address)
    RelativeLayout rlChooseAddress;//选择收货地址点击区域
    @BindView(R.id.img_right_arrow)
    ImageView imgRightArrow;//箭头
    @BindView(R.id.tv_name_phone)
    TextView tvNamePhone;//用户信息姓名加手机号
    @BindView(R.id.tv_address)
    TextView tvAddress;//用户地址
    @BindView(R.id.ll_default_address)
    LinearLayout llDefaultAddress;//显示默认地址
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;//默认地址点击区域
    @BindView(R.id.tv_set_default_address)
    TextView tvSetDefaultAddress;//设置默认地址
    @BindView(R.id.tv_get_gift_record)
    TextView tvGetGiftRecord;

    /**
     * Created in initRecyclerViewDatas and null before that, which is why initSignInMonth and
     * setSelectState check it before notifying.
     */
    private RecyclerAdapter<SignInDateBean> adapter;
    /**
     * The same list instance is handed to the adapter, so clearing or adding entries here changes
     * what it shows after notifyDataSetChanged; it holds one entry per month from the first
     * sign-in month to the current month.
     */
    private List<SignInDateBean> signInDateBeanList = new ArrayList<>();
    private XPSignInUtil signInUtil;

    /**
     * Static, so its value is shared by every instance of this screen; it is reset in init and
     * cleared when consumed in onRestart, so one true value triggers at most one sign-in request.
     */
    public static boolean SHARE = false;
    /**
     * Only the requestIsSign response sets this to true; it decides whether tapping sign-in opens
     * the share dialog or shows the already-signed toast.
     */
    private boolean isSign = false;//当前用户是否签到
    /**
     * Starts from the "integral" extra, is replaced by any non-zero value from a sign-in response,
     * and is passed on to MyIntegrationAct.
     */
    private int integral;

    @Override
    protected int layoutResID() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.sign_in_get_gift));
    }

    @Override
    protected void init() {
        // Reset so that a true value left by an earlier instance does not send a sign-in request
        // on this screen's first restart.
        SHARE = false;
        signInUtil = new XPSignInUtil(this);

        // The address panel stays hidden until requestSignAddress replies.
        rlAddress.setVisibility(View.GONE);
        setData();
    }

    private void setData() {
        // An empty session id counts as logged out; then no request is sent and the month list
        // adapter is never created.
        if (TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
            //如果没有登录，就弹出登录对话框
            signInUtil.showToLoginDialog();
        } else {
            //进入签到界面，第一步请求服务器获取当前月的初始数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The requests run 300 ms later, while initRecyclerViewDatas runs right away
                    // in this call, so the adapter always exists before any response reaches
                    // initSignInMonth.
                    SignInAct.this.theFirstRequest();
                    SignInAct.this.requestSignAddress();
                }
            }, 300);
            initRecyclerViewDatas();
        }
    }

    /**
     * 获取设置了默认地址的地址
     */
    private void requestSignAddress() {
        signInUtil.requestAddressSign(getSessionId(), new XPSignInUtil.RequestAddressSignCallback() {
            @Override
            public void success(AddressBean addressBean) {
                // A null bean means no default address is set; the panel shows the set-default prompt.
                if (addressBean == null) {
                    rlAddress.setVisibility(View.VISIBLE);
                } else {
                    // Remembered so that later delete and edit events can tell whether they
                    // concern the address shown here.
                    addressId = addressBean.getId();
                    tvSetDefaultAddress.setVisibility(View.GONE);
                    imgRightArrow.setVisibility(View.VISIBLE);
                    rlAddress.setVisibility(View.VISIBLE);
                    rlChooseAddress.setVisibility(View.GONE);
                    llDefaultAddress.setVisibility(View.VISIBLE);
                    // The mobile is masked by StringUtil.hideMobile with 3 and 4, and the address
                    // line joins getSheng, getShi, getQu and getAddress in that order, each passed
                    // through NullUtil.checkNull.
                    tvNamePhone.setText(addressBean.getName() + " "
                            + StringUtil.hideMobile(addressBean.getMobile(), 3, 4));
                    tvAddress.setText(NullUtil.checkNull(addressBean.getSheng()) + NullUtil.checkNull(addressBean.getShi())
                            + NullUtil.checkNull(addressBean.getQu()) + NullUtil.checkNull(addressBean.getAddress()));
                }
            }
        });
    }

    /**
     * 进入签到界面后，第一次请求服务器获取数据
     */
    private void theFirstRequest() {
        // The status and the month records are separate requests, and their callbacks may return
        // in either order.
        requestIsSign();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added; January becomes 1, matching the month
        // values used everywhere else here.
        int month = cal.get(Calendar.MONTH) + 1;
        requestSignInDate(year, month);
    }

    /**
     * 判断当前用户登录之后，是否签到
     */
    private void requestIsSign() {
        signInUtil.requestIsSign(getSessionId(), new XPSignInUtil.RequsestIsSignCallback() {
            @Override
            public void success(IsSignBean isSignBean) {
                // Only a true result changes isSign and the button text, so a false reply never
                // undoes an earlier success; the streak text is refreshed in both cases.
                if (isSignBean.isSign()) {
                    isSign = true;
                    tvSignIn.setText("签到成功");
                }
                tvContinuousSign.setText("已连续签到" + isSignBean.getContinuousSign() + "天");
            }
        });
    }

    /**
     * 根据所选的年月获取相关信息
     *
     * @param year
     * @param month
     */
    private void requestSignInDate(final int year, final int month) {
        // The weekday markers are updated for the requested month before its records are fetched.
        signInUtil.setDayOfWeek(year, month, imgRedSunday, imgRedMonday, imgRedTuesday
                , imgRedWednesday, imgRedThursday, imgRedFriday, imgRedSaturday);
        //根据月份，获取signInMonth传入sever,例如"2017-07"
        signInUtil.requestSignInRecord(getSessionId(), year + "-" + (month < 10 ? ("0" + month) : month)
                , new XPSignInUtil.RequsestSignInRecordCallback() {
                    @Override
                    public void success(SignInDateRoot root) {
                        // The month list is built only from a response that arrives while it is
                        // empty; later month switches and reloads reuse it and only refresh the
                        // calendar.
                        if (signInDateBeanList.size() == 0) {
                            initSignInMonth(root.getFirstDate());
                        }
                        signInUtil.setCalendar(signInCalendar, year, month, root.getList());
                    }
                });
    }

    /**
     * 设置数据集合，用于填充日历列表数据
     *
     * @param firstDate 初始日期
     */
    private void initSignInMonth(String firstDate) {
        // firstDate is expected as eight digits in yyyyMMdd form; parsing with a ParsePosition
        // reports failure instead of throwing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date firstSignDate = firstDate == null ? null : formatter.parse(firstDate, new ParsePosition(0));
        Calendar firstCalendar = Calendar.getInstance();
        // No history (or a date after now) starts the list at the current month.
        if (firstSignDate != null && firstSignDate.before(firstCalendar.getTime())) {
            firstCalendar.setTime(firstSignDate);
        }

        signInDateBeanList.clear();
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;

        int firstYear = firstCalendar.get(Calendar.YEAR);
        int firstMonth = firstCalendar.get(Calendar.MONTH) + 1;

        // Adds every month from the first sign-in month through the current one, for example first
        // month 11 of year Y and now month 2 of year Y+1 adds 11 and 12 for Y, then 1 and 2 for
        // Y+1, four entries; within one year only firstMonth to the current month.
        for (int year = firstYear; year <= currentYear; year++) {
            if (year == currentYear) {
                if (firstYear == currentYear) {
                    for (int month = firstMonth; month <= currentMonth; month++) {
                        addYearAndMonth(year, month);
                    }
                } else {
                    for (int month = 1; month <= currentMonth; month++) {
                        addYearAndMonth(year, month);
                    }
                }

            } else {
                if (year == firstYear) {
                    for (int month = firstMonth; month <= 12; month++) {
                        addYearAndMonth(year, month);
                    }
                } else {
                    for (int month = 1; month <= 12; month++) {
                        addYearAndMonth(year, month);
                    }
                }
            }
        }

        // The last entry is the current month and starts out selected.
        signInDateBeanList.get(signInDateBeanList.size() - 1).setSelectState(true);
        if (adapter != null) {
            // Scrolls to the newest month so the selected entry is visible, then redraws because
            // entries were added to the list the adapter shares.
            recyclerview.scrollToPosition(signInDateBeanList.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    private void addYearAndMonth(int year, int month) {
        SignInDateBean dateBean = new SignInDateBean();
        // This label is also the data key: setSelectState parses the year and month back out of
        // it, so it must keep 年 and 月 as separators.
        dateBean.setCreateTime(year + "年" + month + "月");
        signInDateBeanList.add(dateBean);
    }

    /**
     * 初始化RecyclerView,设置适配器
     */
    private void initRecyclerViewDatas() {
        LayoutManagerTool.centerLayoutManager(this, recyclerview, LinearLayoutManager.HORIZONTAL
                , false, 0);
        adapter = new RecyclerAdapter<SignInDateBean>(this, R.layout.item_sign_in_date
                , signInDateBeanList) {
            @Override
            public void convert(ViewHolder holder, SignInDateBean bean, final int position) {
                TextView tvDate = (TextView) holder.getView(R.id.tv_date);
                holder.setText(R.id.tv_date, bean.getCreateTime());
                // Each item is at least a third of the screen width wide, so about three months
                // fit on screen at once.
                holder.getRootView().setMinimumWidth(PixelsTools.getWidthPixels(act) / 3);
                // Exactly one entry is selected at a time, and its text uses colorC71616 while the
                // rest use colorCC000000.
                if (bean.isSelectState()) {
                    tvDate.setTextColor(getResources().getColor(R.color.colorC71616));
                } else {
                    tvDate.setTextColor(getResources().getColor(R.color.colorCC000000));
                }
                // The listener keeps the position of this binding; a click scrolls that item into
                // view and reselects it, which also reloads its month.
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerview.smoothScrollToPosition(position);
                        setSelectState(position);
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);
    }

    /**
     * 设置列表选中状态
     *
     * @param position
     */
    private void setSelectState(int position) {
        // After this loop exactly one entry, the tapped one, is selected.
        int size = signInDateBeanList.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                signInDateBeanList.get(i).setSelectState(true);
            } else {
                signInDateBeanList.get(i).setSelectState(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String dateStr = signInDateBeanList.get(position).getCreateTime();
        // The text before 年 is the year and the text between 年 and 月 the month, so a label for
        // month 3 yields "3" and calls requestSignInDate with month 3.
        String year = dateStr.substring(0, dateStr.indexOf("年"));
        String month = dateStr.substring(dateStr.indexOf("年") + 1, dateStr.indexOf("月"));
        requestSignInDate(Integer.valueOf(year), Integer.valueOf(month));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Waits 1500 ms after the screen returns to the foreground before checking SHARE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the request goes out, so another restart while it is pending does
                // not send a second sign-in.
                if (SHARE) {
                    SHARE = false;
                    // 签到成功后会得到一个数值，也就是成功签到，获得相应的积分
                    signInUtil.requestSignIn(getSessionId(), new XPSignInUtil.RequestSignInCallback() {
                        @Override
                        public void success(int integralValue) {
                            // Reloads the status and the current month; the month list is not
                            // rebuilt because it is already filled.
                            theFirstRequest();
                            // A zero reply leaves the earlier points value in place.
                            if (integralValue != 0) {
                                integral = integralValue;
                            }
                        }
                    });
                }
            }
        }, 1500);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // With no bundle, integral keeps its default of 0.
        if (bundle != null) {
            integral = bundle.getInt("integral", 0);
        }
    }

    /**
     * Puts integral under the "integral" key that initData reads back.
     */
    public static void actionStart(Context context, int integral) {
        Bundle bundle = new Bundle();
        bundle.putInt("integral", integral);
        IntentUtil.intentToActivity(context, SignInAct.class, bundle);
    }

    @OnClick({R.id.tv_sign_in, R.id.tv_get_gift_record, R.id.rl_address
            , R.id.tv_set_default_address, R.id.tv_my_integration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_set_default_address:
            case R.id.rl_address:
                ChooseAddressAct.actionStart(this);
                break;
            case R.id.tv_sign_in:
                // Signing in is blocked while the set-default-address prompt is visible, that is,
                // while no default address is shown.
                if (tvSetDefaultAddress.getVisibility() == View.VISIBLE) {
                    showToast("请先设置默认地址");
                    return;
                }
                if (signInUtil == null) {
                    signInUtil = new XPSignInUtil(this);
                }

                // If not yet signed, only the share dialog opens; the points request follows in
                // onRestart once SHARE is true.
                if (!isSign) {
                    signInUtil.showShareDialog();
                } else {
                    showToast("您今日已签到！");
                }
                break;
            case R.id.tv_get_gift_record:
                GiftRecordAct.actionStart(this);
                break;
            case R.id.tv_my_integration:
                //我的积分
                MyIntegrationAct.actionStart(this, integral);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired so no
        // events reach a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * -1 means no address is known yet; it is set from the default-address response and from a
     * chosen address.
     */
    private int addressId = -1;
    private final int DEFAULT_ADDRESS_ID = -1;//未设置默认地址时的id

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAddress(MessageEvent event) {
        // For all three event types the first element of the message is cast to AddressBean.
        if (MessageEvent.CHOOSE_ADDRESS_SUCCESS == event.getId()) {
            final AddressBean addressBean = (AddressBean) event.getMessage()[0];
            // addressId changes at once, before the server confirms the new default address.
            addressId = addressBean.getId();
            //发送设置默认地址请求
            signInUtil.requestAddressSignSet(getSessionId(), addressId, new XPSignInUtil.RequestAddressSignSetCallback() {
                @Override
                public void success() {
                    tvSetDefaultAddress.setVisibility(View.GONE);
                    imgRightArrow.setVisibility(View.VISIBLE);
                    rlChooseAddress.setVisibility(View.GONE);
                    rlAddress.setVisibility(View.VISIBLE);
                    llDefaultAddress.setVisibility(View.VISIBLE);
                    tvNamePhone.setText(addressBean.getName() + " "
                            + StringUtil.hideMobile(addressBean.getMobile(), 3, 4));
                    tvAddress.setText(NullUtil.checkNull(addressBean.getSheng())
                            + NullUtil.checkNull(addressBean.getShi())
                            + NullUtil.checkNull(addressBean.getQu())
                            + NullUtil.checkNull(addressBean.getAddress()));
                }
            });
        }
        // Deleting the shown address hides its details and shows the set-default prompt again,
        // which blocks signing in until a new one is chosen.
        if (MessageEvent.DELETE_ADDRESS_SUCCESS == event.getId() && event.getMessage()[0] instanceof AddressBean) {
            AddressBean addressBean = (AddressBean) event.getMessage()[0];
            if (addressId == addressBean.getId()) {
                llDefaultAddress.setVisibility(View.GONE);
                tvSetDefaultAddress.setVisibility(View.VISIBLE);
                imgRightArrow.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
            }
        }
        // Editing the shown address only refreshes its text here; no request is sent.
        if (MessageEvent.EDIT_ADDRESS_SUCCESS == event.getId() && event.getMessage()[0] instanceof AddressBean) {
            AddressBean addressBean = (AddressBean) event.getMessage()[0];
            if (addressId == addressBean.getId()) {
                rlChooseAddress.setVisibility(View.GONE);
                tvSetDefaultAddress.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
                llDefaultAddress.setVisibility(View.VISIBLE);
                tvNamePhone.setText(addressBean.getName() + " "
                        + StringUtil.hideMobile(addressBean.getMobile(), 3, 4));
                tvAddress.setText(NullUtil.checkNull(addressBean.getSheng())
                        + NullUtil.checkNull(addressBean.getShi())
                        + NullUtil.checkNull(addressBean.getQu())
                        + NullUtil.checkNull(addressBean.getAddress()));
            }
        }
    }
}

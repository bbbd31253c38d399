/*
 * Builds a screen for sending one of three balances (gold shells, sea shells or stock points) to
 * another account, with the kind picked by an int carried in the launch bundle. actionStart packs
 * type and integral into a Bundle, initData reads them back, and initTitle and init then use type
 * to choose the title, tip, hint and whether the proportion row shows. On submit the id and amount
 * fields are read, a trailing dot is padded, and the data goes to ShareShellUtil.share. The stock
 * case first asks the server whether a payment password exists, and an error asking for one opens
 * a dialog leading to SetPayPswAct.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.act.SetPayPswAct;
import com.xp.hyt.ui.two.util.ShareShellUtil;

import org.json.JSONObject;

/**
 * 分享贝壳（金贝分享，海贝分享）
 *
 */
public class ShareShellAct extends MyTitleBarActivity {

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.ll_proportion)
    LinearLayout llProportion;
    @BindView(R.id.et_proportion)
    EditText etProportion;

    /**
     * Holds GOLD, SEA or STOCK. Any other value leaves the title empty and the tip and hint as the
     * layout has them, and a tap on submit then sends nothing.
     */
    private int type;//0，金贝，1，海贝

    private ShareShellUtil shareShellUtil;

    /**
     * Balance shown in tvNum through DoubleUtil.toFormatString. Bundle.getDouble gives 0.0 when
     * the key is absent.
     */
    private double integral;

    /**
     * These three values are what type holds, and each is also passed as the first argument to
     * ShareShellUtil.share.
     */
    public static final int GOLD = 0;
    public static final int SEA = 1;
    public static final int STOCK = 2;

    @Override
    protected int layoutResID() {
        return R.layout.activity_share_shell;
    }

    @Override
    protected void initTitle() {
        String title = "";
        switch (type) {
            case GOLD:
                title = "分享金贝";
                break;
            case SEA:
                title = "分享海贝";
                break;
            case STOCK:
                title = "分享积分";
                break;
        }
        setTitle(true, title);
    }

    @Override
    protected void init() {
        shareShellUtil = new ShareShellUtil(this);
        EditUtil.setMoneyEditType(etNum, 2);
        switch (type) {
            case GOLD:
                tvTip.setText("我的金贝：");
                etNum.setHint("请输入金贝数量");
                llProportion.setVisibility(View.GONE);
                break;
            case SEA:
                tvTip.setText("我的海贝：");
                etNum.setHint("请输入海贝数量");
                llProportion.setVisibility(View.GONE);
                break;
            case STOCK:
                tvTip.setText("我的库存积分：");
                etNum.setHint("请输入消费金额");
                // Only the stock case shows the proportion row, because only shareKC reads
                // etProportion.
                llProportion.setVisibility(View.VISIBLE);
                break;
        }
        tvNum.setText(DoubleUtil.toFormatString(integral));
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Bundle.getInt returns 0 for a missing key, so a launch without "type" behaves as GOLD.
        type = bundle.getInt("type");
        integral = bundle.getDouble("integral");
    }

    /**
     * type should be GOLD, SEA or STOCK, and integral is the balance to show, not an amount to
     * send.
     */
    public static void actionStart(Context context, int type, double integral) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putDouble("integral", integral);
        IntentUtil.intentToActivity(context, ShareShellAct.class, bundle);
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // strings[0] is the id and strings[1] the amount, in the order the views are passed. A
        // null result skips the whole submit.
        String[] strings = EditUtil.getEditsString(this, etId, etNum);
        if (strings != null) {
            // An amount such as "12." is sent as "12.0".
            if (strings[1].endsWith(".")) {
                strings[1] += "0";
            }
            switch (type) {
                case GOLD:
                    shareJB(strings);
                    break;
                case SEA:
                    shareHB(strings);
                    break;
                case STOCK:
                    shareKC(strings);
                    break;
            }
        }
    }

    private void shareJB(final String[] data) {
        shareShellUtil.share(GOLD, data[0], data[1], null);
    }

    private void shareHB(final String[] data) {
        shareShellUtil.share(SEA, data[0], data[1], null);
    }

    /**
     * Besides the id and amount from data, this reads the proportion field, which becomes the
     * fourth argument to share.
     */
    private void shareKC(final String[] data) {
        final String[] strings = EditUtil.getEditsString(this, etProportion);
        if (strings != null) {
            if (strings[0].endsWith(".")) {
                strings[0] += "0";
            }
            // share runs only inside normal, so nothing is sent until the password check succeeds.
            HttpCenter.getInstance(this).getIntegralHttpTool().httpIsHavePassword(getSessionId(), new LoadingErrorResultListener(this) {
                @Override
                public void normal(int id, JSONObject obj, Object dataObject) {
                    shareShellUtil.share(STOCK, data[0], data[1], strings[0]);
                }

                @Override
                public void error(int id, JSONObject obj, Object data) {
                    // Only an error whose description mentions setting a password leads to the
                    // setup prompt; other errors show their text.
                    if (getDesc(obj).contains("设置密码")) {
                        ShareShellAct.this.showDialog();
                    } else {
                        super.error(id, obj, data);
                    }
                }
            });
        }
    }

    /**
     * The left button only dismisses the dialog. The right button opens SetPayPswAct and leaves
     * the dialog as it is.
     */
    private void showDialog() {
        final MySpecificDialog specificDialog = new MySpecificDialog(this);
        specificDialog.initDialog("未设置支付密码，请设置后再分享", "取消", "去设置", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                SetPayPswAct.actionStart(ShareShellAct.this);
            }
        });
        specificDialog.showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}

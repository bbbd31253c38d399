/*
 * Helper for goods screens. It shows the share dialog or share popup, the quantity dialog for
 * buying or adding to the cart, and the login prompts, and it wraps goods and cart HTTP requests
 * in callback interfaces. The dialog and popupWindow fields hold the latest share dialog and popup
 * so dimissDialog can close either one. shareUtil and cardUtil are created on first use. One inner
 * listener class handles clicks in both the share view and the quantity dialog, choosing the
 * action by view id. The chosen quantity lives only in a text view and is parsed again on each
 * click.
 */
package com.xp.hyt.utils.xp;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.UnReadUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.core.common.widget.popupwindow.BasePopupWindow;
import com.xp.hyt.R;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.bean.GoodsRoot;
import com.xp.hyt.bean.ShoppingCardRoot;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.ui.three.ConfirmOrderAct;
import com.xp.hyt.utils.ShareUtil;

import org.json.JSONObject;

public class XPGoodsUtil extends XPBaseUtil {
    /**
     * Created by showShareDialog or showSharePopView; the share cases of the inner listener call
     * it, so they rely on one of those having run first.
     */
    private ShareUtil shareUtil;
    /**
     * Created on first use by requestShoppingCardListNum or requestShoppingCardAdd and then
     * reused.
     */
    private XPShoppingCardUtil cardUtil;
    private XPOrderUtil orderUtil;
    /**
     * Holds only the share dialog. The quantity dialog is kept in a local variable, so
     * dimissDialog does not close it.
     */
    private MyUniversalDialog dialog;
    private BasePopupWindow popupWindow;
    private XPAddressUtil addressUtil;

    public XPGoodsUtil(Context context) {
        super(context);
    }

    /**
     * Two-button login prompt. The left button only dismisses the prompt; the right button starts
     * the login screen and then calls finish().
     */
    public void showToLoginDialog() {
        MySpecificDialog mySpecificDialog = new MySpecificDialog(context);
        showToLoginDialog(mySpecificDialog, new MySpecificDialog.MyDialogCallBack() {

            @Override
            public void onLeftBtnFun() {
                mySpecificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                LoginAct.actionStart(context);
                finish();
            }
        });
    }

    /**
     * Single-button login prompt whose button starts the login screen and calls finish(). The
     * quantity dialog shows this prompt when its action is tapped without a session.
     */
    public void showToLoginDialogCenter() {
        MySpecificDialog mySpecificDialog = new MySpecificDialog(context);
        showToLoginDialogCenter(mySpecificDialog, new MySpecificDialog.MyDialogCenterCallBack() {

            @Override
            public void onCenterBtnFun() {
                LoginAct.actionStart(context);
                finish();
            }
        });
    }

    /**
     * Each call builds a new dialog and stores it in the dialog field, so dimissDialog acts on the
     * most recent one.
     */
    public void showShareDialog() {
        if (shareUtil == null) {
            shareUtil = new ShareUtil(context);
        }
        dialog = new MyUniversalDialog(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.popwindow_goods_share, null);
        initShareDialogView(mView);
        dialog.setLayoutGravity(mView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Closes whichever share container is showing, the dialog, the popup or both. Every share
     * button calls this first, so the same listener works for either host.
     */
    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Uses the no-argument listener constructor, so the share link and invitation code are worked
     * out once each time the view is built.
     */
    private void initShareDialogView(View mView) {
        ImageView img_close = (ImageView) mView.findViewById(R.id.img_close);
        RelativeLayout rl_wechat = (RelativeLayout) mView.findViewById(R.id.rl_wechat);
        RelativeLayout rl_wechat_moments = (RelativeLayout) mView.findViewById(R.id.rl_wechat_moments);
        RelativeLayout rl_sina = (RelativeLayout) mView.findViewById(R.id.rl_sina);
        RelativeLayout rl_link = (RelativeLayout) mView.findViewById(R.id.rl_link);
        GoodsDetailDialogViewClickListener listener = new GoodsDetailDialogViewClickListener();
        img_close.setOnClickListener(listener);
        rl_wechat.setOnClickListener(listener);
        rl_wechat_moments.setOnClickListener(listener);
        rl_sina.setOnClickListener(listener);
        rl_link.setOnClickListener(listener);
    }

    /**
     * actionTextString is both the button label and the value the listener compares to pick
     * add-to-cart or buy-now, so it must equal one of those string resources for the tap to do
     * either.
     */
    public void showGoodsBuyOrAddToCardDialog(String actionTextString, GoodsBean goodsBean) {
        MyUniversalDialog dialog = new MyUniversalDialog(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_buy_or_add_to_card, null);
        initBuyOrAddToCardDialogView(dialog, mView, actionTextString, goodsBean);
        dialog.setLayoutGravity(mView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void initBuyOrAddToCardDialogView(final MyUniversalDialog dialog, View mView, String actionTextString, GoodsBean goodsBean) {
        ImageView img_goods = (ImageView) mView.findViewById(R.id.img_goods);
        TextView tv_goods_name = (TextView) mView.findViewById(R.id.tv_goods_name);
        TextView tv_goods_price = (TextView) mView.findViewById(R.id.tv_goods_price);
        TextView tv_goods_count = (TextView) mView.findViewById(R.id.tv_goods_count);
        TextView tv_goods_subtract = (TextView) mView.findViewById(R.id.tv_subtract);
        TextView tv_goods_plus = (TextView) mView.findViewById(R.id.tv_plus);
        TextView tv_goods_money = (TextView) mView.findViewById(R.id.tv_total_money);
        TextView tv_goods_action = (TextView) mView.findViewById(R.id.tv_action);
        tv_goods_action.setText(actionTextString);
        if (goodsBean != null) {
            GlideUtil.loadImage(context, BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage1(), R.mipmap.a28, R.mipmap.a28, img_goods);
            tv_goods_name.setText(goodsBean.getName());
            // The total starts at the raw unit price. Later plus and minus taps recompute it as
            // price × count and format it through DoubleUtil.
            tv_goods_price.setText("¥" + goodsBean.getPrice());
            tv_goods_money.setText("合计：" + goodsBean.getPrice());
        }
        // The local dialog is passed in so the action button dismisses this quantity dialog rather
        // than the dialog field.
        GoodsDetailDialogViewClickListener listener = new GoodsDetailDialogViewClickListener(dialog, tv_goods_count, tv_goods_money, goodsBean, actionTextString);
        tv_goods_subtract.setOnClickListener(listener);
        tv_goods_plus.setOnClickListener(listener);
        tv_goods_action.setOnClickListener(listener);
    }

    /**
     * Shows the share layout as a popup centered horizontally above ll_bottom, with the popup's
     * bottom edge on ll_bottom's top edge.
     */
    public void showSharePopView(LinearLayout ll_bottom) {
        if (shareUtil == null) {
            shareUtil = new ShareUtil(context);
        }
        popupWindow = new BasePopupWindow(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.popwindow_goods_share, null);
        // The same buttons and listener as the share dialog; dimissDialog closes this popup too.
        initShareDialogView(mView);
        // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so the view takes its
        // content size; getMeasuredWidth and getMeasuredHeight below need this before the popup is
        // shown.
        mView.measure(0, 0);
        popupWindow.setContentView(mView);
        int[] position = new int[2];
        ll_bottom.getLocationOnScreen(position);
        // Example: ll_bottom at screen (0, 1800), 1080 wide, and a measured popup of 600×400 gives
        // x = 0 + 540 − 300 = 240 and y = 1800 − 400 = 1400.
        popupWindow.showAtLocation(ll_bottom, Gravity.NO_GRAVITY, position[0] + ll_bottom.getWidth() / 2 - mView.getMeasuredWidth() / 2, position[1] - mView.getMeasuredHeight());
    }

    private void setWindowBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Requests page 1 with 10 rows only to read totalRow. That count goes both to the badge text
     * view and to the shared DataConfig.SHOPPING_CARD_NUMBER.
     */
    public void requestShoppingCardListNum(String sessionId, final TextView tv_card_num) {
        if (cardUtil == null) {
            cardUtil = new XPShoppingCardUtil(context);
        }
        cardUtil.requestShoppingCardList(sessionId, 1, 10, new XPShoppingCardUtil.RequestShoppingCardListCallBack() {
            @Override
            public void success(ShoppingCardRoot shoppingCardRoot, JSONObject obj) {
                if (shoppingCardRoot != null) {
                    UnReadUtil.setUnReadText(tv_card_num, shoppingCardRoot.getTotalRow());
                    DataConfig.SHOPPING_CARD_NUMBER = shoppingCardRoot.getTotalRow();
                }
            }
        });
    }

    /**
     * Numeric sort and paging values are sent as strings. The "data" object is parsed into a
     * GoodsRoot, and the raw response is also passed to the callback.
     */
    public void requestGoodsList(int labelId, int sort, int pageNum, int pageSize, final RequestGoodsListCallBack callBack) {
        HttpCenter.getInstance(context)
                .getGoodsHttpTool()
                .httpGoodsList(labelId, String.valueOf(sort), String.valueOf(pageNum), String.valueOf(pageSize), new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        GoodsRoot mGoodsRoot = GsonUtil.gsonToBean(obj.optJSONObject("data"), GoodsRoot.class);
                        if (callBack != null) {
                            callBack.success(mGoodsRoot, obj);
                        }
                    }
                });
    }

    public interface RequestGoodsListCallBack {
        void success(GoodsRoot goodsRoot, JSONObject obj);
    }

    public void requestGoodsDetail(int goodsId, String sessionId, final RequestGoodsDetailCallBack callBack) {
        HttpCenter.getInstance(context)
                .getGoodsHttpTool()
                .httpGoodsDetail(goodsId, sessionId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null) {
                            // Parsing happens only when a callback is set, since nothing else uses
                            // the bean.
                            GoodsBean mGoodsBean = GsonUtil.gsonToBean(obj.optJSONObject("data"), GoodsBean.class);
                            callBack.success(mGoodsBean);
                        }
                    }
                });
    }

    public interface RequestGoodsDetailCallBack {
        void success(GoodsBean goodsBean);
    }

    /**
     * The response body is not read; the callback only signals that the normal path was reached.
     */
    public void requestGoodsCollectOrCancel(String sessionId, int goodsId, final RequestGoodsCollectOrCancelCallBack callBack) {
        HttpCenter.getInstance(context)
                .getGoodsHttpTool()
                .httpGoodsCollectOrCancel(sessionId, goodsId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null) {
                            callBack.success();
                        }
                    }
                });
    }

    public interface RequestGoodsCollectOrCancelCallBack {
        void success();
    }

    public void requestCollectDelete(String sessionId, int collectListId, final RequestCollectDeleteCallBack callBack) {
        HttpCenter.getInstance(context)
                .getGoodsHttpTool()
                .httpGoodsCollectDelete(sessionId, collectListId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // showDesc receives the response before the callback runs, whether or not
                        // a callback is set.
                        showDesc(obj);
                        if (callBack != null) {
                            callBack.success();
                        }
                    }
                });
    }

    public interface RequestCollectDeleteCallBack {
        void success();
    }

    /**
     * Delegates to the cart helper and passes no callback, so the caller hears nothing about the
     * result here.
     */
    public void requestShoppingCardAdd(String sessionId, int goodsId, int goodsNumber) {
        if (cardUtil == null) {
            cardUtil = new XPShoppingCardUtil(context);
        }
        cardUtil.requestShoppingCardAdd(sessionId, goodsId, goodsNumber);
    }

    /**
     * Shared click handler. The five-argument constructor serves the quantity dialog and leaves
     * shareLink null; the no-argument constructor serves the share view and leaves the quantity
     * fields null. Each instance only receives clicks from the views of its own kind.
     */
    class GoodsDetailDialogViewClickListener implements View.OnClickListener {
        TextView tv_goods_count;
        TextView tv_goods_money;
        MyUniversalDialog dialog;
        GoodsBean goodsBean;
        String actionTextString;
        String shareLink;

        public GoodsDetailDialogViewClickListener(MyUniversalDialog dialog, TextView tv_goods_count, TextView tv_goods_money, GoodsBean goodsBean, String actionTextString) {
            this.dialog = dialog;
            this.tv_goods_count = tv_goods_count;
            this.tv_goods_money = tv_goods_money;
            this.goodsBean = goodsBean;
            this.actionTextString = actionTextString;
        }

        /**
         * Appends the invitation code as a query parameter when one is set. For example, code AB12
         * gives SHARE_REGISTER_LINK + "?invitationCode=AB12"; otherwise the bare link is used.
         */
        public GoodsDetailDialogViewClickListener() {
            String invitationCode = DataConfig.SHARE_INVITATION_CODE;
            if (!TextUtils.isEmpty(invitationCode)) {
                shareLink = DataConfig.SHARE_REGISTER_LINK + "?invitationCode=" + invitationCode;
            } else {
                shareLink = DataConfig.SHARE_REGISTER_LINK;
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_close:
                    dimissDialog();
                    break;
                case R.id.tv_subtract:
                    // The count is read back from the text view. A count of 1 is left alone, so
                    // minus never goes below 1; from 3 it becomes 2 and the total becomes price ×
                    // 2.
                    int cur_count = Integer.valueOf(tv_goods_count.getText().toString().trim());
                    if (1 != cur_count) {
                        cur_count--;
                        tv_goods_count.setText(cur_count + "");
                        tv_goods_money.setText("合计：" + DoubleUtil.toFormatString(goodsBean.getPrice() * cur_count));
                    }
                    break;
                case R.id.tv_plus:
                    // Plus has no upper limit; each tap adds one and recomputes the total.
                    int plusCount = Integer.valueOf(tv_goods_count.getText().toString().trim());
                    plusCount++;
                    tv_goods_count.setText(plusCount + "");
                    tv_goods_money.setText("合计：" + DoubleUtil.toFormatString(goodsBean.getPrice() * plusCount));
                    break;
                case R.id.tv_action:
                    // Without a session the login prompt is shown and the quantity dialog stays
                    // open.
                    if (TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
                        showToLoginDialogCenter();
                    } else {
                        int chosenCount = Integer.valueOf(tv_goods_count.getText().toString().trim());
                        // The action is chosen by comparing the label to the add-to-cart and
                        // buy-now strings. The chosen count becomes the cart quantity or the order
                        // quantity.
                        if (context.getString(R.string.add_shopping_card).equals(actionTextString)) {
                            requestShoppingCardAdd(UserData.getInstance().getSessionId(), goodsBean.getId(), chosenCount);
                        } else if (context.getString(R.string.buy_now).equals(actionTextString)) {
                            ConfirmOrderAct.actionStart(context, goodsBean, chosenCount, ConfirmOrderAct.TYPE_BUY_NOW);
                        }
                        // Runs after either action, and also when the label matches neither
                        // string.
                        dialog.dismiss();
                    }
                    break;
                case R.id.rl_wechat:
                    // The share container is closed before the package check, so it closes even
                    // when the app is missing.
                    dimissDialog();
                    // Sharing goes ahead only if the package checked here is installed; otherwise
                    // a toast asks the user to install it.
                    if (shareUtil.checkAppInstall("com.tencent.mm")) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, shareLink, "海逸通", R.mipmap.logo, "欢迎加入海逸通");
                    } else {
                        showToast("请先安装微信!");
                    }
                    break;
                case R.id.rl_wechat_moments:
                    dimissDialog();
                    if (shareUtil.checkAppInstall("com.tencent.mm")) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, shareLink, "海逸通", R.mipmap.logo, "欢迎加入海逸通");
                    } else {
                        showToast("请先安装微信!");
                    }
                    break;
                case R.id.rl_sina:
                    dimissDialog();
                    if (shareUtil.checkAppInstall("com.sina.weibo")) {
                        shareUtil.shareUrl(SHARE_MEDIA.SINA, shareLink, "海逸通", R.mipmap.logo, "欢迎加入海逸通");
                    } else {
                        showToast("请先安装微博!");
                    }
                    break;
                case R.id.rl_link:
                    dimissDialog();
                    // Copies the same share link to the system clipboard instead of opening
                    // another app.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(shareLink);
                    showToast("复制分享注册页面的链接成功");
                    break;
            }
        }
    }
}

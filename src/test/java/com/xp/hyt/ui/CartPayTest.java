/*
 * Drives the cart, check-out and payment flows through the app's real screens under Robolectric,
 * and checks both what the screens show and what StubServer has stored. Before each test the
 * server is reset and the user logged in, which leaves MainAct as the first screen. next() then
 * builds whichever activity the last tap started, and click() taps and idles the main looper.
 * Server state is read with server(), a direct form post that carries the session id from
 * UserData, so a test that clears that id must restore it first. submit() records the payment
 * screen in lastPay, which buyNow() returns.
 */
package com.xp.hyt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.three.ChoosePaymentWayAct;
import com.xp.hyt.ui.three.ConfirmOrderAct;
import com.xp.hyt.ui.three.PaymentResultAct;
import com.xp.hyt.ui.three.ShoppingCardAct;
import com.xp.hyt.ui.three.act.ShoppingCardEditAct;
import com.xp.hyt.ui.two.act.ExchangeSuccessAct;
import com.xp.hyt.ui.two.act.TransferAct;
import com.xp.stub.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, check-out and payment, driven through the screens from MainAct against the stand-in server. */
public class CartPayTest extends AppTestBase {
    // start data: the user's cart holds goods 3 (有机红枣 500g, 39.9) ×2; the default address is in 广东省 (freight 6)
    private MainAct main;

    /**
     * The reset must come before login so every test starts from the same cart, addresses and
     * orders. Login leaves the main screen as the next started activity, which next() then builds
     * and checks.
     */
    @Before
    public void loggedInOnMain() {
        StubServer.reset();
        login();
        main = next(MainAct.class);
    }

    /**
     * Lets work still queued from the test's last taps run before the next test resets the server.
     */
    @After
    public void idle() {
        settle();
    }

    /**
     * Goods 0 of the mall grid is opened, and one plus tap makes its quantity 2. The badge counts
     * cart rows, not pieces: the start row plus the new one gives 2, while the pieces add up to 4.
     * The new row is second in the server's list.
     */
    @Test
    public void addsGoodsToTheCartWithAQuantityAndTheBadgeCounts() throws Exception {
        GoodsDetailAct detail = openGoods(0);
        Dialog dialog = goodsDialog(detail, R.id.tv_add_card, 1);
        click(dialog.findViewById(R.id.tv_action));
        settle();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", badge().getText().toString());
        JSONArray cart = server("card/list").getJSONObject("data").getJSONArray("list");
        assertEquals(2, cart.length());
        assertEquals("补水保湿面膜 10片", cart.getJSONObject(1).getString("name"));
        assertEquals(2, cart.getJSONObject(1).getInt("num"));
    }

    /**
     * Clearing the session id makes the detail screen treat the user as a guest. The id is put
     * back before server() is called, because server() sends it; the server's cart still has only
     * its start row.
     */
    @Test
    public void aGuestIsAskedToLogInInsteadOfAddingToTheCart() throws Exception {
        String sessionId = UserData.getInstance().getSessionId();
        UserData.getInstance().setSessionId("");
        GoodsDetailAct detail = openGoods(0);
        click(goodsDialog(detail, R.id.tv_add_card, 0).findViewById(R.id.tv_action));
        settle();
        assertTrue(visibleTexts(detail).contains("请先登录"));
        UserData.getInstance().setSessionId(sessionId);
        assertEquals(1, server("card/list").getJSONObject("data").getInt("totalRow"));
    }

    /**
     * Selecting all totals the start row: 39.9 × 2 = 79.8. One plus tap gives 3, so 39.9 × 3 =
     * 119.7, and the server holds the same count.
     */
    @Test
    public void theCartSelectsAllAndPlusRaisesQuantityAndTotal() throws Exception {
        View cart = cartTab();
        click(cart.findViewById(R.id.cb_choose_all));
        assertEquals("¥79.8", total(cart));
        click(row(cart, 0).findViewById(R.id.img_plus));
        settle();
        assertEquals("3", ((TextView) row(cart, 0).findViewById(R.id.tv_goods_count)).getText().toString());
        assertEquals("¥119.7", total(cart));
        assertEquals(3, server("card/list").getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("num"));
        // A second tap before the first reply sends the same count, which the row and total then show.
        row(cart, 0).findViewById(R.id.img_plus).performClick();
        row(cart, 0).findViewById(R.id.img_plus).performClick();
        settle();
        // From 3, the two unidled taps leave the server at 4, not 5, and the total at 39.9 × 4 =
        // 159.6.
        assertEquals(4, server("card/list").getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("num"));
        assertEquals("4", ((TextView) row(cart, 0).findViewById(R.id.tv_goods_count)).getText().toString());
        assertEquals("¥159.6", total(cart));
    }

    /**
     * Runs the same double tap going down, on the stand-alone cart screen. Plus takes the row to
     * 3, then two minus taps with no idling in between leave 2 on the server and a total of 39.9 ×
     * 2 = 79.8.
     */
    @Test
    public void theCartScreenTakesTheSentCountWhenMinusIsTappedTwiceBeforeTheReply() throws Exception {
        View cart = start(ShoppingCardAct.class).getWindow().getDecorView();
        click(cart.findViewById(R.id.cb_choose_all));
        click(row(cart, 0).findViewById(R.id.img_plus));
        settle();
        row(cart, 0).findViewById(R.id.img_subtract).performClick();
        row(cart, 0).findViewById(R.id.img_subtract).performClick();
        settle();
        assertEquals(2, server("card/list").getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("num"));
        assertEquals("2", ((TextView) row(cart, 0).findViewById(R.id.tv_goods_count)).getText().toString());
        assertEquals("¥79.8", total(cart));
    }

    /**
     * The start row has 2. The first minus gives 1, and a minus at 1 removes the row on the
     * server; the cart then shows its empty tip and the tab badge is hidden.
     */
    @Test
    public void minusAtOneDeletesTheRow() throws Exception {
        View cart = cartTab();
        click(row(cart, 0).findViewById(R.id.img_subtract));
        settle();
        assertEquals("1", ((TextView) row(cart, 0).findViewById(R.id.tv_goods_count)).getText().toString());
        click(row(cart, 0).findViewById(R.id.img_subtract));
        settle();
        assertEquals(0, server("card/list").getJSONObject("data").getInt("totalRow"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_empty_tip).getVisibility());
        assertEquals(View.GONE, badge().getVisibility());
    }

    /**
     * Adds goods 0 with quantity 1 so the cart has two rows, then deletes both from the edit
     * screen. The edit screen closes, and the cart tab view taken earlier shows the empty tip, so
     * the fragment must refresh after the edit.
     */
    @Test
    public void editModeDeletesTheSelectedRows() throws Exception {
        click(goodsDialog(openGoods(0), R.id.tv_add_card, 0).findViewById(R.id.tv_action));
        settle();
        View cart = cartTab();
        click(cart.findViewById(R.id.core_title_right));
        ShoppingCardEditAct edit = next(ShoppingCardEditAct.class);
        click(edit.findViewById(R.id.cb_choose_all));
        click(edit.findViewById(R.id.tv_delete));
        settle();
        assertTrue(edit.isFinishing());
        assertEquals(0, server("card/list").getJSONObject("data").getInt("totalRow"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_empty_tip).getVisibility());
        assertEquals(View.GONE, badge().getVisibility());
    }

    /**
     * With the default address the freight is 6, so 79.8 + 6 = 85.8 is to pay. The first dispatch
     * tap, once settled, fills in the default courier, which submit() also relies on; the second
     * tap opens the courier dialog, where the third row is picked. After submitting, the order
     * carries the total, the courier and the remark, and the server's cart is empty.
     */
    @Test
    public void checksOutTheCartWithTheDefaultAddressAndGoodsPlusFreight() throws Exception {
        View cart = cartTab();
        click(cart.findViewById(R.id.cb_choose_all));
        click(cart.findViewById(R.id.tv_submit_order));
        ConfirmOrderAct confirm = next(ConfirmOrderAct.class);
        assertEquals("广东省广州市天河区体育西路100号", text(confirm, R.id.tv_address));
        assertEquals("¥79.8", text(confirm, R.id.tv_goods_money));
        assertEquals("¥6", text(confirm, R.id.tv_postage));
        assertEquals("¥85.8", text(confirm, R.id.tv_need_pay_money));
        click(confirm.findViewById(R.id.rl_dispatch));
        settle();
        click(confirm.findViewById(R.id.rl_dispatch));
        RecyclerView couriers = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        click(couriers.getChildAt(2).findViewById(R.id.tv_deliver_name));
        assertEquals("中通", text(confirm, R.id.tv_deliver_name));
        ((EditText) confirm.findViewById(R.id.ed_leave_words)).setText("请周末送达");
        String orderNo = submit(confirm);
        JSONObject order = order(orderNo);
        assertEquals(85.8, order.getDouble("count"), 0.001);
        assertEquals("中通", order.getString("express"));
        assertEquals("请周末送达", order.getString("remark"));
        assertEquals(0, server("card/list").getJSONObject("data").getInt("totalRow"));
    }

    /**
     * next(Activity.class) accepts whatever address chooser the tap started. Choosing its second
     * row moves the freight to 10, so the total becomes 79.8 + 10 = 89.8, and the submitted order
     * keeps that sum.
     */
    @Test
    public void theTotalFollowsTheFreightOfAnotherChosenAddress() throws Exception {
        View cart = cartTab();
        click(cart.findViewById(R.id.cb_choose_all));
        click(cart.findViewById(R.id.tv_submit_order));
        ConfirmOrderAct confirm = next(ConfirmOrderAct.class);
        click(confirm.findViewById(R.id.rl_address));
        Activity choose = next(Activity.class);
        RecyclerView addresses = choose.findViewById(R.id.recyclerView);
        click(addresses.getChildAt(1));
        settle();
        assertEquals("浙江省杭州市西湖区文三路200号", text(confirm, R.id.tv_address));
        assertEquals("¥10", text(confirm, R.id.tv_postage));
        assertEquals("¥89.8", text(confirm, R.id.tv_need_pay_money));
        assertEquals(89.8, order(submit(confirm)).getDouble("count"), 0.001);
    }

    /**
     * Buying now leaves the cart's single start row in place and keeps the payment screen open.
     */
    @Test
    public void buysOneGoodsNow() throws Exception {
        ChoosePaymentWayAct pay = buyNow();
        assertEquals(1, server("card/list").getJSONObject("data").getInt("totalRow"));
        assertFalse(pay.isFinishing());
    }

    /**
     * Registering the package with the shadow package manager lets the app find it installed. The
     * payment comes back unpaid, so the result screen shows failure, the payment screen stays
     * open, and the first order listed under state=0 still has state 0.
     */
    @Test
    public void alipayAnswersUnpaidAndShowsTheFailure() throws Exception {
        installApp("com.eg.android.AlipayGphone");
        ChoosePaymentWayAct pay = buyNow();
        click(pay.findViewById(R.id.ll_alipay));
        click(pay.findViewById(R.id.tv_submit));
        settle();
        PaymentResultAct result = next(PaymentResultAct.class);
        assertEquals("支付失败", text(result, R.id.tv_payment_result));
        assertFalse(pay.isFinishing());
        assertEquals(0, server("order/page", "state", "0").getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("state"));
    }

    /**
     * Pays by transfer for the order buyNow() made; the amount field starts at that order's total,
     * 204. The photo tap starts an activity for result, which the test answers with a file Uri of
     * an 8×8 PNG. On submit both the transfer and payment screens close. The order then stores an
     * upload path built from its number, the bank name and the price.
     */
    @Test
    public void paysByTransferWithAVoucherPhoto() throws Exception {
        ChoosePaymentWayAct pay = buyNow();
        String orderNo = server("order/page").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderNo");
        click(pay.findViewById(R.id.ll_balance));
        click(pay.findViewById(R.id.tv_submit));
        TransferAct transfer = next(TransferAct.class);
        assertEquals("204", text(transfer, R.id.et_money));
        ((EditText) transfer.findViewById(R.id.et_bank_name)).setText("工商银行");
        ((EditText) transfer.findViewById(R.id.et_user_name)).setText("张小海");
        ((EditText) transfer.findViewById(R.id.et_bank_num)).setText("6222000011112222");
        click(transfer.findViewById(R.id.iv_pic));
        ShadowActivity.IntentForResult pick = shadowOf(transfer).getNextStartedActivityForResult();
        shadowOf(transfer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        click(transfer.findViewById(R.id.tv_submit));
        settle();
        next(ExchangeSuccessAct.class);
        assertTrue(transfer.isFinishing());
        assertTrue(pay.isFinishing());
        JSONObject order = order(orderNo);
        assertEquals("/upload/card/" + orderNo + ".png", order.getString("cardImg"));
        assertEquals("工商银行", order.getString("cardBankName"));
        assertEquals(204.0, order.getDouble("cardPrice"), 0.001);
    }

    /**
     * Two pieces of goods 0 come to 198, and with the default freight of 6 the total is 204. The
     * cast holds because submit() has just put the payment screen into lastPay.
     */
    private ChoosePaymentWayAct buyNow() throws Exception {
        GoodsDetailAct detail = openGoods(0);
        click(goodsDialog(detail, R.id.tv_buy_now, 1).findViewById(R.id.tv_action));
        ConfirmOrderAct confirm = next(ConfirmOrderAct.class);
        assertEquals("¥198", text(confirm, R.id.tv_goods_money));
        assertEquals("¥204", text(confirm, R.id.tv_need_pay_money));
        String orderNo = submit(confirm);
        JSONObject order = order(orderNo);
        assertEquals(204.0, order.getDouble("count"), 0.001);
        assertEquals(2, order.getJSONArray("list").getJSONObject(0).getInt("num"));
        return (ChoosePaymentWayAct) lastPay;
    }

    /**
     * Set only by submit(), to the payment screen the order led to; it is null until a submit has
     * run.
     */
    private Activity lastPay;

    /** Takes the default courier unless one is picked, and submits; returns the number of the order the server made. */
    private String submit(ConfirmOrderAct confirm) throws Exception {
        // With no courier chosen, a settled dispatch tap fills in the default one.
        if (text(confirm, R.id.tv_deliver_name).isEmpty()) {
            click(confirm.findViewById(R.id.rl_dispatch));
            settle();
            assertEquals("顺丰", text(confirm, R.id.tv_deliver_name));
        }
        // Submitting closes the confirm screen and starts the payment screen. The new order is
        // taken to be the first entry of the server's order list.
        click(confirm.findViewById(R.id.tv_submit_order));
        settle();
        assertTrue(confirm.isFinishing());
        lastPay = next(ChoosePaymentWayAct.class);
        return server("order/page").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderNo");
    }

    /** Taps and runs what the tap posts (ButterKnife takes no second tap until then). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The mall is pager page 0. Its fragment is fetched through the adapter, and the grid child at
     * index is tapped, which must start GoodsDetailAct.
     */
    private GoodsDetailAct openGoods(int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        RecyclerView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerView);
        click(grid.getChildAt(index));
        return next(GoodsDetailAct.class);
    }

    /** Opens the quantity dialog with one of the detail's buttons and taps plus the given times. */
    private static Dialog goodsDialog(GoodsDetailAct detail, int button, int plus) {
        click(detail.findViewById(button));
        // The latest dialog is the one the button just opened. Plus is tapped through click() so
        // that each tap is counted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < plus; i++) {
            click(dialog.findViewById(R.id.tv_plus));
        }
        return dialog;
    }

    /**
     * The third guide tab is the cart; tapping it and settling lets the cart load before the
     * fragment's view is returned.
     */
    private View cartTab() {
        click(((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(2));
        settle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
    }

    private TextView badge() {
        return ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(2).findViewById(R.id.tv_guide_unread_num);
    }

    private static View row(View cart, int i) {
        return ((RecyclerView) cart.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    /**
     * The total is the price text inside the submit bar, such as "¥79.8".
     */
    private static String total(View cart) {
        return ((TextView) cart.findViewById(R.id.ll_submit_order).findViewById(R.id.tv_goods_price)).getText().toString();
    }


    /**
     * An activity may start only after a server reply, so up to 40 settle rounds are spent waiting
     * for a started intent. If nothing starts, intent stays null and getComponent throws. The
     * check uses isAssignableFrom, so next(Activity.class) accepts any activity. The built
     * activity is set up and settled before it is returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; intent == null && i < 40; i++) {
            settle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            assertTrue(cls.getName(), expected.isAssignableFrom(cls));
            T act = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return act;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Writes an 8×8 ARGB PNG named voucher.png into the cache dir, replacing any earlier one, and
     * returns that file.
     */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Scans the first page of orders, 50 at most as server() asks, for the number and fails the
     * test if the number is absent.
     */
    private static JSONObject order(String orderNo) throws Exception {
        JSONArray list = server("order/page").getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("orderNo").equals(orderNo)) return list.getJSONObject(i);
        }
        throw new AssertionError("no order " + orderNo);
    }

    /** Asks the stand-in server directly, as the logged-in user, to check its state. */
    private static JSONObject server(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder("pageNumber=1&pageSize=50&sessionId=" + UserData.getInstance().getSessionId());
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("hyt.server") + "/haiyitong/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }
}

/*
 * Tests the order screens reached from the fourth bottom tab in Robolectric: lists by state, the
 * order detail screen, cancelling, confirming receipt, refunds and returns, refund refusal and
 * logistics traces. Before each test the data is reset and the user logs in; a test opens a list
 * with openOrders, moves between screens with next, and acts through click and confirm, which find
 * views by their shown text. After each action the server's own record is read back with order,
 * line and post, so both the screen and the stored state are checked.
 */
package com.xp.hyt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xp.api.bean.UserData;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.bean.OrderBean;
import com.xp.hyt.ui.four.act.CommonOrderActionAct;
import com.xp.hyt.ui.four.act.MyOrderAct;
import com.xp.hyt.ui.four.act.RefundAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.one.act.LogisticsInfoAct;
import com.xp.hyt.ui.three.ChoosePaymentWayAct;
import com.xp.stub.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders by state, order detail, refunds and returns, logistics; from 我的 after logging in. */
public class OrdersTest extends AppTestBase {
    /**
     * The order numbers the lists show under the unpaid, paid and shipped states.
     */
    private static final String UNPAID = "HYT202612010001", PAID = "HYT202611200002", SHIPPED = "HYT202611150003";
    /**
     * Every state label a list row can show; eachTabListsOnlyItsState checks that a tab shows its
     * own label and none of the others.
     */
    private static final List<String> STATES = Arrays.asList("等待付款", "等待发货", "退款中", "已退款", "交易关闭", "等待收货", "交易完成");

    @Before
    public void loggedIn() throws Exception {
        // Resets first and logs in second, before each test, so no test sees orders changed by
        // another.
        StubServer.reset();
        login();
    }

    @Test
    public void eachTabListsOnlyItsState() throws Exception {
        MyOrderAct act = openOrders(R.id.rl_my_order);
        // Tab 0 holds all four orders; tabs 1 to 3 must each hold one.
        assertEquals(4, rows(act));
        // Each entry: order number, the expected state label, then that row's buttons.
        String[][] expected = {{UNPAID, "等待付款", "取消订单", "去付款"}, {PAID, "等待发货", "退款"}, {SHIPPED, "等待收货", "物流详情", "确认收货", "退款"}};
        for (int i = 0; i < expected.length; i++) {
            selectTab(act, i + 1);
            List<String> texts = texts(page(act));
            assertEquals(1, rows(act));
            // Index 0 is skipped so the label and buttons are checked; e.g. tab 2 must show PAID
            // with 等待发货 and 退款, and of STATES only 等待发货.
            assertShows(texts, Arrays.copyOfRange(expected[i], 1, expected[i].length));
            assertTrue(texts.contains("订单号：" + expected[i][0]));
            for (String state : STATES) {
                assertEquals(state.equals(expected[i][1]), texts.contains(state));
            }
        }
    }

    @Test
    public void detailOfAnUnpaidOrderPaysOrCancelsIt() throws Exception {
        MyOrderAct orders = openOrders(R.id.tv_obligations);
        // The order number label is clicked; click climbs to the row that owns the listener.
        click(page(orders), "订单号：" + UNPAID);
        CommonOrderActionAct detail = next(orders, CommonOrderActionAct.class);
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertShows(texts, "订单待支付", "补水保湿面膜 10片", "¥105.0", "取消订单", "付款");

        click(detail.getWindow().getDecorView(), "付款");
        // The payment screen is only read from the intent, not started, so the same detail screen
        // can then cancel.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChoosePaymentWayAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(UNPAID, pay.getStringExtra("orderNo"));
        assertEquals("¥105.0", pay.getStringExtra("needPay"));

        click(detail.getWindow().getDecorView(), "取消订单");
        confirm("您即将取消订单?");
        // The list behind the detail must have reloaded without the order, while the server keeps
        // it with state 6.
        assertTrue(detail.isFinishing());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(page(orders)).contains("订单号：" + UNPAID));
        assertEquals(6, order(UNPAID).getInt("state"));
    }

    @Test
    public void cancelsAnUnpaidOrderFromTheList() throws Exception {
        MyOrderAct orders = openOrders(R.id.tv_obligations);
        // Clicks the first cancel button found on the unpaid tab's page.
        click(page(orders), "取消订单");
        confirm("您即将取消订单?");
        assertFalse(texts(page(orders)).contains("订单号：" + UNPAID));
        assertEquals(6, order(UNPAID).getInt("state"));
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() throws Exception {
        MyOrderAct orders = openOrders(R.id.tv_goods_to_be_received);
        click(page(orders), "确认收货");
        CommonOrderActionAct detail = next(orders, CommonOrderActionAct.class);
        RecyclerView goods = detail.findViewById(R.id.no_scrollrecyclerview_goods);
        goods.getAdapter().notifyDataSetChanged(); // rows bound again must not add to the total (B9)
        settle();
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertShows(texts, "订单待收货", "高山绿茶 250g", "竹纤维毛巾 3条装", "¥174.0", "查看物流", "确认收货");

        click(detail.getWindow().getDecorView(), "确认收货");
        confirm("请确认已经收到宝贝？");
        assertTrue(detail.isFinishing());
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(page(orders)).contains("订单号：" + SHIPPED));
        // The order leaves the to-receive tab and is stored with state 8.
        assertEquals(8, order(SHIPPED).getInt("state"));
    }

    @Test
    public void refundsAPaidItemThenCancelsTheRefund() throws Exception {
        MyOrderAct orders = openOrders(R.id.tv_pending_delivery);
        // The list's refund button opens the detail for one goods line, so the order's other goods
        // are not shown.
        click(page(orders), "退款");
        CommonOrderActionAct detail = next(orders, CommonOrderActionAct.class);
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertShows(texts, "订单待发货", "有机红枣 500g", "退款");
        assertFalse(texts.contains("竹纤维毛巾 3条装"));

        click(detail.getWindow().getDecorView(), "退款");
        confirm("订单金额将直接退回您的余额账户,退款将扣除运费，同时您的上线获得的佣金也将由您负担扣取");
        assertTrue(detail.isFinishing());
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(page(orders)).contains("订单号：" + PAID));
        assertEquals(1, line(PAID, 0).getInt("state"));

        selectTab(orders, 4);
        texts = texts(page(orders));
        assertShows(texts, "有机红枣 500g", "退款中", "取消退款");
        click(page(orders), "取消退款");
        confirm("您即将取消退款?");
        assertEquals("已取消退款", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(page(orders)).contains("有机红枣 500g"));
        assertEquals(0, line(PAID, 0).getInt("state"));
        assertEquals(2, order(PAID).getInt("state"));
    }

    @Test
    public void returnsAShippedItemWithALogisticsNumber() throws Exception {
        MyOrderAct orders = openOrders(R.id.tv_goods_to_be_received);
        click(page(orders), "退款");
        CommonOrderActionAct detail = next(orders, CommonOrderActionAct.class);
        assertShows(texts(detail.getWindow().getDecorView()), "订单待收货", "高山绿茶 250g", "退款");
        click(detail.getWindow().getDecorView(), "退款");
        // Here the detail's refund button starts RefundAct, while for the paid order it asked for
        // confirmation directly.
        RefundAct refund = next(detail, RefundAct.class);
        View root = refund.getWindow().getDecorView();
        assertShows(texts(refund.getWindow().getDecorView()), "订单申请售后中", "未收到货", "已收到货", "提交");

        // Submit is checked step by step: with no after-sale type it only toasts; with type and
        // reason the first submit shows the return address; with no logistics number the next
        // submit toasts and the line stays at state 0.
        click(root, "提交");
        assertEquals("请选择售后类型", ShadowToast.getTextOfLatestToast());
        click(root, "已收到货");
        ((EditText) refund.findViewById(R.id.ed_refund_reason)).setText("尺寸不合适");
        click(root, "提交");
        assertTrue(texts(refund.getWindow().getDecorView()).contains("广东省广州市天河区海逸通售后中心 收件人：售后部 020-88888888"));
        click(root, "提交");
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, line(SHIPPED, 0).getInt("state"));

        ((EditText) refund.findViewById(R.id.ed_refund_reason)).setText("发错了颜色");
        ((EditText) refund.findViewById(R.id.ed_logisticsNo)).setText("SF9988776655");
        // Reason and logistics number are set anew before the final submit, and the stored line
        // must carry these values, not the first reason.
        click(root, "提交");
        assertTrue(refund.isFinishing());
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        JSONObject line = line(SHIPPED, 0);
        assertEquals(1, line.getInt("state"));
        assertEquals("SF9988776655", line.getString("logisticsNo"));
        assertEquals("发错了颜色", line.getString("applyReason"));

        selectTab(orders, 4);
        // pull refreshes the refund tab's list before its rows are read.
        pull(page(orders));
        assertShows(texts(page(orders)), "高山绿茶 250g", "退款中");
    }

    @Test
    public void refundScreenShowsTheOrdersFreightAndTheRefusalReason() throws Exception {
        MyOrderAct orders = openOrders(R.id.tv_goods_to_be_received);
        click(page(orders), "退款");
        CommonOrderActionAct detail = next(orders, CommonOrderActionAct.class);
        click(detail.getWindow().getDecorView(), "退款");
        RefundAct refund = next(detail, RefundAct.class);
        // The refund screen shows the order's freight and its need-pay amount.
        assertEquals("¥6.0", text(refund, R.id.tv_freight));
        assertEquals("¥94.0", text(refund, R.id.tv_need_pay));

        post("order/refundGoods", "orderId=3&orderGoodsId=4&logisticsNo=SF1&applyReason=" + URLEncoder.encode("不想要了", "UTF-8"));
        StubServer.refundDecision(4, false, "商品已拆封");
        selectTab(orders, 4);
        pull(page(orders));
        // Clicking the refused line in the refund tab opens RefundAct, whose tip must carry the
        // refusal reason.
        click(page(orders), "高山绿茶 250g");
        RefundAct refused = next(orders, RefundAct.class);
        assertEquals("拒绝原因：商品已拆封", text(refused, R.id.tv_refunding_tip));
        assertTrue(texts(refused.getWindow().getDecorView()).contains("申请退款时间："));
    }

    @Test
    public void showsTheTracesOfAShippedOrderNewestFirst() throws Exception {
        MyOrderAct orders = openOrders(R.id.tv_goods_to_be_received);
        click(page(orders), "物流详情");
        LogisticsInfoAct logistics = next(orders, LogisticsInfoAct.class);
        settle();
        List<String> texts = texts(logistics.getWindow().getDecorView());
        assertShows(texts, "顺丰速运单号：SF1234567890", "物流状态：在途中");
        RecyclerView traces = logistics.findViewById(R.id.recyclerview);
        // Exactly three traces are bound as list children, compared in order by their
        // tv_pass_address text.
        assertEquals(3, traces.getChildCount());
        String[] newestFirst = {"【广州】快件交给派送员，正在派送途中", "【广州】快件已发往 广州天河集散中心", "【广州】顺丰速运 已收取快件"};
        for (int i = 0; i < newestFirst.length; i++) {
            assertEquals(newestFirst[i], ((TextView) traces.getChildAt(i).findViewById(R.id.tv_pass_address)).getText().toString());
        }
    }

    /** The detail screen's bottom buttons by order state and type, for a whole order or one goods line. */
    @Test
    public void detailButtonsFollowTheOrderState() throws Exception {
        String[][] cases = {
                // state, type, goods position (-1 = whole order), the buttons shown
                {"0", "0", "-1", "取消订单", "付款"},
                {"0", "2", "-1"},
                {"0", "3", "-1"},
                {"2", "0", "-1"},
                {"2", "0", "0", "退款"},
                {"7", "0", "-1", "查看物流", "确认收货"},
                {"7", "0", "0", "退款"},
                {"8", "0", "-1", "查看物流"},
                {"4", "0", "-1"},
                {"5", "0", "-1"},
                {"6", "0", "-1"},
        };
        for (String[] c : cases) {
            // State and type are spliced into the JSON, so each case gets a fresh bean from Gson.
            OrderBean bean = new Gson().fromJson("{\"id\":9,\"orderNo\":\"T9\",\"state\":" + c[0] + ",\"type\":" + c[1]
                    + ",\"freight\":5,\"list\":[{\"id\":1,\"name\":\"甲\",\"price\":10.5,\"num\":2},{\"id\":2,\"name\":\"乙\",\"price\":3,\"num\":1}]}", OrderBean.class);
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonOrderActionAct.class);
            intent.putExtra(CommonOrderActionAct.ORDER_BEAN_KEY, bean);
            intent.putExtra("orderGoodsPosition", Integer.parseInt(c[2]));
            // The detail screen is built straight from the intent extras, skipping the list, so
            // states no listed order has can be checked.
            CommonOrderActionAct act = Robolectric.buildActivity(CommonOrderActionAct.class, intent).setup().get();
            List<String> shown = new ArrayList<>();
            View bottom = act.findViewById(R.id.ll_action_bottom);
            // Buttons are read in this fixed id order and kept only when shown and non-empty, so a
            // case's trailing entries must follow that order exactly.
            for (int id : new int[]{R.id.tv_refund_or_cancel, R.id.tv_action_left, R.id.tv_action_right_or_center}) {
                TextView tv = bottom.findViewById(id);
                if (tv.isShown() && tv.getText().length() > 0) {
                    shown.add(tv.getText().toString());
                }
            }
            // The case array is the failure message, naming the state that failed.
            assertEquals(Arrays.toString(c), Arrays.asList(c).subList(3, c.length), shown);
            assertEquals(Arrays.toString(c), c[2].equals("0") ? "¥26.0" : "¥29.0", ((TextView) act.findViewById(R.id.tv_need_pay)).getText().toString());
        }
    }

    // ---- helpers ----

    /** 我的 tab → one of its order entries. */
    private static MyOrderAct openOrders(int entry) {
        // A dialog showing after start, if any, is dismissed before child 3 of ll_guide_layout is
        // tapped.
        MainAct main = start(MainAct.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null) {
            notice.dismiss();
        }
        ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(3).performClick();
        settle();
        main.findViewById(entry).performClick();
        return next(main, MyOrderAct.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Unlike MembershipTest's next, this builds the activity itself with buildActivity and
        // setup, then settles.
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return act;
    }

    private static void selectTab(MyOrderAct act, int index) {
        ((android.support.design.widget.TabLayout) act.findViewById(R.id.tab_layout)).getTabAt(index).select();
        settle();
    }

    /** Pull to refresh: what the user's pull gesture calls on the list's refresh layout. */
    private static void pull(View page) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly;
        // getDeclaredField throws NoSuchFieldException if the library has no field by that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refreshlayout))).onRefresh();
        settle();
    }

    /** The root view of the order page the pager shows. */
    private static View page(MyOrderAct act) {
        int item = ((ViewPager) act.findViewById(R.id.viewpager)).getCurrentItem();
        // Finds the page by the tag FragmentPagerAdapter gives each page, android:switcher:<pager
        // id>:<position>; if no fragment holds that tag, findFragmentByTag returns null and
        // getView throws.
        return act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + item).getView();
    }

    private static void assertShows(List<String> texts, String... expected) {
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(expected)));
    }

    private static int rows(MyOrderAct act) {
        // Counts the adapter's items, including rows not laid out.
        return ((RecyclerView) page(act).findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped with their whole subtree; texts come depth-first,
        // duplicates kept and empty ones dropped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static int count(List<String> texts, String prefix) {
        int n = 0;
        for (String t : texts) {
            if (t.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** Clicks the first shown view with this text (or the row holding it, when the text itself has no click). */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        // Climbs to the nearest ancestor with a click listener, e.g. the row layout when the
        // matched TextView has none.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // isShown also checks every ancestor, so text in a hidden branch is not matched; the first
        // exact depth-first match wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message must match exactly; tv_specific_right is clicked as the confirming button.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_specific_msg)).getText().toString());
        dialog.findViewById(R.id.tv_specific_right).performClick();
        settle();
    }

    /** The server's record of one of the user's orders, read through its order/page reply. */
    private static JSONObject order(String orderNo) throws Exception {
        // Reads one page of up to 50 orders; an order not on it fails with AssertionError as if
        // missing.
        JSONArray list = post("order/page", "state=-1&pageNumber=1&pageSize=50").getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (orderNo.equals(list.getJSONObject(i).getString("orderNo"))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    private static JSONObject line(String orderNo, int index) throws Exception {
        // index picks the goods line within the order's list.
        return order(orderNo).getJSONArray("list").getJSONObject(index);
    }

    private static JSONObject post(String path, String form) throws Exception {
        // Unlike MembershipTest's post, the address comes from BaseCloudApi.SERVLET_URL and the
        // body is the caller's ready-encoded form after the logged-in session.
        HttpURLConnection conn = (HttpURLConnection) new URL(BaseCloudApi.SERVLET_URL + path).openConnection();
        conn.setDoOutput(true);
        // The output stream is closed before the response is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("sessionId=" + URLEncoder.encode(UserData.getInstance().getSessionId(), "UTF-8") + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }
}

/*
 * Exercises the points tab (guide bar child 1) and the screens it leads to: records, shares,
 * exchanges, stock-point applications and withdrawals. Each test logs in, clicks through
 * activities under Robolectric and checks texts, toasts, dialogs and started intents.
 * StubServer.reset runs before every test, so the start-data balances asserted here do not carry
 * changes over from earlier tests. next checks the class of the launched activity before building
 * it, payPassword answers the latest pay dialog, and refresh reloads the tab after changes made on
 * the server side.
 */
package com.xp.hyt.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.ui.four.act.SetPayPswAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.main.fgm.RedPacketFgm;
import com.xp.hyt.ui.two.act.ApplyIntegralAct;
import com.xp.hyt.ui.two.act.ApplyKcIntegralListAct;
import com.xp.hyt.ui.two.act.CashRecordAct;
import com.xp.hyt.ui.two.act.CommissionsAct;
import com.xp.hyt.ui.two.act.ExchangeFailAct;
import com.xp.hyt.ui.two.act.ExchangeListAct;
import com.xp.hyt.ui.two.act.ExchangeSuccessAct;
import com.xp.hyt.ui.two.act.ShareShellAct;
import com.xp.hyt.ui.two.act.ShareSuccessAct;
import com.xp.hyt.ui.two.act.TransferAct;
import com.xp.hyt.ui.two.act.WithdrawCashAct;
import com.xp.hyt.ui.two.util.WithdrawCashUtil;
import com.xp.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points and coins (积分 tab): overview, records, share, exchange, apply for stock points, withdraw. */
public class PointsTest extends AppTestBase {
    /**
     * The second start-data account. It is the share recipient, its tv_my_referee shows the first
     * account's nickname, and its tv_gold_num starts at 50.
     */
    private static final String OTHER = "13800000002";

    /**
     * Restores the server's start data before each test.
     */
    @Before
    public void resetServer() {
        StubServer.reset();
    }

    /**
     * Each call logs in and starts a new MainAct, so calling it with OTHER reads the recipient's
     * balances while the first account's MainAct stays usable.
     */
    private static MainAct openPoints(String mobile) {
        login(mobile, PASSWORD);
        MainAct main = start(MainAct.class);
        ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(1).performClick();
        settle();
        return main;
    }


    /**
     * parent must be an Activity or a Dialog; anything else fails the Dialog cast.
     */
    private static void type(Object parent, int id, String value) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        ((EditText) v).setText(value);
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        settle();
    }

    /** Opens the screen that the given one started last; it must be of the expected class. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Checking the class name first makes a wrong target fail with a clear mismatch. setup()
        // then runs the activity through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return act;
    }

    /**
     * Types into whatever dialog is latest, so the caller must have just opened the pay dialog.
     */
    private static void payPassword(String password) {
        Dialog pay = ShadowDialog.getLatestDialog();
        type(pay, R.id.ed_payment_pwd, password);
        pay.findViewById(R.id.tv_submit).performClick();
        settle();
    }

    /**
     * Only a dialog still showing and containing the pay-password field counts, so a dialog that
     * was shown earlier and dismissed does not make this true.
     */
    private static boolean payDialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.ed_payment_pwd) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * month is 1-based here and converted to DatePicker's 0-based month; month 12 becomes 11.
     */
    private static void pickDate(Activity act, int field, int year, int month, int day) {
        click(act, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * For the member account, the stock and referee rows are hidden and the list holds 2 items.
     * The second account shows a referee and a smaller balance.
     */
    @Test
    public void overviewShowsTheStartDataBalances() {
        MainAct main = openPoints(MOBILE);
        assertEquals("小海", text(main, R.id.tv_nick_name));
        assertEquals("会员", text(main, R.id.tv_role));
        assertEquals("120.5", text(main, R.id.tv_balance));
        assertEquals("¥150.5", text(main, R.id.tv_accumulated));
        assertEquals("500", text(main, R.id.tv_gold_num));
        assertEquals("300", text(main, R.id.tv_sea_num));
        assertEquals(View.GONE, main.findViewById(R.id.ll_stock).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_referee).getVisibility());
        assertEquals(2, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        MainAct other = openPoints(OTHER);
        assertEquals("小海", text(other, R.id.tv_my_referee));
        assertEquals("50", text(other, R.id.tv_gold_num));
    }

    /**
     * Each record entry opens CommissionsAct with its own type extra, and each share entry opens
     * ShareShellAct with its type. The cash entry passes 500 as balance, the value shown in
     * tv_gold_num rather than tv_balance.
     */
    @Test
    public void eachEntryOpensItsScreen() {
        MainAct main = openPoints(MOBILE);
        int[][] records = {{R.id.tv_gold_info, CommissionsAct.GOLD}, {R.id.tv_sea_info, CommissionsAct.SEA},
                {R.id.tv_share_info, CommissionsAct.SHARE}, {R.id.tv_quickly_share_info, CommissionsAct.QUICKLY_SHARE},
                {R.id.tv_transfer, CommissionsAct.TRANSFER}};
        for (int[] entry : records) {
            click(main, entry[0]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(CommissionsAct.class.getName(), intent.getComponent().getClassName());
            assertEquals(entry[1], intent.getExtras().getInt("type"));
        }
        int[][] shares = {{R.id.tv_gold_share, ShareShellAct.GOLD}, {R.id.tv_sea_share, ShareShellAct.SEA}};
        for (int[] entry : shares) {
            click(main, entry[0]);
            assertEquals(entry[1], shadowOf(main).getNextStartedActivity().getExtras().getInt("type"));
        }
        click(main, R.id.tv_red_packet_cash);
        assertEquals(500d, shadowOf(main).getNextStartedActivity().getExtras().getDouble("balance"), 0);
    }

    /**
     * Sharing 10 behind the correct pay password moves the sender from 500 to 490 and the
     * recipient from 50 to 60. The success screen shows the recipient's mobile masked.
     */
    @Test
    public void sharesJbToAnotherUserBehindThePayPassword() {
        MainAct main = openPoints(MOBILE);
        click(main, R.id.tv_gold_share);
        ShareShellAct share = next(main, ShareShellAct.class);
        assertEquals("500", text(share, R.id.tv_num));
        type(share, R.id.et_id, OTHER);
        type(share, R.id.et_num, "10");
        click(share, R.id.btn_submit);
        payPassword("888888");
        ShareSuccessAct done = next(share, ShareSuccessAct.class);
        assertTrue(visibleTexts(done).contains("138*****002"));
        assertEquals("490", text(main, R.id.tv_gold_num));

        assertEquals("60", text(openPoints(OTHER), R.id.tv_gold_num));
    }

    /**
     * A wrong pay password shows a toast and opens ExchangeFailAct, and the recipient still has
     * 50.
     */
    @Test
    public void aWrongPayPasswordFailsTheShare() {
        MainAct main = openPoints(MOBILE);
        click(main, R.id.tv_gold_share);
        ShareShellAct share = next(main, ShareShellAct.class);
        type(share, R.id.et_id, OTHER);
        type(share, R.id.et_num, "10");
        click(share, R.id.btn_submit);
        payPassword("123123");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        next(share, ExchangeFailAct.class);
        assertEquals("50", text(openPoints(OTHER), R.id.tv_gold_num));
    }

    /**
     * An empty amount is refused by a toast before any pay dialog appears.
     */
    @Test
    public void aShareWithAnEmptyAmountIsRefused() {
        MainAct main = openPoints(MOBILE);
        click(main, R.id.tv_sea_share);
        ShareShellAct share = next(main, ShareShellAct.class);
        type(share, R.id.et_id, OTHER);
        click(share, R.id.btn_submit);
        assertEquals("请输入海贝数量", ShadowToast.getTextOfLatestToast());
        assertFalse(payDialogShown());
    }

    /**
     * A stock share from an account without a pay password shows an offer dialog instead of the
     * pay dialog. Its right button opens SetPayPswAct.
     */
    @Test
    public void aStockShareWithoutPayPasswordOffersToSetOne() {
        login(OTHER, PASSWORD);
        ShareShellAct share = start(ShareShellAct.class, ShareShellAct.STOCK);
        type(share, R.id.et_id, MOBILE);
        type(share, R.id.et_num, "100");
        type(share, R.id.et_proportion, "10");
        click(share, R.id.btn_submit);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("未设置支付密码，请设置后再分享", ((TextView) offer.findViewById(R.id.tv_specific_msg)).getText().toString());
        offer.findViewById(R.id.tv_specific_right).performClick();
        assertEquals(SetPayPswAct.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds ShareShellAct directly with a type extra and an integral of 0, skipping the points
     * tab.
     */
    private static ShareShellAct start(Class<ShareShellAct> cls, int shareType) {
        Intent intent = new Intent().putExtra("type", shareType).putExtra("integral", 0d);
        ShareShellAct act = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return act;
    }

    /**
     * Exchanging 100 costs 100 plus a fee of 5, so after refresh the balance is 500 − 100 − 5 =
     * 395. The record list then shows the pending row, and its start-date picker opens on the
     * current month.
     */
    @Test
    public void exchangesJbToTheDefaultWalletAndListsTheRecord() {
        MainAct main = openPoints(MOBILE);
        click(main, R.id.tv_gold_exchange);
        WithdrawCashAct exchange = next(main, WithdrawCashAct.class);
        assertEquals("0x8f3a6b2c9d1e4f5a7b8c9d0e1f2a3b4c5d6e7f80", text(exchange, R.id.tv_card_number));
        type(exchange, R.id.ed_cash_money, "100");
        click(exchange, R.id.tv_cash);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("100金贝", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("额外扣除手续费5金贝", ((TextView) pay.findViewById(R.id.tv_money_lost)).getText().toString());
        payPassword("888888");
        List<String> result = visibleTexts(next(exchange, ExchangeSuccessAct.class));
        assertTrue(result.toString(), result.contains("100金贝") && result.contains("5金贝"));

        // The exchange screen closes itself once the success screen is launched.
        assertTrue(exchange.isFinishing());
        refresh(main);
        assertEquals("395", text(main, R.id.tv_gold_num));

        click(main, R.id.tv_gold_exchange);
        exchange = next(main, WithdrawCashAct.class);
        click(exchange, R.id.core_title_right);
        ExchangeListAct records = next(exchange, ExchangeListAct.class);
        List<String> rows = visibleTexts(records);
        assertTrue(rows.toString(), rows.contains("兑换100金贝") && rows.contains("待审核"));
        click(records, R.id.tv_start_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), picker.getDatePicker().getMonth());
    }

    /**
     * Empty input and inputs that parse to zero ("0", ".") are refused, as is 500.01, which is
     * above the 500 balance, and none of these opens the pay dialog. The all-exchange button fills
     * the whole balance, which with the fee added is more than the account holds, so the submit
     * ends on ExchangeFailAct.
     */
    @Test
    public void exchangeAmountRules() {
        MainAct main = openPoints(MOBILE);
        click(main, R.id.tv_gold_exchange);
        WithdrawCashAct exchange = next(main, WithdrawCashAct.class);
        click(exchange, R.id.tv_cash);
        assertEquals("请输入兑换数量", ShadowToast.getTextOfLatestToast());
        type(exchange, R.id.ed_cash_money, "0");
        click(exchange, R.id.tv_cash);
        assertEquals("兑换数量不能等于0", ShadowToast.getTextOfLatestToast());
        type(exchange, R.id.ed_cash_money, ".");
        click(exchange, R.id.tv_cash);
        assertEquals("兑换数量不能等于0", ShadowToast.getTextOfLatestToast());
        type(exchange, R.id.ed_cash_money, "500.01");
        click(exchange, R.id.tv_cash);
        assertEquals("不可超出可兑换的数量，请重新输入兑换数量", ShadowToast.getTextOfLatestToast());
        assertFalse(payDialogShown());
        click(exchange, R.id.ll_all_exchange);
        click(exchange, R.id.tv_cash);
        assertEquals("金贝不足（含手续费）", ShadowToast.getTextOfLatestToast());
        next(exchange, ExchangeFailAct.class);
    }

    /**
     * A start month after the record's hides it, and a range covering its month shows it again. An
     * end date before the start date is refused with a toast.
     */
    @Test
    public void recordsFilterByDateRange() {
        MainAct main = openPoints(MOBILE);
        click(main, R.id.tv_gold_info);
        CommissionsAct records = next(main, CommissionsAct.class);
        List<String> rows = visibleTexts(records);
        assertTrue(rows.toString(), rows.contains("总计：500金贝") && rows.contains("+100金贝") && rows.contains("购物返金贝"));
        pickDate(records, R.id.tv_start_time, 2026, 12, 1);
        click(records, R.id.tv_search);
        assertFalse(visibleTexts(records).contains("购物返金贝"));
        pickDate(records, R.id.tv_start_time, 2026, 11, 1);
        pickDate(records, R.id.tv_end_time, 2026, 11, 30);
        click(records, R.id.tv_search);
        assertTrue(visibleTexts(records).contains("购物返金贝"));
        pickDate(records, R.id.tv_end_time, 2026, 10, 31);
        click(records, R.id.tv_search);
        assertEquals("开始时间不能大于结束时间，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Applying for 100 stock points as a shopkeeper shows ¥80.00 to pay, which TransferAct then
     * carries. Submitting without a voucher is refused. Once the order is marked paid, the stock
     * points read 1100 after refresh.
     */
    @Test
    public void appliesForStockPointsByTransfer() throws Exception {
        login();
        upgradeToShopkeeper();
        MainAct main = start(MainAct.class);
        ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(1).performClick();
        settle();
        assertEquals("店主", text(main, R.id.tv_role));
        click(main, R.id.tv_stock_apply);
        ApplyIntegralAct apply = next(main, ApplyIntegralAct.class);
        type(apply, R.id.et_cash_money, "100");
        assertEquals("需要支付金额：¥80.00", text(apply, R.id.tv_need_pay));
        click(apply, R.id.ll_balance);
        click(apply, R.id.tv_submit);
        TransferAct transfer = next(apply, TransferAct.class);
        assertEquals("80.00", text(transfer, R.id.et_money));
        type(transfer, R.id.et_bank_name, "中国工商银行");
        type(transfer, R.id.et_user_name, "张小海");
        type(transfer, R.id.et_bank_num, "6222020200112233445");
        click(transfer, R.id.tv_submit);
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());
        click(transfer, R.id.iv_pic);
        Intent pick = shadowOf(transfer).getNextStartedActivityForResult().intent;
        // An 8×8 all-black PNG written with ImageIO into a JVM temp file serves as the picked
        // voucher.
        File png = File.createTempFile("voucher", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(transfer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        click(transfer, R.id.tv_submit);
        next(transfer, ExchangeSuccessAct.class);
        assertTrue(apply.isFinishing());

        // apply is already finishing, but its title click still records a started intent that next
        // can open.
        click(apply, R.id.core_title_right);
        List<String> rows = visibleTexts(next(apply, ApplyKcIntegralListAct.class));
        assertTrue(rows.toString(), rows.contains("申领100分") && rows.contains("平台审核中"));

        // The order number comes from the extras of the intent that started TransferAct.
        StubServer.markPaid(transfer.getIntent().getExtras().getString("orderNo"));
        refresh(main);
        assertEquals("1100", text(main, R.id.tv_stock_num));
    }

    /** Pulls the 积分 tab to refresh. */
    private static void refresh(MainAct main) {
        // Calls onRefresh on every attached RedPacketFgm. If the tab was never opened there is
        // none, and only settle runs.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RedPacketFgm) {
                ((RedPacketFgm) f).onRefresh();
            }
        }
        settle();
    }

    /** The start data's user is a member, who has no stock points: an upgrade order, paid (the admin's part). */
    private static void upgradeToShopkeeper() throws Exception {
        // Creates an upgrade order with a GET request and passes the order number from the reply's
        // data field to markPaid.
        URL url = new URL("http://" + System.getProperty("hyt.server") + "/haiyitong/api/order/createUp?sessionId="
                + UserData.getInstance().getSessionId() + "&goodsId=7&num=1&addressId=1&express=" + URLEncoder.encode("顺丰", "UTF-8"));
        try (InputStream in = url.openStream()) {
            StubServer.markPaid(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("data"));
        }
    }

    /**
     * Calls WithdrawCashUtil directly with type 1 and amount 20, bypassing the withdraw screen.
     * The cash record then lists the new 20 as 提现中 next to an earlier 30 marked 提现成功, and after
     * refresh the balance drops from 120.5 to 100.5.
     */
    @Test
    public void withdrawsToABankCardAndListsCashRecords() {
        MainAct main = openPoints(MOBILE);
        new WithdrawCashUtil(main).requestWithDraw(UserData.getInstance().getSessionId(), 1, "20");
        settle();
        next(main, ExchangeSuccessAct.class);
        CashRecordAct records = start(CashRecordAct.class);
        List<String> rows = visibleTexts(records);
        assertTrue(rows.toString(), rows.contains("提现中") && rows.contains("20") && rows.contains("提现成功") && rows.contains("30"));
        assertEquals(View.GONE, records.findViewById(R.id.img_empty).getVisibility());

        refresh(main);
        assertEquals("100.5", text(main, R.id.tv_balance));
    }
}

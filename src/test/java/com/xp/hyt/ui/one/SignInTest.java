/*
 * Exercises daily sign-in from the main screen's tabs, along with the signed-day calendar, the
 * sign-in address, the server's refusals, gift records with logistics, and the points list and
 * rule. Signing in means tapping 签到, sharing to WeChat from the dialog, and cycling the activity
 * through pause to resume as if returning from the share sheet. Results are read from views,
 * toasts, dialogs and popups. The calendar's private fields are read by reflection. The post(...)
 * helper sends the logged-in session straight to the API, both to change server state mid-test
 * (deleting an address, certifying, setting a sign address) and to verify it.
 */
package com.xp.hyt.ui.one;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.xp.api.bean.UserData;
import com.xp.core.common.widget.calendar.MyCalendar;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.ui.four.act.CertifyAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.one.act.GiftRecordAct;
import com.xp.hyt.ui.one.act.IntegralRuleAct;
import com.xp.hyt.ui.one.act.LogisticsInfoAct;
import com.xp.hyt.ui.one.act.MyIntegrationAct;
import com.xp.hyt.ui.one.act.SignInAct;
import com.xp.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily sign-in, gift records, points history and rule, from the app's start. */
@Config(qualifiers = "h1600dp")
public class SignInTest extends AppTestBase {
    /**
     * Fixed once when the class loads; it is used both for today's calendar mark and as the last
     * month tab expected.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** The share dialog offers WeChat only when it is installed. */
    @Before
    public void weChatInstalled() {
        // Installing a package with WeChat's name makes the package manager report it, so the
        // share dialog includes the WeChat option.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void signInOnceFromMyTabThenTheSameDayIsRefused() throws Exception {
        login();
        Activity sign = signInFromTab(3);
        assertEquals("签到", text(sign, R.id.tv_sign_in));
        // The seeded user has not signed in yet, so the streak is 0 and no day is marked.
        assertEquals("已连续签到0天", text(sign, R.id.tv_continuous_sign));
        assertEquals(Collections.emptyList(), marks(sign));

        shareAndComeBack(sign);
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals("签到成功", text(sign, R.id.tv_sign_in));
        assertEquals("已连续签到1天", text(sign, R.id.tv_continuous_sign));
        assertEquals(Collections.singletonList(TODAY.getDayOfMonth()), marks(sign));
        // The seeded user starts with 20 usable and 35 total points, as pointsListAndRule shows,
        // so one sign-in worth 5 gives 25 and 40.
        assertEquals(25, server("user/info").getJSONObject("userExtend").getInt("integral"));

        sign.findViewById(R.id.tv_sign_in).performClick();
        settle();
        assertEquals("您今日已签到！", ShadowToast.getTextOfLatestToast());
        // A refused repeat tap must show only the toast and must not open the share dialog again.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        sign.findViewById(R.id.tv_my_integration).performClick();
        Activity points = next(sign);
        assertEquals("当前可用积分25", text(points, R.id.tv_current));
        assertEquals("累计积分40", text(points, R.id.tv_total_integration));
    }

    @Test
    public void monthTabsFromTheFirstSignInEachShowTheirOwnMarks() {
        login();
        Activity sign = signInFromTab(1);
        RecyclerView months = sign.findViewById(R.id.recyclerview);
        List<String> labels = new ArrayList<>();
        // Each month label is read by scrolling to its position, since unattached rows have no
        // view.
        for (int i = 0; i < months.getAdapter().getItemCount(); i++) {
            labels.add(monthLabel(sign, i));
        }
        List<String> expected = new ArrayList<>();
        // Tabs run from the first sign-in month, 2026年9月, through the current month inclusive,
        // labelled year年month月.
        for (LocalDate m = LocalDate.of(2026, 9, 1); !m.isAfter(TODAY); m = m.plusMonths(1)) {
            expected.add(m.getYear() + "年" + m.getMonthValue() + "月");
        }
        assertEquals(expected, labels);
        assertEquals(TODAY.getMonthValue(), calendarField(sign, "month"));

        pickMonth(sign, "2026年11月");
        assertEquals(11, calendarField(sign, "month"));
        // These marks match the seeded sign-in records, which have nothing in October.
        assertEquals(Arrays.asList(3, 4), marks(sign));
        pickMonth(sign, "2026年10月");
        assertEquals(10, calendarField(sign, "month"));
        assertEquals(Collections.emptyList(), marks(sign));
        pickMonth(sign, "2026年9月");
        assertEquals(Collections.singletonList(1), marks(sign));
    }

    @Test
    public void setTheSignAddressThroughChooseAddress() throws Exception {
        login();
        Activity sign = signInFromTab(3);
        assertEquals("张小海 138****0001", text(sign, R.id.tv_name_phone));
        assertEquals("广东省广州市天河区体育西路100号", text(sign, R.id.tv_address));

        sign.findViewById(R.id.rl_address).performClick();
        Activity choose = next(sign);
        // Picking a row in the chooser both finishes it and sets that address as the sign address
        // on the server.
        row(choose.findViewById(R.id.recyclerView), "浙江省杭州市西湖区文三路200号").performClick();
        settle();
        assertTrue(choose.isFinishing());
        assertEquals("浙江省杭州市西湖区文三路200号", text(sign, R.id.tv_address));
        // The server's sign address now has id 2, the second seeded address.
        assertEquals(2, server("address/getSign").getInt("id"));
    }

    @Test
    public void aUserWithNoSignAddressIsAskedToSetOneAndCan() throws Exception {
        // The second seeded user has no sign address, so the page shows a prompt and blocks
        // sign-in.
        login("13800000002", PASSWORD);
        Activity sign = signInFromTab(3);
        assertTrue(visibleTexts(sign).contains("请设置默认收货地址"));
        sign.findViewById(R.id.tv_sign_in).performClick();
        settle();
        assertEquals("请先设置默认地址", ShadowToast.getTextOfLatestToast());

        sign.findViewById(R.id.tv_set_default_address).performClick();
        Activity choose = next(sign);
        choose.findViewById(R.id.tv_add_address).performClick();
        Activity add = next(choose);
        ((EditText) add.findViewById(R.id.ed_consignee)).setText("王小逸");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13800000002");
        ((EditText) add.findViewById(R.id.ed_full_address)).setText("文三路88号");
        add.findViewById(R.id.tv_location).performClick();
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The region picker advances one level per tap and closes after the district.
        for (String region : new String[]{"浙江省", "杭州市", "西湖区"}) {
            row(picker.findViewById(R.id.rl_area), region).performClick();
            settle();
        }
        add.findViewById(R.id.tv_save_address).performClick();
        settle();
        // After saving, the chooser has reloaded with the new address, and picking it sets it as
        // the sign address.
        row(choose.findViewById(R.id.recyclerView), "浙江省杭州市西湖区文三路88号").performClick();
        settle();

        assertFalse(visibleTexts(sign).contains("请设置默认收货地址"));
        assertEquals("王小逸 138****0002", text(sign, R.id.tv_name_phone));
        assertEquals("王小逸", server("address/getSign").getString("name"));
    }

    @Test
    public void theServersRefusalsEachShowTheirPrompt() throws Exception {
        login();
        Activity sign = signInFromTab(3);
        // Deleting the sign address behind the app's back makes the next sign-in fail on the
        // server, not in the app.
        post("address/delete", "addressId", "1");
        shareAndComeBack(sign);
        assertEquals("请先设置签到地址", ShadowToast.getTextOfLatestToast());
        assertEquals("签到", text(sign, R.id.tv_sign_in));

        login("13800000002", PASSWORD);
        // The second user gets an address and a sign address straight through the API, so the next
        // refusal comes from missing certification.
        post("address/add", "name", "王小逸", "mobile", "13800000002", "code", "000000", "sheng", "浙江省", "shi", "杭州市", "qu", "西湖区",
                "address", "文三路88号", "isChoice", "1");
        post("address/setSign", "addressId", server("address/page").getJSONArray("list").getJSONObject(0).getString("id"));
        sign = signInFromTab(3);

        shareAndComeBack(sign);
        Dialog certify = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(sign).contains("请先完成实名认证"));
        certify.findViewById(R.id.tv_specific_right).performClick();
        // The dialog's right button opens certification and closes the dialog.
        assertEquals(CertifyAct.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        assertFalse(certify.isShowing());

        post("user/certify", "realName", "王小逸", "idCard", "330106199502140022");
        shareAndComeBack(sign);
        assertEquals("实名认证审核中，请耐心等待", ShadowToast.getTextOfLatestToast());

        // The stub server's decision on this user's pending certification makes the next sign-in
        // report a rejection.
        StubServer.certifyDecision("13800000002", false);
        shareAndComeBack(sign);
        assertTrue(visibleTexts(sign).contains("实名认证未通过，请重新认证"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_specific_left).performClick();

        StubServer.certifyDecision("13800000002", true);
        shareAndComeBack(sign);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("您还没有消费记录，消费后即可签到领取", text(popup, R.id.tv_message));
        // The popup's right button closes it and also finishes the sign-in screen, and no sign-in
        // is recorded.
        popup.findViewById(R.id.tv_right).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(sign.isFinishing());
        assertEquals("签到", text(sign, R.id.tv_sign_in));
        assertFalse(server("sign/isSign").getBoolean("isSign"));
    }

    @Test
    public void giftRecordsOpenTheShippedGiftsLogistics() {
        login();
        Activity sign = signInFromTab(3);
        sign.findViewById(R.id.tv_get_gift_record).performClick();
        Activity gifts = next(sign);
        // Gift rows are found by their time text: the September gift has been delivered and the
        // November one is waiting.
        View shipped = row(gifts.findViewById(R.id.recyclerView), "2026-09-01 08:00:00");
        View waiting = row(gifts.findViewById(R.id.recyclerView), "2026-11-04 07:55:00");
        assertEquals("领取1片面膜", text(shipped, R.id.tv_get_number));
        assertEquals("已签收", text(shipped, R.id.tv_state));
        assertEquals("待发货", text(waiting, R.id.tv_state));
        assertFalse(waiting.findViewById(R.id.tv_look_logistics).isShown());

        shipped.findViewById(R.id.tv_look_logistics).performClick();
        Activity logistics = next(gifts);
        assertEquals(LogisticsInfoAct.class, logistics.getClass());
        // Logistics load asynchronously; the loop settles up to 50 times until at least two trace
        // rows are attached, then asserts.
        for (int i = 0; i < 50 && ((RecyclerView) logistics.findViewById(R.id.recyclerview)).getChildCount() < 2; i++) {
            settle();
        }
        assertEquals("圆通速递单号：YT5550001112", text(logistics, R.id.tv_logistics_no));
        assertEquals("物流状态：已签收", text(logistics, R.id.tv_logistics_state));
        assertEquals("【广州】快件已签收", text(((RecyclerView) logistics.findViewById(R.id.recyclerview)).getChildAt(0), R.id.tv_pass_address));
    }

    @Test
    public void pointsListAndRule() {
        login();
        Activity sign = signInFromTab(3);
        sign.findViewById(R.id.tv_my_integration).performClick();
        Activity points = next(sign);
        assertEquals(MyIntegrationAct.class, points.getClass());
        assertEquals("当前可用积分20", text(points, R.id.tv_current));
        assertEquals("累计积分35", text(points, R.id.tv_total_integration));
        RecyclerView list = points.findViewById(R.id.recyclerview);
        // Adapter count, not attached children, so all four records count even when some are off
        // screen.
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 0 holds the newest record.
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("签到", text(newest, R.id.tv_type));
        assertEquals("+5分", text(newest, R.id.tv_integral_value));
        assertEquals("2026-11-04 07:55:00", text(newest, R.id.tv_time));

        points.findViewById(R.id.right_text).performClick();
        Activity rule = next(points);
        assertEquals(IntegralRuleAct.class, rule.getClass());
        // The rule page is loaded as HTML data into the WebView, and the shadow keeps the last
        // data passed.
        String html = shadowOf((android.webkit.WebView) rule.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("每日签到得5积分"));
    }

    /** Logged in, MainAct's tab (1 积分, 3 我的), then its sign-in entry at the title's right. */
    private static Activity signInFromTab(int tab) {
        MainAct main = start(MainAct.class);
        ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(tab).performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager's adapter is asked for the fragment at the tab's position so its view's
        // right_layout, the sign-in entry, can be tapped.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        fragment.getView().findViewById(R.id.right_layout).performClick();
        Activity sign = next(main);
        assertEquals(SignInAct.class, sign.getClass());
        return sign;
    }

    /** Taps 签到, shares to WeChat from the dialog, leaves for the share sheet and comes back. */
    private static void shareAndComeBack(Activity sign) {
        sign.findViewById(R.id.tv_sign_in).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_wechat).performClick();
        // Consuming the chooser intent here keeps it from being picked up by a later next(sign).
        Intent chooser = shadowOf(sign).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, restart, start and resume follow the lifecycle of leaving for the share
        // sheet and returning; the sign-in result shows only after this.
        in.callActivityOnPause(sign);
        in.callActivityOnStop(sign);
        in.callActivityOnRestart(sign);
        in.callActivityOnStart(sign);
        in.callActivityOnResume(sign);
        settle();
    }

    private static String monthLabel(Activity sign, int position) {
        RecyclerView months = sign.findViewById(R.id.recyclerview);
        // Scrolling first makes findViewByPosition return a view, as it yields null for unattached
        // positions.
        months.scrollToPosition(position);
        settle();
        return text(months.getLayoutManager().findViewByPosition(position), R.id.tv_date);
    }

    private static void pickMonth(Activity sign, String label) {
        RecyclerView months = sign.findViewById(R.id.recyclerview);
        // Linear scan; an unknown label ends in the AssertionError below.
        for (int i = 0; i < months.getAdapter().getItemCount(); i++) {
            if (label.equals(monthLabel(sign, i))) {
                months.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_date).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no month " + label);
    }

    /** The days the calendar marks as signed. */
    @SuppressWarnings("unchecked")
    private static List<Integer> marks(Activity sign) {
        // markedDays is a private field of MyCalendar holding the day numbers of the month shown.
        return (List<Integer>) calendarValue(sign, "markedDays");
    }

    private static int calendarField(Activity sign, String name) {
        return (Integer) calendarValue(sign, name);
    }

    private static Object calendarValue(Activity sign, String name) {
        try {
            // getDeclaredField finds only fields declared on MyCalendar itself; setAccessible lets
            // private ones be read.
            Field field = MyCalendar.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(sign.findViewById(R.id.sign_in_calendar));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Failing here with an assertion makes a screen that never launched show up at the step
        // that expected it.
        assertNotNull(intent);
        try {
            return start(intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }





    /** The logged-in user's data as the server holds it. */
    private static JSONObject server(String path) {
        try {
            // One page of up to 50 entries; a non-zero code fails inside post before data is read.
            return post(path, "pageNumber", "1", "pageSize", "50").getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A request of the logged-in user straight to the server (what another device of theirs would send). */
    private static JSONObject post(String path, String... fields) throws Exception {
        // The app's own session id makes these requests act as whichever user last logged in.
        StringBuilder form = new StringBuilder("sessionId=" + UserData.getInstance().getSessionId());
        // fields must come in name/value pairs; for example, ("addressId", "1") appends
        // &addressId=1, with only values URL-encoded.
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("hyt.server") + "/haiyitong/api/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JSONObject reply = new JSONObject(s.useDelimiter("\\A").next());
            // The whole reply is the assertion message, so a refusal shows the server's reason.
            assertEquals(reply.toString(), 0, reply.getInt("code"));
            return reply;
        }
    }
}

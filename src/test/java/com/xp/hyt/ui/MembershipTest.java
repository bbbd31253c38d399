/*
 * Drives the points tab of the main screen through Robolectric to check membership features:
 * upgrade packages and their orders, the role upgrade form, member counts, invitation sharing, the
 * invitation QR code and the member protocol. Each test reaches its screen through pointsTab and
 * open, follows every started activity with next, and clicks through tap. What the app sent is
 * read back over HTTP by server and post, which can log in as any mobile number, so a test can
 * also set up data as a second user.
 */
package com.xp.hyt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xp.api.bean.UserData;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.common.act.ProtocolAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.three.ChoosePaymentWayAct;
import com.xp.hyt.ui.three.ConfirmOrderAct;
import com.xp.hyt.ui.two.act.InvitationCodeAct;
import com.xp.hyt.ui.two.act.MembershipUpgradeAct;
import com.xp.hyt.ui.two.act.MyMemberAct;
import com.xp.hyt.ui.two.act.TransferAct;
import com.xp.hyt.ui.two.act.UpgradeIntroductionAct;
import com.xp.stub.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Membership upgrade, my members, invitations and the member protocol, from the points tab. */
public class MembershipTest extends AppTestBase {

    /**
     * Set by each pointsTab call; open and the invitation test read it, so pointsTab must run
     * before either uses it.
     */
    private MainAct main;

    @Test
    public void upgradeListsThePackagesAndBuysOneAsAnUpgradeOrder() throws Exception {
        MembershipUpgradeAct upgrade = open(R.id.tv_upgrade, MembershipUpgradeAct.class);
        List<String> texts = visibleTexts(upgrade);
        assertTrue(texts.containsAll(List.of("店铺升级套餐", "¥399", "合伙人升级套餐", "¥1999")));

        // Row 1 is the second laid-out list child; the order checked below must carry the partner
        // package name, so this buy button belongs to that package.
        tap(row(upgrade, 1).findViewById(R.id.tv_buy));
        ConfirmOrderAct confirm = next(upgrade, ConfirmOrderAct.class);
        tap(confirm.findViewById(R.id.rl_dispatch));
        tap(confirm.findViewById(R.id.tv_submit_order));
        ChoosePaymentWayAct pay = next(confirm, ChoosePaymentWayAct.class);
        // Reads the user's orders from the back end and takes the first listed one as the order
        // just submitted, so its fields show what the app sent.
        JSONObject order = server("order/page", MOBILE).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(2, order.getInt("type"));
        assertEquals("合伙人升级套餐", order.getJSONArray("list").getJSONObject(0).getString("name"));
        assertEquals(0, order.getInt("state"));

        // The transfer screen is only read from the intent, not started; its extras must repeat
        // type 2 and the order number the back end stored.
        tap(pay.findViewById(R.id.ll_balance));
        tap(pay.findViewById(R.id.tv_submit));
        Intent transfer = shadowOf(pay).getNextStartedActivity();
        assertEquals(TransferAct.class.getName(), transfer.getComponent().getClassName());
        assertEquals(2, transfer.getExtras().getInt("type"));
        assertEquals(order.getString("orderNo"), transfer.getExtras().getString("orderNo"));
    }

    @Test
    public void roleUpgradeFormSendsNamePhoneAndTheDefaultAddress() throws Exception {
        MembershipUpgradeAct upgrade = open(R.id.tv_upgrade, MembershipUpgradeAct.class);
        // Tapping row 0 itself, not a buy button, opens the role upgrade form rather than an
        // order.
        tap(row(upgrade, 0));
        UpgradeIntroductionAct form = next(upgrade, UpgradeIntroductionAct.class);
        assertEquals("小海", ((EditText) form.findViewById(R.id.ed_name)).getText().toString());
        assertEquals(MOBILE, ((EditText) form.findViewById(R.id.ed_phone)).getText().toString());
        assertTrue(visibleTexts(form).contains("广东省广州市天河区体育西路100号"));

        ((EditText) form.findViewById(R.id.ed_name)).setText("张小海");
        // The name was edited before submitting, so the remark checked below must hold the edited
        // name, e.g. "升级申请 张小海 " followed by MOBILE, not the prefilled one.
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("升级申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JSONObject order = server("order/page", MOBILE).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(1, order.getInt("type"));
        assertEquals("升级申请 张小海 " + MOBILE, order.getString("remark"));
        assertEquals("广东省广州市天河区体育西路100号", order.getJSONObject("address").getString("address"));
    }

    @Test
    public void myMembersListsEveryRoleWithItsCount() throws Exception {
        // The member 13800000002 becomes an agent (type 2) by a paid partner package ordered from another device.
        server("address/add", "13800000002", "name", "小逸", "mobile", "13800000002", "sheng", "浙江省", "shi", "杭州市",
                "qu", "西湖区", "address", "文三路1号", "isChoice", "1");
        // The address just added is read back for its id, since order/createUp takes an addressId.
        int addressId = server("address/page", "13800000002").getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("id");
        // The order number in the createUp reply's data is handed to StubServer.markPaid, so this
        // user runs no payment screens.
        StubServer.markPaid(server("order/createUp", "13800000002", "goodsId", "8", "num", "1", "addressId", "" + addressId,
                "express", "顺丰", "remark", "").getString("data"));

        MyMemberAct members = open(R.id.tv_my_member, MyMemberAct.class);
        List<String> texts = visibleTexts(members);
        // texts.toString() as the message prints every shown text on failure; the phone is
        // expected masked to its first three and last four digits.
        assertTrue(texts.toString(), texts.containsAll(List.of("会员：0人", "店主：0人", "代理：1人", "小逸", "代理", "联系电话：138****0002")));
    }

    @Test
    public void inviteRegisterSharesTheLinkWithTheUsersCode() throws Exception {
        // Registers a package with this name in Robolectric's package manager before pointsTab, so
        // it is present for everything the main screen does after it starts.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        pointsTab();
        tap(main.findViewById(R.id.tv_invite_register));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.rl_wechat));
        // The started intent is a chooser whose EXTRA_INTENT holds the ACTION_SEND, and that text
        // must end with the register link and the user's code.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(DataConfig.SHARE_REGISTER_LINK + "?invitationCode=HYT0001"));
    }

    @Test
    public void invitationCodeShowsTheLinkAsQrCodeAndCopiesTheCode() throws Exception {
        InvitationCodeAct code = open(R.id.tv_invite_code, InvitationCodeAct.class);
        assertTrue(visibleTexts(code).contains("我的邀请码：HYT0001"));
        // The QR image is decoded back to text with ZXing: the ARGB pixels, read with a stride
        // equal to the width (a 300 × 300 image gives 90000 ints), feed an RGBLuminanceSource,
        // HybridBinarizer turns it to black and white, and QRCodeReader returns the encoded
        // string.
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(DataConfig.SHARE_REGISTER_LINK + "?invitationCode=HYT0001", link);
        assertTrue(link.contains("/haiyitong/api/user/share"));

        tap(code.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HYT0001", clipboard.getText().toString());
        assertEquals("复制邀请码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberProtocolShowsTheServerText() throws Exception {
        ProtocolAct protocol = open(R.id.tv_member_ship_protocol, ProtocolAct.class);
        assertTrue(visibleTexts(protocol).contains("会员协议"));
        WebView web = protocol.findViewById(R.id.webView);
        // The protocol reaches the WebView through loadDataWithBaseURL, so the shadow's last such
        // call holds the exact markup.
        assertEquals("<h3>会员协议</h3><p>用户注册即表示同意本协议。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Logs in, starts the main activity and taps child 1 of ll_guide_layout; the role text must be
     * non-empty before a test goes on.
     */
    private void pointsTab() {
        login();
        main = start(MainAct.class);
        tap(((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(1));
        assertFalse(((TextView) main.findViewById(R.id.tv_role)).getText().toString().isEmpty());
    }

    /**
     * Calls pointsTab itself, so a test using it needs no separate login.
     */
    private <T extends Activity> T open(int id, Class<T> cls) throws Exception {
        pointsTab();
        tap(main.findViewById(id));
        return next(main, cls);
    }

    /**
     * Takes the intent the given activity last started, checks its target and passes it to start;
     * if from started nothing, the intent is null and getComponent throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /**
     * Indexes laid-out children, not adapter positions, so position must be a row already laid
     * out; a higher one gives null.
     */
    private static View row(Activity act, int position) {
        return ((RecyclerView) act.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    /**
     * Every tap is followed by settle, so callers never settle after a tap themselves.
     */
    private static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Asks the stand-in server directly, as the given user on another device. */
    private static JSONObject server(String path, String mobile, String... params) throws Exception {
        // Reuses the app's session for MOBILE once it holds one; any other number, or MOBILE
        // before login, logs in afresh with PASSWORD as a separate device.
        String session = mobile.equals(MOBILE) && !UserData.getInstance().getSessionId().isEmpty()
                ? UserData.getInstance().getSessionId()
                : post("user/login", "mobile", mobile, "password", PASSWORD).getJSONObject("data").getString("sessionId");
        // Six fixed entries come first, e.g. server("order/page", MOBILE) posts sessionId,
        // pageNumber 1 and pageSize 20, then the caller's pairs follow.
        String[] all = new String[params.length + 6];
        System.arraycopy(new String[]{"sessionId", session, "pageNumber", "1", "pageSize", "20"}, 0, all, 0, 6);
        System.arraycopy(params, 0, all, 6, params.length);
        JSONObject reply = post(path, all);
        // Any reply whose code is not 0 fails with the whole reply as message.
        assertEquals(reply.toString(), 0, reply.getInt("code"));
        return reply;
    }

    /**
     * Params are name/value pairs in order and only values are URL-encoded; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("hyt.server") + "/haiyitong/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // The \A delimiter makes the Scanner return the whole body as one token; an empty body
        // throws NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }
}

/*
 * Drives the personal-centre screens under Robolectric by clicking views on activities reached
 * from the fourth tab of MainAct, then checks both what is on screen and what the server holds, by
 * posting to its HTTP API at the host in the hyt.server system property. The helpers chain screens
 * together. openTab clicks a child of the guide bar, me, tab and tabFragment find a tab's fragment
 * by class, and next starts whatever activity the previous screen last launched, so each test runs
 * as a series of click, settle and next. Session state sits in the UserData singleton and in
 * SharedAccount, which tests clear or read directly to check where a login was kept.
 */
package com.xp.hyt.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.util.SharedAccount;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.MyApplication;
import com.xp.hyt.R;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.four.act.AlterUserInfoAct;
import com.xp.hyt.ui.four.act.CertifyAct;
import com.xp.hyt.ui.four.act.ContactCustomerServiceAct;
import com.xp.hyt.ui.four.act.ConversationAct;
import com.xp.hyt.ui.four.act.NormalQuestionAct;
import com.xp.hyt.ui.four.act.UpdateNickNameAct;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.main.fgm.PersonalFgm;
import com.xp.hyt.ui.main.fgm.RedPacketFgm;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;
import com.xp.stub.server.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的: log in and out, profile, avatar, certification, passwords, settings and customer service, used as a user would. */
public class PersonalCentreTest extends AppTestBase {

    /**
     * Logs in from the guest Me tab by tapping the avatar, then logs out from settings. It checks
     * that the session is gone from UserData, SharedAccount, the cloud token and the server, that
     * the labels return to their guest values and that the unread badge hides again.
     */
    @Test
    public void guestLogsInFromTheMeTabAndLogsOutInSettings() throws Exception {
        MainAct main = start(MainAct.class);
        openTab(main, 3);
        // The same TextView is asserted before login, after login and after logout, so the
        // fragment must update its existing view in place rather than replace it.
        TextView nick = me(main).findViewById(R.id.tv_nick_name);
        assertEquals("请登录", nick.getText().toString());
        me(main).findViewById(R.id.img_my_head).performClick();
        LoginAct login = next(main);
        ((EditText) login.findViewById(R.id.ed_mobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.ed_password)).setText(PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        settle();
        assertEquals("小海", nick.getText().toString());
        assertTrue(visibleTexts(main).contains("已认证"));
        // Guide bar child 2 carries the unread badge: the test expects it visible after login and
        // GONE after logout.
        View cartBadge = ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(2).findViewById(R.id.tv_guide_unread_num);
        assertEquals(View.VISIBLE, cartBadge.getVisibility());
        // The session id is kept before logout so the server check afterwards can show that the
        // old id itself stops working, not only that the client forgot it.
        String sessionId = UserData.getInstance().getSessionId();

        me(main).findViewById(R.id.left_image).performClick();
        Activity setting = next(main);
        setting.findViewById(R.id.tv_logout).performClick();
        settle();
        assertEquals("", UserData.getInstance().getSessionId());
        assertEquals("", SharedAccount.getInstance(setting).getUserInfo());
        assertEquals("", DataConfig.R_CLOUD_TOKEN);
        // After logout the server answers user/info for the old session with code 2, not with
        // data.
        assertEquals(2, post("user/info", "sessionId", sessionId).getInt("code"));
        // Logout both launches LoginAct and finishes the settings screen.
        assertEquals(LoginAct.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertEquals("请登录", nick.getText().toString());
        List<String> guest = visibleTexts(main);
        assertTrue(guest.toString(), guest.containsAll(Arrays.asList("未认证", "去认证")));
        assertFalse(guest.toString(), guest.contains("已认证") || guest.contains("会员"));
        assertEquals(View.GONE, cartBadge.getVisibility());
    }

    /**
     * Clears the in-memory session and runs MyApplication.onCreate again to act as a new start.
     * The stored account must bring back the same session id and nickname without a new login, and
     * the Me tab must then show that nickname.
     */
    @Test
    public void aKeptUserIsLoggedInAgainOnTheNextStart() {
        login();
        String sessionId = UserData.getInstance().getSessionId();
        UserData.getInstance().setSessionId("");
        UserData.getInstance().setInfo(null);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(sessionId, UserData.getInstance().getSessionId());
        assertEquals("小海", UserData.getInstance().getInfo().getNick());
        MainAct main = start(MainAct.class);
        openTab(main, 3);
        assertEquals("小海", ((TextView) me(main).findViewById(R.id.tv_nick_name)).getText().toString());
    }

    /**
     * The points tab (index 1) is opened first so that RedPacketFgm exists in the fragment
     * manager. Without it, the final tab lookup would throw an AssertionError.
     */
    @Test
    public void profileChangesShowOnTheMeAndPointsTabs() throws Exception {
        login();
        MainAct main = start(MainAct.class);
        openTab(main, 1);
        openTab(main, 3);
        me(main).findViewById(R.id.tv_user_info).performClick();
        Activity info = next(main);
        EditText nick = info.findViewById(R.id.edit_nick);
        assertEquals("小海", nick.getText().toString());
        assertEquals(MOBILE, text(info, R.id.tv_phone_number));
        assertEquals("1990-06-01", text(info, R.id.tv_birthday));

        nick.setText("海哥");
        info.findViewById(R.id.ll_sex).performClick();
        clickText("女");
        info.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1991, 2, 3) is the third of March and the label
        // reads 1991-03-03.
        picker.updateDate(1991, 2, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1991-03-03", text(info, R.id.tv_birthday));
        // The title's right button saves and closes the screen. The server then stores the new
        // nick, sex 1 for the 女 choice, and the picked birth date, and both tabs show the new
        // nick.
        info.findViewById(R.id.core_title_right).performClick();
        settle();

        assertTrue(info.isFinishing());
        JSONObject ext = userInfo().getJSONObject("userExtend");
        assertEquals("海哥", ext.getString("nick"));
        assertEquals(1, ext.getInt("sex"));
        assertEquals("1991-03-03", ext.getString("birthDate"));
        assertEquals("海哥", ((TextView) me(main).findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("海哥", ((TextView) tab(main, RedPacketFgm.class).findViewById(R.id.tv_nick_name)).getText().toString());
    }

    /**
     * Blanks the nickname on the server before opening the screen, so the field opens empty with
     * the mobile shown only as its hint. Saving is refused with a toast, and the server nick stays
     * empty instead of taking the mobile.
     */
    @Test
    public void anEmptyNicknameIsRefusedAndTheMobileIsNotTakenForIt() throws Exception {
        login();
        post("user/alterInfo", "sessionId", UserData.getInstance().getSessionId(), "nick", "");
        Activity info = openUserInfo();
        EditText nick = info.findViewById(R.id.edit_nick);
        assertEquals("", nick.getText().toString());
        assertEquals(MOBILE, nick.getHint().toString());
        info.findViewById(R.id.core_title_right).performClick();
        settle();
        assertEquals("请填写昵称！", ShadowToast.getTextOfLatestToast());
        assertEquals("", userInfo().getJSONObject("userExtend").getString("nick"));
    }

    /**
     * Starting AlterUserInfoAct on its own sends nothing, so the server keeps the start-data nick
     * and birth date. UpdateNickNameAct then saves its field through the title button and closes.
     */
    @Test
    public void theNicknameScreenSavesAndTheTestProfileScreenChangesNothing() throws Exception {
        login();
        start(AlterUserInfoAct.class);
        JSONObject ext = userInfo().getJSONObject("userExtend");
        assertEquals("小海", ext.getString("nick"));
        assertEquals("1990-06-01", ext.getString("birthDate"));

        UpdateNickNameAct act = start(UpdateNickNameAct.class);
        ((EditText) act.findViewById(R.id.ed_nick_name)).setText("新昵称");
        act.findViewById(R.id.core_title_right).performClick();
        settle();
        assertTrue(act.isFinishing());
        assertEquals("新昵称", userInfo().getJSONObject("userExtend").getString("nick"));
    }

    /**
     * Binding a new mobile works as follows. The code button starts a countdown label beginning
     * "重新获取(", the code is read back with StubServer.lastSmsCode, and after submit the new number
     * appears on the info screen, on the server and in the JSON cached by SharedAccount.
     */
    @Test
    public void changesTheMobileWithTheSmsCode() throws Exception {
        login();
        Activity info = openUserInfo();
        info.findViewById(R.id.ll_phone).performClick();
        Activity bind = next(info);
        ((EditText) bind.findViewById(R.id.edit_mobile)).setText("13900000009");
        bind.findViewById(R.id.tv_code).performClick();
        settle();
        assertTrue(text(bind, R.id.tv_code).startsWith("重新获取("));
        ((EditText) bind.findViewById(R.id.edit_code)).setText(StubServer.lastSmsCode("13900000009"));
        bind.findViewById(R.id.tv_submit).performClick();
        settle();
        assertTrue(bind.isFinishing());
        assertEquals("13900000009", text(info, R.id.tv_phone_number));
        assertEquals("13900000009", userInfo().getString("mobile"));
        assertEquals("13900000009", new JSONObject(SharedAccount.getInstance(bind).getUserInfo()).getString("mobile"));
    }

    /**
     * Uses the second start-data account, which has no avatar. Choosing "从手机中选择" starts an
     * ACTION_PICK for a result, and the test answers it with a file URI to a PNG. The server then
     * stores a path under /upload/head/2_, UserData's head URL ends with that path, and tapping
     * the avatar passes the same URL as imgUrl.
     */
    @Test
    public void aUserWithoutAvatarSetsOneFromAPicture() throws Exception {
        login("13800000002", PASSWORD);
        Activity info = openUserInfo();
        info.findViewById(R.id.tv_upload).performClick();
        Activity avatar = next(info);
        avatar.findViewById(R.id.core_title_right).performClick();
        clickText("从手机中选择");
        File picture = writePicture(avatar);
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();

        String head = userInfo().getJSONObject("userExtend").getString("head");
        assertTrue(head.startsWith("/upload/head/2_"));
        assertTrue(UserData.getInstance().getHeadImgUrl().endsWith(head));
        info.findViewById(R.id.img_head_circle).performClick();
        assertTrue(shadowOf(info).getNextStartedActivity().getStringExtra("imgUrl").endsWith(head));
    }

    /**
     * Certifies the second account. A submit with a name and ID number but no photos is refused,
     * and authenticState stays 0. After all three photo slots are filled, the state becomes 2 with
     * three stored photos and the Me tab shows 认证中. Once StubServer.certifyDecision approves, a
     * refresh shows 已认证.
     */
    @Test
    public void certifiesWithThreePhotosAndTheMeTabShowsPending() throws Exception {
        login("13800000002", PASSWORD);
        MainAct main = start(MainAct.class);
        openTab(main, 3);
        assertTrue(visibleTexts(main).contains("未认证"));
        me(main).findViewById(R.id.tv_certify).performClick();
        CertifyAct certify = next(main);
        ((EditText) certify.findViewById(R.id.ed_real_name)).setText("王小逸");
        ((EditText) certify.findViewById(R.id.ed_id_number)).setText("440101199502140022");
        certify.findViewById(R.id.tv_certify).performClick();
        settle();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, userInfo().getJSONObject("userExtend").getInt("authenticState"));

        File picture = writePicture(certify);
        // The slots are filled in the order 3, 1, 2, and each click starts its own pick that is
        // answered with the same file.
        for (int id : new int[]{R.id.img3_id, R.id.img1_id, R.id.img2_id}) {
            certify.findViewById(id).performClick();
            Intent pick = shadowOf(certify).getNextStartedActivityForResult().intent;
            shadowOf(certify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            settle();
        }
        certify.findViewById(R.id.tv_certify).performClick();
        settle();

        assertTrue(certify.isFinishing());
        JSONObject ext = userInfo().getJSONObject("userExtend");
        assertEquals(2, ext.getInt("authenticState"));
        assertEquals(3, ext.getJSONArray("idPhotos").length());
        assertTrue(visibleTexts(main).contains("认证中"));
        assertFalse(visibleTexts(main).contains("未认证"));

        StubServer.certifyDecision("13800000002", true);
        SwipeRefreshLayout refresh = me(main).findViewById(R.id.refresh_layout);
        // Refreshing is set to true first, so the later isRefreshing() false check shows that the
        // fragment turned the spinner off once its reload finished.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) tabFragment(main, PersonalFgm.class)).onRefresh();
        settle();
        assertTrue(visibleTexts(main).contains("已认证"));
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Each invalid entry leaves the screen open with its own toast: mismatched repeat, fewer than
     * 6 characters, then an empty old password. Only the valid set finishes the activity.
     * Afterwards the old password is refused and the new one logs in.
     */
    @Test
    public void changesTheLoginPasswordAndLogsInWithTheNewOne() {
        login();
        Activity alter = openPasswordScreen(R.id.tv_login_psw);
        fill(alter, "123456", "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(alter, "123456", "abc12", "abc12");
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        fill(alter, "", "abc123", "abc123");
        assertEquals("原密码", ShadowToast.getTextOfLatestToast());
        assertFalse(alter.isFinishing());
        fill(alter, "123456", "abc123", "abc123");
        assertTrue(alter.isFinishing());

        login(MOBILE, PASSWORD);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // Clears the session before the second login, so the non-empty check that follows can only
        // pass if the new password produced a fresh session.
        UserData.getInstance().setSessionId("");
        login(MOBILE, "abc123");
        assertFalse(UserData.getInstance().getSessionId().isEmpty());
    }

    /**
     * Submitting with a typed code before any code was requested is refused. After tv_code is
     * pressed, the code taken from lastSmsCode is accepted. The flag then shows up in UserData, in
     * the cached account JSON and on the server, whose isHavePassword returns code 0.
     */
    @Test
    public void setsThePayPasswordWithTheCodeTheServerSent() throws Exception {
        login("13800000002", PASSWORD);
        Activity pay = openPasswordScreen(R.id.tv_pay_psw);
        ((EditText) pay.findViewById(R.id.edit_psw)).setText("246810");
        ((EditText) pay.findViewById(R.id.edit_psw2)).setText("246810");
        ((EditText) pay.findViewById(R.id.edit_code)).setText("000000");
        pay.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.tv_code).performClick();
        settle();
        assertTrue(text(pay, R.id.tv_code).startsWith("重新获取("));
        ((EditText) pay.findViewById(R.id.edit_code)).setText(StubServer.lastSmsCode("13800000002"));
        pay.findViewById(R.id.tv_submit).performClick();
        settle();

        assertTrue(pay.isFinishing());
        assertTrue(UserData.getInstance().getInfo().isSetPayPsw());
        assertTrue(new JSONObject(SharedAccount.getInstance(pay).getUserInfo()).getBoolean("isSetPayPsw"));
        assertEquals(0, post("isHavePassword", "sessionId", UserData.getInstance().getSessionId()).getInt("code"));
    }

    /**
     * The about screen shows the version text. The contact entry opens a dialog whose 呼叫 button
     * starts ACTION_DIAL with a tel: URI, rather than placing a call.
     */
    @Test
    public void settingsShowAboutAndDialUs() throws Exception {
        login();
        MainAct main = start(MainAct.class);
        openTab(main, 3);
        me(main).findViewById(R.id.left_image).performClick();
        Activity setting = next(main);
        setting.findViewById(R.id.tv_about_us).performClick();
        Activity about = next(setting);
        assertEquals("V1.0", text(about, R.id.tv_version));

        setting.findViewById(R.id.tv_contact_us).performClick();
        clickText("呼叫");
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008008800", dial.getDataString());
    }

    /**
     * The title button opens the chat, the feedback screen refuses empty text and closes after a
     * real submit, and the question list shows the 3 start-data questions.
     */
    @Test
    public void customerServiceOpensTheChatTakesFeedbackAndListsQuestions() throws Exception {
        login();
        MainAct main = start(MainAct.class);
        openTab(main, 3);
        me(main).findViewById(R.id.tv_contact_customer_service).performClick();
        ContactCustomerServiceAct service = next(main);

        service.findViewById(R.id.core_title_right).performClick();
        settle();
        Intent chat = shadowOf(service).getNextStartedActivity();
        // The chat intent is resolved through the package manager, which checks which activity the
        // manifest sends it to. The targetId query parameter must equal
        // DataConfig.CUSTOMER_SERVICE_ID.
        ResolveInfo resolved = service.getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationAct.class.getName(), resolved.activityInfo.name);
        assertEquals(DataConfig.CUSTOMER_SERVICE_ID, chat.getData().getQueryParameter("targetId"));

        service.findViewById(R.id.tv_feed_back).performClick();
        Activity feedback = next(service);
        feedback.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.editText)).setText("希望多上新品");
        feedback.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        service.findViewById(R.id.tv_normal_question).performClick();
        Activity faq = next(service);
        RecyclerView list = faq.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(faq).contains("如何申请退款？"));
    }

    /**
     * On a tall tablet screen the first page of questions does not fill the list. The test pads
     * the server's private faq array to 15 entries through reflection. After start the adapter
     * holds all 15, and the loader's private currentPage reads 2, so the next page was fetched
     * without any scrolling.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aFirstPageOfQuestionsThatFitsATabletsScreenLoadsTheNextOneAndStopsAtTheLast() throws Exception {
        login();
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray faq = ((JsonObject) db.get(null)).getAsJsonArray("faq");
        // The loop starts after the entries already present, so the array ends with exactly 15. If
        // the start data already held 15 or more, nothing is added.
        for (int i = faq.size() + 1; i <= 15; i++) {
            JsonObject question = new JsonObject();
            question.addProperty("question", "问题" + i);
            question.addProperty("answer", "答" + i);
            faq.add(question);
        }
        NormalQuestionAct act = start(NormalQuestionAct.class);
        assertEquals(15, ((RecyclerView) act.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Field loadUtil = NormalQuestionAct.class.getDeclaredField("xpRefreshLoadUtil");
        loadUtil.setAccessible(true);
        Field page = XPRefreshLoadUtil.class.getDeclaredField("currentPage");
        page.setAccessible(true);
        assertEquals(2, page.get(loadUtil.get(act)));
    }

    // ---- helpers ----

    private static Activity openUserInfo() {
        // Each call starts a fresh MainAct and walks Me → user info, returning the profile screen.
        MainAct main = start(MainAct.class);
        openTab(main, 3);
        me(main).findViewById(R.id.tv_user_info).performClick();
        return next(main);
    }

    /** 我的 → settings → 修改密码 → the login or pay password screen. */
    private Activity openPasswordScreen(int which) {
        // which is the view id of the entry on the password menu; these tests pass
        // R.id.tv_login_psw or R.id.tv_pay_psw.
        MainAct main = start(MainAct.class);
        openTab(main, 3);
        me(main).findViewById(R.id.left_image).performClick();
        Activity setting = next(main);
        setting.findViewById(R.id.tv_alter_psw).performClick();
        Activity update = next(setting);
        update.findViewById(which).performClick();
        return next(update);
    }

    /**
     * Fills the old, new and repeat fields and submits. Callers read the outcome from the latest
     * toast or from isFinishing.
     */
    private static void fill(Activity alter, String old, String psw, String psw2) {
        ((EditText) alter.findViewById(R.id.edit_psw_old)).setText(old);
        ((EditText) alter.findViewById(R.id.edit_psw)).setText(psw);
        ((EditText) alter.findViewById(R.id.edit_psw2)).setText(psw2);
        alter.findViewById(R.id.tv_submit).performClick();
        settle();
    }

    /**
     * index is the child position in the guide bar. In these tests 1 is the points tab and 3 is
     * Me.
     */
    private static void openTab(MainAct main, int index) {
        ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(index).performClick();
        settle();
    }

    /** The 我的 tab's view (the tabs share view ids). */
    private static View me(MainAct main) {
        return tab(main, PersonalFgm.class);
    }

    private static View tab(MainAct main, Class<? extends Fragment> cls) {
        return tabFragment(main, cls).getView();
    }

    /**
     * Returns the first attached fragment of the class, by linear search. It throws an
     * AssertionError naming the class when that tab has not been created yet, for example because
     * it was never opened.
     */
    private static Fragment tabFragment(MainAct main, Class<? extends Fragment> cls) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Starts the activity the given one started last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        try {
            return (T) start(shadowOf(from).getNextStartedActivity());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }


    /** Clicks the view showing this text in the dialog on top. */
    private static void clickText(String text) {
        // Settling first lets a dialog opened by the previous click become the latest one before
        // its views are searched. The match is on exact text, and a miss fails with the text as
        // the message.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        settle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given one, or null. Buttons extend TextView, so they match too.
     */
    private static View find(View view, String text) {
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

    /** A small picture in the app's cache dir, as a gallery would hand it over. */
    private static File writePicture(Activity act) throws Exception {
        // A 40×30 opaque bitmap saved as PNG; PNG compression ignores the quality value. Each call
        // overwrites the same picked.png in the cache directory.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(act.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Returns the data object of user/info for the current session, and throws JSONException when
     * the reply has none, as it does for an ended session.
     */
    private static JSONObject userInfo() throws Exception {
        return post("user/info", "sessionId", UserData.getInstance().getSessionId()).getJSONObject("data");
    }

    /** Asks the stand-in server directly, as the backend's own view of the state. */
    private static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("hyt.server") + "/haiyitong/api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}

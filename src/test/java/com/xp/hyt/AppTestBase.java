package com.xp.hyt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.xp.api.bean.UserData;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared base of the app's tests: the stand-in server runs in-process on a free port and hyt.server points at it
 * before any app class loads (BeforeClass runs in Robolectric's sandbox, before the application is made).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The start data's user. */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("hyt.server", "127.0.0.1:" + StubServer.start(0));
    }

    /**
     * Runs the main looper (2 s of virtual time at least) until no request to the server is in flight and its
     * replies have been handled on the main thread.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && (i < 20 || inFlight() > 0 || !looper.isIdle()); i++) {
            looper.idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static int inFlight() {
        try {
            Field client = HttpTool.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Each test starts from the server's start data with nobody logged in. */
    @Before
    public void freshState() {
        StubServer.reset();
        UserData.getInstance().setSessionId("");
    }

    /**
     * Runs what the test left posted (ButterKnife takes clicks again only after its posted re-enable), then destroys
     * the activities the test started, so they leave the EventBus.
     */
    @After
    public void destroyStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity an Intent names, e.g. the one the app started last (shadowOf(act).getNextStartedActivity()). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        settle();
        return controller.get();
    }

    /** Logs the start data's user in through LoginAct. */
    public static LoginAct login() {
        return login(MOBILE, PASSWORD);
    }

    public static LoginAct login(String mobile, String password) {
        LoginAct act = start(LoginAct.class);
        ((EditText) act.findViewById(R.id.ed_mobile)).setText(mobile);
        ((EditText) act.findViewById(R.id.ed_password)).setText(password);
        act.findViewById(R.id.tv_login).performClick();
        settle();
        return act;
    }

    /** The texts of the TextViews the user sees: the activity's window, then the dialogs showing on top of it. */
    public static List<String> visibleTexts(Activity act) {
        List<String> texts = new ArrayList<>();
        collect(act.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of a RecyclerView that shows this text. */
    public static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.xp.hyt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("hyt.server", "127.0.0.1:" + StubServer.start(0));
    }

    /** Lets the server's replies reach the main thread and runs what they post (virtual time moves on too). */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        T act = Robolectric.buildActivity(cls).setup().get();
        settle();
        return act;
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

    /** The texts of the TextViews the user sees: the activity's window, then a dialog on top of it. */
    public static List<String> visibleTexts(Activity act) {
        List<String> texts = new ArrayList<>();
        collect(act.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.xp.hyt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric: the stand-in server, MyApplication and the launcher activity; prints the
 * texts the screen shows, one per line. Run with: mvn -B -q test -Dtest=Start
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity act = Robolectric.buildActivity(cls, launch).setup().get();
        settle();
        System.out.println("[" + app.getClass().getSimpleName() + " / " + cls.getSimpleName() + " on " + System.getProperty("hyt.server") + "]");
        for (String text : visibleTexts(act)) {
            System.out.println(text);
        }
    }
}

/*
 * Wraps startActivity to open a screen by class, a URL in a browser, or the home screen. Every
 * call except intentToDesktop goes through start, which adds the new-task flag when the context
 * needs it.
 */
package com.xp.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts screens; from a context that is not an Activity the intent gets FLAG_ACTIVITY_NEW_TASK.
 */
public class IntentUtil {

    public static void intentToActivity(Context context, Class<?> cls) {
        // A null bundle means the intent carries no extras.
        intentToActivity(context, cls, null);
    }

    public static void intentToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
    }

    public static void intentToBrowser(Context context, String url) {
        // An implicit intent: the system picks the app that handles the URL.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows the home screen and leaves the app running.
     */
    public static void intentToDesktop(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private static void start(Context context, Intent intent) {
        // Android refuses to start an activity from a non-Activity context unless this flag is
        // set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

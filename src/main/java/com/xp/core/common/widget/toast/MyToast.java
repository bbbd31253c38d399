/*
 * Wraps Toast.makeText with LENGTH_SHORT; TextUtils.isEmpty treats null as empty, so a null
 * message shows nothing.
 */
package com.xp.core.common.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class MyToast {

    /**
     * A short toast; empty text shows nothing.
     */
    public static void showToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}

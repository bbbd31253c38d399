package com.xp.core.common.tools.utils;

import android.text.TextUtils;
import android.widget.EditText;

public class NullUtil {

    public static String checkNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * True when any value is null or empty.
     */
    public static boolean checkNull(String... strings) {
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any field's trimmed text is empty.
     */
    public static boolean checkEditNull(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().toString().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}

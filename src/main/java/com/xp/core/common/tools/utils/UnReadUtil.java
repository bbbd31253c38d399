package com.xp.core.common.tools.utils;

import android.view.View;
import android.widget.TextView;

public class UnReadUtil {

    /**
     * Shows count on the badge ("99+" above 99) and hides the badge when there is nothing.
     */
    public static void setUnReadText(TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setVisibility(View.VISIBLE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}

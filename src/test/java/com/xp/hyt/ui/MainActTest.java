/*
 * Checks that MainAct's four guide tabs match the pager's pages and fragments. It also checks that
 * leaving the screen while a tab is still loading leaves nothing scheduled on the main looper.
 */
package com.xp.hyt.ui;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.main.fgm.MallFgm;
import com.xp.hyt.ui.main.fgm.PersonalFgm;
import com.xp.hyt.ui.main.fgm.RedPacketFgm;
import com.xp.hyt.ui.main.fgm.ShoppingCardFgm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActTest extends AppTestBase {

    @Test
    public void startsToMainWithFourTabsThatSwitchFragments() {
        MainAct act = start(MainAct.class);
        LinearLayout tabs = act.findViewById(R.id.ll_guide_layout);
        ViewPager pager = act.findViewById(R.id.viewPager);
        String[] labels = {"首页", "积分", "购物车", "我的"};
        Class<?>[] fragments = {MallFgm.class, RedPacketFgm.class, ShoppingCardFgm.class, PersonalFgm.class};
        assertEquals(4, tabs.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        // Walking from the last tab to the first makes every tap move the pager off its current
        // page; page 0, where the pager starts, is tapped last.
        for (int i = labels.length - 1; i >= 0; i--) {
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_guide_name)).getText().toString());
            tabs.getChildAt(i).performClick();
            settle();
            assertEquals(i, pager.getCurrentItem());
            Object shown = pager.getAdapter().instantiateItem(pager, i);
            assertTrue(fragments[i].isInstance(shown));
        }
    }

    @Test
    public void leavingFromTheMallWhileThePointsTabLoadsStopsThePollingAndDropsTheReply() {
        login();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        settle();
        LinearLayout tabs = controller.get().findViewById(R.id.ll_guide_layout);
        // Both taps are made without settling, so the points tab's load is still in flight when
        // the activity is destroyed.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        controller.pause().stop().destroy();
        settle();
        // Duration.ZERO means the paused main looper has no task left, so no polling outlived the
        // destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}


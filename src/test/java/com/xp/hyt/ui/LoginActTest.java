/*
 * Logs in through LoginAct and checks UserData and the next screen, both for the start-data user
 * and for a wrong password.
 */
package com.xp.hyt.ui;

import android.content.Intent;

import com.xp.api.bean.UserData;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.ui.main.act.MainAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActTest extends AppTestBase {

    /**
     * A good login fills UserData from the reply, starts MainAct and finishes the login screen.
     */
    @Test
    public void logsInTheStartDataUser() {
        LoginAct act = login();
        assertFalse(UserData.getInstance().getSessionId().isEmpty());
        assertEquals(MOBILE, UserData.getInstance().getMobile());
        assertEquals("小海", UserData.getInstance().getInfo().getNick());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    /**
     * A wrong password shows the error toast, leaves the session id empty and keeps the login
     * screen open.
     */
    @Test
    public void refusesAWrongPassword() {
        LoginAct act = login(MOBILE, "654321");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(UserData.getInstance().getSessionId().isEmpty());
        assertFalse(act.isFinishing());
    }
}

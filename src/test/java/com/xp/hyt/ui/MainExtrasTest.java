/*
 * Checks what MainAct shows over itself on start: the update dialog, driven through
 * StubServer.setVersion, and the floating notice. It also checks that MainFgm and GuideFgm work
 * when hosted alone. Dialogs are looked up among those Robolectric recorded as shown; the @Before
 * reset clears that record so dialogs from earlier tests cannot match. Work that one settle() does
 * not finish is waited for with settleUntil().
 */
package com.xp.hyt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.ui.four.act.SettingAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.main.fgm.GuideFgm;
import com.xp.hyt.ui.main.fgm.MainFgm;
import com.xp.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainAct's update check and floating notice; MainFgm and GuideFgm when shown. */
public class MainExtrasTest extends AppTestBase {

    @Before
    public void noDialogs() {
        ShadowDialog.reset();
    }

    /** settle() until done: the update download and Glide's images do not go through the app's HttpTool. */
    private static void settleUntil(BooleanSupplier done) {
        // At most 20 settle rounds are run. Callers assert afterwards, so a condition that is
        // never met fails there.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    private static int appVersion() throws Exception {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
    }

    /**
     * Returns the first recorded dialog that is still showing and holds the view, or null if none
     * does.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
        // A server version one above the app's offers an update. Since it is not forced, its
        // cancel button shows and dismisses the dialog.
        StubServer.setVersion(appVersion() + 1, "2.0", false);
        start(MainAct.class);
        Dialog update = dialogWith(R.id.tv_version_content);
        assertTrue(update.findViewById(R.id.tv_update_cancel).isShown());
        update.findViewById(R.id.tv_update_cancel).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void noNewerVersionShowsNoUpdate() throws Exception {
        StubServer.setVersion(appVersion(), "1.0", false);
        start(MainAct.class);
        settle();
        assertEquals(null, dialogWith(R.id.tv_version_content));
    }

    @Test
    public void aMustUpdateVersionKeepsItsDialogUntilThePackageIsDownloadedAndOpensIt() throws Exception {
        // A forced update hides cancel and ignores back. Confirming downloads the package, closes
        // the dialog and starts a view intent with the package MIME type. Restarting the activity
        // starts that intent again.
        StubServer.setVersion(appVersion() + 1, "3.0", true);
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        Dialog update = dialogWith(R.id.tv_version_content);
        assertFalse(update.findViewById(R.id.tv_update_cancel).isShown());
        update.onBackPressed();
        assertTrue(update.isShowing());

        update.findViewById(R.id.tv_update_sure).performClick();
        settleUntil(() -> !update.isShowing());
        assertFalse(update.isShowing());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        controller.pause().stop().restart().start().resume();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", again.getType());
        controller.pause().stop().destroy();
    }

    @Test
    public void theFloatingNoticeShowsItsText() {
        start(MainAct.class);
        Dialog notice = dialogWith(R.id.tv_float_title);
        assertEquals("双十二活动预告", ((TextView) notice.findViewById(R.id.tv_float_title)).getText().toString());
        assertEquals("12月12日全场满199减20。", ((TextView) notice.findViewById(R.id.tv_float_content)).getText().toString().trim());
        notice.findViewById(R.id.img_float_close).performClick();
        assertFalse(notice.isShowing());
    }

    /**
     * Hosts the fragment alone in a plain FragmentActivity; commitNow adds it at once, so its view
     * exists on return.
     */
    private static View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment.getView();
    }

    @Test
    public void mainFgmShowsItsEntryPictures() {
        View main = show(new MainFgm());
        int[] ids = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4};
        for (int id : ids) {
            ImageView img = main.findViewById(id);
            // Each image is waited for until Glide has set a bitmap drawable.
            settleUntil(() -> img.getDrawable() instanceof GlideBitmapDrawable);
            assertTrue(img.getDrawable() instanceof GlideBitmapDrawable);
        }
    }

    @Test
    public void guideFgmOpensTheSettings() {
        View guide = show(new GuideFgm());
        guide.findViewById(R.id.tv_title_right).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingAct.class.getName(), next.getComponent().getClassName());
    }
}

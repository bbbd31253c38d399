/*
 * Exercises the mall grid with its label filter and paging, the goods detail with its banner,
 * share and cart links, collecting goods, and the message center, on a 360×640 dp screen. Screens
 * are reached by a tap followed by next(), which starts exactly the activity the tap asked for
 * through AppTestBase.start. They can also be opened directly with start() or detail(). Tests that
 * need a session call loginFirst(), which drops the intent login leaves behind so that next() sees
 * only later ones.
 */
package com.xp.hyt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.ui.four.act.MyCollectionAct;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.one.act.MessageCenterAct;
import com.xp.hyt.ui.one.act.MessageInfoAct;
import com.xp.hyt.ui.one.act.ShowImgAct;
import com.xp.hyt.ui.three.ShoppingCardAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall grid and goods detail, messages and my collection, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp")
public class MallTest extends AppTestBase {

    private static void loginFirst() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Starts the activity the previous screen asked for. */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        try {
            return start(intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the detail screen for one goods id directly, passing the id in the goodsId extra.
     */
    private static GoodsDetailAct detail(int goodsId) {
        try {
            return start(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailAct.class).putExtra("goodsId", goodsId));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View tab(MainAct main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /**
     * Counts adapter items whether laid out or not, whereas names() reads only the rows that are
     * laid out.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_goods_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void browsesPagesAndLabelsAndOpensAGoodsDetail() {
        MainAct main = start(MainAct.class);
        View mall = tab(main, 0);
        RecyclerView grid = mall.findViewById(R.id.recyclerView);
        // The first page holds 10 goods; scrolling far down loads the next page, which gives 12 in
        // all.
        assertEquals(10, count(grid));

        grid.scrollBy(0, 100000);
        settle();
        assertEquals(12, count(grid));

        RecyclerView labels = mall.findViewById(R.id.recyclerView_label);
        TextView food = labels.getChildAt(1).findViewById(R.id.tv_label);
        assertEquals("食品饮料", food.getText().toString());
        // The second label filters the grid to 4 goods. Scrolling back to the top puts the first
        // rows on screen before their names are read.
        food.performClick();
        settle();
        grid.scrollToPosition(0);
        settle();
        assertEquals(4, count(grid));
        assertTrue(names(grid).contains("有机红枣 500g"));
        assertFalse(names(grid).contains("补水保湿面膜 10片"));

        mall.findViewById(R.id.tv_all_label).performClick();
        settle();
        assertEquals(10, count(grid));
        assertEquals("补水保湿面膜 10片", names(grid).get(0));
        grid.getChildAt(0).performClick();

        GoodsDetailAct detail = next(GoodsDetailAct.class);
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.contains("补水保湿面膜 10片"));
        assertTrue(texts.contains("¥99.0"));
        assertTrue(texts.contains("赠送积分：9.9   销量：230"));

        ((ViewPager) detail.findViewById(R.id.vp_advertise_goods)).getChildAt(0).performClick();
        // Tapping the first page of the detail banner opens the image viewer with the goods' 2
        // pictures.
        ShowImgAct shown = next(ShowImgAct.class);
        assertEquals("/upload/goods/1_1.png", shown.getIntent().getExtras().getStringArrayList("imgList").get(0));
        assertEquals(2, ((ViewPager) shown.findViewById(R.id.viewPager)).getAdapter().getCount());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With this package registered, the share dialog's row can go on. The started intent wraps
        // the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        detail.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_wechat).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("api/user/share"));
        settle();

        detail.findViewById(R.id.ll_shopping_card).performClick();
        next(ShoppingCardAct.class);
    }

    /** The page a pager shows: its child laid out where the pager is scrolled to. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("the pager shows no page");
    }

    @Test
    public void bannersShowTheirFirstPageAtOnceAndATapOpensIt() {
        // Nothing is settled before looking, so each banner must have a page laid out as soon as
        // its screen starts.
        MainAct main = start(MainAct.class);
        shownPage((ViewPager) tab(main, 0).findViewById(R.id.viewpager_advertisement));
        GoodsDetailAct detail = detail(1);
        shownPage((ViewPager) detail.findViewById(R.id.vp_advertise_goods)).performClick();
        assertEquals("/upload/goods/1_1.png", next(ShowImgAct.class).getIntent().getExtras().getStringArrayList("imgList").get(0));
    }

    @Test
    public void collectsAGoodsSeesItInMyCollectionAndUncollectsIt() {
        // Goods 3 is collected; the collection then lists 2 goods including it, and after
        // uncollecting it lists 1 without it.
        loginFirst();
        GoodsDetailAct detail = detail(3);
        detail.findViewById(R.id.ll_collect).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        MainAct main = start(MainAct.class);
        ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(3).performClick();
        settle();
        tab(main, 3).findViewById(R.id.tv_my_collection).performClick();
        MyCollectionAct collection = next(MyCollectionAct.class);
        RecyclerView rows = collection.findViewById(R.id.recyclerview_collect);
        assertEquals(2, count(rows));
        assertTrue(visibleTexts(collection).contains("有机红枣 500g"));
        rows.getChildAt(0).findViewById(R.id.ll_item_collection).performClick();
        GoodsDetailAct again = next(GoodsDetailAct.class);
        assertEquals(3, again.getIntent().getExtras().getInt("goodsId"));

        again.findViewById(R.id.ll_collect).performClick();
        settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        MyCollectionAct after = start(MyCollectionAct.class);
        assertEquals(1, count((RecyclerView) after.findViewById(R.id.recyclerview_collect)));
        assertFalse(visibleTexts(after).contains("有机红枣 500g"));
    }

    @Test
    public void aGuestWhoTapsCollectIsAskedToLogIn() {
        // A guest tapping collect gets a dialog asking to log in, and its right button starts
        // LoginAct.
        GoodsDetailAct detail = detail(1);
        detail.findViewById(R.id.ll_collect).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(visibleTexts(detail).contains("请先登录"));
        dialog.findViewById(R.id.tv_specific_right).performClick();
        next(LoginAct.class);
    }

    @Test
    public void opensANoticeAndTheUnreadDotClears() {
        // The unread dot shows after login and is hidden once the message center, with its 3
        // notices, has been opened. The first notice opens its detail screen.
        loginFirst();
        MainAct main = start(MainAct.class);
        View mall = tab(main, 0);
        View dot = mall.findViewById(R.id.img_notification_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        mall.findViewById(R.id.right_layout).performClick();
        MessageCenterAct center = next(MessageCenterAct.class);
        RecyclerView rows = center.findViewById(R.id.recyclerView);
        assertEquals(3, count(rows));
        assertEquals("双十二活动预告", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dot.getVisibility());

        rows.getChildAt(0).performClick();
        MessageInfoAct info = next(MessageInfoAct.class);
        List<String> texts = visibleTexts(info);
        assertTrue(texts.contains("系统消息"));
        assertTrue(texts.contains("2026-12-05 09:00:00"));
    }
}

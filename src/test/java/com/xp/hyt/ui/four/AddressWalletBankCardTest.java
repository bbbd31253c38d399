/*
 * Drives shipping addresses, wallet addresses and bank cards through the app's own screens under
 * Robolectric, then checks each result twice: once in the views and once against the server's
 * stored lists. Each test logs in first. It walks from screen to screen by taking the intent the
 * current activity last started and starting it. The activities it leaves behind stay alive, so a
 * test can tap a row in an earlier list after a later screen has changed the data. The server(...)
 * helper posts the logged-in session straight to the API so that tests can compare counts and
 * default flags with what the UI shows.
 */
package com.xp.hyt.ui.four;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.AppTestBase;
import com.xp.hyt.R;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.ui.four.act.MyBankCardAct;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.three.ConfirmOrderAct;
import com.xp.hyt.ui.two.act.ChooseBankCardAct;
import com.xp.hyt.ui.two.act.WithdrawCashAct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses, wallet addresses and bank cards, driven through the app's screens. */
@Config(qualifiers = "h1600dp")
public class AddressWalletBankCardTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts with a logged-in session whose id the server(...)
     * helper reuses.
     */
    @Before
    public void loggedIn() {
        login();
    }

    @Test
    public void addTwoAddressesThroughThePickerThenTheSecondBecomesTheOnlyDefault() {
        // Opens the shipping address list from the 我的 tab.
        Activity list = fromMe(R.id.tv_my_address);

        list.findViewById(R.id.tv_add_address).performClick();
        Activity add = next(list);
        // The picker returned here is the region dialog opened by tapping the location field after
        // the three text fields are filled.
        Dialog picker = fill(add, "王一", "13900000001", "文三路88号");
        // Choosing a province replaces the picker's rows with that province's cities; tapping the
        // province tab goes back to the province level.
        pick(picker, "广东省");
        assertEquals(Arrays.asList("广州市", "深圳市"), regions(picker));
        picker.findViewById(R.id.tv_province).performClick();
        settle();
        assertEquals(Arrays.asList("广东省", "浙江省", "北京市"), regions(picker));
        pick(picker, "浙江省");
        pick(picker, "杭州市");
        pick(picker, "西湖区");
        // Choosing the third level (a district) closes the picker and writes the three names,
        // separated by two spaces, into the location field.
        assertFalse(picker.isShowing());
        assertEquals("浙江省  杭州市  西湖区", text(add, R.id.tv_location));
        // Ticking the default box before saving makes this new address the default, so the server
        // must clear the flag on every other entry, as the single-name list below checks.
        add.findViewById(R.id.cb_default_address).performClick();
        settle();
        add.findViewById(R.id.tv_save_address).performClick();
        settle();
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals("默认地址", text(row(list, R.id.recyclerview_address_list, "王一"), R.id.cb_default_address));
        // The list screen was left open behind the form and must have reloaded, because the new
        // row is found there without reopening the screen.
        assertEquals(Arrays.asList("王一"), defaults(server("address/page"), "isChoice"));

        list.findViewById(R.id.tv_add_address).performClick();
        add = next(list);
        picker = fill(add, "李二", "13900000002", "南山大道300号");
        pick(picker, "广东省");
        pick(picker, "深圳市");
        pick(picker, "南山区");
        // This save leaves the default box unticked, so 王一 stays the default until the row action
        // below moves it.
        add.findViewById(R.id.tv_save_address).performClick();
        settle();

        View second = row(list, R.id.recyclerview_address_list, "李二");
        // Unlike the location field, the list row joins province, city, district and street with
        // no separators.
        assertEquals("广东省深圳市南山区南山大道300号", text(second, R.id.tv_address));
        assertEquals("设为默认", text(second, R.id.cb_default_address));
        // Tapping 设为默认 on a row swaps the labels of both rows and moves the server's isChoice flag
        // to exactly one entry.
        second.findViewById(R.id.cb_default_address).performClick();
        settle();
        assertEquals("默认地址", text(row(list, R.id.recyclerview_address_list, "李二"), R.id.cb_default_address));
        assertEquals("设为默认", text(row(list, R.id.recyclerview_address_list, "王一"), R.id.cb_default_address));
        assertEquals(Arrays.asList("李二"), defaults(server("address/page"), "isChoice"));
    }

    @Test
    public void editAndDeleteTheAddressTheCheckOutShows() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goodsBean", GsonUtil.gsonToBean("{\"id\":1,\"name\":\"补水保湿面膜 10片\",\"price\":99.0}", GoodsBean.class));
        bundle.putInt("num", 1);
        bundle.putInt("type", 1);
        // Opens checkout directly with one item of goods, quantity 1 and type 1; its address block
        // starts on the seeded default, with the phone masked in the middle.
        Activity order = next(new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderAct.class).putExtras(bundle));
        assertEquals("张小海 138****0001", text(order, R.id.tv_name_phone));

        order.findViewById(R.id.rl_address).performClick();
        // The chain below is order → choose address → manage (title right) → edit; all four
        // activities stay alive.
        Activity choose = next(order);
        choose.findViewById(R.id.core_title_right).performClick();
        Activity manage = next(choose);
        row(manage, R.id.recyclerview_address_list, "广东省广州市天河区体育西路100号").findViewById(R.id.tv_edit).performClick();
        Activity edit = next(manage);
        assertEquals("张小海", text(edit, R.id.ed_consignee));
        ((EditText) edit.findViewById(R.id.ed_consignee)).setText("张大海");
        edit.findViewById(R.id.tv_save_address).performClick();
        settle();
        assertTrue(edit.isFinishing());
        // One save has to refresh both earlier screens: the checkout's name line and the chooser's
        // row.
        assertEquals("张大海 138****0001", text(order, R.id.tv_name_phone));
        assertEquals("张大海", text(row(choose, R.id.recyclerView, "广东省广州市天河区体育西路100号"), R.id.tv_consignee));

        row(manage, R.id.recyclerview_address_list, "张大海").findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation, and the right button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_specific_right).performClick();
        settle();
        // Two addresses were seeded; deleting the one checkout was showing leaves only the other.
        assertEquals(Arrays.asList("浙江省杭州市西湖区文三路200号"), fullAddresses(manage));
        assertEquals(1, server("address/page").length());
        // With its address gone, checkout shows its choose-address prompt instead.
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_choose_address).getVisibility());
    }

    @Test
    public void walletAddressesAddEditDefaultDeleteAndTheExchangeGetsTheDefault() {
        // The wallet address list opens from the tv_my_bank_card entry and starts with one seeded
        // row.
        Activity list = fromMe(R.id.tv_my_bank_card);
        assertEquals(1, rows(list, R.id.recyclerview_address_list));

        list.findViewById(R.id.tv_add_address).performClick();
        Activity add = next(list);
        ((EditText) add.findViewById(R.id.ed_full_address)).setText("0xAAA1");
        add.findViewById(R.id.tv_save_address).performClick();
        settle();
        assertTrue(add.isFinishing());
        // Wallet rows prefix the address with 钱包地址：, and a new address is not the default.
        View row = row(list, R.id.recyclerview_address_list, "钱包地址：0xAAA1");
        assertEquals("设为默认", text(row, R.id.cb_default_address));

        row.findViewById(R.id.tv_edit).performClick();
        // Editing reuses the add form; saving replaces the row's address in place.
        Activity edit = next(list);
        ((EditText) edit.findViewById(R.id.ed_full_address)).setText("0xBBB2");
        edit.findViewById(R.id.tv_save_address).performClick();
        settle();
        assertTrue(edit.isFinishing());
        row = row(list, R.id.recyclerview_address_list, "钱包地址：0xBBB2");

        row.findViewById(R.id.cb_default_address).performClick();
        settle();
        assertEquals("默认地址", text(row(list, R.id.recyclerview_address_list, "钱包地址：0xBBB2"), R.id.cb_default_address));
        // Wallet addresses come back as a plain array, and their default flag is "state" rather
        // than "isChoice".
        JSONArray wallets = server("baddressList");
        assertEquals(Arrays.asList("0xBBB2"), defaults(wallets, "state"));

        Bundle bundle = new Bundle();
        bundle.putDouble("balance", 100);
        // The exchange screen needs a balance extra; tapping its card area opens the chooser,
        // where the seeded address is selected first.
        Activity exchange = next(new Intent(RuntimeEnvironment.getApplication(), WithdrawCashAct.class).putExtras(bundle));
        exchange.findViewById(R.id.rl_choose_bankcard).performClick();
        Activity choose = next(exchange);
        row(choose, R.id.recyclerview, "0x8f3a6b2c9d1e4f5a7b8c9d0e1f2a3b4c5d6e7f80").findViewById(R.id.rl_choose_bankcard).performClick();
        choose.findViewById(R.id.core_title_right).performClick();
        add = next(choose);
        ((EditText) add.findViewById(R.id.ed_full_address)).setText("0xCCC3");
        add.findViewById(R.id.tv_save_address).performClick();
        settle();
        // the reload marks the server's default again, and confirm returns the marked row
        assertFalse(row(choose, R.id.recyclerview, "0xBBB2").findViewById(R.id.img_choose).isEnabled());
        // Three rows: the seeded address, 0xBBB2 and the 0xCCC3 just added from the chooser.
        assertEquals(3, rows(choose, R.id.recyclerview));
        choose.findViewById(R.id.tv_sure).performClick();
        settle();
        // Confirming writes the chosen address back into the exchange screen's card number field.
        assertEquals("0xBBB2", text(exchange, R.id.tv_card_number));

        row(list, R.id.recyclerview_address_list, "钱包地址：0xBBB2").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_specific_right).performClick();
        settle();
        // The list screen, still alive, also shows 0xCCC3 added from the chooser, so 3 rows less
        // the deleted one leaves 2.
        assertEquals(2, rows(list, R.id.recyclerview_address_list));
        assertEquals(2, server("baddressList").length());
    }

    @Test
    public void bankCardsAddDefaultAndDeleteFromItsActionStart() {
        // MyBankCardAct is started through its static entry point from a live MainAct, so
        // next(main) picks up the intent it launched.
        Activity main = start(MainAct.class);
        MyBankCardAct.actionStart(main);
        Activity list = next(main);
        assertEquals(1, rows(list, R.id.recyclerview_bank_card));

        list.findViewById(R.id.tv_add_bank_card).performClick();
        Activity add = next(list);
        // The add form starts on 中国工商银行 until a bank is chosen from the dialog list.
        assertEquals("中国工商银行", text(add, R.id.tv_bank));
        add.findViewById(R.id.rl_choose_bank).performClick();
        settle();
        Dialog banks = ShadowDialog.getLatestDialog();
        row(banks.findViewById(R.id.recyclerview), "招商银行").findViewById(R.id.ll_item_bank).performClick();
        assertEquals("招商银行", text(add, R.id.tv_bank));
        ((EditText) add.findViewById(R.id.ed_card_holder)).setText("张小海");
        ((EditText) add.findViewById(R.id.ed_bank_card_number)).setText("6225880012345678");
        ((EditText) add.findViewById(R.id.ed_subbranch)).setText("深圳南山支行");
        // Only the last four digits of the number appear in the list, so 6225880012345678 shows as
        // 5678.
        add.findViewById(R.id.tv_add_bank_card).performClick();
        settle();
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        View card = row(list, R.id.recyclerview_bank_card, "招商银行");
        assertEquals("5678", text(card, R.id.tv_bank_card_num));
        // A newly added card is not marked as default until its checkbox is tapped.
        assertEquals(View.GONE, card.findViewById(R.id.tv_is_default_bank_card).getVisibility());
        card.findViewById(R.id.cb_default_bank_card).performClick();
        settle();
        assertTrue(((CheckBox) row(list, R.id.recyclerview_bank_card, "招商银行").findViewById(R.id.cb_default_bank_card)).isChecked());
        assertFalse(((CheckBox) row(list, R.id.recyclerview_bank_card, "中国工商银行").findViewById(R.id.cb_default_bank_card)).isChecked());
        JSONArray cards = server("bankCard/page");
        // The branch is used as the key because it tells the two cards apart on the server.
        assertEquals(Arrays.asList("深圳南山支行"), defaults(cards, "branch", "isChoice"));

        ChooseBankCardAct.actionStart(list);
        Activity choose = next(list);
        assertEquals(2, rows(choose, R.id.recyclerview));
        // The chooser opens with the default card already marked.
        assertFalse(row(choose, R.id.recyclerview, "招商银行").findViewById(R.id.img_choose).isEnabled());
        choose.findViewById(R.id.tv_sure).performClick();
        assertTrue(choose.isFinishing());

        row(list, R.id.recyclerview_bank_card, "中国工商银行").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_specific_right).performClick();
        settle();
        // Deleting the other card leaves only 招商银行, both in the list and on the server.
        assertEquals(1, rows(list, R.id.recyclerview_bank_card));
        assertEquals(1, server("bankCard/page").length());
    }

    @Test
    public void formsWithAnEmptyFieldAreRefusedWithAMessage() {
        Activity addresses = fromMe(R.id.tv_my_address);
        addresses.findViewById(R.id.tv_add_address).performClick();
        Activity add = next(addresses);
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000001");
        ((EditText) add.findViewById(R.id.ed_full_address)).setText("文三路88号");
        add.findViewById(R.id.tv_save_address).performClick();
        settle();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The two seeded addresses are still the only ones, so no partial address was stored.
        assertEquals(2, server("address/page").length());

        Activity main = start(MainAct.class);
        MyBankCardAct.actionStart(main);
        Activity cards = next(main);
        cards.findViewById(R.id.tv_add_bank_card).performClick();
        Activity card = next(cards);
        ((EditText) card.findViewById(R.id.ed_card_holder)).setText("张小海");
        ((EditText) card.findViewById(R.id.ed_subbranch)).setText("深圳南山支行");
        card.findViewById(R.id.tv_add_bank_card).performClick();
        settle();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        // Only the seeded card remains on the server.
        assertEquals(1, server("bankCard/page").length());
    }

    /** 我的 tab of the main screen, then the entry with this id. */
    private static Activity fromMe(int entry) {
        // Child 3 of the guide bar is the 我的 tab; settling lets the tab switch finish before the
        // entry is tapped.
        MainAct main = start(MainAct.class);
        ((LinearLayout) main.findViewById(R.id.ll_guide_layout)).getChildAt(3).performClick();
        settle();
        main.findViewById(entry).performClick();
        return next(main);
    }

    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so calls
        // must follow the order in which screens were launched.
        return next(shadowOf(from).getNextStartedActivity());
    }

    private static Activity next(Intent intent) {
        try {
            return start(intent);
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception lets the tests call next(...) without a throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /** Fills the address form and opens the region picker. */
    private static Dialog fill(Activity add, String name, String mobile, String address) {
        ((EditText) add.findViewById(R.id.ed_consignee)).setText(name);
        ((EditText) add.findViewById(R.id.ed_phone)).setText(mobile);
        ((EditText) add.findViewById(R.id.ed_full_address)).setText(address);
        add.findViewById(R.id.tv_location).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog picker, String region) {
        // Settling after each tap lets the picker load the next region level before the next
        // lookup.
        row(picker.findViewById(R.id.rl_area), region).performClick();
        settle();
    }

    /**
     * Only attached child views are read, in screen order, so this relies on every row fitting on
     * the tall configured screen.
     */
    private static List<String> regions(Dialog picker) {
        RecyclerView list = picker.findViewById(R.id.rl_area);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    private static List<String> fullAddresses(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerview_address_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(text(rv.getChildAt(i), R.id.tv_address));
        }
        return texts;
    }

    /**
     * Counts laid-out children, not adapter items; the h1600dp qualifier keeps whole lists on
     * screen so the two agree.
     */
    private static int rows(Activity act, int listId) {
        return ((RecyclerView) act.findViewById(listId)).getChildCount();
    }

    private static View row(Activity act, int listId, String text) {
        return row(act.findViewById(listId), text);
    }





    /** The "name"/"address" (or given key) of the entries whose flag is 1. */
    private static List<String> defaults(JSONArray items, String flag) {
        // The key is "name" when the first entry has one, as shipping addresses do, and otherwise
        // "address", as for wallets; an empty array yields an empty list.
        return defaults(items, items.length() > 0 && items.optJSONObject(0).has("name") ? "name" : "address", flag);
    }

    private static List<String> defaults(JSONArray items, String key, String flag) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // optInt gives 0 for a missing flag, so an entry without the field never counts as a
            // default.
            if (items.optJSONObject(i).optInt(flag) == 1) {
                found.add(items.optJSONObject(i).optString(key));
            }
        }
        return found;
    }

    /** The user's list as the server holds it (a page's list or a plain array). */
    private static JSONArray server(String path) {
        try {
            // The host comes from the hyt.server system property; the request carries the app's
            // own session, so it sees what the logged-in user sees.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("hyt.server") + "/haiyitong/api/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // A single page of up to 50 entries covers every list these tests build.
                out.write(("sessionId=" + UserData.getInstance().getSessionId() + "&pageNumber=1&pageSize=50").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the whole body as one token.
                Object data = new JSONObject(s.useDelimiter("\\A").next()).get("data");
                // Some endpoints return the array directly as data, others a page object holding
                // it under "list".
                return data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
            }
        } catch (Exception e) {
            // Any network or parse failure becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}

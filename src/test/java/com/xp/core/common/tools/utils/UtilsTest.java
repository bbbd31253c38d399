/*
 * Unit tests for the core text, date, null, edit-field and JSON helpers, run under Robolectric so
 * that EditText can be built. Together they pin the output for ordinary, blank, null and malformed
 * input.
 */
package com.xp.core.common.tools.utils;

import android.app.Application;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    /**
     * Plain fields let Gson fill the class by reflection without setters.
     */
    static class Bean {
        int id;
        String name;
    }

    private static EditText edit(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void doubleUtilTextParsesBackInAnyLocale() {
        Locale saved = Locale.getDefault();
        // Germany writes decimals with a comma, so these assertions show the output keeps a dot
        // and parses back with Double.valueOf.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1234567.89", DoubleUtil.toFormatString(1234567.891));
            assertEquals(1234567.89, Double.valueOf(DoubleUtil.toFormatString(1234567.891)), 0);
            // Trailing zeros are dropped: 100 * 5 * 0.01 prints as "5", not "5.00".
            assertEquals("5", DoubleUtil.toFormatString(100 * 5 * 0.01));
            // 0.125 is exact in binary and comes out as "0.13", so halves round up rather than to
            // even.
            assertEquals("0.13", DoubleUtil.toFormatString(0.125));
            // The More variant keeps two decimals: 150 * 10 * 0.01 gives "15.00".
            assertEquals("15.00", DoubleUtil.toFormatStringMore(150 * 10 * 0.01));
            // String input is trimmed and loses its trailing zeros; an empty string stays empty.
            assertEquals("12.5", DoubleUtil.toFormatString(" 12.50"));
            assertEquals("", DoubleUtil.toFormatString(""));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void dateUtilReadsServerTimes() throws ParseException {
        Calendar calendar = DateUtil.getCalander("2024-03-15 08:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals(2024, calendar.get(Calendar.YEAR));
        // Calendar months count from 0, so March reads 2 and gets 1 added.
        assertEquals(3, calendar.get(Calendar.MONTH) + 1);
        assertEquals(15, calendar.get(Calendar.DATE));
        assertEquals(30, calendar.get(Calendar.MINUTE));
        try {
            // Text that does not fit the pattern throws ParseException; the AssertionError below
            // is not caught by the ParseException handler, so reaching it fails the test.
            DateUtil.getCalander("15/03/2024", "yyyy-MM-dd HH:mm:ss");
            throw new AssertionError("no ParseException");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void nullAndEditChecks() {
        assertEquals("", NullUtil.checkNull((String) null));
        assertEquals("a", NullUtil.checkNull("a"));
        // The two-string form is true when either date is empty or null, and false only when both
        // are set.
        assertTrue(NullUtil.checkNull("2024-01-01", ""));
        assertTrue(NullUtil.checkNull(null, "2024-01-01"));
        assertFalse(NullUtil.checkNull("2024-01-01", "2024-02-01"));
        // Whitespace-only text counts as empty.
        assertTrue(NullUtil.checkEditNull(edit("x"), edit("  ")));
        assertFalse(NullUtil.checkEditNull(edit("x"), edit(" y ")));

        assertEquals("12.", EditUtil.getEditString(edit(" 12. ")));
        assertArrayEquals(new String[]{"a", "b"}, EditUtil.getEditsString(RuntimeEnvironment.getApplication(), edit(" a"), edit("b ")));
        // Any blank field makes the whole result null.
        assertNull(EditUtil.getEditsString(RuntimeEnvironment.getApplication(), edit("a"), edit(" ")));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(EditUtil.checkSamePsw(app, edit("123456"), edit("123456"), 6));
        assertFalse(EditUtil.checkSamePsw(app, edit("123456"), edit("123457"), 6));
        // Matching passwords shorter than the minimum length of 6 still fail.
        assertFalse(EditUtil.checkSamePsw(app, edit("12345"), edit("12345"), 6));
    }

    @Test
    public void gsonUtilParsesBeansAndListsAndGivesNullOnBadInput() throws Exception {
        Bean bean = GsonUtil.gsonToBean(new JSONObject("{\"id\":3,\"name\":\"n\"}"), Bean.class);
        assertEquals(3, bean.id);
        assertEquals("n", bean.name);
        assertNull(GsonUtil.gsonToBean((JSONObject) null, Bean.class));
        assertNull(GsonUtil.gsonToBean("{not json", Bean.class));

        List<Bean> beans = GsonUtil.gsonToList(new JSONArray("[{\"id\":1},{\"id\":2}]"), Bean.class);
        assertEquals(2, beans.size());
        assertEquals(2, beans.get(1).id);
        assertNull(GsonUtil.gsonToList(null, Bean.class));
        // An element that is not an object gives null for the whole list rather than a partial
        // list.
        assertNull(GsonUtil.gsonToList(new JSONArray("[1]"), Bean.class));
    }
}

/*
 * Helpers for reading and checking text fields: trimmed text, required-field and password checks,
 * a decimal-places input filter, and setting text with the cursor at the end. The checks report
 * failure as null or false, after MyToast has shown the reason.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.core.common.widget.toast.MyToast;

public class EditUtil {

    public static String getEditString(EditText editText) {
        return getTextString(editText);
    }

    public static String getTextString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * The trimmed texts in argument order, or null (after a toast with the field's hint) when one is empty.
     */
    public static String[] getEditsString(Context context, EditText... editTexts) {
        String[] strings = new String[editTexts.length];
        for (int i = 0; i < editTexts.length; i++) {
            strings[i] = getEditString(editTexts[i]);
            // Checking stops at the first empty field, so only that field's hint is shown; a field
            // without a hint gets the generic fill-in-everything message instead.
            if (strings[i].isEmpty()) {
                CharSequence hint = editTexts[i].getHint();
                MyToast.showToast(context, TextUtils.isEmpty(hint) ? "请填写完整信息" : hint.toString());
                return null;
            }
        }
        return strings;
    }

    /**
     * True when both passwords are equal and at least minLength long; otherwise toasts why not.
     */
    public static boolean checkSamePsw(Context context, EditText editPsw, EditText editPsw2, int minLength) {
        String psw = getEditString(editPsw);
        // Only the first password's length is checked, and before the comparison, so a short first
        // entry reports the length message even when the two entries differ.
        if (psw.length() < minLength) {
            MyToast.showToast(context, "密码长度不能少于" + minLength + "位");
            return false;
        }
        if (!psw.equals(getEditString(editPsw2))) {
            MyToast.showToast(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Decimal input with at most `decimals` digits after the point.
     */
    public static void setMoneyEditType(EditText editText, final int decimals) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after this edit: the part before dstart, the
                // new characters, then the part after dend.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                // Returning "" rejects the whole edit and null accepts it; with decimals 2, typing
                // "5" at the end of "12.34" gives "12.345", three digits after the point, so it is
                // refused.
                return point >= 0 && result.length() - point - 1 > decimals ? "" : null;
            }
        }});
    }

    public static void setText(EditText editText, String text) {
        editText.setText(text);
        // Puts the cursor after the last character so further typing appends.
        editText.setSelection(editText.getText().length());
    }
}

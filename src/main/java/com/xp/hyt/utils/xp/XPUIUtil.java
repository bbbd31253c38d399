/*
 * Static helpers that recolor a label depending on whether an EditText has text, and restyle a
 * button depending on whether any input is still unfilled.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.core.common.tools.utils.EditUtil;
import com.xp.hyt.R;

/**
 * UI调整工具类
 */
public class XPUIUtil {

    /**
     * 根据是否有填写修改tv状态
     */
    public static void alterTvStyle(EditText editText, TextView textView) {
        // A null EditText counts as empty; textView must not be null, because its context is used.
        if (editText == null) {
            changeTvStyle(textView.getContext(), textView, true);
        } else {
            if (TextUtils.isEmpty(EditUtil.getEditString(editText))) {
                changeTvStyle(editText.getContext(), textView, true);
            } else {
                changeTvStyle(editText.getContext(), textView, false);
            }
        }

    }

    /**
     * 修改tv显示颜色
     */
    public static void changeTvStyle(Context context, TextView textView, boolean isNull) {
        // true gives color222222, and false gives color33222222.
        if (isNull) {
            textView.setTextColor(context.getResources().getColor(R.color.color222222));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color33222222));
        }
    }

    /**
     * 根据是否填完来改变按钮样式
     * @param isNo 是否有未填写的内容
     */
    public static void changeBtnStyle(Context context,Button button,boolean isNo){
        // true (something left unfilled) gives a white background with black text; false gives a
        // red background with white text.
        if (isNo){
            button.setBackgroundResource(R.drawable.bg_white_btn);
            button.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            button.setBackgroundResource(R.drawable.bg_red_btn);
            button.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

}

/*
 * Helpers for showing the soft keyboard on an EditText and for checking a string against letters,
 * digits and underscore.
 */
package com.renlafen.frame.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Utils {

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public static void showKey(EditText editText) {
        // Making the view focusable first lets requestFocus succeed on a field configured as not
        // focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 是否只由字母、数字和下划线组成
     */
    public static boolean isAlphanumeric(String s) {
        // The + quantifier makes an empty string return false.
        return s != null && s.matches("[a-zA-Z0-9_]+");
    }
}

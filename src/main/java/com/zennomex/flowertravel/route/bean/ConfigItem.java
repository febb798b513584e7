/*
 * Pairs a RemarkItem with its label key and the EditText it is bound to, and checks the text
 * before publishing. On success, check writes the text into config.value. It shows a toast and
 * returns false when the item was never bound to a field, or when a required field is empty.
 */
package com.zennomex.flowertravel.route.bean;

import android.text.TextUtils;
import android.widget.EditText;

import com.renlafen.frame.util.ToastUtils;

public class ConfigItem {
    public RemarkItem config;
    public String key;
    public EditText editText;

    public boolean check() {
        if (editText == null) {
            ToastUtils.toastShort(key + "数据有误");
            return false;
        }
        if (config.required) {
            if (editText.getText() == null || TextUtils.isEmpty(editText.getText())) {
                ToastUtils.toastShort(key + "为必填，请填写");
                return false;
            }
            config.value = editText.getText().toString();
        } else {
            if (editText.getText() != null) {
                config.value = editText.getText().toString();
            }
        }
        return true;
    }
}

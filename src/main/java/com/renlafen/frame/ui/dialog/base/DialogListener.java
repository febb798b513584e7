/*
 * Single-callback interface that AbsBaseDialog stores to pass an untyped value back.
 */
package com.renlafen.frame.ui.dialog.base;

public interface DialogListener {
    /**
     * 接口回调，传入参数的意义需与实际业务匹配
     */
    void onCall(Object object);
}

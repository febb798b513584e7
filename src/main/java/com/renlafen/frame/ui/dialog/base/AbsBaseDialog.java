/*
 * Template for dialogs built on BaseDialog. The constructor calls the subclass's createDialog,
 * which must assign mDialog, then routes dismissal to onDismissCallBack and finally calls
 * initView. Because both hooks run inside the base constructor, subclass field initialisers have
 * not run yet when they execute.
 */
package com.renlafen.frame.ui.dialog.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * 弹出框基类
 * 创建Dialog,
 * 关闭时可自行实现onDismissCallBack方法
 */
public abstract class AbsBaseDialog {

    protected Activity mContext;
    protected BaseDialog mDialog;//创建后需立即赋值！
    protected DialogListener mListener;

    public AbsBaseDialog(Activity context) {
        mContext = context;
        createDialog();
        // If createDialog leaves mDialog null, no dismiss hook is set, show and disMiss do nothing
        // and isShowing returns false.
        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissCallBack();
                }
            });
        }
        initView();
    }
    //创建view 并new 一个dialog
    protected abstract void createDialog();

    protected abstract void initView();

    /**
     * 关闭时回调，子类按需覆写
     */
    public void onDismissCallBack() {

    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            try {
                // Any exception thrown while showing is printed and ignored rather than passed to
                // the caller.
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }

    public <T extends View> T findViewById(int id) {
        return mDialog.findViewById(id);
    }

    public void disMiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}

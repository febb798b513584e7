/*
 * Manages loading dialogs through static methods. showLoading creates a dialog, sets its label,
 * shows it, and records it in a shared static list. disMiss dismisses and removes every recorded
 * dialog that belongs to the given Activity, or to the Fragment's Activity. Each removed entry has
 * its mContext set to null, and entries already set to null are skipped in later sweeps.
 * onDismissCallBack runs the same sweep for the dialog's own Activity.
 */
package com.zennomex.flowertravel.common.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadingDialog extends AbsBaseDialog {

    /**
     * Shared by all Activities. It holds each shown dialog, and through it that dialog's Activity,
     * until a sweep removes it.
     */
    private static List<LoadingDialog> loadingDialogs = new ArrayList<>();

    public static void showLoading(Activity mContext) {
        showLoading(mContext, "正在加载");
    }

    public static void showLoading(Activity mContext, String mHint) {
        LoadingDialog d = new LoadingDialog(mContext);
        // The label is set right after construction and before show, so mHintText must already be
        // bound at that point.
        d.setDate(mHint);
        d.show();
        loadingDialogs.add(d);
    }

    public static void disMiss(Activity mContext) {
        Iterator<LoadingDialog> iterator = loadingDialogs.iterator();
        while (iterator.hasNext()) {
            LoadingDialog loadingDialog = iterator.next();
            // Skips entries that an earlier sweep has already released.
            if (loadingDialog.mContext == null) continue;
            // Matches by Activity equality, so one disMiss call closes every dialog shown for that
            // Activity; for example, two showLoading calls on one screen are both closed.
            if (loadingDialog.mContext.equals(mContext)) {
                loadingDialog.disMiss();
                loadingDialog.mContext = null;
                iterator.remove();
            }
        }
    }

    public static void disMiss(Fragment mFragment) {
        Iterator<LoadingDialog> iterator = loadingDialogs.iterator();
        while (iterator.hasNext()) {
            LoadingDialog loadingDialog = iterator.next();
            if (loadingDialog.mContext == null) continue;
            // If getActivity() returns null, equals is false for every entry and nothing is
            // removed.
            if (loadingDialog.mContext.equals(mFragment.getActivity())) {
                loadingDialog.disMiss();
                loadingDialog.mContext = null;
                iterator.remove();
            }
        }
    }


    private TextView mHintText;

    private LoadingDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        // The dialog can be cancelled but not by touching outside it, so the back button closes it
        // while taps outside do not.
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_progress_flower)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        mHintText = mDialog.findViewById(R.id.hint_text);
    }

    private void setDate(String hint) {
        mHintText.setText(hint);
    }

    @Override
    public void onDismissCallBack() {
        //释放
        Iterator<LoadingDialog> iterator = loadingDialogs.iterator();
        while (iterator.hasNext()) {
            LoadingDialog loadingDialog = iterator.next();
            if (loadingDialog.mContext == null) continue;
            if (loadingDialog.mContext.equals(mContext)) {
                loadingDialog.disMiss();
                loadingDialog.mContext = null;
                iterator.remove();
            }
        }
    }
}

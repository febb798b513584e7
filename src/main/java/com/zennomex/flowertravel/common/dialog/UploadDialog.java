/*
 * Shows a progress dialog that compresses one image, uploads it, and reports the result as an
 * ImageState. uploadImage checks the path and that the file exists, updating the hint text at each
 * stage. It then runs ImageZip. If compression succeeds it uploads the compressed file; if
 * compression fails it uploads the original instead. In both upload paths the listener gets the
 * state, with isUpload and url set only when a non-null url came back, and the dialog then closes.
 */
package com.zennomex.flowertravel.common.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.api.ApiImageUpload;
import com.zennomex.flowertravel.publish.bean.ImageState;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ImageZip;
import com.renlafen.frame.util.ToastUtils;

import java.io.File;

public class UploadDialog extends AbsBaseDialog {
    private TextView textView;

    public UploadDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        // The dialog is neither cancelable nor closed by touching outside, so only code in this
        // class or a caller can dismiss it.
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_upload)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .type(BaseDialog.TYPE_CENTER)
                .windowAnimations(R.style.DialogFull)
                .build();
    }

    @Override
    protected void initView() {
        textView = mDialog.findViewById(R.id.hint_text);
    }

    /**
     * 单张图片上传
     * @param imagePath 图片地址
     */
    public void uploadImage(String imagePath) {

        textView.setText("准备上传图片");
        // Both compression callbacks fill this one state object, so the listener always gets
        // sourcePath plus the zip fields set by the branch that ran.
        final ImageState state = new ImageState();

        // A null path or a missing file shows a toast and closes the dialog without calling the
        // listener.
        if (imagePath == null) {
            ToastUtils.toastShort("图片地址有误！");
            disMiss();
            return;
        }
        state.sourcePath = imagePath;
        final File file = new File(state.sourcePath);
        if (!file.exists()) {
            ToastUtils.toastShort("图片不存在！");
            disMiss();
            return;
        }
        textView.setText("正在压缩图片...");
        ImageZip.zip(mContext, file, new ImageZip.OnImageZipListener() {
            @Override
            public void onSuccess(File zipFile) {
                state.isZip = true;
                state.zipFile = zipFile;
                // The upload starts only when the compressed file exists on disk.
                if (zipFile.exists()) {
                    textView.setText("正在上传图片...");
                    ApiImageUpload.upload(zipFile, "2")
                            .subscribe(new ISubscriber<String>() {
                                @Override
                                public void onNext(String url) {
                                    // A null url still reaches the listener with isUpload left
                                    // false, so callers must check isUpload to tell a successful
                                    // upload from a failed one.
                                    if (url != null) {
                                        state.isUpload = true;
                                        state.url = url;
                                    }
                                    if (mListener != null) {
                                        mListener.onCall(state);
                                    }
                                    disMiss();
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable e) {
                // When compression fails, the zip fields are reset and the original file is
                // uploaded instead.
                state.isZip = false;
                state.zipFile = null;
                textView.setText("正在上传图片...");
                ApiImageUpload.upload(file, "2")
                        .subscribe(new ISubscriber<String>() {
                            @Override
                            public void onNext(String url) {
                                if (url != null) {
                                    state.isUpload = true;
                                    state.url = url;
                                }
                                if (mListener != null) {
                                    mListener.onCall(state);
                                }
                                disMiss();
                            }
                        });
            }
        });
    }
}

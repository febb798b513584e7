/*
 * Bottom-sheet dialog that offers taking a photo or picking one from the album, plus a cancel
 * button. initView finds the buttons, and cancel dismisses the dialog. The caller then supplies
 * the two click handlers through setData. Those handlers decide whether to dismiss, since the
 * dialog does not close on its own for them.
 */
package com.zennomex.flowertravel.publish.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

/**
 *
 * @Description:  拍照/相册选择Dialog
 */
public class PhotoCameraDialog extends AbsBaseDialog {

    private Button photo;
    private Button camera;

    public PhotoCameraDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_photo_camera)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom).build();
    }

    @Override
    protected void initView() {
        Button cancel=mDialog.findViewById(R.id.cancel);
        photo=mDialog.findViewById(R.id.photo);
        camera=mDialog.findViewById(R.id.camera);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
    }


    /**
     * camera and photo are found in initView, so this must be called after the views exist. Note
     * that the camera handler comes first and the album handler second.
     */
    public void setData(View.OnClickListener cameraClick,View.OnClickListener photoClick){
        camera.setOnClickListener(cameraClick);
        photo.setOnClickListener(photoClick);
    }
}

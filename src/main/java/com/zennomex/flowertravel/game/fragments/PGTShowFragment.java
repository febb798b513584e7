/*
 * Shows a game task's title, content and shell value before the user acts on it. onInit reads the
 * "data" argument first, then looks up the views and fills them. The camera icon opens a dialog
 * whose two choices pass 1 for camera or 0 for gallery to handle.showNext, the same codes
 * PGTDoFragment reads from "type".
 */
package com.zennomex.flowertravel.game.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.renlafen.frame.util.ToastUtils;

/**
 * 做事之前先展示活动 和数值
 */
public class PGTShowFragment extends IPGTFragment {

    private TextView title;
    private TextView content;
    private TextView bkValue;

    private GameTask gameTask;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pgt_show;
    }

    @Override
    public void onInit(View view) {
        // The task has to be read before initData, which fills the views from it.
        handleIntent();
        initView(view);
        initData();
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        gameTask = (GameTask) getArguments().getSerializable("data");
        if (gameTask == null) {
            ToastUtils.toastShort("数据有误");
        }
    }

    private void initView(View view) {
        title = view.findViewById(R.id.title);
        content = view.findViewById(R.id.content);
        bkValue = view.findViewById(R.id.bk_value);

        ImageView camera = view.findViewById(R.id.camera);
        title.setTypeface(Constants.mTypeface);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and mContext is cast to Activity, so it must
                // be one.
                PhotoCameraDialog cameraDialog = new PhotoCameraDialog((Activity) mContext);
                cameraDialog.setData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        // handle must already be set through setHandle by the time the user taps.
                        handle.showNext(1);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        handle.showNext(0);
                    }
                });
                cameraDialog.show();
            }
        });
    }

    private void initData() {
        // handleIntent leaves gameTask null when the arguments are missing or lack the task.
        if (gameTask == null) {
            return;
        }
        title.setText(gameTask.title);
        content.setText(gameTask.content);
        bkValue.setText(gameTask.shell);

    }
}

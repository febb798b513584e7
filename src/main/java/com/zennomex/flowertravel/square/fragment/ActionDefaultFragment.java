/*
 * Shows a fixed layout for action types that cannot be displayed; its only behavior is a close
 * icon that finishes the hosting activity.
 */
package com.zennomex.flowertravel.square.fragment;

import android.view.View;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.IFragment;

/**
 * 暂不支持显示的动态类型的默认页
 */
public class ActionDefaultFragment extends IFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action_default;
    }

    @Override
    public void onInit(View view) {
        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
}

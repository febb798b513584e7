/*
 * Minimal tab page that inflates fragment_m_game and pads its root by the status bar height, so
 * its content is not drawn under the status bar.
 */
package com.zennomex.flowertravel.main.fragment;

import android.view.View;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.StateBarUtils;

public class MGameFragment extends IFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_m_game;
    }

    @Override
    public void onInit(View view) {
        StateBarUtils.setStatusbarHeightPadding(view);
    }
}

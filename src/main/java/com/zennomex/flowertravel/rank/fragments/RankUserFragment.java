/*
 * Hosts three ranking tabs in one container, switching the child fragment and the selected tab
 * text together on each click. Each tab's fragment is created on its first click and then kept in
 * a field, so later clicks reuse the same instance. initView opens the first tab by default.
 */
package com.zennomex.flowertravel.rank.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.IFragment;

public class RankUserFragment extends IFragment {
    private FrameLayout container;
    private TextView tvCf;
    private TextView tvDw;
    private TextView tvHk;
    private RankUserCFFragment rankUserCFFragment;
    private RankUserDWFragment rankUserDWFragment;
    private RankUserHKFragment rankUserHKFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_user;
    }

    @Override
    public void onInit(View view) {
        initView(view);
    }

    private void initView(View view) {
        tvCf = view.findViewById(R.id.tv_cf);
        tvDw = view.findViewById(R.id.tv_dw);
        tvHk = view.findViewById(R.id.tv_hk);
        container = view.findViewById(R.id.container);
        tvCf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the fragment lazily; the same instance is passed to replace on every
                // later click of this tab.
                if (rankUserCFFragment == null) {
                    rankUserCFFragment = new RankUserCFFragment();
                }
                replaceFragment(rankUserCFFragment);
                setSelectTv(tvCf);
            }
        });
        tvDw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankUserDWFragment == null) {
                    rankUserDWFragment = new RankUserDWFragment();
                }
                replaceFragment(rankUserDWFragment);
                setSelectTv(tvDw);
            }
        });
        tvHk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankUserHKFragment == null) {
                    rankUserHKFragment = new RankUserHKFragment();
                }
                replaceFragment(rankUserHKFragment);
                setSelectTv(tvHk);
            }
        });

        // The default tab is set up directly, assigning rankUserCFFragment without a null check so
        // the tvCf listener reuses this instance later.
        rankUserCFFragment = new RankUserCFFragment();
        replaceFragment(rankUserCFFragment);
        setSelectTv(tvCf);
    }

    /**
     * replace removes whichever child fragment is in the container before adding the new one;
     * getChildFragmentManager ties these tabs to this fragment's lifecycle.
     */
    private void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(container.getId(), fragment)
                .commit();
    }

    /**
     * Clears all three tabs before selecting the given one, so exactly one tab text is in the
     * selected state.
     */
    private void setSelectTv(TextView tv) {
        tvCf.setSelected(false);
        tvDw.setSelected(false);
        tvHk.setSelected(false);
        tv.setSelected(true);
    }
}

/*
 * Hosts the main screen: four tab pages share one container, one page is visible at a time, and a
 * tab bar switches between them. onCreate builds or recovers the pages in initFragment, then init
 * shows the first page and wires the tab listener. On each tab selection the listener hides the
 * current page and shows the chosen one. fragmentList and mCurrentShowFragment are the shared
 * state. A list index must match its tab position, and a tab tagged "游戏" opens a separate activity
 * instead of a page.
 */
package com.zennomex.flowertravel.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.base.IActivity;
import com.zennomex.flowertravel.game.GameMainActivity;
import com.zennomex.flowertravel.main.fragment.MMapFragment;
import com.zennomex.flowertravel.main.fragment.MNoteFragment;
import com.zennomex.flowertravel.main.fragment.MSquareFragment;
import com.zennomex.flowertravel.main.fragment.MTripFragment;
import com.zennomex.flowertravel.main.interfaces.OnTabSelectListener;
import com.zennomex.flowertravel.main.view.MTabView;
import com.zennomex.flowertravel.me.data.Me;
import com.renlafen.frame.util.StateBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends IActivity {

    /**
     * Pages in tab order; the page at index i is also stored under the tag "main_page_" + i, so
     * the same order is recovered when the fragment manager restores them.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The page now visible; the tab listener hides it before showing another, so it is always one
     * of the entries in fragmentList.
     */
    private Fragment mCurrentShowFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);

        Me.ins();

        // initFragment must run first: init reads fragmentList.get(0), and its show transaction is
        // committed after the hide-all transaction, so page 0 ends up visible.
        initFragment();
        init();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment found under this tag means the fragment manager restored the pages, for
        // example after a rotation, so they are reused by tag instead of adding a second copy of
        // each to the container.
        if (fragmentManager.findFragmentByTag("main_page_0") != null) {
            for (int i = 0; i < 4; i++) {
                fragmentList.add(fragmentManager.findFragmentByTag("main_page_" + i));
            }
        } else {
            fragmentList.add(new MMapFragment());
            fragmentList.add(new MSquareFragment());
            fragmentList.add(new MTripFragment());
            fragmentList.add(new MNoteFragment());
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every page not already restored is added, and every page is hidden, in one
        // transaction, so no page is visible until init shows the first.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (!fragment.isAdded()) {
                transaction.add(R.id.container, fragment, "main_page_" + i);
            }
            transaction.hide(fragment);
        }
        transaction.commit();
    }

    private void init() {
        MTabView mTabView = findViewById(R.id.view_tab_view);

        // Page 0 is shown on every creation, including after a restore, whichever page was visible
        // before.
        mCurrentShowFragment = fragmentList.get(0);
        getSupportFragmentManager().beginTransaction().show(mCurrentShowFragment).commit();

        mTabView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, String tag) {
                // This tag does not switch pages: the game screen opens as its own activity, and
                // mCurrentShowFragment is left unchanged.
                if (tag.equals("游戏")) {
                    GameMainActivity.jump(MainActivity.this);
                } else {
                    Fragment fragment = fragmentList.get(position);
                    // Reselecting the visible page's tab does nothing, so no empty hide/show
                    // transaction is committed.
                    if (mCurrentShowFragment == fragment) {
                        return;
                    }

                    getSupportFragmentManager().beginTransaction()
                            .hide(mCurrentShowFragment)
                            .show(fragment)
                            .commit();

                    mCurrentShowFragment = fragment;
                }
            }
        });
    }
}

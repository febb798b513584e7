/*
 * Shows square entries as full-screen pages in a vertical pager, with one fragment for each
 * DetailId returned by ApiSquare.squareActionIds. api() replaces actionDetailIds with the response
 * and notifies the adapter. FragmentPageAdapter takes its size from that list and builds each page
 * on demand through initFragment, which chooses the fragment class from the id's type. The
 * full-window LoadingView covers the pager until either data or an error text is shown.
 */
package com.zennomex.flowertravel.square;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.fragment.ActionDefaultFragment;
import com.zennomex.flowertravel.square.fragment.ActionDetailFragment;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.zennomex.flowertravel.trip.fragments.TripClockDetailContainerFragment;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.views.VerticalViewPager;
import com.renlafen.frame.util.StateBarUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareActionActivity extends AppCompatActivity {

    private VerticalViewPager viewPager;
    private FragmentPageAdapter adapter;

    private LoadingView mLoadingView;
    /**
     * Backs FragmentPageAdapter directly through getCount and getItem, so it changes only together
     * with notifyDataSetChanged.
     */
    private List<DetailId> actionDetailIds = new ArrayList<>();//当前列表中包含的消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        setContentView(R.layout.activity_square_action);
        initView();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        viewPager = findViewById(R.id.view_pager);
        adapter = new FragmentPageAdapter(getSupportFragmentManager());
        // Keeps two pages on each side of the current one attached, so neighbouring entries are
        // built before the user swipes to them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    private void initData() {
        api();
    }

    private void api() {
        ApiSquare.squareActionIds().subscribe(new ISubscriber<NetListPageData<DetailId>>(){

            @Override
            public void onNext(NetListPageData<DetailId> netData) {
                // A response with null data shows the empty-state text and leaves any earlier list
                // unchanged.
                if (netData != null && netData.data != null) {
                    // Clear and addAll keep the same list instance that the adapter reads.
                    actionDetailIds.clear();
                    actionDetailIds.addAll(netData.data);
                    adapter.notifyDataSetChanged();
                    mLoadingView.statuesToNormal();
                } else {
                    mLoadingView.statuesToError("暂无数据");
                    return;
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoadingView.statuesToError("数据有误");
            }
        });
    }

    /**
     * Types 0 and 1 pass the sid under the "id" argument key; any other type gets an
     * ActionDefaultFragment with no arguments.
     */
    private Fragment initFragment(DetailId id) {
        Fragment fragment = null;
        if (id.type == 0) {
            fragment = new ActionDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", id.sid);
            fragment.setArguments(bundle);
        } else if (id.type == 1) {
            fragment = new TripClockDetailContainerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", id.sid);
            fragment.setArguments(bundle);
        } else {
            fragment = new ActionDefaultFragment();
        }
        return fragment;
    }

    /**
     * getItem builds a new fragment from the list each time it is called; as a
     * FragmentStatePagerAdapter it may destroy pages that leave the offscreen range and recreate
     * them later.
     */
    class FragmentPageAdapter extends FragmentStatePagerAdapter {

        FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return initFragment(actionDetailIds.get(position));
        }

        @Override
        public int getCount() {
            return actionDetailIds.size();
        }
    }
}

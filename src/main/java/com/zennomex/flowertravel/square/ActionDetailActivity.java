/*
 * Shows one or more detail pages in a vertical pager, built from a DetailBean that arrives in the
 * launching Intent under "data". jump either wraps a single DetailId into a bean or forwards a
 * prepared one. onCreate builds the pager and adapter first, then initData copies the bean's id
 * list into actionDetailIds and refreshes the adapter. The adapter reads that list on demand, and
 * initFragment picks a fragment for each entry by its type.
 */
package com.zennomex.flowertravel.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.square.bean.DetailBean;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.fragment.ActionDefaultFragment;
import com.zennomex.flowertravel.square.fragment.ActionDetailFragment;
import com.zennomex.flowertravel.trip.fragments.TripClockDetailContainerFragment;
import com.renlafen.frame.ui.views.VerticalViewPager;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionDetailActivity extends AppCompatActivity {

    private LoadingView mLoadingView;

    /**
     * Backs the pager: the adapter's count and pages come straight from this list, so any refill
     * must be followed by notifyDataSetChanged.
     */
    private List<DetailId> actionDetailIds = new ArrayList<>();

    private FragmentPageAdapter adapter;

    public static void jump(Context context, DetailId detailId) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        // DetailBean.build turns the single id into a bean, so both overloads hand the activity
        // the same kind of extra.
        intent.putExtra("data", DetailBean.build(detailId));
        context.startActivity(intent);
    }

    public static void jump(Context context, DetailBean bean) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        setContentView(R.layout.activity_square_action);
        // initView must run first, because initData uses the adapter and loading view it creates.
        initView();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        VerticalViewPager viewPager = findViewById(R.id.view_pager);

        adapter = new FragmentPageAdapter(getSupportFragmentManager());
        // Keeps two pages on each side of the current one alive, so nearby details are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the extra there is nothing to page through, so a short toast is shown and the
        // screen closes.
        if (!intent.hasExtra("data")) {
            ToastUtils.toastShort("数据有误");
            finish();
            return;
        }
        DetailBean bean = (DetailBean) intent.getSerializableExtra("data");
        if (bean == null)
            return;
        actionDetailIds.clear();
        actionDetailIds.addAll(bean.idList);
        adapter.notifyDataSetChanged();
        mLoadingView.statuesToNormal();
    }

    /**
     * FragmentStatePagerAdapter asks getItem for a page only when it needs one and may destroy
     * fragments far from the current page while keeping their saved state, so getItem builds a new
     * fragment each time.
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

    /**
     * Type 0 and type 1 both receive the DetailId's sid under "id" but go to different fragments;
     * any other type gets ActionDefaultFragment with no arguments.
     */
    private Fragment initFragment(DetailId detailId) {
        Fragment fragment;
        if (detailId.type == 0) {
            fragment = new ActionDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", detailId.sid);
            fragment.setArguments(bundle);
        } else if (detailId.type == 1) {
            fragment = new TripClockDetailContainerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", detailId.sid);
            fragment.setArguments(bundle);
        } else {
            fragment = new ActionDefaultFragment();
        }
        return fragment;
    }

}

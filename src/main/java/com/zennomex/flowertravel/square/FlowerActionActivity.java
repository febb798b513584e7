/*
 * Pages vertically through flower or land details, using either ids handed in by jump or an id
 * list fetched from ApiSquare.flowerActionIds. jump marks the Intent with isSimple, and
 * handleIntent runs before any view exists, copying the bean's ids into actionDetailIds. initView
 * then attaches the adapter, and initData either refreshes it for the passed ids or calls api to
 * load them. Each id of type 0 or 1 becomes a SquareFlowerDetailContainerFragment, and any other
 * type becomes an ActionDefaultFragment.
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
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.square.bean.DetailBean;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.fragment.ActionDefaultFragment;
import com.zennomex.flowertravel.square.fragment.SquareFlowerDetailContainerFragment;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.views.VerticalViewPager;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowerActionActivity extends AppCompatActivity {

    private LoadingView mLoadingView;

    private VerticalViewPager viewPager;

    /**
     * True only when the Intent carries isSimple set to true, as jump does; false means the ids
     * are loaded from the network.
     */
    private boolean isSimple = false;

    private List<DetailId> actionDetailIds = new ArrayList<>();

    private FragmentPageAdapter adapter;

    public static void jump(Context context, DetailId detailId) {
        Intent intent = new Intent(context, FlowerActionActivity.class);
        intent.putExtra("data", DetailBean.build(detailId));
        // This flag tells handleIntent to use the passed ids instead of requesting the list.
        intent.putExtra("isSimple", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        setContentView(R.layout.activity_square_action);
        // Runs before initView, so actionDetailIds already holds the passed ids when the adapter
        // is created.
        handleIntent();
        initView();
        initData();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("isSimple")) {
            isSimple = intent.getBooleanExtra("isSimple", false);
            if (isSimple && intent.hasExtra("data")) {
                DetailBean bean = (DetailBean) intent.getSerializableExtra("data");
                // In simple mode, a null bean or an empty id list leaves nothing to page through,
                // so a toast is shown and the activity is finished.
                if (bean == null || ListUtil.isEmpty(bean.idList)) {
                    ToastUtils.toastShort("数据有误");
                    finish();
                } else {
                    actionDetailIds.clear();
                    actionDetailIds.addAll(bean.idList);
                }
            }
        }
    }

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

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        viewPager = findViewById(R.id.view_pager);

        adapter = new FragmentPageAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    private void initData() {
        // In simple mode the list was already filled by handleIntent, so only the adapter needs
        // refreshing.
        if (isSimple) {
            adapter.notifyDataSetChanged();
        } else {
            api();
        }
    }

    private void api() {
        ApiSquare.flowerActionIds().subscribe(new ISubscriber<NetListPageData<DetailId>>() {
            @Override
            public void onNext(NetListPageData<DetailId> netData) {
                // A null response or null data leaves the loading view unchanged. An empty list
                // switches the view to an error state with its own message.
                if (netData != null && netData.data != null) {
                    if (netData.data.size() == 0) {
                        mLoadingView.statuesToError("暂无种花～");
                    } else {
                        // The fetched ids replace the list before the adapter is told, so getCount
                        // and getItem see the new entries together.
                        actionDetailIds.clear();
                        actionDetailIds.addAll(netData.data);
                        adapter.notifyDataSetChanged();
                        mLoadingView.statuesToNormal();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoadingView.statuesToError();
            }
        });
    }

    private Fragment initFragment(DetailId detailId) {
        Fragment fragment;
        // Types 0 and 1 share one container. The whole DetailId goes in under "did", so the
        // fragment receives the type as well as the id.
        if (detailId.type == 0 || detailId.type == 1) {
            fragment = new SquareFlowerDetailContainerFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("did", detailId);
            fragment.setArguments(bundle);
        } else {
            fragment = new ActionDefaultFragment();
        }
        return fragment;
    }

}

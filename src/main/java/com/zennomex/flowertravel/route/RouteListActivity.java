/*
 * Paged list of routes; tapping a row opens RouteActivity with that route's sid. api() requests
 * currentPage and appends the results to the adapter. When scrolling stops with the last row
 * visible and the load status is SUCCESSED, the scroll listener advances currentPage and calls
 * api() again. mLoadStatus gates this: LOADING blocks duplicate requests, and END or ERROR stops
 * further paging. The data center carries the context, list, adapter and click listener for the
 * adapter built from it.
 */
package com.zennomex.flowertravel.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.interfaces.ItemListener;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.route.adapter.RouteListAdapter;
import com.zennomex.flowertravel.route.bean.RouteDetail;
import com.zennomex.flowertravel.route.net.ApiRoute;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.StateBarUtils;

/**
 * 路线列表（分页），点击打开 RouteActivity。
 */
public class RouteListActivity extends AppCompatActivity {

    private LoadingView mLoadingView;
    private RouteListAdapter mAdapter;
    /**
     * Zero-based page index; it is raised before each next-page request and lowered again if that
     * request errors.
     */
    private int currentPage = 0;
    /**
     * Only SUCCESSED lets the scroll listener fetch another page.
     */
    private Constants.LoadStatus mLoadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        initView();
        api();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        IBaseDataCenter dataCenter = new IBaseDataCenter();
        mAdapter = new RouteListAdapter(dataCenter);
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.adapter = mAdapter;
        // The field initializer of itemCallListener has already run before onCreate, so this is
        // not null.
        dataCenter.itemCallListener = itemCallListener;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checks happen only once scrolling settles, not on every scroll frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (mLoadStatus != Constants.LoadStatus.SUCCESSED) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For example, with 20 items the next page loads once index 19 is visible.
                if (layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    currentPage++;
                    api();
                }
            }
        });
    }

    private void api() {
        mLoadStatus = Constants.LoadStatus.LOADING;
        // The full-screen loading view is used only for the first page; later pages load without
        // it.
        if (currentPage == 0) {
            mLoadingView.statuesToInLoading();
        }
        ApiRoute.routeList(currentPage).subscribe(new ISubscriber<NetListPageData<RouteDetail.RouteBase>>() {
            @Override
            public void onNext(NetListPageData<RouteDetail.RouteBase> netData) {
                mLoadingView.statuesToNormal();
                // A failed status sets ERROR, which stops any further page requests from
                // scrolling.
                if (netData == null || netData.status != 1) {
                    mLoadStatus = Constants.LoadStatus.ERROR;
                    return;
                }
                if (netData.data != null) {
                    for (RouteDetail.RouteBase route : netData.data) {
                        IBaseItemData itemData = new IBaseItemData();
                        itemData.itemData = route;
                        mAdapter.addItem(itemData);
                    }
                }
                // A single full refresh after all rows of the page have been appended.
                mAdapter.notifyDataSetChanged();
                // When the server marks the page as last, the status becomes END and scrolling no
                // longer requests pages.
                mLoadStatus = netData.isLastPage() ? Constants.LoadStatus.END : Constants.LoadStatus.SUCCESSED;
                // Shown only when no rows have loaded at all, for example when the first page
                // comes back empty.
                if (mAdapter.getDataCount() == 0) {
                    mLoadingView.statuesToError("暂无路线");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoadingView.statuesToNormal();
                // After a failed later page, the index is rolled back and the status reset, so the
                // next scroll to the end retries the same page. A failed first page leaves the
                // status at ERROR.
                if (currentPage > 0) {
                    currentPage--;
                    mLoadStatus = Constants.LoadStatus.SUCCESSED;
                } else {
                    mLoadStatus = Constants.LoadStatus.ERROR;
                }
            }
        });
    }

    private ItemListener itemCallListener = new ItemListener() {
        @Override
        public void onItemClick(Object t) {
            Intent intent = new Intent(RouteListActivity.this, RouteActivity.class);
            // RouteActivity receives the route's sid under the key "sid".
            intent.putExtra("sid", ((RouteDetail.RouteBase) t).sid);
            startActivity(intent);
        }
    };
}

/*
 * Lists the user's want-to-go locations in pages of results. The first page is loaded on create,
 * and each later page is loaded when scrolling stops near the end of the list. currentPage and
 * mLoadStatus are shared between the scroll listener, api() and onFail(); together they decide
 * which page is requested and whether another request may start. Row actions arrive through
 * TripItemCallListener. They open details or clock-note publishing, offer driving navigation in
 * the Baidu Map app, remove a location, or save tip edits to the server.
 */
package com.zennomex.flowertravel.trip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.util.ItemDataTrans;
import com.zennomex.flowertravel.common.rv.view.LoadMoreView;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.publish.PublishClockNoteActivity;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.square.ActionDetailActivity;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.trip.adapter.TripItemAdapter;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.interfaces.TripItemCallListener;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

/**
 * 想去的地方：分页列出想去的地点，可导航、打卡、删除和编辑小贴士。
 */
public class WantGoActivity extends AppCompatActivity {

    private LoadingView mLoadingView;
    private LoadMoreView mLoadMoreView;
    private TripItemAdapter mAdapter;
    /**
     * The page number sent to wtList. The scroll listener increments it before a request, and
     * onFail undoes that increment.
     */
    private int currentPage = 0;
    /**
     * Gates scroll-triggered loads. It stays null until the first api() call sets it to LOADING.
     */
    private Constants.LoadStatus mLoadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_go);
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
        // TripItemComponent 在此容器中不显示图片
        dataCenter.dataMap.put("container", "want_to");
        mAdapter = new TripItemAdapter(dataCenter);
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.adapter = mAdapter;
        dataCenter.itemCallListener = itemCallListener;
        mLoadMoreView = new LoadMoreView(this);
        // The footer shows the loading indicator for pages after the first.
        mAdapter.addFooterView(mLoadMoreView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a scroll that has come to rest can trigger a load.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                // Blocks a second request while one is in flight and any request after the last
                // page. ERROR and SUCCESSED both allow the next load.
                if (mLoadStatus == Constants.LoadStatus.LOADING || mLoadStatus == Constants.LoadStatus.END) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: if getItemCount() is 21, a last visible position of 19 or more requests
                // the next page.
                if (layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 2) {
                    currentPage++;
                    api();
                }
            }
        });
    }

    private void api() {
        mLoadStatus = Constants.LoadStatus.LOADING;
        // The first page uses the full-screen loading view, while later pages use the footer.
        if (currentPage == 0) {
            mLoadingView.statuesToInLoading();
        } else {
            mLoadMoreView.stateLoading();
        }
        ApiTrip.wtList(currentPage).subscribe(new ISubscriber<NetListPageData<TripLocation>>() {
            @Override
            public void onNext(NetListPageData<TripLocation> netData) {
                // The full-screen loader is cleared for every response, whatever page it belongs
                // to.
                mLoadingView.statuesToNormal();
                if (netData == null || netData.status != 1) {
                    onFail();
                    return;
                }
                // Page 0 replaces any existing rows; later pages append.
                if (currentPage == 0) {
                    mAdapter.clearItems();
                }
                mAdapter.addItems(ItemDataTrans.trans(netData.data));
                mAdapter.notifyDataSetChanged();
                // END stops the scroll listener from requesting again and hides the footer.
                if (netData.isLastPage()) {
                    mLoadStatus = Constants.LoadStatus.END;
                    mLoadMoreView.stateNone();
                } else {
                    mLoadStatus = Constants.LoadStatus.SUCCESSED;
                }
                // The empty-state message appears only when the first page itself has no rows.
                if (currentPage == 0 && mAdapter.getDataCount() == 0) {
                    mLoadingView.statuesToError("还没有想去的地方");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoadingView.statuesToNormal();
                onFail();
            }
        });
    }

    /**
     * 失败后下次滚动重新请求同一页
     */
    private void onFail() {
        mLoadStatus = Constants.LoadStatus.ERROR;
        mLoadMoreView.stateNone();
        // Example: a failed request for page 2 sets currentPage back to 1, so the next qualifying
        // scroll asks for page 2 again. Page 0 stays at 0.
        if (currentPage > 0) currentPage--;
    }

    private TripItemCallListener itemCallListener = new TripItemCallListener() {
        @Override
        public void onItemClick(IBaseItemData itemData) {
            TripLocation tripLocation = (TripLocation) itemData.itemData;
            // A location that has a nodeId opens its action detail, built from 1 and that nodeId.
            // Otherwise the clock-note publishing screen opens for the location.
            if (!TextUtils.isEmpty(tripLocation.nodeId)) {
                ActionDetailActivity.jump(WantGoActivity.this, DetailId.build(1, tripLocation.nodeId));
            } else {
                PublishClockNoteActivity.jump(WantGoActivity.this, tripLocation);
            }
        }

        @Override
        public void onTitleClick(final TripLocation tripLocation) {
            final NavigationDialog dialog = new NavigationDialog(WantGoActivity.this);
            dialog.setData(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Asks the Baidu Map app for a driving route from the user's position to
                        // this location. The exception is raised when the app cannot handle the
                        // request, and the dialog is dismissed in either case.
                        RouteParaOption paraOption = new RouteParaOption();
                        paraOption.startName("我的位置");
                        paraOption.endPoint(LocationUtil.transform(tripLocation.location));
                        BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, WantGoActivity.this);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                        ToastUtils.toastShort("您尚未安装百度地图app");
                    }
                    dialog.disMiss();
                }
            });
            dialog.show();
        }

        @Override
        public void onMoreClick(final IBaseItemData itemData) {
            final MoreDialog dialog = new MoreDialog(WantGoActivity.this);
            dialog.config(new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.disMiss();
                    TripLocation tripLocation = (TripLocation) itemData.itemData;
                    // The dialog is already closed, so a row without a location is left untouched
                    // without any message.
                    if (tripLocation.location == null) return;
                    // Type 0 removes the location from want-to-go. The row is removed locally only
                    // after the server reports status 1.
                    ApiTrip.wantToGo(tripLocation.location.sid, 0).subscribe(new ISubscriber<NetData>() {
                        @Override
                        public void onNext(NetData netData) {
                            if (netData.status == 1) {
                                mAdapter.removeItem(itemData);
                                mAdapter.notifyDataSetChanged();
                                ToastUtils.toastShort("已删除");
                            } else {
                                ToastUtils.toastShort(netData.msg);
                            }
                        }
                    });
                }
            }));
            dialog.show();
        }

        @Override
        public void onEditTips(String tripLocationSid, String tips) {
            // Only a failure is reported. On success nothing is shown and the adapter is not
            // touched here.
            ApiTrip.editTripLocationTips(tripLocationSid, tips).subscribe(new ISubscriber<NetData>() {
                @Override
                public void onNext(NetData netData) {
                    if (netData.status != 1) {
                        ToastUtils.toastShort(netData.msg);
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the route-plan utility's use of this activity, which served as the context in the
        // navigation dialog.
        BaiduMapRoutePlan.finish(this);
    }
}

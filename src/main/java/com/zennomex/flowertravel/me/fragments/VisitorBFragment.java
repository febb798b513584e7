/*
 * Shows a paged vertical list of visitor records from ApiMe.visitorTa, reusing the
 * fragment_visitor_a layout and rendering rows with VisitorBComponent. currentPage and mLoadStatus
 * are shared by the scroll listener, api() and the response handlers. api() marks LOADING, the
 * main-thread map step sets SUCCESSED or END, and onError sets ERROR with a tap-to-retry footer.
 * The first page uses a full-screen LoadingView, and later pages report through the LoadMoreView
 * footer.
 */
package com.zennomex.flowertravel.me.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.view.LoadMoreView;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.me.data.VisitorInfo;
import com.zennomex.flowertravel.me.item.VisitorBComponent;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VisitorBFragment extends IFragment {
    private IBaseDataCenter dataCenter;
    private IAdapter adapter;
    private LoadingView mLoadingView;

    /**
     * Page index starting at 0; incremented only by the scroll listener right before it calls
     * api().
     */
    private int currentPage = 0;

    private LoadMoreView mLoadMoreView;
    /**
     * Gates paging: while LOADING or after END the scroll listener does nothing, and ERROR turns a
     * settled scroll into a retry prompt.
     */
    private Constants.LoadStatus mLoadStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_a;
    }

    @Override
    public void onInit(View view) {
        initView(view);
        initData();
    }

    private void initView(View view) {
        mLoadingView = new LoadingView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        dataCenter = new IBaseDataCenter();
        dataCenter.context = mContext;
        dataCenter.recyclerView = recyclerView;

        adapter = new IAdapter(dataCenter);
        dataCenter.adapter = adapter;

        mLoadMoreView = new LoadMoreView(mContext);
        // The footer sits after the visitor rows, so load-more, error and end states appear below
        // the last row.
        adapter.addFooterView(mLoadMoreView);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // Paging is evaluated once scrolling settles rather than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null) {
                        return;
                    }
                    if (mLoadStatus == Constants.LoadStatus.LOADING || mLoadStatus == Constants.LoadStatus.END) {
                        return;
                    }
                    if (mLoadStatus == Constants.LoadStatus.ERROR) {
                        mLoadMoreView.stateError(null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                api();
                            }
                        });
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Triggers within two positions of the end. For example, with 15 adapter
                    // positions, a last visible position of 13 or 14 fetches the next page.
                    if (layoutManager.findLastVisibleItemPosition() >= (adapter.getItemCount() - 2)) {
                        currentPage++;
                        api();
                    }
                }
            }
        });
    }

    private void initData() {
        currentPage = 0;
        api();
    }

    private void api() {
        mLoadStatus = Constants.LoadStatus.LOADING;
        // The first page hides the list behind the full-screen loader; later pages keep rows
        // visible and show loading in the footer.
        if (currentPage == 0) {
            mLoadingView.statuesToInLoading();
            mLoadMoreView.stateNone();
        } else {
            mLoadingView.statuesToNormal();
            mLoadMoreView.stateLoading();
        }

        // Because observeOn precedes map, the mapping runs on the main thread, which is what
        // allows it to change the loading views directly.
        ApiMe.visitorTa(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<NetListPageData<VisitorInfo>, List<IBaseItemData>>() {
                    @Override
                    public List<IBaseItemData> call(NetListPageData<VisitorInfo> netData) {
                        List<IBaseItemData> list = new ArrayList<>();
                        if (netData != null) {
                            // Each visitor record becomes the itemData of a fresh IBaseItemData so
                            // the registered component can render it.
                            for (VisitorInfo datum : netData.data) {
                                IBaseItemData data = new IBaseItemData<VisitorInfo>();
                                data.itemData = datum;
                                list.add(data);
                            }
                            if (netData.isLastPage()) {
                                mLoadStatus = Constants.LoadStatus.END;
                                // Runs before addItems in onNext, so the count excludes this page.
                                // With fewer than 20 earlier items the footer is hidden, and with
                                // 20 or more it shows the end state.
                                if (adapter.getDataCount() < 20) {
                                    mLoadMoreView.stateNone();
                                } else {
                                    mLoadMoreView.stateLoadEnd();
                                }
                            } else {
                                mLoadStatus = Constants.LoadStatus.SUCCESSED;
                            }
                        }

                        // An empty page 0 swaps the list for the empty-state message; a non-empty
                        // one reveals the list.
                        if (currentPage == 0) {
                            if (list.size() == 0) {
                                mLoadingView.statuesToError("暂无访客");
                                mLoadMoreView.stateNone();
                            } else {
                                mLoadingView.statuesToNormal();
                            }
                        }
                        return list;
                    }
                })
                .subscribe(new ISubscriber<List<IBaseItemData>>() {
                    @Override
                    public void onNext(List<IBaseItemData> iBaseItemData) {
                        // Items are appended to those from earlier pages, never replacing them.
                        adapter.addItems(iBaseItemData);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Leaving currentPage unchanged here means the footer retry asks again for
                        // the same page.
                        mLoadStatus = Constants.LoadStatus.ERROR;
                        mLoadingView.statuesToNormal();
                        mLoadMoreView.stateError(null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                api();
                            }
                        });
                    }
                });
    }

    class IAdapter extends IBaseAdapter {
        IAdapter(IBaseDataCenter listDataCenter) {
            super(listDataCenter);
        }

        @Override
        protected List<IBaseComponent> getComponents() {
            // VisitorBComponent is the only component this adapter registers.
            List<IBaseComponent> list = new ArrayList<>();
            list.add(new VisitorBComponent());
            return list;
        }
    }
}

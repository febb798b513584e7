/*
 * Shows a paged feed of friends' posts whose footer loads more as the user scrolls, plus buttons
 * to go back and to start publishing. api requests the page in currentPage, maps the response into
 * list items and appends them to FriendActionAdapter. Meanwhile mLoadStatus records whether a load
 * is running, has succeeded, has failed or has reached the end. When scrolling stops, the scroll
 * listener reads that status and does nothing, offers a retry in the footer, or advances
 * currentPage and calls api again. Page 0 drives the full-screen loading view, and later pages
 * drive only the footer.
 */
package com.zennomex.flowertravel.square;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Post;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.view.LoadMoreView;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.publish.PublishActivity;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.zennomex.flowertravel.square.adapter.FriendActionAdapter;
import com.zennomex.flowertravel.square.bean.DetailData;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.FastJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FriendActionActivity extends AppCompatActivity {

    private LoadingView mLoadingView;

    private RecyclerView recyclerView;
    private FriendActionAdapter adapter;
    private IBaseDataCenter dataCenter;
    private LoadMoreView mLoadMoreView;
    /**
     * Shared between the scroll listener and api: LOADING blocks further requests, and END stops
     * paging.
     */
    private Constants.LoadStatus mLoadStatus;

    /**
     * Zero-based page index. Page 0 is the first load and the only one that uses the full-screen
     * loading and error views.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_action);
        initView();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());

        recyclerView = findViewById(R.id.recycleView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendActionActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoCameraDialog cameraDialog = new PhotoCameraDialog(FriendActionActivity.this);
                // The two listeners open PublishActivity with 1 and 0 respectively, dismissing the
                // dialog first.
                cameraDialog.setData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        PublishActivity.jump(FriendActionActivity.this, 1);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        PublishActivity.jump(FriendActionActivity.this, 0);
                    }
                });
                cameraDialog.show();
            }
        });

        dataCenter = new IBaseDataCenter();
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.adapter = adapter;
        adapter = new FriendActionAdapter(dataCenter);

        mLoadMoreView = new LoadMoreView(this);
        // The footer is added once, and its states (none, loading, end, error) are switched by api
        // and the scroll listener.
        adapter.addFooterView(mLoadMoreView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // Only reacts when scrolling comes to rest, so a fling leads to at most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null)
                        return;
                    if (mLoadStatus == Constants.LoadStatus.LOADING)
                        return;
                    if (mLoadStatus == Constants.LoadStatus.END)
                        return;
                    // After a failed page the footer shows a retry action. Its click calls api
                    // with currentPage, which was already advanced, so the same page is requested
                    // again.
                    if (mLoadStatus == Constants.LoadStatus.ERROR) {
                        mLoadMoreView.stateError(null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                api();
                            }
                        });
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
                        return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Loads the next page once the last visible position is within the last two
                    // adapter positions; with a count of 21, positions 19 and 20 qualify.
                    if (lastVisiblePosition >= adapter.getItemCount() - 2) {
                        currentPage++;
                        api();
                    }
                }
            }
        });

    }

    private void initData() {
        api();
    }

    private void api() {
        // Set before the request, so a scroll that stops in the meantime cannot start a second
        // load.
        mLoadStatus = Constants.LoadStatus.LOADING;
        if (currentPage == 0) {
            mLoadMoreView.stateNone();
            mLoadingView.statuesToInLoading();
        } else {
            mLoadMoreView.stateLoading();
        }
        ApiSquare.friendDynamic(currentPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<NetListPageData<DetailData>, List<IBaseItemData>>() {
                    @Override
                    public List<IBaseItemData> call(NetListPageData<DetailData> netData) {
                        List<IBaseItemData> list = new ArrayList<>();
                        // Status 1 is taken as success. Only entries of type 0 or 1 are kept, each
                        // with its JSON data parsed into a Post.
                        if (netData != null && netData.status == 1) {
                            for (DetailData detailData : netData.data) {
                                if (detailData.type == 0 || detailData.type == 1) {
                                    IBaseItemData itemData = new IBaseItemData();
                                    itemData.itemData = FastJsonUtil.getObject(detailData.data, Post.class);
                                    list.add(itemData);
                                }
                            }
                            // On the last page paging stops. The footer stays hidden when fewer
                            // than 20 items are already in the adapter, counted before this page
                            // is added, and shows the end state otherwise.
                            if (netData.isLastPage()) {
                                mLoadStatus = Constants.LoadStatus.END;
                                if (adapter.getDataCount() < 20) {
                                    mLoadMoreView.stateNone();
                                } else {
                                    mLoadMoreView.stateLoadEnd();
                                }
                            } else {
                                mLoadStatus = Constants.LoadStatus.SUCCESSED;
                                mLoadMoreView.stateLoading();
                            }
                        } else {
                            mLoadStatus = Constants.LoadStatus.ERROR;
                        }
                        // An empty first page hides the footer, so no loading row shows under an
                        // empty list.
                        if (currentPage == 0 && list.size() == 0) {
                            mLoadMoreView.stateNone();
                        }
                        return list;
                    }
                })
                .subscribe(new ISubscriber<List<IBaseItemData>>() {
                    @Override
                    public void onNext(List<IBaseItemData> list) {
                        // Items are appended, never replaced, so pages accumulate in request
                        // order.
                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                        mLoadingView.statuesToNormal();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first page replaces the screen with the error view. A failed
                        // later page only marks ERROR, and the footer's retry appears on the next
                        // idle scroll.
                        if (currentPage == 0) {
                            mLoadingView.statuesToError();
                        } else {
                            mLoadStatus = Constants.LoadStatus.ERROR;
                        }
                    }
                });
    }

}

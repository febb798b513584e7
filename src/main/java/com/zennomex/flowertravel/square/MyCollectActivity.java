/*
 * Shows the user's collected posts in a paged list that loads the next page when scrolling stops
 * near the end, and lets each entry be removed from the collection or opened in detail. api() is
 * the only loader. It marks mLoadStatus as LOADING, asks ApiSquare.collectionList for currentPage,
 * wraps each DetailData as a MultiData holding a parsed Post inside an IBaseItemData, and then
 * replaces (page 0) or extends the adapter's items. The scroll listener reads mLoadStatus to
 * decide whether to request the next page, offer a retry, or do nothing, and it raises currentPage
 * before each new request. The publish button opens a two-choice dialog that starts
 * PublishActivity with 1 or 0.
 */
package com.zennomex.flowertravel.square;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Post;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.view.LoadMoreView;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.note.data.MultiData;
import com.zennomex.flowertravel.publish.PublishActivity;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.zennomex.flowertravel.square.adapter.CollectAdapter;
import com.zennomex.flowertravel.square.bean.DetailData;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.interfaces.CollectItemCallListener;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.views.SwipeItemLayout;
import com.renlafen.frame.util.FastJsonUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyCollectActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CollectAdapter adapter;
    /**
     * Passed to CollectAdapter at construction; initView fills its context, recyclerView, adapter
     * and itemCallListener only afterwards, so the adapter holds it before those fields are set.
     */
    private IBaseDataCenter dataCenter;
    /**
     * Zero-based page index sent to collectionList; 0 marks the first load, which replaces the
     * list and uses the full-window loading view instead of the footer spinner.
     */
    private int currentPage = 0;

    private LoadingView mLoadingView;
    private LoadMoreView mLoadMoreView;
    /**
     * Read by the scroll listener: LOADING and END block further requests, ERROR turns the footer
     * into a retry button, and SUCCESSED lets the next page be requested.
     */
    private Constants.LoadStatus mLoadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // initView must run first, because it creates mLoadingView, mLoadMoreView and the adapter
        // that api() uses straight away.
        initView();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first listener passed to setData starts PublishActivity with 1 and the
                // second with 0; each dismisses the dialog before starting it.
                final PhotoCameraDialog cameraDialog = new PhotoCameraDialog(MyCollectActivity.this);
                cameraDialog.setData(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraDialog.disMiss();
                        PublishActivity.jump(MyCollectActivity.this, 1);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraDialog.disMiss();
                        PublishActivity.jump(MyCollectActivity.this, 0);
                    }
                });
                cameraDialog.show();
            }
        });

        dataCenter = new IBaseDataCenter();
        adapter = new CollectAdapter(dataCenter);
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.adapter = adapter;
        dataCenter.itemCallListener = new CollectItemCallListener() {
            @Override
            public void onDelete(final IBaseItemData itemData) {
                // Relies on the MultiData-wrapped Post that api() builds for each row; any other
                // shape would fail this cast.
                Post post = (Post) ((MultiData)itemData.itemData).data;
                // Sends "0" with this post's sid to the collection endpoint; only a status of 1
                // removes the row locally, otherwise the server's msg is shown and the row stays.
                ApiSquare.collection(post.sid, "0").subscribe(new ISubscriber<NetData>(){
                    @Override
                    public void onNext(NetData netData) {
                        if (netData.status == 1) {
                            ToastUtils.toastShort("已删除");
                            adapter.removeItem(itemData);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.toastShort(netData.msg);
                        }
                    }
                });
            }

            @Override
            public void onItemClick(IBaseItemData itemData) {
                // Both instanceof checks guard the casts, so a row without a Post is ignored; the
                // detail screen gets the MultiData type together with the post's sid.
                if (itemData.itemData instanceof MultiData && ((MultiData)itemData.itemData).data instanceof Post) {
                    ActionDetailActivity.jump(MyCollectActivity.this,
                            DetailId.build(((MultiData)itemData.itemData).type, ((Post) ((MultiData)itemData.itemData).data).sid));
                }
            }
        };

        // footer loadmore view
        mLoadMoreView = new LoadMoreView(this);
        // The footer stays in the adapter for the life of the list; api() and the scroll listener
        // only switch its state between none, loading, end and error.
        adapter.addFooterView(mLoadMoreView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // Decides only when scrolling stops, so one scroll gesture leads to at most one
                // load or retry decision.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null) return;
                    // api() sets mLoadStatus to LOADING, so a page still in flight is not
                    // requested again.
                    if (mLoadStatus == Constants.LoadStatus.LOADING || mLoadStatus == Constants.LoadStatus.END) return; // do not load data twice
                    // A retry is offered, not started: the footer shows an error whose click calls
                    // api() again with the unchanged currentPage.
                    if (mLoadStatus == Constants.LoadStatus.ERROR) { //如果加载出现错误，则再次加载
                        mLoadMoreView.stateError(null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                api();
                            }
                        });
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Loads ahead when the last visible position is within two of the end; for
                    // example, with getItemCount() of 22, a last visible position of 20 or 21
                    // triggers the next page.
                    if (lastVisibleItem >= adapter.getItemCount() - 2) {
                        // currentPage is incremented before the request and kept on failure, so
                        // the error retry asks again for the page that failed.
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
        // Set before the request so that an idle scroll during it cannot start a second request.
        mLoadStatus = Constants.LoadStatus.LOADING;
        // The first page uses the full-window loading view with the footer hidden; later pages
        // show only the footer spinner.
        if (currentPage == 0) {
            mLoadMoreView.stateNone();
            mLoadingView.statuesToInLoading();
        } else {
            mLoadMoreView.stateLoading();
        }

        // observeOn comes before map, so the mapping below runs on the main thread and may set the
        // footer state and read the adapter directly.
        ApiSquare.collectionList(currentPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<NetListPageData<DetailData>, List<IBaseItemData>>() {
                    @Override
                    public List<IBaseItemData> call(NetListPageData<DetailData> netData) {
                        List<IBaseItemData> list = new ArrayList<>();
                        // A null body or a status other than 1 sets ERROR but still passes an
                        // empty list on to onNext.
                        if (netData != null && netData.status == 1) {
                            for (DetailData detailData : netData.data) {
                                IBaseItemData itemData = new IBaseItemData();
                                MultiData data = new MultiData();
                                data.type = detailData.type;
                                // Each entry's raw data is parsed as a Post, and the entry's type
                                // is kept beside it in MultiData for the detail screen.
                                data.data = FastJsonUtil.getObject(detailData.data, Post.class);
                                itemData.itemData = data;
                                list.add(itemData);
                            }
                            // getDataCount() is read here before this page reaches the adapter in
                            // onNext, so it counts only earlier items; with fewer than 20 of them
                            // the footer is hidden instead of showing the end marker.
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
                        // Overrides whatever footer state was chosen above when the first page
                        // comes back empty.
                        if (currentPage == 0 && list.size() == 0) { //第一页没数据
                            mLoadMoreView.stateNone();
                        }
                        return list;
                    }
                })
                .subscribe(new ISubscriber<List<IBaseItemData>>(){
                    @Override
                    public void onNext(List<IBaseItemData> itemDataList) {
                        // Page 0 replaces all items, including after an error retry on page 0;
                        // later pages are appended.
                        if (currentPage == 0) {
                            adapter.setItems(itemDataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addItems(itemDataList);
                            adapter.notifyDataSetChanged();
                        }
                        mLoadingView.statuesToNormal();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // mLoadStatus is set to ERROR here, so the retry branch in the scroll
                        // listener asks again for the same page.
                        mLoadStatus = Constants.LoadStatus.ERROR;
                        // Only the full-window view shows the error here; the footer switches to
                        // its retry state on the next idle scroll.
                        mLoadingView.statuesToError();
                    }
                });
    }
}

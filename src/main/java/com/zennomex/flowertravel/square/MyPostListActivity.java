/*
 * Shows the user's own posts as a paged timeline headed by a publish button, loads further pages
 * when scrolling stops near the end, and reloads from the first page whenever a PublishEvent
 * arrives on the RxDataManager bus. api() requests ApiSquare.myPostList for currentPage, parses
 * each entry into a PostListNetData that carries its type, and sets mLoadStatus, which the scroll
 * listener reads to stop, retry or request the next page. Before the items reach the adapter,
 * onNext adds the publish row on page 0 and clears showYear and showMonth, so year and month
 * labels stay only where the value changes. The same onClickListener field serves both the toolbar
 * publish view and the in-list publish row.
 */
package com.zennomex.flowertravel.square;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.base.IActivity;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.view.LoadMoreView;
import com.zennomex.flowertravel.common.rx.event.PublishEvent;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.publish.PublishActivity;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.zennomex.flowertravel.square.adapter.MyPostListAdapter;
import com.zennomex.flowertravel.square.bean.DetailData;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.bean.PostListNetData;
import com.zennomex.flowertravel.square.bean.PublishButtonData;
import com.zennomex.flowertravel.square.interfaces.MyPostItemCallListener;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.util.FastJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyPostListActivity extends IActivity {

    private RecyclerView recyclerView;
    private MyPostListAdapter adapter;
    private IBaseDataCenter dataCenter;
    /**
     * Zero-based page index; page 0 replaces the list and gets the publish row, and initEvent
     * resets it to 0 to reload from the start.
     */
    private int currentPage = 0;

    private LoadingView mLoadingView;
    private LoadMoreView mLoadMoreView;
    /**
     * Shared with the scroll listener: LOADING and END block requests, ERROR offers a retry in the
     * footer, SUCCESSED allows the next page.
     */
    private Constants.LoadStatus mLoadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        initView();
        initData();
        initEvent();
    }
    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        recyclerView = findViewById(R.id.recycleView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // onClickListener is a field initialised when the activity is constructed, before
        // onCreate, so it is already set here; addPublishData hands the same listener to the
        // in-list publish row.
        findViewById(R.id.publish).setOnClickListener(onClickListener);

        dataCenter = new IBaseDataCenter();
        adapter = new MyPostListAdapter(dataCenter);
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.adapter = adapter;
        // itemCallListener is also a field initialised at construction, so the adapter gets a
        // non-null listener.
        dataCenter.itemCallListener = itemCallListener;

        // footer loadmore view
        mLoadMoreView = new LoadMoreView(this);
        adapter.addFooterView(mLoadMoreView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null) return;
                    // mLoadStatus is LOADING while a request runs, so LOADING and END both block a
                    // new request.
                    if (mLoadStatus == Constants.LoadStatus.LOADING || mLoadStatus == Constants.LoadStatus.END) return; // do not load data twice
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
                    // Same look-ahead as the collect list: a last visible position within two of
                    // getItemCount() raises currentPage and loads it.
                    if (lastVisibleItem >= adapter.getItemCount() - 2) {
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
        // LOADING holds off the scroll listener until the response sets SUCCESSED, END or ERROR.
        mLoadStatus = Constants.LoadStatus.LOADING;
        if (currentPage == 0) {
            mLoadMoreView.stateNone();
            mLoadingView.statuesToInLoading();
        } else {
            mLoadMoreView.stateLoading();
        }

        // map runs after observeOn, on the main thread, so it may change the footer and read the
        // adapter directly.
        ApiSquare.myPostList(currentPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<NetListPageData<DetailData>, List<IBaseItemData>>() {
                    @Override
                    public List<IBaseItemData> call(NetListPageData<DetailData> netData) {
                        List<IBaseItemData> list = new ArrayList<>();
                        if (netData != null && netData.status == 1) {

                            for (DetailData detailData : netData.data) {

                                IBaseItemData data = new IBaseItemData();
                                // The type comes from the wrapping DetailData and is copied onto
                                // the parsed post, because onItemClick sends it with sid to the
                                // detail screen.
                                PostListNetData postData = FastJsonUtil.getObject(detailData.data, PostListNetData.class);
                                postData.type = detailData.type;
                                data.itemData = postData;
                                list.add(data);
                            }
                            if (netData.isLastPage()) {
                                mLoadStatus = Constants.LoadStatus.END;
                                // getDataCount() still reflects only the items shown before this
                                // page, since onNext has not added it yet.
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
                            // A null body or a status other than 1 gives ERROR and an empty list,
                            // which onNext still applies.
                            mLoadStatus = Constants.LoadStatus.ERROR;
                        }
                        if (currentPage == 0 && list.size() == 0) { //第一页没数据
                            mLoadMoreView.stateNone();
                        }
                        return list;
                    }
                })
                .subscribe(new ISubscriber<List<IBaseItemData>>(){
                    @Override
                    public void onNext(List<IBaseItemData> list) {
                        // The publish row goes first on page 0 only; it is not a PostListNetData,
                        // so the label loop below skips it.
                        if (currentPage == 0) {
                            addPublishData(list);
                        }

                        // A post whose year equals this fixed label, or is null, has its year
                        // heading turned off.
                        String yearStr = "辛丑牛年";
                        // Compares each post with the next one. For example, years X, X, Y leave
                        // the first post's showYear as it was (if X differs from yearStr), turn it
                        // off for the second, and leave it on the third. Only neighbours within
                        // this page are compared.
                        for (int i = 0; i < list.size(); i++) {
                            IBaseItemData baseItemData = list.get(i);
                            IBaseItemData nextData = null;
                            if (i + 1 < list.size()) {
                                nextData = list.get(i + 1);
                            }
                            if (baseItemData == null) continue;
                            if (!(baseItemData.itemData instanceof PostListNetData)) continue;
                            // The last item has no successor and is skipped, so its own year check
                            // against yearStr does not run; its flags change only through the item
                            // before it.
                            if (nextData == null) continue;
                            if (!(nextData.itemData instanceof PostListNetData)) continue;
                            final PostListNetData data = (PostListNetData) baseItemData.itemData;
                            final PostListNetData nextPostData = (PostListNetData) nextData.itemData;

                            if (data.year != null && !data.year.equals(yearStr)) {
                                // 非当前年，显示年份信息
                            } else {
                                data.showYear = false;
                            }

                            // A next post with a null year, or the same year as this one, hides
                            // its year heading.
                            if (nextPostData.year == null || nextPostData.year.equals(data.year)) {
                                nextPostData.showYear = false;
                            }

                            // Month headings follow the same rule, using the lunar value in place
                            // of the year.
                            if (nextPostData.lunar == null || nextPostData.lunar.equals(data.lunar)) {
                                nextPostData.showMonth = false;
                            }
                        }

                        if (currentPage == 0) {
                            adapter.setItems(list);
                        } else {
                            adapter.addItems(list);
                        }
                        // Notified once after either branch, after the label flags are already set
                        // on the items.
                        adapter.notifyDataSetChanged();
                        mLoadingView.statuesToNormal();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the full-window view shows the error; the footer offers retry on
                        // the next idle scroll with the same currentPage.
                        mLoadStatus = Constants.LoadStatus.ERROR;
                        mLoadingView.statuesToError();
                    }
                });
    }

    /**
     * A publish elsewhere sets page 0 and reloads, which replaces the list through setItems and
     * adds the publish row again; the subscription is handed to observeEvent.
     */
    private void initEvent() {
        observeEvent(RxDataManager.getBus()
                .observeEvents(PublishEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<PublishEvent>(){
                    @Override
                    public void onNext(PublishEvent event) {
                        // mLoadStatus is not checked here; api() sets LOADING itself when it
                        // starts.
                        currentPage = 0;
                        api();
                    }
        }));
    }

    /**
     * Wraps a PublishButtonData that holds the shared click listener and inserts it at index 0,
     * which shifts every post down by one position.
     */
    private void addPublishData(List<IBaseItemData> list) {
        IBaseItemData data = new IBaseItemData();
        PublishButtonData pbd = new PublishButtonData();
        pbd.onClickListener = onClickListener;
        data.itemData = pbd;
        list.add(0, data);
    }

    /**
     * The dialog's first choice starts PublishActivity with 1 and the second with 0, each after
     * dismissing the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final PhotoCameraDialog cameraDialog = new PhotoCameraDialog(MyPostListActivity.this);
            cameraDialog.setData(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraDialog.disMiss();
                    PublishActivity.jump(MyPostListActivity.this, 1);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraDialog.disMiss();
                    PublishActivity.jump(MyPostListActivity.this, 0);
                }
            });
            cameraDialog.show();
        }
    };

    /**
     * Opens the detail screen only for post rows; the publish row and any other item type are
     * ignored.
     */
    private MyPostItemCallListener itemCallListener = new MyPostItemCallListener() {
        @Override
        public void onItemClick(IBaseItemData itemData) {
            if (itemData.itemData instanceof PostListNetData) {
                ActionDetailActivity.jump(MyPostListActivity.this, DetailId.build(((PostListNetData) itemData.itemData).type, ((PostListNetData) itemData.itemData).sid));
            }
        }
    };
}

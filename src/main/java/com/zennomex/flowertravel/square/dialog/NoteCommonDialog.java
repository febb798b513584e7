/*
 * Bottom dialog that lists the comments for one sid and type, loads them page by page from
 * ApiSquare.commentList, and lets the user post a new one. initView builds the RecyclerView, the
 * data center, the adapter with its LoadMoreView footer, and the scroll listener, so it must run
 * before initData. initData resets to page 0 and calls api(). api() sets mLoadStatus, and the
 * scroll listener reads it to fetch the next page, offer a retry, or do nothing.
 */
package com.zennomex.flowertravel.square.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.dialog.InputCommonDialog;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.NoteCommonComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.view.LoadMoreView;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.ui.dialog.base.DialogListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

//显示评论
public class NoteCommonDialog extends AbsBaseDialog {

    private LoadingView mLoadingView;
    private IBaseDataCenter dataCenter;
    private RecyclerView recyclerView;
    private IAdapter adapter;
    /**
     * Page number sent to commentList. initData resets it to 0 and each scroll-triggered fetch
     * raises it by one; page 0 uses the full-screen loading view, later pages use the footer.
     */
    private int currentPage = 0;
    /**
     * Null until the first api() call. LOADING and END block scroll fetches, ERROR turns the
     * footer into a retry, and SUCCESSED lets the next idle scroll load more.
     */
    private Constants.LoadStatus mLoadStatus;
    private LoadMoreView mLoadMoreView;
    private String sid;
    private int type;

    /**
     * Inner adapter whose only component is NoteCommonComponent.
     */
    class IAdapter extends IBaseAdapter {
        IAdapter(IBaseDataCenter listDataCenter) {
            super(listDataCenter);
        }

        @Override
        protected List<IBaseComponent> getComponents() {
            List<IBaseComponent> list = new ArrayList<>();
            list.add(new NoteCommonComponent());
            return list;
        }
    }


    public NoteCommonDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        // Bottom-anchored, full-width, cancelable dialog that uses DialogBottom as both theme and
        // window animation.
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_comment)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        // Built on the dialog's window; api() and the new-comment callback switch it between
        // loading, error or empty, and normal.
        mLoadingView = new LoadingView(mDialog.getWindow());
        ImageView close = (ImageView) mDialog.findViewById(R.id.close);
        LinearLayout common = (LinearLayout) mDialog.findViewById(R.id.ll_common);
        recyclerView = (RecyclerView) mDialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        // Opens InputCommonDialog for the same sid and type; a Comment sent back through its
        // listener is appended locally, without refetching.
        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCommonDialog commonDialog = new InputCommonDialog(mContext);
                commonDialog.commentPost(sid,type);
                commonDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        if (o instanceof Comment) {
                            // With no rows the empty message may be showing, so the loading view
                            // returns to normal before the first row appears.
                            if (adapter.getDataCount() == 0) {
                                mLoadingView.statuesToNormal();
                            }
                            IBaseItemData itemData = new IBaseItemData();
                            itemData.itemData = o;
                            adapter.addItem(itemData);
                            adapter.notifyDataSetChanged();
                            scrollToEnd();

                        }
                    }
                });
                commonDialog.show();
            }
        });

        // The data center holds the context, the RecyclerView and the adapter; initData later puts
        // the sid into its dataMap.
        dataCenter = new IBaseDataCenter();
        dataCenter.context = mContext;
        dataCenter.recyclerView = recyclerView;
        adapter = new IAdapter(dataCenter);
        dataCenter.adapter = adapter;

        mLoadMoreView = new LoadMoreView(mContext);
        adapter.addFooterView(mLoadMoreView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // Checks run only when scrolling stops, and in this order: a pending or finished
                // load returns first, then an error offers a retry, and only then can the position
                // test start a new page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null) {
                        return;
                    }
                    if (mLoadStatus == Constants.LoadStatus.LOADING || mLoadStatus == Constants.LoadStatus.END) {
                        return;
                    }
                    if (mLoadStatus == Constants.LoadStatus.ERROR) {
                        // The retry re-requests the same currentPage, because an error does not
                        // advance it.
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
                    //获取最后一个可见view的位置
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Loads the next page when the last visible position is within two of the item
                    // count; with getItemCount 21 the threshold is 19, so reaching position 19 or
                    // 20 fetches.
                    if (lastItemPosition >= adapter.getItemCount() - 2) {
                        currentPage += 1;
                        api();
                    }
                }
            }
        });
    }

    /**
     * Stores sid and type for paging and posting, puts the sid into the data center, and fetches
     * page 0.
     */
    public void initData(String sid, int type) {
        this.sid = sid;
        this.type = type;
        dataCenter.dataMap.put("sid", sid);
        currentPage = 0;
        api();
    }

    private void api() {
        // Set before the request so that a scroll stop during it cannot start a second fetch.
        mLoadStatus = Constants.LoadStatus.LOADING;
        // Page 0 shows the full-screen loading state with no footer; later pages keep the list
        // visible and show the footer spinner.
        if (currentPage == 0) {
            mLoadingView.statuesToInLoading();
            mLoadMoreView.stateNone();
        } else {
            mLoadingView.statuesToNormal();
            mLoadMoreView.stateLoading();
        }
        // subscribeOn moves the request off the main thread, and observeOn hands the mapped rows
        // to onNext on the main thread.
        ApiSquare.commentList(sid, currentPage, type)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetListPageData<Comment>, List<IBaseItemData>>() {
                    @Override
                    public List<IBaseItemData> call(NetListPageData<Comment> netData) {
                        List<IBaseItemData> list = new ArrayList<>();
                        // A null response adds no rows and sets mLoadStatus to ERROR.
                        if (netData != null) {
                            // Each comment is wrapped as the itemData of an IBaseItemData, the
                            // same wrapping used for newly posted comments.
                            for (com.zennomex.flowertravel.common.bean.Comment datum : netData.data) {
                                IBaseItemData data = new IBaseItemData();
                                data.itemData = datum;
                                list.add(data);
                            }
                            // On the last page END stops further scroll fetches; otherwise
                            // SUCCESSED lets the next idle scroll load more.
                            if (netData.isLastPage()) {
                                mLoadStatus = Constants.LoadStatus.END;
                                // Counts only rows already in the adapter, since this page is
                                // added later in onNext: 15 earlier rows hide the footer, while 20
                                // or more show the end marker.
                                if (adapter.getDataCount() < 20) {
                                    mLoadMoreView.stateNone();
                                } else {
                                    mLoadMoreView.stateLoadEnd();
                                }
                            } else {
                                mLoadStatus = Constants.LoadStatus.SUCCESSED;
                            }
                        } else {
                            mLoadStatus = Constants.LoadStatus.ERROR;
                        }
                        // Only the first page chooses between the empty message and the normal
                        // list; an empty later page changes neither.
                        if (currentPage == 0) {
                            if (list.size() == 0) {
                                // 显示empty
                                mLoadingView.statuesToError("暂无评论");
                                mLoadMoreView.stateNone();
                            } else
                                mLoadingView.statuesToNormal();
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<List<IBaseItemData>>() {
                    @Override
                    public void onNext(List<IBaseItemData> iBaseItemData) {
                        // Appends rather than replaces, so each page extends the list.
                        adapter.addItems(iBaseItemData);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first page shows the error in place of the spinner; a later
                        // page's retry comes with the next idle scroll.
                        if (currentPage == 0) {
                            mLoadingView.statuesToError();
                        }
                        mLoadStatus = Constants.LoadStatus.ERROR;
                    }
                });
    }

    private void scrollToEnd() {
        if (recyclerView == null) {
            return;
        }
        // Runs on the main looper 300 ms later, after the caller's notifyDataSetChanged, and
        // scrolls to position getDataCount(), one past the last data index.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(adapter.getDataCount());
            }
        }, 300);
    }
}

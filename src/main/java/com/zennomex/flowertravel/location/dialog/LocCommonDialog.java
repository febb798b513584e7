/*
 * Bottom-sheet dialog that lists a location's comments page by page and lets the user post new
 * ones. initView wires the list, an adapter over a fresh IBaseDataCenter and the scroll pager.
 * initData then sets the location id and loads page 0. api replaces the list on page 0 and appends
 * on later pages, while mLoadStatus gates paging so a new page is requested only after the
 * previous one succeeded and was not the last. Posting appends the new comment and reports the
 * running count.
 */
package com.zennomex.flowertravel.location.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.dialog.InputCommonDialog;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.component.LocCommonComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.ui.dialog.base.DialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点评论：分页列出评论，可发表新评论；每发一条把新的评论数（Integer）交给 listener。
 */
public class LocCommonDialog extends AbsBaseDialog {

    private LoadingView mLoadingView;
    private RecyclerView recyclerView;
    private IBaseDataCenter dataCenter;
    private IAdapter adapter;
    private String sid;
    /**
     * Zero-based page index; it is raised before each paging request and reset by initData.
     */
    private int currentPage = 0;
    /**
     * Set from the server's row count on page 0, then raised by one for each posted comment.
     */
    private int commentNum;
    /**
     * Only SUCCESSED lets scrolling fetch the next page. Null, LOADING, END and ERROR all block
     * it.
     */
    private Constants.LoadStatus mLoadStatus;

    /**
     * Has a single component, so every item is drawn as a comment row.
     */
    class IAdapter extends IBaseAdapter {
        IAdapter(IBaseDataCenter listDataCenter) {
            super(listDataCenter);
        }

        @Override
        protected List<IBaseComponent> getComponents() {
            List<IBaseComponent> list = new ArrayList<>();
            list.add(new LocCommonComponent());
            return list;
        }
    }

    public LocCommonDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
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
        // Built from the dialog's window, so mDialog must already exist when initView runs.
        mLoadingView = new LoadingView(mDialog.getWindow());
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        findViewById(R.id.ll_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCommonDialog inputDialog = new InputCommonDialog(mContext);
                inputDialog.commentLocation(sid);
                inputDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        // Anything other than a Comment is dropped without touching the list or
                        // the count.
                        if (!(o instanceof Comment)) return;
                        // Clears a possible "no comments" state before the first item appears.
                        mLoadingView.statuesToNormal();
                        IBaseItemData itemData = new IBaseItemData();
                        itemData.itemData = o;
                        adapter.addItem(itemData);
                        adapter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(adapter.getDataCount());
                        commentNum++;
                        if (mListener != null) {
                            mListener.onCall(commentNum);
                        }
                    }
                });
                inputDialog.show();
            }
        });

        // The context and RecyclerView are set on the data center before the adapter is built over
        // it, and the adapter is stored back on it afterwards.
        dataCenter = new IBaseDataCenter();
        dataCenter.context = mContext;
        dataCenter.recyclerView = recyclerView;
        adapter = new IAdapter(dataCenter);
        dataCenter.adapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only once scrolling stops and the last load left the list open
                // for more.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (mLoadStatus != Constants.LoadStatus.SUCCESSED) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When the last row is visible, for example row 19 of 20, the next page is
                // requested. api sets LOADING at once, so further idle events do not request it
                // again.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    currentPage++;
                    api();
                }
            }
        });
    }

    /**
     * 从第 0 页加载该地点的评论；sid 也放进 dataMap 供回复评论用。
     */
    public void initData(String sid) {
        // Needs initView to have run first, since dataCenter and mLoadingView are created there.
        this.sid = sid;
        dataCenter.dataMap.put("sid", sid);
        // Resetting to 0 makes the next response replace the list and the count instead of
        // appending.
        currentPage = 0;
        api();
    }

    private void api() {
        mLoadStatus = Constants.LoadStatus.LOADING;
        // The loading state is shown only for the first page; later pages load without it.
        if (currentPage == 0) {
            mLoadingView.statuesToInLoading();
        }
        ApiLocation.commentList(sid, currentPage).subscribe(new ISubscriber<NetListPageData<Comment>>() {
            @Override
            public void onNext(NetListPageData<Comment> netData) {
                mLoadingView.statuesToNormal();
                // A missing body or a status other than 1 keeps the current items and blocks
                // paging until initData runs again.
                if (netData == null || netData.status != 1) {
                    mLoadStatus = Constants.LoadStatus.ERROR;
                    return;
                }
                // Page 0 takes the count from rowCount and clears old items first, so a reload
                // does not duplicate them.
                if (currentPage == 0) {
                    commentNum = netData.rowCount;
                    adapter.clearItems();
                }
                if (netData.data != null) {
                    for (Comment comment : netData.data) {
                        IBaseItemData itemData = new IBaseItemData();
                        itemData.itemData = comment;
                        adapter.addItem(itemData);
                    }
                }
                adapter.notifyDataSetChanged();
                mLoadStatus = netData.isLastPage() ? Constants.LoadStatus.END : Constants.LoadStatus.SUCCESSED;
                // Only an empty page 0 can leave the list empty, and then the empty message is
                // shown.
                if (adapter.getDataCount() == 0) {
                    mLoadingView.statuesToError("暂无评论");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoadingView.statuesToNormal();
                mLoadStatus = Constants.LoadStatus.ERROR;
            }
        });
    }
}

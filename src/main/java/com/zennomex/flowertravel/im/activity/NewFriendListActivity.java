/*
 * Lists incoming friend requests page by page and lets the user agree to or refuse each one. api()
 * and the scroll listener share currentPage and mLoadStatus. Page 0 replaces the adapter's list
 * and drives the full-screen LoadingView; later pages are appended when scrolling stops near the
 * end. Agreeing or refusing changes the item's status in place and sets result 102, so
 * FriendListActivity refreshes its new-friend count.
 */
package com.zennomex.flowertravel.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.im.adapter.NewFriendListAdapter;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.zennomex.flowertravel.im.bean.SayHelloData;
import com.zennomex.flowertravel.im.interfaces.NewFriendListItemListener;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 新朋友界面
 */
public class NewFriendListActivity extends AppCompatActivity {

    private LoadingView mLoadingView;
    private NewFriendListAdapter adapter;

    private ImageView back;
    private ImageView add;
    private RecyclerView recycleView;
    /**
     * Zero-based page index. It is incremented before a next-page request and decremented again if
     * that page's response reports failure, so the next try asks for the same page.
     */
    private int currentPage = 0;
    /**
     * Gates paging: LOADING while a request is out, END once nothing more should be fetched,
     * SUCCESSED when the next page may be requested. The first api call in onCreate sets it.
     */
    private Constants.LoadStatus mLoadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);

        initView();
        initClick();
        api();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        back = findViewById(R.id.back);
        add = findViewById(R.id.add);
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFriendListAdapter();
        adapter.setListener(new ItemListener());
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null) {
                        return;
                    }
                    // Stops overlapping requests, and stops any request after the last page or
                    // after an empty first page.
                    if (mLoadStatus == Constants.LoadStatus.LOADING || mLoadStatus == Constants.LoadStatus.END) {
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // For example, with 20 items (positions 0–19), the next page is requested once
                    // position 18 or later is visible.
                    if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                        currentPage++;
                        api();
                    }
                }
            }
        });
    }

    private void api() {
        // Only the first page shows the full-screen loading state; later pages load behind the
        // list that is already visible.
        if (currentPage == 0) {
            mLoadingView.statuesToInLoading();
        }
        mLoadStatus = Constants.LoadStatus.LOADING;
        ApiIm.sayHelloList(currentPage).subscribe(new ISubscriber<NetListPageData<SayHelloData>>() {
            @Override
            public void onNext(NetListPageData<SayHelloData> netListData) {
                if (netListData.status == 1) {
                    if (currentPage == 0) {
                        adapter.setDataList(netListData.data);
                    } else {
                        adapter.addDataList(netListData.data);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(netListData.msg);
                }
                // For page 0, an empty adapter shows the "暂无好友" error view and ends paging, even
                // if the request itself failed. A non-empty list marks the activity ready for page
                // 1.
                if (currentPage == 0) {
                    if (adapter.isEmpty()) {
                        mLoadingView.statuesToError("暂无好友");
                        mLoadStatus = Constants.LoadStatus.END;
                    } else {
                        mLoadingView.statuesToNormal();
                        mLoadStatus = Constants.LoadStatus.SUCCESSED;
                    }
                } else {
                    // On a later page, failure rolls currentPage back so the next idle scroll
                    // retries that page. isLastPage is consulted only on success.
                    if (netListData.status != 1) {
                        currentPage--;
                        mLoadStatus = Constants.LoadStatus.SUCCESSED;
                    } else if (netListData.isLastPage()) {
                        mLoadStatus = Constants.LoadStatus.END;
                    } else {
                        mLoadStatus = Constants.LoadStatus.SUCCESSED;
                    }
                }
            }
        });
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewFriendListActivity.this, SearchFriendActivity.class));
            }
        });
    }

    private class ItemListener implements NewFriendListItemListener {

        @Override
        public void onApply(SayHelloData data) {
            // Result 102 is set before the server answers, so FriendListActivity refreshes its
            // count even if this request fails.
            NewFriendListActivity.this.setResult(102);
            ApiIm.agree(data.sid, data.accid).subscribe(new ISubscriber<NetData>() {
                @Override
                public void onNext(NetData netData) {
                    if (netData.status == 1) {
                        // A successful agree sets the item's status to 2 (a successful refuse sets
                        // 1). The same object held by the adapter is changed, then the whole list
                        // is redrawn.
                        data.status = 2;
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toastShort(netData.msg);
                    }
                }
            });
        }

        @Override
        public void onRefuse(SayHelloData data) {
            NewFriendListActivity.this.setResult(102);
            ApiIm.refuse(data.sid).subscribe(new ISubscriber<NetData>() {
                @Override
                public void onNext(NetData netData) {
                    if (netData.status == 1) {
                        data.status = 1;
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toastShort(netData.msg);
                    }
                }
            });
        }
    }
}

/*
 * Shows another user's profile page. It reads a uid from the launching intent, then starts three
 * requests: one records a visit, one loads the user's header info, and one loads that user's posts
 * page by page into a RecyclerView. Paging state lives in currentPage and mLoadStatus. The scroll
 * listener reads that state to decide whether to fetch the next page or offer a retry, and api()
 * and its callbacks update it. Post items are flagged so year and month headings appear only where
 * they change, then appended through FriendMainAdapter.
 */
package com.zennomex.flowertravel.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.dialog.SayHelloDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.view.LoadMoreView;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.friend.adapter.FriendMainAdapter;
import com.zennomex.flowertravel.friend.behavior.HYBehaviorManagerFactory;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.zennomex.flowertravel.square.bean.DetailData;
import com.zennomex.flowertravel.square.bean.PostListNetData;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.IPage;
import com.renlafen.frame.util.FastJsonUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 他人主页
 */
public class FriendMainActivity extends AppCompatActivity implements IPage<Activity> {

    private RecyclerView recyclerView;
    private FriendMainAdapter adapter;
    private IBaseDataCenter dataCenter;
    private String uid;
    private ImageView vip, sex;
    private TextView send, name, location;
    private LoadingView mLoadingView;
    private IImageView head;
    private User user;
    /**
     * Zero-based page index. The scroll listener increments it before each further fetch and
     * nothing decrements it, so a retry after an error re-requests the same page.
     */
    private int currentPage = 0;
    /**
     * Null until the first api() call. LOADING and END block scroll-triggered fetches, and ERROR
     * makes the footer offer a retry.
     */
    private Constants.LoadStatus mLoadStatus;
    private LoadMoreView mLoadMoreView;

    /**
     * Starts this screen for the given user id, passed as the "uid" extra, which handleIntent
     * requires to be non-empty.
     */
    public static void jump(Context context, String uid) {
        Intent intent = new Intent(context, FriendMainActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        // The layout must be set before initBehavior and initView, which look up its view ids.
        setContentView(R.layout.activity_friend_main);
        initBehavior();
        handleIntent();
    }

    private void initBehavior() {
        // Each of the three containers is registered with the behavior manager for this activity,
        // which onDestroy releases.
        HYBehaviorManagerFactory.ins().get(this).setLayoutParams(R.id.recycleView);
        HYBehaviorManagerFactory.ins().get(this).setLayoutParams(R.id.rl_title);
        HYBehaviorManagerFactory.ins().get(this).setLayoutParams(R.id.rl_user);
    }

    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }
        uid = getIntent().getStringExtra("uid");
        // An empty or missing uid closes the screen after a toast, so no views, listeners or
        // requests are set up.
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.toastShort("数据有误！");
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        recyclerView = findViewById(R.id.recycleView);
        vip = findViewById(R.id.iv_user_vip);
        sex = findViewById(R.id.sex);
        send = findViewById(R.id.send);
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        location = findViewById(R.id.location);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user stays null until apiUser succeeds, so taps before then, or after a failed
                // load, do nothing.
                if (user == null) return;
                // Opening the greeting dialog for one's own profile is refused with a toast
                // instead.
                if (!Me.ins().isMe(user.sid)) {
                    SayHelloDialog dialog = new SayHelloDialog(FriendMainActivity.this);
                    dialog.toSay(user.sid);
                    dialog.show();
                } else {
                    ToastUtils.toastShort("这是你自己～");
                }
            }
        });
        dataCenter = new IBaseDataCenter();
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.adapter = adapter;
        adapter = new FriendMainAdapter(dataCenter);
        mLoadMoreView = new LoadMoreView(this);
        // The footer shows the paging state: hidden, loading, end of list, or error with retry.
        adapter.addFooterView(mLoadMoreView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null) return;
                    if (mLoadStatus == Constants.LoadStatus.LOADING
                            || mLoadStatus == Constants.LoadStatus.END) return;
                    // After a failed page, the footer becomes a retry control whose click reruns
                    // api() for the same currentPage.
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
                    LinearLayoutManager layoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutMgr.findLastVisibleItemPosition();
                    // Fetches the next page once the last visible position reaches the final two
                    // adapter positions. For example, with 12 items a last visible position of 10
                    // or 11 triggers it.
                    if (lastPosition >= adapter.getItemCount() - 2) {
                        currentPage++;
                        api();
                    }
                }
            }
        });
    }

    private void initData() {
        // The visit record, the header info and the first post page are requested independently,
        // and none waits for another.
        apiVisitUser();
        apiUser();
        api();
    }

    private void apiVisitUser() {
        // The visit call's response is ignored.
        ApiMe.visitPeople(uid).subscribe(new ISubscriber<NetData>(){
            @Override
            public void onNext(NetData netData) {
            }
        });
    }
    private void apiUser() {
        ApiIm.userInfo(uid).subscribe(new ISubscriber<NetData<User>>() {
            @Override
            public void onNext(NetData<User> netData) {
                if (netData.status == 1 && netData.data != null) {
                    user = netData.data;
                    head.setImageURL(user.headImg);
                    name.setText(user.getShowName());
                    location.setText(user.getShowLocation());
                    // A vip or sex value of "1" selects the first icon, and any other value,
                    // including null, selects the second.
                    vip.setImageResource("1".equals(user.vip) ? R.mipmap.ic_user_vip : R.mipmap.ic_user_nor);
                    sex.setImageResource("1".equals(user.sex) ? R.mipmap.ic_man : R.mipmap.ic_woman);
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    private void api() {
        // Set before the request so the scroll listener will not start a second fetch while this
        // one is pending.
        mLoadStatus = Constants.LoadStatus.LOADING;
        // The first page uses the full-screen loading view, and later pages show loading in the
        // footer.
        if (currentPage == 0) {
            mLoadMoreView.stateNone();
            mLoadingView.statuesToInLoading();
        } else {
            mLoadMoreView.stateLoading();
        }
        ApiSquare.otherPostList(uid, currentPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<NetListPageData<DetailData>, List<IBaseItemData>>() {
                    @Override
                    public List<IBaseItemData> call(NetListPageData<DetailData> netData) {
                        List<IBaseItemData> list = new ArrayList<>();
                        if (netData != null && netData.status == 1) {
                            for (DetailData datum : netData.data) {
                                IBaseItemData data = new IBaseItemData();
                                // Each entry's data field holds a JSON string that is parsed into
                                // PostListNetData, and the entry's type is copied onto the parsed
                                // object.
                                PostListNetData postData = FastJsonUtil.getObject(datum.data, PostListNetData.class);
                                postData.type = datum.type;
                                data.itemData = postData;
                                list.add(data);
                            }
                            // On the last page further fetches stop. The footer end marker shows
                            // only when the adapter already holds at least 20 items, counted
                            // before this page is added, and otherwise the footer is hidden.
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
                            // A status other than 1 still yields an empty list, so onNext runs and
                            // hides the loading view. The ERROR status then makes the next idle
                            // scroll show a retry.
                            mLoadStatus = Constants.LoadStatus.ERROR;
                        }
                        // An empty first page leaves the footer hidden.
                        if (currentPage == 0 && list.size() == 0) {
                            mLoadMoreView.stateNone();
                        }
                        return list;
                    }
                })
                .subscribe(new ISubscriber<List<IBaseItemData>>() {
                    @Override
                    public void onNext(List<IBaseItemData> list) {
                        // Year headings are hidden for the fixed label held here and wherever a
                        // year repeats the previous item's. Month headings are hidden wherever the
                        // lunar value repeats.
                        String year = "辛丑牛年";
                        for (int i = 0; i < list.size(); i++) {
                            IBaseItemData data = list.get(i);
                            IBaseItemData nextData = null;
                            if (i + 1 < list.size()) {
                                nextData = list.get(i + 1);
                            }
                            // Pairs are checked only within this page, so a one-item page keeps
                            // its flags unchanged.
                            if (data == null || !(data.itemData instanceof PostListNetData)) continue;
                            if (nextData == null || !(nextData.itemData instanceof PostListNetData))
                                continue;
                            PostListNetData netData = (PostListNetData) data.itemData;
                            PostListNetData nextNetData = (PostListNetData) nextData.itemData;
                            // Every item but the last hides its year when that year is null or
                            // equals the fixed label, in addition to the comparison with its
                            // predecessor.
                            if (netData.year == null || netData.year.equals(year)) {
                                netData.showYear = false;
                            }
                            // The following item hides its year when it has none or repeats this
                            // item's. With years A, A, B, only the second item loses its year
                            // heading here.
                            if (nextNetData.year == null || nextNetData.year.equals(netData.year)) {
                                nextNetData.showYear = false;
                            }
                            // The month heading follows the same rule using the lunar value.
                            if (nextNetData.lunar == null || nextNetData.lunar.equals(netData.lunar)) {
                                nextNetData.showMonth = false;
                            }
                        }
                        // New items are appended after earlier pages, then the whole list is
                        // redrawn.
                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                        mLoadingView.statuesToNormal();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request shows the full-screen error view, and the ERROR status
                        // lets the next idle scroll offer a retry.
                        mLoadStatus = Constants.LoadStatus.ERROR;
                        mLoadingView.statuesToError();
                    }
                });

    }

    @Override
    public Activity getUIComponentContainer() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the behavior manager obtained for this activity in initBehavior.
        HYBehaviorManagerFactory.ins().onDestroy(this);
    }
}

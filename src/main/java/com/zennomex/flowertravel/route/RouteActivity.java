/*
 * Shows one route's detail screen, takes the route sid from the launching intent and loads the
 * detail. On success it fills a header view and a RecyclerView with the route's stops, then wires
 * like, collect, comment, menu and delete actions. onCreate runs a fixed order: the sid is read
 * before the request that uses it, and views are found before listeners are attached to them.
 * mRouteDetail stays null until a load succeeds, and every action except like/collect toggling
 * first checks it and its route before using the route sid. A scroll listener fades the title
 * background in as the list scrolls.
 */
package com.zennomex.flowertravel.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.HintDialog;
import com.zennomex.flowertravel.common.dialog.InputCommonDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.route.bean.RouteDetail;
import com.zennomex.flowertravel.route.dialog.RouteMenuDialog;
import com.zennomex.flowertravel.route.net.ApiRoute;
import com.zennomex.flowertravel.square.adapter.RouteItemAdapter;
import com.zennomex.flowertravel.square.dialog.NoteCommonDialog;
import com.zennomex.flowertravel.square.interfaces.RouteItemCallListener;
import com.zennomex.flowertravel.square.view.RouteHeaderView;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RouteItemAdapter mAdapter;
    private IBaseDataCenter mDataCenter;
    private RouteHeaderView mHeaderView;
    /**
     * Route id from the "sid" intent extra; if there is no intent or no extra it stays null, and
     * api() still sends it.
     */
    private String sid;
    /**
     * Loaded route detail; null until the detail request returns status 1.
     */
    private RouteDetail mRouteDetail;
    private LoadingView mLoadingView;
    private ImageView ivTitleBg;
    private LinearLayout like;
    private LinearLayout collect;
    private LinearLayout common;
    private TextView commonTv;
    /**
     * Rows handed to the adapter; handelData appends to it without clearing it first.
     */
    private List<IBaseItemData> mItemDataList= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        //透明背景
        StateBarUtils.enableTranslucentStatusbar(this);
        //手机状态栏图标、字体颜色变为深色
        StateBarUtils.setStatusBarIconDark(this);
        // handleIntent must come before api() because the request reads sid, and initView before
        // initClick because the click wiring uses the like, collect and common views it finds.
        handleIntent();
        initView();
        initClick();
        rxEvent();
        api();
    }

    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }
        sid = getIntent().getStringExtra("sid");
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        recyclerView = findViewById(R.id.recycleView);
        ivTitleBg = findViewById(R.id.rl_title_bg);
        collect = findViewById(R.id.ll_collect);
        like = findViewById(R.id.ll_like);
        common = findViewById(R.id.ll_common);
        commonTv = findViewById(R.id.tv_common);

        // The data center is created first so the adapter can be built around it; the fields
        // assigned below are set on the same object the adapter holds.
        mDataCenter = new IBaseDataCenter();

        mAdapter = new RouteItemAdapter(mDataCenter);
        mHeaderView = new RouteHeaderView(this);
        // This header is the view later filled by handelData with the route detail.
        mAdapter.addHeaderView(mHeaderView);

        mDataCenter.context = this;
        mDataCenter.recyclerView = recyclerView;
        mDataCenter.adapter = mAdapter;
        mDataCenter.itemCallListener = itemCallListener;

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * As a field initializer this listener exists before onCreate runs, so it is already non-null
     * when initView stores it in the data center.
     */
    private RouteItemCallListener itemCallListener = new RouteItemCallListener() {
        @Override
        public void onItemClick(IBaseItemData itemData) {
            // Only RouteItem rows open the stop screen; clicks on rows holding any other data type
            // are ignored.
            if (itemData.itemData instanceof RouteDetail.RouteItem) {
                RouteDetail.RouteItem location = (RouteDetail.RouteItem) itemData.itemData;
                Intent intent = new Intent(RouteActivity.this, RouteLocationActivity.class);
                intent.putExtra("sid", location.sid);
                startActivity(intent);
            }
        }

        @Override
        public void onYBClick(IBaseItemData itemData) {
            // Unlike onItemClick there is no instanceof check, so a row whose data is not a
            // RouteItem throws ClassCastException; the sid and title come from the nested
            // location, not from the item's own sid.
            RouteDetail.RouteItem location = (RouteDetail.RouteItem) itemData.itemData;
            Intent intent = new Intent(RouteActivity.this, YBListActivity.class);
            intent.putExtra("sid", location.location.sid);
            intent.putExtra("title", location.location.name);
            startActivity(intent);
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Fade distance of 260dp converted to pixels. For example, if 260dp comes to 780px, a
        // total scroll of 390px gives alpha 0.5.
        float d = DpPxUtil.dip2px(RouteActivity.this, 260);
        // Running sum of dy deltas, which serves as the list's scroll offset because RecyclerView
        // does not report one directly here.
        float scrollY = 0;
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;
            float x = scrollY / d;
            // Past the fade distance the title background stays fully opaque instead of getting an
            // alpha above 1.
            if (x > 1) {
                x = 1;
            }
            ivTitleBg.setAlpha(x);
        }
    };

    private void initClick() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RouteActivity.this, RouteListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.right_side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu needs loaded data and is opened with the route's stop list, not the
                // route itself.
                if (mRouteDetail == null || mRouteDetail.route == null) {
                    return;
                }
                RouteMenuDialog dialog = new RouteMenuDialog(RouteActivity.this);
                dialog.initData(mRouteDetail.routeLocation);
                dialog.show();
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreDialog dialog = new MoreDialog(RouteActivity.this);
                // The dialog is configured with a single Delete entry, and deletion only happens
                // after the HintDialog confirmation.
                dialog.config(new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HintDialog delDialog = new HintDialog(RouteActivity.this);
                        delDialog.build("删除内容将不可找回，确定删除？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirmation dialog is dismissed right after the request is
                                // sent, not after its result arrives.
                                apiDelRoute();
                                delDialog.disMiss();
                            }
                        });
                        delDialog.show();
                    }
                }));
                dialog.show();
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiCollect();
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiLike();
            }
        });

        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRouteDetail == null || mRouteDetail.route == null) {
                    ToastUtils.toastShort("数据有误");
                    return;
                }
                NoteCommonDialog noteCommonDialog = new NoteCommonDialog(RouteActivity.this);
                // The comment list and the comment-post dialog below get the same route sid and
                // the same type code 2.
                noteCommonDialog.initData(mRouteDetail.route.sid, 2);
                noteCommonDialog.show();
            }
        });

        commonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRouteDetail == null || mRouteDetail.route == null) {
                    ToastUtils.toastShort("数据有误");
                    return;
                }
                InputCommonDialog commonDialog = new InputCommonDialog(RouteActivity.this);
                commonDialog.commentPost(mRouteDetail.route.sid, 2);
                commonDialog.show();
            }
        });
    }

    private void api() {
        // The loading state covers the screen until one of the branches below replaces it with
        // normal or error.
        mLoadingView.statuesToInLoading();
        ApiRoute.detailRoute(sid).subscribe(new ISubscriber<NetData<RouteDetail>>() {
            @Override
            public void onNext(NetData<RouteDetail> netData) {
                // Status 1 fills the screen, status 2 reports the route as deleted, and any other
                // status or a request error shows the generic data error.
                if (netData.status == 1) {
                    mRouteDetail = netData.data;
                    // Data is bound before the loading overlay is removed, so the list is already
                    // populated when it becomes visible.
                    handelData();
                    mLoadingView.statuesToNormal();
                } else if (netData.status == 2){
                    mLoadingView.statuesToError("路线已删除");
                    // With no list to scroll, the title background would otherwise keep its
                    // initial alpha, so it is set fully opaque here.
                    ivTitleBg.setAlpha(1);
                } else {
                    mLoadingView.statuesToError("数据有误");
                    ivTitleBg.setAlpha(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoadingView.statuesToError("数据有误");
                ivTitleBg.setAlpha(1);
            }
        });
    }

    private void apiDelRoute() {
        if (mRouteDetail == null || mRouteDetail.route == null) {
            ToastUtils.toastShort("数据有误");
            return;
        }
        ApiRoute.delRoute(mRouteDetail.route.sid).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                // On failure the server's msg is shown; on success the screen closes because the
                // route no longer exists.
                if (netData.status != 1) {
                    ToastUtils.toastShort(netData.msg);
                } else {
                    ToastUtils.toastShort("路线已删除");
                    finish();
                }
            }
        });
    }

    private void apiLike() {
        if (mRouteDetail == null || mRouteDetail.route == null) {
            ToastUtils.toastShort("数据有误");
            return;
        }
        // The button is disabled while the request is in flight so repeated taps cannot send
        // overlapping toggles. Its selected state decides the target: selected sends "0",
        // unselected sends "1".
        like.setEnabled(false);
        final boolean currentState = like.isSelected();
        ApiRoute.like(mRouteDetail.route.sid, currentState ? "0" : "1").subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                like.setEnabled(true);
                if (netData.status != 1) {
                    return;
                } else {
                    // The selected state flips only when the server reports status 1, so the UI
                    // stays as it was on any other status.
                    like.setSelected(!currentState);
                }
            }

            @Override
            public void onFinish() {
                like.setEnabled(true);
            }
        });
    }

    private void apiCollect() {
        if (mRouteDetail == null || mRouteDetail.route == null) {
            ToastUtils.toastShort("数据有误");
            return;
        }
        // Same toggle pattern as like: disable, send the opposite of the current selected state,
        // and flip only on status 1.
        collect.setEnabled(false);
        final boolean currentState = collect.isSelected();
        ApiRoute.collection(mRouteDetail.route.sid, currentState ? "0" : "1").subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                collect.setEnabled(true);
                if (netData.status != 1) {
                    return;
                } else {
                    collect.setSelected(!currentState);
                }
            }

            @Override
            public void onFinish() {
                collect.setEnabled(true);
            }
        });
    }

    /**
     * Called only after status 1. It dereferences route and iterates routeLocation without null
     * checks, so either being null throws NullPointerException.
     */
    private void handelData() {

        mHeaderView.handleData(mRouteDetail);

        // Only the exact string "1" marks the item as liked or collected; null, "0" or any other
        // value leaves it unselected.
        like.setSelected("1".equals(mRouteDetail.route.isLike));
        collect.setSelected("1".equals(mRouteDetail.route.isCollection));

        // Each stop is wrapped in its own IBaseItemData so the adapter can handle all rows through
        // one common item type.
        for (RouteDetail.RouteItem location : mRouteDetail.routeLocation) {
            IBaseItemData itemData = new IBaseItemData();
            itemData.itemData = location;
            mItemDataList.add(itemData);
        }

        mAdapter.setItems(mItemDataList);
        mAdapter.notifyDataSetChanged();
    }

    private void rxEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

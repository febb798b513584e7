/*
 * Shows the detail screen for one location, picked by the sid that jump passes in. onCreate
 * registers a publish-event listener and reads sid, closing the screen when sid is empty. It then
 * inflates a header into the RecyclerView adapter, which it shares with LocDetailDataCenter, and
 * requests the base detail, the action banner and the land tab. The header holds the name,
 * address, comment count, want-to-go toggle, land counts and two tabs. The list under the header
 * switches between land-plot items and check-in items. locBaseDetail, filled by the detail
 * request, is the shared state that most click handlers check for null before acting, while list
 * items call back through itemCallListener and onWorthChangeListener.
 */
package com.zennomex.flowertravel.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.base.IActivity;
import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rx.event.PublishEvent;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.common.util.MapJumpUtil;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.location.adapter.LocDetailActionAdapter;
import com.zennomex.flowertravel.location.adapter.LocationDetailAdapter;
import com.zennomex.flowertravel.location.bean.LandDetail;
import com.zennomex.flowertravel.location.bean.LocAction;
import com.zennomex.flowertravel.location.bean.LocBaseDetail;
import com.zennomex.flowertravel.location.bean.LocClockImgItem;
import com.zennomex.flowertravel.location.bean.LocClockNoteItem;
import com.zennomex.flowertravel.location.bean.LocLandDataItem;
import com.zennomex.flowertravel.location.data.LocDetailDataCenter;
import com.zennomex.flowertravel.location.dialog.LocCommonDialog;
import com.zennomex.flowertravel.location.dialog.LocStrategyDialog;
import com.zennomex.flowertravel.location.listener.LocDetailItemListener;
import com.zennomex.flowertravel.location.listener.OnWorthChangeListener;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.publish.PublishClockNoteActivity;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.rank.RankActivity;
import com.zennomex.flowertravel.trip.dialog.TripListDialog;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.views.MarqueeView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * action - 广告 if（没有数据，则不显示）
 * <p>
 * 然后直接 是地块数据 item
 * 其次是打卡数据
 */
public class LocationDetailActivity extends IActivity{

    /**
     * Passes the location id under the extra key "sid", which handleIntent reads back; an empty id
     * makes the screen toast and finish.
     */
    public static void jump(Context context, String sid) {
        Intent intent = new Intent(context, LocationDetailActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }


    /**
     * Location id passed to the detail, action, land, check-in image and check-in note requests,
     * and to the publish-event refresh through apiClockImgDetail.
     */
    private String sid;
    /**
     * Result of the last detail request with status 1; it stays null until then, so header actions
     * that need it return early.
     */
    private LocBaseDetail locBaseDetail;

    private Constants.LoadStatus mLoadStatus;
    private LoadingView mLoadingView;
    private Subscription mSubscription;
    private RecyclerView recyclerView;
    /**
     * Holds the context, list, adapter and item callbacks for the adapter, plus the latest
     * LandDetail so worth changes can be applied to it.
     */
    private LocDetailDataCenter mDataCenter;
    private LocationDetailAdapter mAdapter;
    /**
     * Entries shown in the marquee; replaced on each action request with status 1.
     */
    private List<LocAction> decAction;

    private IImageView bgImg;
    private IImageView image;
    private TextView name;
    private TextView content;
    private TextView tvTabZh;//地块
    private TextView tvTabDk;//打卡
    private LinearLayout wantGo;//想去
    private ImageView ivDh;
    private ImageView ivTitleBg;

    private LinearLayout lLCommon;
    private TextView tvCommonNum;
    private TextView tvRank;

    private ConstraintLayout clLand;
    private TextView tvValue;
    private TextView landNum;//荒地数/地块总数
    private TextView landGo;//领种
    private TextView landHint;//领种提示

    private MarqueeView marqueeView;
    private ConstraintLayout clAction;

    private int apiType = 0;//0 初始化获取数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        initRxEvent();
        handleIntent();
        initView();
        initClick();
        // initView must run before initClick and initData, since both use the header views it
        // finds and the adapter it creates.
        initData();
    }

    private void handleIntent()
    {
        // Without an intent, sid stays null and no toast is shown.
        if (getIntent() == null) return;
        sid = getIntent ().getStringExtra("sid");
        if (TextUtils.isEmpty(sid))
        {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    private void initRxEvent() {
        // Events are delivered on the main thread because the handler changes the list and the tab
        // views.
        observeEvent(
                RxDataManager.getBus().observeEvents(PublishEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ISubscriber<PublishEvent>() {
                                       @Override
                                       public void onNext(PublishEvent publishEvent) {
                                           // Only a publish event whose data has type 1 triggers a
                                           // reload, and only while the check-in tab is selected,
                                           // so the land tab is not replaced by check-in data.
                                           if (publishEvent != null && publishEvent.data != null && publishEvent.data.type == 1) {
                                               if (tvTabDk != null && tvTabDk.isSelected()) {
                                                   apiClockImgDetail();
                                               }
                                           }
                                       }
                                   }
                        )
        );
    }

    private void initView() {
        // Created first because the request methods switch it between the loading and normal
        // states.
        mLoadingView = new LoadingView(getWindow());
        recyclerView = findViewById(R.id.recycleView);
        ivTitleBg = findViewById(R.id.title_bg);
        mDataCenter = new LocDetailDataCenter();
        // The adapter reads its items through the data center, and the data center receives the
        // adapter below, so both exist before either is wired.
        mAdapter = new LocationDetailAdapter(mDataCenter);
        // 设置RecyclerView 头部view
        View headView = initHeadView();
        mAdapter.addHeaderView(headView);
        // 给data center 填充数据
        mDataCenter.context = this;
        mDataCenter.recyclerView = recyclerView;
        mDataCenter.adapter = mAdapter;
        mDataCenter.itemCallListener = itemCallListener;
        // Lets an item change the header's total value without reloading the land tab.
        mDataCenter.addOnWorthChangeListener(onWorthChangeListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Drives the fade of the title background as the list scrolls.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    private View initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_loc_d_head, null);

        // Looked up on the inflated view rather than the activity, because the header is not
        // attached to the window at this point.
        bgImg = view.findViewById(R.id.bg_img);
        image = view.findViewById(R.id.image);
        name = view.findViewById(R.id.name);
        content = view.findViewById(R.id.content);
        tvTabZh = view.findViewById(R.id.tab_zh);
        tvTabDk = view.findViewById(R.id.tab_dk);
        wantGo = view.findViewById(R.id.want_go);
        ivDh = view.findViewById(R.id.dh);
        tvCommonNum = view.findViewById(R.id.tv_pl);
        tvRank = view.findViewById(R.id.tv_rank);
        lLCommon = view.findViewById(R.id.pl_ll);
        tvValue = view.findViewById(R.id.iv_jz);//总价值
        marqueeView = view.findViewById(R.id.marquee_view);
        clAction = view.findViewById(R.id.cl_action);

        clLand = view.findViewById(R.id.item_loc_land);
        landNum = view.findViewById(R.id.land_num);
        landGo = view.findViewById(R.id.btn_kh);
        landHint = view.findViewById(R.id.hint_tv);
        landHint.setTypeface(Constants.mTypeface);
        return view;
    }

    private void initClick() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MoreDialog dialog = new MoreDialog(LocationDetailActivity.this);
                // The more menu has one entry, which adds this location to a trip through
                // TripListDialog.
                dialog.config(new MoreDialog.Item(MoreDialog.Config.AddToTrip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TripListDialog tripListDialog = new TripListDialog(LocationDetailActivity.this);
                        // Does nothing until the detail request has succeeded.
                        if (locBaseDetail == null) {
                            return;
                        }
                        tripListDialog.setLocation(locBaseDetail.location);
                        tripListDialog.show();
                    }
                }));
                dialog.show();
            }
        });
        tvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationDetailActivity.this.startActivity(new Intent(LocationDetailActivity.this, RankActivity.class));
            }
        });
        wantGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiWantToGo();
            }
        });
        // Opens the comments for this location; the dialog reports the new count through onCall,
        // and it is stored back on locBaseDetail so the header and the model agree.
        lLCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locBaseDetail == null) {
                    return;
                }
                LocCommonDialog locCommonDialog = new LocCommonDialog(LocationDetailActivity.this);
                locCommonDialog.initData(locBaseDetail.sid);
                locCommonDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        locBaseDetail.commentNum = String.valueOf(o);
                        tvCommonNum.setText(locBaseDetail.commentNum);
                    }
                });
                locCommonDialog.show();
            }
        });
        findViewById(R.id.question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocStrategyDialog dialog = new LocStrategyDialog(LocationDetailActivity.this);
                dialog.show();
            }
        });
        // The name, the address line and the navigation icon all open the same navigation dialog.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNavigation();
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNavigation();
            }
        });
        ivDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNavigation();
            }
        });
        // Each tab tap sends its request again; the request methods set which tab is shown as
        // selected.
        tvTabZh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiLandDetail();
            }
        });
        tvTabDk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiClockImgDetail();
            }
        });
        landGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claiming needs at least one unclaimed plot. Tapping before the base detail has
                // loaded does nothing.
                if (locBaseDetail == null) {
                    return;
                }
                // wasteLandNum is the first number in landNum's "a/b" text; when it is zero, the
                // claim screen is not opened.
                if (locBaseDetail.wasteLandNum == 0) {
                    ToastUtils.toastShort("这个地方已经没有土地啦，去别的地点看看吧");
                    return;
                }
                Intent intent = new Intent(LocationDetailActivity.this, OpenLandActivity.class);
                // The whole base detail goes in as the "data" extra, so LocBaseDetail must be a
                // type that putExtra accepts, such as Serializable or Parcelable.
                intent.putExtra("data", locBaseDetail);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the header, the banner and the land list at the same time; the land tab is the default
     * selection.
     */
    private void initData() {
        apiType = 0;
        api();
        apiLandDetail();
    }

    private void api() {
        // The detail and action requests run independently and each sets the loading view back to
        // normal, so whichever returns first ends the loading state.
        mLoadingView.statuesToInLoading();

        ApiLocation.detail(sid).subscribe(new ISubscriber<NetData<LocBaseDetail>>() {
            @Override
            public void onNext(NetData<LocBaseDetail> netData) {
                // Any other status leaves locBaseDetail and the header unchanged, though loading
                // still ends.
                if (netData.status == 1) {
                    locBaseDetail = netData.data;
                    handleHeadData();
                }
                mLoadingView.statuesToNormal();
            }
        });

        ApiLocation.action(sid).subscribe(new ISubscriber<NetListData<LocAction>>() {
            @Override
            public void onNext(NetListData<LocAction> netData) {
                if (netData.status == 1) {
                    decAction = netData.data;
                    handleActionData();
                }
                mLoadingView.statuesToNormal();
            }
        });
    }

    private void apiLandDetail() {
        // Selection switches before the request, so the tab highlight changes at once even if the
        // request then fails.
        tvTabZh.setSelected(true);
        tvTabDk.setSelected(false);
        ApiLocation.landData(sid).subscribe(new ISubscriber<NetData<LandDetail>>() {
            @Override
            public void onNext(NetData<LandDetail> netData) {
                if (netData.status == 1) {
                    // The list is cleared only when land data arrives; a failed request keeps the
                    // previous tab's items on screen.
                    if (netData.data != null) {
                        clLand.setVisibility(View.VISIBLE);
                        mAdapter.clearItems();//先清除掉原来的
                        // Kept on the data center so onWorthChange can adjust its worth later.
                        mDataCenter.mLandDetail = netData.data;//记录地块详情
                        //填充数据
                        tvValue.setText("总价值：" + netData.data.worth);
                        // Each land plot becomes its own list item; netData.data.data must not be
                        // null, or the for-each loop throws.
                        for (LocLandDataItem datum : netData.data.data) {
                            IBaseItemData itemData = new IBaseItemData();
                            itemData.itemData = datum;
                            mAdapter.addItem(itemData);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                mLoadingView.statuesToNormal();
            }
        });
    }

    private void apiClockImgDetail() {
        tvTabZh.setSelected(false);
        tvTabDk.setSelected(true);

        mLoadingView.statuesToInLoading();
        ApiLocation.clockImg(sid).subscribe(new ISubscriber<NetListData<LocClockImgItem>>() {
            @Override
            public void onNext(NetListData<LocClockImgItem> netData) {
                if (netData.status == 1) {
                    // The land summary panel belongs to the land tab, so it is hidden while
                    // check-ins are shown.
                    clLand.setVisibility(View.GONE);
                    //添加第一个 占坑
                    //判断 imgList 是否为空，为空则 添加一条信息
                    if (netData.data == null) {
                        netData.data = new ArrayList<>();
                    }
                    // A blank item is put in front even when the server sends none, so the image
                    // row has at least one entry; for example, three images from the server become
                    // four items, with the blank one first.
                    netData.data.add(0, new LocClockImgItem());
                    mAdapter.clearItems();//先清除掉原来的
                    IBaseItemData itemData = new IBaseItemData();
                    // The whole image list goes into one list item, unlike land plots, which are
                    // one item each.
                    itemData.itemData = netData.data;
                    mAdapter.addItem(itemData);
                    mAdapter.notifyDataSetChanged();
                    //请求打卡数据
                    apiClockNoteDetail();
                }
                // Loading returns to normal here even while the note request is still running, and
                // onFinish sets it again.
                mLoadingView.statuesToNormal();
            }
        });
    }

    private void apiClockNoteDetail() {
        // The second argument is 0; the results are appended to the adapter's current items, so
        // this call must follow the clear in apiClockImgDetail.
        ApiLocation.clockNode(sid, 0).subscribe(new ISubscriber<NetListPageData<LocClockNoteItem>>() {

            @Override
            public void onNext(NetListPageData<LocClockNoteItem> netData) {
                if (netData.status == 1) {
                    for (LocClockNoteItem datum : netData.data) {
                        IBaseItemData itemData = new IBaseItemData();
                        itemData.itemData = datum;
                        mAdapter.addItem(itemData);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Ends the loading state whatever the status.
            @Override
            public void onFinish() {
                super.onFinish();
                mLoadingView.statuesToNormal();
            }
        });
    }

    /**
     * wantGo	0 未加入。 1 已加入
     */
    private void apiWantToGo() {
        // Needs a loaded location with a non-empty sid; otherwise the tap does nothing.
        if (locBaseDetail == null || locBaseDetail.location == null || TextUtils.isEmpty(locBaseDetail.location.sid)) {
            return;
        }
        // Sends the opposite of the current value: "1" sends 0, and anything else, including null,
        // sends 1.
        int wantToValue = "1".equals(locBaseDetail.wantGo) ? 0 : 1;
        ApiTrip.wantToGo(locBaseDetail.location.sid, wantToValue)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData netData) {
                        if (netData.status == 1) {
                            // The local value flips only after the server accepts the change,
                            // matching the toggle that was sent.
                            locBaseDetail.wantGo = "1".equals(locBaseDetail.wantGo) ? "0" : "1";
                            if ("1".equals(locBaseDetail.wantGo)) {
                                ToastUtils.toastShort("该地点已加入-想去的地方");
                            } else {
                                ToastUtils.toastShort("想去的地方已删除该地点");
                            }
                        }
                        // The selection is applied even when the request fails, so the button
                        // keeps showing the value that did not change.
                        wantGo.setSelected("1".equals(locBaseDetail.wantGo));
                    }
                });
    }

    /**
     * Runs after locBaseDetail is set; an empty imgUrl leaves the previous image in place.
     */
    private void handleHeadData() {
        name.setText(locBaseDetail.name);
        content.setText("位置：" + locBaseDetail.address);
        tvCommonNum.setText(locBaseDetail.commentNum);
        if (!TextUtils.isEmpty(locBaseDetail.imgUrl)) {
            image.setImageURL(locBaseDetail.imgUrl);
        }
        wantGo.setSelected("1".equals(locBaseDetail.wantGo));
        // For example, 3 unclaimed plots out of 10 shows "3/10".
        landNum.setText(locBaseDetail.wasteLandNum + "/" + locBaseDetail.landNum);
    }

    private void handleActionData() {
        // A null or empty list hides the whole action area; each success builds a new marquee
        // adapter.
        if (ListUtil.isEmpty(decAction)) {
            clAction.setVisibility(View.GONE);
        } else {
            clAction.setVisibility(View.VISIBLE);
            final LocDetailActionAdapter adapter = new LocDetailActionAdapter();
            adapter.setData(decAction);
            marqueeView.setAdapter(adapter);
        }
    }

    /**
     * Callbacks that list items send through the data center.
     */
    private final LocDetailItemListener itemCallListener = new LocDetailItemListener() {
        @Override
        public void onItemClick(IBaseItemData itemData) {

        }

        @Override
        public void onGrowFlower(boolean isMeLand, String landId, String content) {
            doOnGrowFlower(isMeLand, landId, content);
        }

        @Override
        public void onUpdatePage() {
            // Reloads the header, the banner and the land tab the same way initData does, which
            // also moves the selection back to the land tab.
            apiType = 0;
            api();
            apiLandDetail();
        }

        @Override
        public void onClockImageClick() {
            if (locBaseDetail == null) {
                return;
            }
            // Opens the publish screen for this location's check-in notes.
            PublishClockNoteActivity.jump(LocationDetailActivity.this, locBaseDetail.location);
        }
    };

    /**
     * On the user's own land, one grow request is sent. Otherwise the land is rented first, and
     * growing is requested only when the rent status is 1; if not, the server message is shown and
     * nothing more is sent.
     */
    private void doOnGrowFlower(boolean isMeLand, final String landId, final String content) {
        if (locBaseDetail == null) {
            return;
        }
        if (isMeLand) {
            // 直接申请种花
            ApiLocation.growFlower(landId, locBaseDetail.sid, content).subscribe(new GrowFlowerSubscriber());
        } else {
            // 先租地，再申请种花。
            ApiLocation.rentLand(landId).subscribe(new ISubscriber<NetData>() {
                @Override
                public void onNext(NetData netData) {
                    if (netData.status == 1) {
                        ApiLocation.growFlower(landId, locBaseDetail.sid, content).subscribe(new GrowFlowerSubscriber());
                    } else {
                        ToastUtils.toastShort(netData.msg);
                    }
                }
            });
        }
    }

    /**
     * Handles the result of both grow paths: status 1 shows that the request is waiting for
     * review, and any other status shows the server message.
     */
    private class GrowFlowerSubscriber extends ISubscriber<NetData> {
        @Override
        public void onNext(NetData netData) {
            if (netData.status == 1) {
                ToastUtils.toastShort("已申请种花，请等待审核");
            } else {
                ToastUtils.toastShort(netData.msg);
            }
        }
    }

    /**
     * Adds the change to the stored worth text and redraws it. For example, worth "120" with
     * worthDx -20 becomes "100". If worth is not a number or no land detail was loaded yet, the
     * exception is caught and the shown value stays the same.
     */
    private OnWorthChangeListener onWorthChangeListener = new OnWorthChangeListener() {
        @Override
        public void onWorthChange(String locId, int worthDx) {
            // 通知总价值发生变化
            try {
                int worth = Integer.parseInt(mDataCenter.mLandDetail.worth);
                mDataCenter.mLandDetail.worth = worth + worthDx + "";
                tvValue.setText("总价值：" + mDataCenter.mLandDetail.worth);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Needs the loaded location. The dialog offers Baidu Maps, which gets the location after
     * LocationUtil.transform converts it.
     */
    private void jumpToNavigation() {
        if (locBaseDetail == null) {
            return;
        }
        final NavigationDialog dialog = new NavigationDialog(this);
        dialog.setData(new View.OnClickListener() {
            @Override
            public void onClick(View view) {  //百度地图
                MapJumpUtil.jumpToBDMap(LocationUtil.transform(locBaseDetail.location));
                dialog.disMiss();
            }
        });
        dialog.show();
    }


    /**
     * Fades the title background from transparent to opaque over the first 275 dp of scrolling.
     * For example, with d at 825 px, a total scroll of 412 px gives alpha of about 0.5, and
     * anything past 825 px stays at 1.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        float d = DpPxUtil.dip2px(LocationDetailActivity.this, 275);
        float scrollY = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // scrollY adds up the dy values, so scrolling back up lowers the alpha again.
            scrollY += dy;
            float alpha = scrollY / d;
            if (alpha > 1) {
                alpha=1;
            }
            ivTitleBg.setAlpha(alpha);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only when a subscription exists and is still active.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Lets MapJumpUtil free what it holds when the screen is destroyed.
        MapJumpUtil.release();
    }
}

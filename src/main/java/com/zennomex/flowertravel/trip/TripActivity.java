/*
 * Shows one trip's detail screen. The trip is identified by the "sid" extra, loaded with
 * ApiTrip.detailTrip, and drawn as a RecyclerView with a header (title, time, remark, description)
 * and a footer (blank hint, add-location button). The latest response is kept in tripDetailData,
 * and every click handler, menu and edit reads it. Results from publish screens, map location
 * selection and item actions either call api() again or change the cached locations directly. Trip
 * deletions and location changes are posted as TripEvent on the Rx bus so other screens can
 * refresh their lists.
 */
package com.zennomex.flowertravel.trip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rx.event.PublishEvent;
import com.zennomex.flowertravel.common.rx.event.RoutePublishEvent;
import com.zennomex.flowertravel.common.rx.event.TripEvent;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.map.MapLocationSelectActivity;
import com.zennomex.flowertravel.publish.PublishClockNoteActivity;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.route.RouteActivity;
import com.zennomex.flowertravel.route.RoutePublishActivity;
import com.zennomex.flowertravel.square.ActionDetailActivity;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.trip.adapter.TripItemAdapter;
import com.zennomex.flowertravel.trip.bean.TripDetailNetData;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.bean.TripMapData;
import com.zennomex.flowertravel.trip.dialog.AddTripDialog;
import com.zennomex.flowertravel.trip.dialog.TripInputDialog;
import com.zennomex.flowertravel.trip.interfaces.TripItemCallListener;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TripActivity extends AppCompatActivity
{
    private LoadingView mLoadingView;
    private RecyclerView recyclerView;
    private ImageView ivTitleBg;
    /**
     * Trip id taken from the launching intent; it is the only argument of each detail reload.
     */
    private String sid;

    private IBaseDataCenter mDataCenter;
    private TripItemAdapter mAdapter;
    /**
     * Reused list of row wrappers, one per TripLocation. setListHead clears and refills it, then
     * it is handed to the adapter.
     */
    private List<IBaseItemData> mItemDataList = new ArrayList<>();
    /**
     * Latest successful detail response; null until the first load succeeds. A response whose
     * status is not 1 leaves the previous value in place.
     */
    private TripDetailNetData tripDetailData;
    private Subscription mSubscription;
    private Subscription mRouteSubscription;
    /**
     * Selects what api() redraws once the reload returns: 0 redraws background, header and list; 2
     * redraws header and list; any other value (1 and 3 are used here) redraws only the list.
     */
    private int apiType = 0;
    /**
     * Set after a location is added, so the next list rebuild scrolls down to the newly appended
     * row.
     */
    private boolean needScrollToEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        // Order matters: initView must run before initClick, because initClick attaches listeners
        // to header and footer fields that initHeadView and initFooterView assign. initData runs
        // last because api() uses mLoadingView and the adapter.
        initRxEvent();
        handleIntent();
        initView();
        initClick();
        initData();
    }

    private void handleIntent()
    {
        if (getIntent() == null) return;
        sid = getIntent().getStringExtra("sid");
        // An empty or missing sid cannot load anything, so the user gets an error toast and the
        // screen closes.
        if (TextUtils.isEmpty(sid)) {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    /**
     * Subscribes to two bus events, both delivered on the main thread, and keeps the Subscriptions
     * so onDestroy can unsubscribe them.
     */
    private void initRxEvent()
    {
        mSubscription = RxDataManager.getBus()
                .observeEvents(PublishEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<PublishEvent>()
                {
                    @Override
                    public void onNext(PublishEvent publishEvent)
                    {
                        if (publishEvent != null && publishEvent.data != null) {
                            // Only a publish event whose data type is 1 matters here; it reloads
                            // the trip and redraws just the list (apiType 1).
                            if (publishEvent.data.type == 1) {
                                apiType = 1;
                                api();
                            }
                        }
                    }
                });

        mRouteSubscription = RxDataManager.getBus()
                .observeEvents(RoutePublishEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<RoutePublishEvent>()
                {
                    @Override
                    public void onNext(RoutePublishEvent event)
                    {
                        if (event != null) {
                            // A published route can change the trip's completion and publish
                            // flags, so the header is redrawn as well as the list (apiType 2).
                            apiType = 2;
                            api();
                        }
                    }
                });
    }

    private void initView()
    {
        mLoadingView = new LoadingView(getWindow());
        recyclerView = findViewById(R.id.recycleView);
        ivTitleBg = findViewById(R.id.rl_title_bg);

        mDataCenter = new IBaseDataCenter();
        mAdapter = new TripItemAdapter(mDataCenter);
        // The header and footer are inflated here, and inflating them is what fills the header and
        // footer view fields (imageBg, tvTip, addLocation and so on).
        mAdapter.addHeaderView(initHeadView());
        mAdapter.addFooterView(initFooterView());
        // The data center carries the context, RecyclerView, adapter and item callbacks to the
        // adapter's item views, so row clicks come back to itemCallListener below.
        mDataCenter.context = this;
        mDataCenter.recyclerView = recyclerView;
        mDataCenter.adapter = mAdapter;
        mDataCenter.itemCallListener = itemCallListener;

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    private void initClick()
    {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        findViewById(R.id.map).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Does nothing until a detail has loaded; the map screen gets only the title and
                // the location list.
                if (tripDetailData == null) return;
                TripMapData data = new TripMapData();
                data.title = tripDetailData.title;
                data.locations = tripDetailData.locations;
                TripMapActivity.jump(TripActivity.this, data);
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final MoreDialog dialog = new MoreDialog(TripActivity.this);

                MoreDialog.Item delItem = new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        apiDelTrip();
                        dialog.disMiss();
                    }
                });

                MoreDialog.Item pubItem = null;
                // A completed trip gets only the delete item; config is then given a null publish
                // item.
                if (!isComplete()) {
                    pubItem = new MoreDialog.Item(MoreDialog.Config.Publish, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.disMiss();
                            // Publishing is allowed only when the server's isPublish flag is "1".
                            // Otherwise the toast names the reason: a non-null list with fewer
                            // than two locations gets the two-location message, and every other
                            // case, including a null list, gets the unfinished message.
                            if (isPublish()) {
                                RoutePublishActivity.jump(TripActivity.this, tripDetailData.sid);
                            }
                            else {
                                if (tripDetailData.locations != null && tripDetailData.locations.size() < 2) {
                                    ToastUtils.toastShort("请至少添加两个景点，才可以发布");
                                }
                                else {
                                    ToastUtils.toastShort("该路线未完成，暂不能发布");
                                }
                            }
                        }
                    });
                }

                dialog.config(delItem, pubItem);
                dialog.updateItemTv(MoreDialog.Config.Publish, "发布路线");
                dialog.show();
            }
        });

        addLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 101 is matched in onActivityResult, which reads the chosen Location
                // back.
                MapLocationSelectActivity.jump(TripActivity.this, "1", 101);
            }
        });

        tvTip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tripDetailData == null) return;
                TripInputDialog tripInputDialog = new TripInputDialog((Activity) v.getContext());
                if (!TextUtils.isEmpty(tripDetailData.remark)) {
                    tripInputDialog.setText(tripDetailData.remark);
                }
                else {
                    tripInputDialog.setHint("描述一下你的路线目标和主题吧～");
                }
                tripInputDialog.setListener(new DialogListener()
                {
                    @Override
                    public void onCall(Object o)
                    {
                        // An empty result is ignored, so this dialog cannot clear an existing
                        // remark. A non-empty one is shown first, because apiEdit reads the
                        // TextView text.
                        String tips = o.toString();
                        if (!TextUtils.isEmpty(tips)) {
                            tvTip.setText(tips);
                            apiEdit();
                        }
                    }
                });
                tripInputDialog.show();
            }
        });

        ivEditName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddTripDialog editDialog = new AddTripDialog((Activity) v.getContext());
                if (tripDetailData.title != null) editDialog.setText(tripDetailData.title);
                editDialog.show();
                editDialog.setListener(new DialogListener()
                {
                    @Override
                    public void onCall(Object o)
                    {
                        // The new title goes into tvTitle before apiEdit, since apiEdit sends
                        // whatever the title and tip views currently display.
                        tvTitle.setText(o.toString());
                        apiEdit();
                    }
                });
            }
        });

        ivComp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The badge opens the route screen only for completed trips, and passes the trip's
                // nodeId under the "sid" key.
                if (isComplete()) {
                    Intent intent = new Intent(TripActivity.this, RouteActivity.class);
                    intent.putExtra("sid", tripDetailData.nodeId);
                    startActivity(intent);
                }
            }
        });
    }


    private View initHeadView()
    {
        // Inflated with a null parent because the adapter attaches it as a header row.
        View view = LayoutInflater.from(this).inflate(R.layout.view_trip_head, null);
        imageBg = view.findViewById(R.id.bg_img);
        ivComp = view.findViewById(R.id.iv_comp);
        content = view.findViewById(R.id.content);
        ivEditName = view.findViewById(R.id.edit_name);

        tvTitle = view.findViewById(R.id.title);
        tvTime = view.findViewById(R.id.time);
        tvTip = view.findViewById(R.id.desc);

        return view;
    }

    private View initFooterView()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.view_trip_footer, null);
        tvBlankHint = view.findViewById(R.id.blank_hint_tv);
        addLocation = view.findViewById(R.id.add_location);
        return view;
    }

    /**
     * Header and footer views. initHeadView and initFooterView assign them, so they are null
     * before initView runs.
     */
    private IImageView imageBg;
    private ImageView ivComp;
    private ImageView ivEditName;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvBlankHint;
    private TextView addLocation;
    private TextView tvTip;
    private TextView content;

    private void initData()
    {
        apiType = 0;
        api();
    }

    /**
     * Reloads the trip detail, showing the loading view until the response arrives on the main
     * thread. The normal state returns after any parsed response, whatever its status; only a
     * transport error shows the error state. The list is rebuilt on every successful reload,
     * whatever the apiType.
     */
    private void api()
    {
        mLoadingView.statuesToInLoading();
        ApiTrip.detailTrip(sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetData<TripDetailNetData>>()
                {
                    @Override
                    public void onNext(NetData<TripDetailNetData> netData)
                    {
                        if (netData.status == 1) {
                            tripDetailData = netData.data;
                            if (apiType == 0) {
                                handleBgImage();
                                handelData();
                            }

                            if (apiType == 2) {
                                handelData();
                            }

                            handleListData();
                        }
                        mLoadingView.statuesToNormal();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        mLoadingView.statuesToError();
                    }
                });
    }

    private void apiEdit()
    {
        // Saves title and remark together from the displayed texts. Success is silent; only a
        // non-1 status shows the server message.
        ApiTrip.tripEdit(tripDetailData.sid, tvTitle.getText().toString(), tvTip.getText().toString())
                .subscribe(new ISubscriber<NetData>()
                {
                    @Override
                    public void onNext(NetData netData)
                    {
                        if (netData.status != 1) {
                            ToastUtils.toastShort(netData.msg);
                        }
                    }
                });
    }

    private void apiDelTrip()
    {
        if (tripDetailData == null) return;
        // On success it posts a TripEvent with updateList set, so listening lists drop the trip,
        // and then closes this screen.
        ApiTrip.tripDel(tripDetailData.sid)
                .subscribe(new ISubscriber<NetData>()
                {
                    @Override
                    public void onNext(NetData netData)
                    {
                        if (netData.status != 1) {
                            ToastUtils.toastShort(netData.msg);
                        }
                        else {
                            ToastUtils.toastShort("行程已删除");

                            TripEvent tripEvent = new TripEvent();
                            tripEvent.updateList = true;
                            RxDataManager.getBus().post(tripEvent);

                            finish();
                        }
                    }
                });
    }


    private void handleBgImage()
    {
        if (tripDetailData == null) return;
        imageBg.setImageURL(tripDetailData.imgUrl);
    }

    /**
     * Fills the header from tripDetailData. An empty remark leaves tvTip as it is, so its
     * placeholder or earlier text stays.
     */
    private void handelData()
    {
        if (tripDetailData == null) return;

        tvTitle.setText(tripDetailData.title);
        tvTime.setText(getTimeString());

        if (!TextUtils.isEmpty(tripDetailData.remark)) {
            tvTip.setText(tripDetailData.remark);
        }

        if (!TextUtils.isEmpty(tripDetailData.description)) {
            content.setVisibility(View.VISIBLE);
            content.setText(tripDetailData.description);
        }
        else {
            content.setVisibility(View.GONE);
        }

        // A completed trip is read-only here: the completion badge appears, and both the edit-name
        // icon and the add-location button are hidden. INVISIBLE keeps the footer's space for the
        // button.
        if (isComplete()) {
            ivComp.setVisibility(View.VISIBLE);
            addLocation.setVisibility(View.INVISIBLE);
            ivEditName.setVisibility(View.GONE);
        }
        else {
            ivComp.setVisibility(View.GONE);
            addLocation.setVisibility(View.VISIBLE);
            ivEditName.setVisibility(View.VISIBLE);
        }
    }


    private void handleListData()
    {
        // With no locations, only the blank hint is shown and the adapter is not updated.
        if (tripDetailData.locations == null || tripDetailData.locations.size() == 0) {
            tvBlankHint.setVisibility(View.VISIBLE);
            return;
        }

        tvBlankHint.setVisibility(View.GONE);
        setListHead();
        mAdapter.setItems(mItemDataList);
        mAdapter.notifyDataSetChanged();

        if (needScrollToEnd) {
            // The 50 ms delay gives the adapter time to lay out the rows from notifyDataSetChanged
            // before the scroll starts.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The target is the data count plus one because the header view sits in front
                    // of the data rows; this lands past the last location row.
                    recyclerView.smoothScrollToPosition(mAdapter.getDataCount() + 1);
                }
            }, 50);
        }
    }


    /**
     * The server sends the completion and publish flags as strings; only "1" counts as true, and a
     * missing detail counts as false.
     */
    private boolean isComplete()
    {
        return tripDetailData != null && "1".equals(tripDetailData.isCompleted);
    }

    private boolean isPublish()
    {
        return tripDetailData != null && "1".equals(tripDetailData.isPublish);
    }

    /**
     * Wraps each location for the adapter and decides which rows show a place title. A row shows a
     * title only when it has a location, and that location's text differs from the row before.
     * Example: places X, X, Y give titles on rows 0 and 2 and hide the title on row 1.
     */
    private void setListHead()
    {
        // The flags are reset to true first, because the same TripLocation objects are reused
        // after a local delete. Without the reset, a flag cleared in an earlier pass would stay
        // cleared.
        mItemDataList.clear();

        for (int j = 0; j < tripDetailData.locations.size(); j++) {
            tripDetailData.locations.get(j).isShowLocationTitle = true;
        }

        for (int i = 0; i < tripDetailData.locations.size(); i++) {
            IBaseItemData itemData = new IBaseItemData();

            TripLocation tripLocation = tripDetailData.locations.get(i);
            // The first row has no row before it, so it loses its title only when it has no
            // location text to show.
            if (i == 0 && (tripLocation.location == null || TextUtils.isEmpty(tripLocation.location.getShowLocation()))) {
                tripLocation.isShowLocationTitle = false;
            }

            if ((i + 1) < tripDetailData.locations.size()) {
                TripLocation nextTripLocation = tripDetailData.locations.get(i + 1);
                // The current row clears the next row's title flag, which is why the flags cannot
                // be set in one pass in row order.
                if (nextTripLocation.location == null || tripLocation.location == null) {
                    nextTripLocation.isShowLocationTitle = false;
                }
                else if (nextTripLocation.location.getShowLocation().equals(tripLocation.location.getShowLocation())) {
                    nextTripLocation.isShowLocationTitle = false;
                }
            }

            itemData.itemData = tripLocation;
            mItemDataList.add(itemData);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the location picker (request 101) that carry data are handled; the
        // chosen Location is read from the "result" extra.
        if (requestCode == 101 && data != null) {
            Location location = (Location) data.getSerializableExtra("result");
            if (location == null) return;
            mLoadingView.statuesToInLoading();

            ApiTrip.addLocation(tripDetailData.sid, location.sid)
                    .subscribe(new ISubscriber<NetData>()
                    {
                        @Override
                        public void onNext(NetData netData)
                        {
                            mLoadingView.statuesToNormal();
                            if (netData.status == 1) {
                                TripEvent tripEvent = new TripEvent();
                                tripEvent.updateList = true;
                                RxDataManager.getBus().post(tripEvent);

                                // After adding a location, the trip is reloaded with list-only
                                // redraw (apiType 3), and needScrollToEnd makes the rebuilt list
                                // scroll to the appended row.
                                apiType = 3;
                                api();
                                needScrollToEnd = true;
                            }
                            else {
                                ToastUtils.toastShort(netData.msg);
                            }
                        }
                    });
        }

    }


    // event
    private TripItemCallListener itemCallListener = new TripItemCallListener()
    {
        @Override
        public void onItemClick(final IBaseItemData itemData)
        {
            // Rows that already have a nodeId open that detail page. Rows without one open the
            // clock-note publisher, but only while the trip is not complete; on a completed trip
            // nothing happens.
            TripLocation tripLocation = (TripLocation) itemData.itemData;
            if (!TextUtils.isEmpty(tripLocation.nodeId)) {
                ActionDetailActivity.jump(TripActivity.this, DetailId.build(1, tripLocation.nodeId));
            }
            else {
                if (isComplete()) return;
                PublishClockNoteActivity.jump(TripActivity.this, tripLocation);
            }
        }

        @Override
        public void onTitleClick(final TripLocation tripLocation)
        {
            // Offers driving directions in the Baidu Map app, from the user's own position to this
            // location converted by LocationUtil.transform.
            final NavigationDialog dialog = new NavigationDialog(TripActivity.this);
            dialog.setData(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        RouteParaOption paraOption = new RouteParaOption();
                        paraOption.startName("我的位置");
                        paraOption.endPoint(LocationUtil.transform(tripLocation.location));
                        BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, TripActivity.this);
                    }
                    catch (BaiduMapAppNotSupportNaviException e) {
                        e.printStackTrace();
                        ToastUtils.toastShort("您尚未安装百度地图app");
                    }
                    dialog.disMiss();
                }
            });
            dialog.show();
        }

        @Override
        public void onMoreClick(final IBaseItemData itemData)
        {
            final MoreDialog dialog = new MoreDialog(TripActivity.this);
            MoreDialog.Item delItem = new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The delete option acts only on rows that wrap a TripLocation; for any other
                    // row, tapping delete sends no request.
                    if (itemData.itemData instanceof TripLocation) {
                        ApiTrip.tripDelLocation(tripDetailData.sid, ((TripLocation) itemData.itemData).sid)
                                .subscribe(new ISubscriber<NetData>()
                                {
                                    @Override
                                    public void onNext(NetData netData)
                                    {
                                        if (netData.status != 1) {
                                            ToastUtils.toastShort(netData.msg);
                                        }
                                        else {
                                            // On success the row is removed from the cached
                                            // locations and the list is rebuilt locally, with no
                                            // detail reload; a TripEvent lets other lists refresh.
                                            tripDetailData.locations.remove(itemData.itemData);
                                            setListHead();
                                            mAdapter.setItems(mItemDataList);
                                            mAdapter.notifyDataSetChanged();

                                            TripEvent tripEvent = new TripEvent();
                                            tripEvent.updateList = true;
                                            RxDataManager.getBus().post(tripEvent);

                                            ToastUtils.toastShort("已删除");
                                        }
                                    }
                                });
                    }
                }
            });
            dialog.config(delItem);
            dialog.show();
        }

        @Override
        public void onEditTips(String locationSid, String tips)
        {
            // Saves one location's tip. Only failures are reported, and tripDetailData is not
            // changed.
            ApiTrip.editTripLocationTips(locationSid, tips).subscribe(new ISubscriber<NetData>()
            {
                @Override
                public void onNext(NetData netData)
                {
                    if (netData.status != 1) {
                        ToastUtils.toastShort(netData.msg);
                    }
                }
            });
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {
        // d is 260dp in pixels, the scroll distance over which the title bar background fades
        // fully in.
        float d = DpPxUtil.dip2px(TripActivity.this, 260);
        float scrollY = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            // onScrolled gives only a delta, so the offset is summed here. Example: if d is 520
            // px, a total scroll of 130 px gives alpha 0.25, and anything past 520 px stays at 1.
            scrollY += dy;
            float x = scrollY / d;
            if (x > 1.0f) x = 1.0f;
            ivTitleBg.setAlpha(x);
        }
    };

    /**
     * Builds "(start - end)" from the trip times. Start "A" and end "B" give "(A - B)"; an empty
     * end gives "(A - )"; an empty start gives an empty string whatever the end is.
     */
    private String getTimeString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(tripDetailData.startTime)) {
            stringBuilder.append("(");
            stringBuilder.append(tripDetailData.startTime);
            stringBuilder.append(" - ");

            if (!TextUtils.isEmpty(tripDetailData.endTime)) {
                stringBuilder.append(tripDetailData.endTime);
            }

            stringBuilder.append(")");
        }

        return stringBuilder.toString();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both bus subscriptions are ended here, so later events cannot reload into views of a
        // destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mRouteSubscription != null && !mRouteSubscription.isUnsubscribed()) {
            mRouteSubscription.unsubscribe();
        }
        // Releases the Baidu route-plan state tied to this activity, which onTitleClick may have
        // used.
        BaiduMapRoutePlan.finish(this);
    }
}

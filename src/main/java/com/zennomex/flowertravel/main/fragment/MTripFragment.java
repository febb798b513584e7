/*
 * Shows the user's trips in a vertical list, lets the user create a new trip, and reloads the list
 * whenever related events arrive on the app's event bus. initView builds an IBaseDataCenter
 * holding the context, the RecyclerView and the adapter, and this same object is passed into the
 * adapter. api fetches the trips on an IO thread, wraps each one in an IBaseItemData and gives the
 * list to the adapter on the main thread. Creating a trip opens its detail screen and then
 * reloads. Three bus subscriptions made in initRxEvent also call api, and onDestroy releases them.
 */
package com.zennomex.flowertravel.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rx.event.PublishEvent;
import com.zennomex.flowertravel.common.rx.event.RoutePublishEvent;
import com.zennomex.flowertravel.common.rx.event.TripEvent;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.trip.TripActivity;
import com.zennomex.flowertravel.trip.adapter.TripListAdapter;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.zennomex.flowertravel.trip.dialog.AddTripDialog;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.time.lunar.Lunar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTripFragment extends IFragment {

    private RecyclerView recyclerView;
    private IBaseDataCenter mDataCenter;
    private TripListAdapter mAdapter;
    /**
     * Reused across reloads: cleared, refilled and passed to the adapter again.
     */
    private List<IBaseItemData> mItemDataList = new ArrayList<>();
    /**
     * Subscription for TripEvent; like mPublishSub and mRouteSubscription, it is created in
     * initRxEvent and must exist by the time onDestroy runs.
     */
    private Subscription mSubscription;
    private LoadingView mLoadingView;
    private Subscription mPublishSub;
    private Subscription mRouteSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_m_trip;
    }

    @Override
    public void onInit(View view) {
        StateBarUtils.setStatusbarHeightPadding(view);
        initView(view);
        initTitle(view);
        initData();
        // The subscriptions are made after the first request is started, so any event that arrives
        // later just triggers another reload.
        initRxEvent();
    }


    private void initView(View view) {
        mLoadingView = new LoadingView(view);
        mLoadingView.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                api();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTripDialog dialog = new AddTripDialog((Activity) mContext);
                dialog.show();
                // The listener is attached after show. It receives the entered name as an Object
                // and casts it to String, so the dialog must deliver a String.
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object name) {
                        String tripName = (String) name;
                        apiCreateTrip(tripName);
                    }
                });
            }
        });
        mDataCenter = new IBaseDataCenter();
        mAdapter = new TripListAdapter(mDataCenter);
        // These fields are filled in after the adapter is built from the data center; the adapter
        // holds the same object, so it sees them once they are set.
        mDataCenter.context = mContext;
        mDataCenter.recyclerView = recyclerView;
        mDataCenter.adapter = mAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        api();
    }

    private void api() {
        mLoadingView.statuesToInLoading();
        ApiTrip.tripList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ISubscriber<NetListData<Trip>>() {
            @Override
            public void onNext(NetListData<Trip> netListData) {
                // Only status 1 replaces the list. Any other status keeps the old items but still
                // switches the loading view to normal, with no message shown.
                if (netListData.status == 1) {
                    mItemDataList.clear();
                    for (Trip datum : netListData.data) {
                        // Each trip is wrapped in a generic item holder, the item type the adapter
                        // works with.
                        IBaseItemData data = new IBaseItemData<>();
                        data.itemData = datum;
                        mItemDataList.add(data);
                    }
                    mAdapter.setItems(mItemDataList);
                    mAdapter.notifyDataSetChanged();
                }
                mLoadingView.statuesToNormal();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoadingView.statuesToError();
            }
        });
    }

    private void apiCreateTrip(String tripName){
        ApiTrip.addTrip(tripName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ISubscriber<NetData<Trip>>() {
            @Override
            public void onNext(NetData<Trip> netData) {
                // On status 1, the new trip's sid is passed to TripActivity and the list is
                // reloaded so the new trip appears on return. Otherwise the server's msg is shown
                // as a toast and the list is left unchanged.
                if (netData.status == 1){
                    Intent intent = new Intent(mContext, TripActivity.class);
                    intent.putExtra("sid", netData.data.sid);
                    startActivity(intent);
                    api();
                }else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    private void initRxEvent() {
        mSubscription = RxDataManager.getBus().observeEvents(TripEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<TripEvent>() {
                    @Override
                    public void onNext(TripEvent event) {
                        if (event == null) return;
                        // Events with updateList false are ignored.
                        if (event.updateList) {
                            api();
                        }
                    }

                });
        mPublishSub = RxDataManager.getBus().observeEvents(PublishEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ISubscriber<PublishEvent>() {
            @Override
            public void onNext(PublishEvent event) {
                if (event != null && event.data != null){
                    // Only publish events whose data type is 1 reload the trip list; other types
                    // and events without data are skipped.
                    if (event.data.type == 1){
                        api();
                    }
                }
            }
        });

        mRouteSubscription = RxDataManager.getBus().observeEvents(RoutePublishEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ISubscriber<RoutePublishEvent>() {
            @Override
            public void onNext(RoutePublishEvent event) {
                // Any non-null route publish event reloads the list, whatever it carries.
                if (event != null){
                    api();
                }
            }
        });

    }

    private void initTitle(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        Lunar lunar = Lunar.fromDate(new Date());
        // Builds the same GanZhi month and day title as MNoteFragment and MSquareFragment, fixed
        // at creation.
        title.setText(lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription is checked before unsubscribing. This assumes onInit ran, because the
        // three fields are set only there.
        if (!mSubscription.isUnsubscribed())  //防止内存泄漏
            mSubscription.unsubscribe();
        if (!mPublishSub.isUnsubscribed())
            mPublishSub.unsubscribe();
        if (!mRouteSubscription.isUnsubscribed()){
            mRouteSubscription.unsubscribe();
        }
    }
}

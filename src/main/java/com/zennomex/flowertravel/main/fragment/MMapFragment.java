/*
 * Map tab page that embeds a child MapFragment and a floating bottom view, and switches the map
 * between controllers stored under the Map_Ctrl_Key constants. onInit creates the map fragment,
 * then builds the controllers against it, then subscribes to user events; the controllers need
 * mMapFragment to exist, so this order matters. Bottom-view clicks arrive through viewHandle and
 * either open other screens or pass a controller from mCtrlMap to switchCtrl. A search result
 * moves the map and hands its location to the search controller, and onInitComplete selects the
 * recommend controller first.
 */
package com.zennomex.flowertravel.main.fragment;

import android.content.Intent;
import android.view.View;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.rx.event.UserEvent;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.im.IMClient;
import com.zennomex.flowertravel.im.activity.IMChatListActivity;
import com.zennomex.flowertravel.location.LocationSearchActivity;
import com.zennomex.flowertravel.map.ctrl.IMapCtrl;
import com.zennomex.flowertravel.map.ctrl.MapClockCtrl;
import com.zennomex.flowertravel.map.ctrl.MapFlowerCtrl;
import com.zennomex.flowertravel.map.ctrl.MapScenicCtrl;
import com.zennomex.flowertravel.map.ctrl.MapSearchCtrl;
import com.zennomex.flowertravel.map.ctrl.MapWantToCtrl;
import com.zennomex.flowertravel.map.fragment.MapFragment;
import com.zennomex.flowertravel.map.interfaces.IFragmentParent;
import com.zennomex.flowertravel.map.interfaces.IMapFragmentListener;
import com.zennomex.flowertravel.map.interfaces.MapFloatViewHandle;
import com.zennomex.flowertravel.map.util.MapConstants;
import com.zennomex.flowertravel.map.view.MapFloatView;
import com.zennomex.flowertravel.me.MeActivity;
import com.netease.nimlib.sdk.StatusCode;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MMapFragment extends IFragment implements IMapFragmentListener, IFragmentParent {


    public static final String Map_Ctrl_Key_Flower = "种花";
    public static final String Map_Ctrl_Key_Search = "搜索";
    public static final String Map_Ctrl_Key_Clock = "打卡";
    public static final String Map_Ctrl_Key_WantTo = "想去";
    public static final String Map_Ctrl_Key_Recommend = "推荐景区";

    private MapFragment mMapFragment;
    private MapFloatView mBottomView;
    /**
     * Controllers are built once in initCtrl and reused on every switch, so state set on a
     * controller, such as the search controller's location, persists between switches.
     */
    private Map<String, IMapCtrl> mCtrlMap = new HashMap<>();

    /**
     * Held so that onDestroy can end the user-event subscription along with the fragment.
     */
    private Subscription mSubscription;

    /**
     * Callbacks from the bottom view, attached in initView; each one either launches another
     * screen or asks mMapFragment to switch controller.
     */
    private MapFloatViewHandle viewHandle = new MapFloatViewHandle() {

        @Override
        public MapFragment getContainer() {
            return mMapFragment;
        }

        @Override
        public void onSearchClick(View v) {
            Intent intent = new Intent(getContext(), LocationSearchActivity.class);
            intent.putExtra("needSaveLocationCallBack", true);
            // Request code 101 ties the result back to onActivityResult, which reads the chosen
            // Location from the "result" extra.
            startActivityForResult(intent, 101);
        }

        @Override
        public void onMeClick(View v) {
            Intent intent = new Intent(getContext(), MeActivity.class);
            startActivity(intent);
        }

        @Override
        public void onMessageClick(View v) {
            // The chat list opens only while the IM session reports LOGINED; any other status
            // shows a toast instead.
            if (IMClient.getIMUserHandle().getStatusCode() == StatusCode.LOGINED) {
                Intent intent = new Intent(getContext(), IMChatListActivity.class);
                startActivity(intent);
            } else {
                ToastUtils.toastShort("im登录失效，请重新登录");
            }
        }

        @Override
        public void onRecommendClick(View v) {
            mMapFragment.switchCtrl(mCtrlMap.get(Map_Ctrl_Key_Recommend));
        }

        @Override
        public void onWantToClick(View v) {
            mMapFragment.switchCtrl(mCtrlMap.get(Map_Ctrl_Key_WantTo));
        }

        @Override
        public void onClockClick(View v) {
            mMapFragment.switchCtrl(mCtrlMap.get(Map_Ctrl_Key_Clock));
        }

        @Override
        public void onFlowerClick(View v) {
            mMapFragment.switchCtrl(mCtrlMap.get(Map_Ctrl_Key_Flower));
        }

        @Override
        public void onLocationClick() {
            // Recentres on the position held in MapConstants.mLatLng at zoom 18, one step closer
            // than the 17 used for search results.
            mMapFragment.moveTo(MapConstants.mLatLng, 18.0F);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_m_map;
    }

    @Override
    public void onInit(View view) {

        initView(view);
        initCtrl();
        initEvent();
    }

    private void initEvent() {
        // Subscription work runs on the io scheduler, but events are delivered on the main thread
        // because onNext touches the bottom view.
        mSubscription = RxDataManager.getBus().observeEvents(UserEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<UserEvent>() {
                    @Override
                    public void onNext(UserEvent userEvent) {
                        // Any non-null UserEvent only refreshes the user shown in the bottom view;
                        // the event's contents are not read.
                        if (userEvent == null) return;
                        if (mBottomView != null) {
                            mBottomView.setUser();
                        }
                    }
                });
    }

    private void initView(View view) {
        mMapFragment = new MapFragment();
        mMapFragment.setMapFragmentListener(this);

        // replace rather than add, so the container holds only this child map fragment.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, mMapFragment)
                .commit();

        mBottomView = view.findViewById(R.id.bottom_view);
        mBottomView.attachHandle(viewHandle);
    }

    private void initCtrl() {
        IMapCtrl mapCtrl;

        // Only the flower controller also receives this fragment, as its IFragmentParent; the
        // other controllers get just the map fragment.
        mapCtrl = new MapFlowerCtrl(this, mMapFragment);
        mapCtrl.init();
        mCtrlMap.put(Map_Ctrl_Key_Flower, mapCtrl);

        mapCtrl = new MapSearchCtrl(mMapFragment);
        mapCtrl.init();
        mCtrlMap.put(Map_Ctrl_Key_Search, mapCtrl);

        mapCtrl = new MapClockCtrl(mMapFragment);
        mapCtrl.init();
        mCtrlMap.put(Map_Ctrl_Key_Clock, mapCtrl);

        mapCtrl = new MapWantToCtrl(mMapFragment);
        mapCtrl.init();
        mCtrlMap.put(Map_Ctrl_Key_WantTo, mapCtrl);

        mapCtrl = new MapScenicCtrl(mMapFragment);
        mapCtrl.init();
        mCtrlMap.put(Map_Ctrl_Key_Recommend, mapCtrl);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 101 with a returned intent and a Location is handled; for example, a search
        // that returns no data leaves the map and the controller unchanged.
        if (requestCode == 101 && data != null) {
            Location location = (Location) data.getSerializableExtra("result");

            if (location != null && mMapFragment != null) {
                mMapFragment.moveTo(LocationUtil.transform(location), 17.0F);

                // The cast holds because initCtrl stored a MapSearchCtrl under this key; its
                // location is set before switchCtrl, so the controller already has it when it is
                // activated.
                MapSearchCtrl mapCtrl = (MapSearchCtrl) mCtrlMap.get(Map_Ctrl_Key_Search);
                mapCtrl.mLocation = location;

                mMapFragment.switchCtrl(mapCtrl);

                // The bottom view's search box then shows the chosen place's name.
                mBottomView.setSearchText(location.name);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBottomView.destroy();
        // The check skips unsubscribing when the subscription was never made or has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onInitComplete() {
        // Called by the map fragment when it is ready, since initView registered this fragment as
        // its listener, so the recommend controller becomes the initial mode.
        mMapFragment.switchCtrl(mCtrlMap.get(Map_Ctrl_Key_Recommend));
    }
}

/*
 * Lets the user pick a place on a map and returns it to the caller with result code 102. The map
 * fragment reports the device location and drag-end positions. Each report becomes a new
 * MapLocationEntry whose coordinates are sent to ApiLocation.locationList, and the returned list
 * is shown through MapLocationDataCenter and MapSelectAdapter. Tapping a row moves the map there
 * and stores it as dataCenter.selectItemInfo, which the submit button returns. A place chosen in
 * LocationSearchActivity (request 101) goes through the same fetch path, and a selected entry with
 * type 1 is saved to the server first so the server's copy is returned.
 */
package com.zennomex.flowertravel.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.location.LocationSearchActivity;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.map.adapter.MapSelectAdapter;
import com.zennomex.flowertravel.map.bean.MapLocationEntry;
import com.zennomex.flowertravel.map.data.MapLocationDataCenter;
import com.zennomex.flowertravel.map.fragment.MapLocationFragment;
import com.zennomex.flowertravel.map.interfaces.MapLocationListener;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.listener.RecycleViewListener;
import com.renlafen.frame.ui.rv.core.util.Util;
import com.renlafen.frame.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:地图位置选择界面
 */
public class MapLocationSelectActivity extends AppCompatActivity {

    private MapLocationFragment mMapLocationFragment;
    private RecyclerView recycleView;
    private MapSelectAdapter adapter;
    private MapLocationDataCenter dataCenter;
    /**
     * Replaced by a fresh entry on every new map centre. A list response is written into whichever
     * entry this field holds when the response arrives.
     */
    private MapLocationEntry dataEntry;
    private Map<String, String> apiParams = new HashMap<>();
    /**
     * handleIntent overwrites this with the "type" extra, which is null when the activity is
     * started without one. It is passed to putPageList to build the rows.
     */
    private String type = "0"; //点位类型

    /**
     * Uses the default type "0".
     */
    public static void jump(Activity context, int reqCode) {
        jump(context, "0", reqCode);
    }

    /**
     * Started for result, so the caller's onActivityResult receives code 102 with the "result"
     * extra and related extras.
     */
    public static void jump(Activity context, String type, int reqCode) {
        Intent intent = new Intent(context, MapLocationSelectActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, reqCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location_select);
        // Order matters here. handleIntent sets type before any data can arrive, and initView
        // creates dataCenter and the adapter before the map fragment is added, since the
        // fragment's callbacks lead to handleData, which uses both.
        checkPermission();
        handleIntent();
        initView();
        initMapFragment();
    }

    private void handleIntent() {
        if (getIntent() == null) return;
        type = getIntent().getStringExtra("type");
    }

    private void checkPermission() {
        PermissionsUtils.checkLocationPermission(this);
    }

    private void initMapFragment() {
        // A new fragment is created on every onCreate and replaces whatever occupies
        // map_container.
        mMapLocationFragment = new MapLocationFragment();
        mMapLocationFragment.setMapLocationListener(mLocationListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mMapLocationFragment).commit();
    }

    private void initView() {
        TextView mapCancel = findViewById(R.id.map_cancel);
        TextView mapSubmit = findViewById(R.id.map_submit);
        RelativeLayout rlSearch = findViewById(R.id.rl_search);
        recycleView = findViewById(R.id.recycleView);
        // The data center is given the adapter, the context and the RecyclerView so it can reach
        // them, and the row-click listener is registered on it.
        dataCenter = new MapLocationDataCenter();
        adapter = new MapSelectAdapter(dataCenter);
        dataCenter.adapter = adapter;
        dataCenter.context = this;
        dataCenter.recyclerView = recycleView;
        dataCenter.registerRecycleViewListener(mRvListener);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);

        mapCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mapSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.noQuickClick(v);
                // With nothing selected, tapping submit does nothing.
                if (dataCenter.selectItemInfo != null) {
                    Location item = dataCenter.selectItemInfo;
                    // Entries of type 1 are returned only after the server's save succeeds, inside
                    // apiSaveLocation.
                    if (item.type == 1) {
                        //搜索的地址
                        apiSaveLocation(item);

                    } else {
                        // Other entries are returned at once: the whole Location under "result",
                        // plus lat, lng, address and name as separate extras.
                        Intent intent = new Intent();
                        intent.putExtra("result", dataCenter.selectItemInfo);
                        intent.putExtra("lat", dataCenter.selectItemInfo.lat);
                        intent.putExtra("lng", dataCenter.selectItemInfo.lng);
                        intent.putExtra("address", dataCenter.selectItemInfo.address);
                        intent.putExtra("name", dataCenter.selectItemInfo.name);
                        setResult(102, intent);
                        finish();
                    }
                }
            }
        });
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapLocationSelectActivity.this, LocationSearchActivity.class);
                startActivityForResult(intent, 101);
            }
        });
    }

    private MapLocationListener mLocationListener = new MapLocationListener() {
        @Override
        public void onMapStatusChangeFinish(MapStatus status, int reason) {
            // Only status changes with reason 1 start a new fetch; any other reason leaves the
            // list unchanged.
            if (reason == 1) { // 是拖动后
                dataEntry = new MapLocationEntry();
                dataEntry.mLocation = status.target;
                api();
            }
        }

        @Override
        public void onGeoSearchResult(ReverseGeoCodeResult result) {
        }

        @Override
        public void onLocationError(SearchResult.ERRORNO error) {
            ToastUtils.toastShort("获取地址失败");
        }

        @Override
        public void onLocationResult(LatLng location, String address) {
            // Each location fix discards the previous entry and fetches places around the new
            // point.
            dataEntry = new MapLocationEntry();
            dataEntry.mLocation = location;
            api();
        }

    };

    /**
     * Clears and refills the shared apiParams on every call. Coordinates are sent as strings, so
     * latitude 30.5 becomes "30.5". When there is no entry or no location, all three values fall
     * back to "0".
     */
    private void api() {
        apiParams.clear();
        apiParams.put("lat", dataEntry != null && dataEntry.mLocation != null ? "" + dataEntry.mLocation.latitude : "0");
        apiParams.put("lng", dataEntry != null && dataEntry.mLocation != null ? "" + dataEntry.mLocation.longitude : "0");
        apiParams.put("bmkLocationUid", dataEntry != null && dataEntry.mLocation != null ? "" + dataEntry.bmkLocationUid : "0");

        ApiLocation.locationList(apiParams).subscribe(new ISubscriber<NetListData<Location>>() {
            @Override
            public void onNext(NetListData<Location> netData) {
                // A null body is ignored, and so is a response that arrives while dataEntry is
                // null.
                if (dataEntry == null || netData == null) return;
                dataEntry.netData = netData;
                handleData();
            }
        });
    }

    /**
     * Sends every field of the item, with source fixed at "1". On success it returns the server's
     * Location (netData.data), not the local item.
     */
    private void apiSaveLocation(Location item) {
        if (item == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("lat", item.lat + "");
        params.put("lng", item.lng + "");
        params.put("bmkLocationUid", item.bmkLocationUid);
        params.put("name", item.name);
        params.put("address", item.address);
        params.put("source", "1");
        params.put("city", item.city);
        params.put("prov", item.prov);

        ApiLocation.saveLocation(params).subscribe(new ISubscriber<NetData<Location>>() {
            @Override
            public void onNext(NetData<Location> netData) {
                Intent intent = new Intent();
                intent.putExtra("result", netData.data);
                setResult(102, intent);
                finish();
            }
        });
    }

    /**
     * Empties the entry's list, rebuilds it for the current type through putPageList, hands it to
     * the adapter and redraws everything.
     */
    private void handleData() {
        if (dataEntry == null) return;
        dataEntry.clear();
        dataEntry.putPageList(dataCenter, type);
        adapter.setItems(dataEntry.dataList);
        adapter.notifyDataSetChanged();

        // The scroll is posted 200 ms later on the main looper instead of running right after the
        // refresh. It only happens when selectPosition lies in 0 to count-1, so with 5 rows a
        // selectPosition of -1 or 5 skips it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataCenter == null) return;
                if (dataCenter.selectPosition < adapter.getDataCount() && dataCenter.selectPosition >= 0)
                    recycleView.smoothScrollToPosition(dataCenter.selectPosition);
            }
        }, 200);
    }


    private RecycleViewListener<IBaseItemData> mRvListener = new RecycleViewListener<IBaseItemData>() {

        @Override
        public void onItemClick(IBaseItemData itemData, int position, BaseViewHolder holder) {
            if (itemData == null) return;
            // Only Location rows move the map and become the selection; other row types still get
            // the delayed refresh below.
            if (itemData.itemData instanceof Location) {
                mMapLocationFragment.moveToLocation(LocationUtil.transform((Location) itemData.itemData));
                dataCenter.selectItemInfo = (Location) itemData.itemData;
            }

            // Redraws through dataCenter.adapter 300 ms later; that is the same adapter as the
            // field, linked in initView.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataCenter.adapter.notifyDataSetChanged();
                }
            }, 300);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with data is handled, and the result code is not checked. The method
        // returns early if the item or the fragment is null.
        if (requestCode == 101 && data != null) {
            Location item = (Location) data.getSerializableExtra("result");
            if (item == null || mMapLocationFragment == null)
                return;
            // The search result's bmkLocationUid goes into the request, and the item is stored on
            // dataCenter as mSearchResultLocation before the list is fetched and the map moves.
            dataEntry = new MapLocationEntry();
            dataEntry.mLocation = LocationUtil.transform(item);
            dataEntry.bmkLocationUid = item.bmkLocationUid;
            dataCenter.mSearchResultLocation = item;
            api();
            mMapLocationFragment.moveToLocation(dataEntry.mLocation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If PermissionsUtils reports the request as not granted, a toast is shown and the screen
        // closes.
        if (!PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            ToastUtils.toastShort("本页面需要您打开定位权限");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

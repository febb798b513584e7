/*
 * Shows a trip's locations both as map markers and as a horizontal card list, both built from the
 * same locations list in the TripMapData extra. Tapping a card moves the map to that location.
 * Tapping a marker scrolls the list to the first location whose name equals the marker title. The
 * map fragment is added in initView, and its markers are set by a runnable posted 100 ms later.
 * Invalid input closes the screen before any view is set up.
 */
package com.zennomex.flowertravel.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.util.ItemDataTrans;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.map.fragment.MapTipFragment;
import com.zennomex.flowertravel.trip.adapter.TripMapAdapter;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.bean.TripMapData;
import com.zennomex.flowertravel.trip.interfaces.TripMapCallListener;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

/**
 * 行程地图：地图上标出行程的地点，底部是地点卡片，两者按地点名对应。
 */
public class TripMapActivity extends AppCompatActivity {

    private MapTipFragment mMap;
    private RecyclerView recyclerView;
    /**
     * The locations list feeds the adapter, the markers and the marker-title lookup, so all three
     * work from the same entries.
     */
    private TripMapData data;

    public static void jump(Context context, TripMapData data) {
        Intent intent = new Intent(context, TripMapActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_map);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        data = (TripMapData) getIntent().getSerializableExtra("data");
        // Finishing here, before initView and initData, lets the later code use data.locations
        // without null checks.
        if (data == null || data.locations == null) {
            ToastUtils.toastShort("数据有误！");
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(data.title);
        recyclerView = findViewById(R.id.recycleView);

        // The data center gives each list component the context, RecyclerView, adapter and click
        // listener, so card taps reach itemCallListener.
        IBaseDataCenter dataCenter = new IBaseDataCenter();
        TripMapAdapter adapter = new TripMapAdapter(dataCenter);
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.adapter = adapter;
        dataCenter.itemCallListener = itemCallListener;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Cards come from data.locations in list order.
        adapter.setItems(ItemDataTrans.trans(data.locations));
        adapter.notifyDataSetChanged();

        mMap = new MapTipFragment();
        // 须在 fragment 创建 view 之前设置
        mMap.setOnMarkerClickListener(onMarkerClickListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mMap).commit();
    }

    private void initData() {
        // 等 fragment 挂上后再加标记
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // The isFinishing guard skips adding markers if the screen is already closing when
                // the delay expires.
                mMap.setMarksList(LocationUtil.transform(data.locations));
            }
        }, 100);
    }

    private TripMapCallListener itemCallListener = new TripMapCallListener() {
        @Override
        public void onItemClick(TripLocation location) {
            // The card's location is converted with LocationUtil.transform before the map is moved
            // to it.
            mMap.moveToLocation(LocationUtil.transform(location));
        }
    };

    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            String title = marker.getTitle();
            // Markers without a title cannot be matched to a card, so nothing scrolls.
            if (TextUtils.isEmpty(title)) return false;
            for (int i = 0; i < data.locations.size(); i++) {
                TripLocation l = data.locations.get(i);
                // The first match wins. For example, with locations named A, B, A, a marker titled
                // "A" scrolls to card 0. The loop index is used directly as the list position.
                if (l.location != null && title.equals(l.location.name)) {
                    recyclerView.smoothScrollToPosition(i);
                    break;
                }
            }
            // Returns false whether or not a card matched.
            return false;
        }
    };
}

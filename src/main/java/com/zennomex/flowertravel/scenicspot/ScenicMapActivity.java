/*
 * Shows a scenic area's locations on a map fragment, alongside a horizontal strip of location
 * images, using a ScenicDetail passed in the Intent. handleIntent runs first, and if it finishes
 * the activity, onCreate stops before building views. The map and the strip are linked only by
 * name. Tapping a strip item finds map locations with the same name and moves the map there, and
 * tapping a marker scrolls the strip to image entries whose name equals the marker title. The data
 * field holds the shared detail for both directions and for the menu dialog.
 */
package com.zennomex.flowertravel.scenicspot;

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
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.rv.layoutmanager.CenterLayoutManager;
import com.zennomex.flowertravel.common.rv.util.ItemDataTrans;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.scenicspot.bean.ScenicDetail;
import com.zennomex.flowertravel.scenicspot.component.ScenicLocComponent;
import com.zennomex.flowertravel.scenicspot.dialog.ScenicMenuDialog;
import com.zennomex.flowertravel.scenicspot.fragments.ScenicMapFragment;
import com.zennomex.flowertravel.scenicspot.interfaces.ScenicMapCallListener;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区地图
 */
public class ScenicMapActivity extends AppCompatActivity {

    private ScenicMapFragment mMap;
    private IAdapter mAdapter;
    private CenterLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private IBaseDataCenter mDataCenter;

    private ScenicDetail data;
    private TextView tvTitle;

    /**
     * The detail is put under the "data" key, which handleIntent reads back with
     * getSerializableExtra.
     */
    public static void jump(Context context, ScenicDetail data){
        Intent intent = new Intent(context, ScenicMapActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_map);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        handleIntent();
        // handleIntent calls finish() when the detail, its locations or its info is null. Checking
        // isFinishing here skips view setup and data binding that would read those fields.
        if(isFinishing()) return;
        initView();
        initData();
    }

    private void handleIntent() {
        if(getIntent() == null || !getIntent().hasExtra("data")) return;
        data = (ScenicDetail) getIntent().getSerializableExtra("data");
        if(data == null || data.locations == null || data.info == null){
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScenicMapActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScenicMenuDialog dialog = new ScenicMenuDialog(ScenicMapActivity.this);
                dialog.initData(data.locations);
                dialog.show();
            }
        });
        recyclerView = findViewById(R.id.recycleView);
        tvTitle = findViewById(R.id.title);

        // The adapter is created from the data center, and the data center is then filled with the
        // context, RecyclerView, adapter and item callback. The adapter therefore holds the same
        // object that receives these fields.
        mDataCenter = new IBaseDataCenter();
        mAdapter = new IAdapter(mDataCenter);
        mDataCenter.context = ScenicMapActivity.this;
        mDataCenter.recyclerView = recyclerView;
        mDataCenter.adapter = mAdapter;
        mDataCenter.itemCallListener = itemCallListener;
        mLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mMap = new ScenicMapFragment();
        mMap.setOnMarkerClickListener(onMarkerClickListener);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.map_container, mMap)
                .commit();
    }

    private void initData(){
        tvTitle.setText(data.info.name);
        // commit() only schedules the fragment transaction, so the marker calls are posted to the
        // main thread 100 ms later rather than made at once, when the fragment may not yet have
        // built its map.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mMap.setMarksList(data.locations);
                mMap.show(data.locations);
            }
        }, 100);
        // The strip is filled from data.imgs while the map uses data.locations. The two lists are
        // matched later only by name.
        mAdapter.setItems(ItemDataTrans.transScenicLoc(data.imgs));
        mAdapter.notifyDataSetChanged();
    }

    private ScenicMapCallListener itemCallListener = new ScenicMapCallListener() {
        @Override
        public void onItemClick(ScenicDetail.ScenicLoc scenicLoc) {
            if(data == null || ListUtil.isEmpty(data.locations)) return;
            // Every location whose name equals the tapped item's name moves the map and updates
            // its marker with the item's imgUrl. With duplicate names, the last match makes the
            // final move.
            for(int i = 0; i < data.locations.size(); i++){
                Location l = data.locations.get(i);
                if(l.name.equals(scenicLoc.name)){
                    //更新地图
                    mMap.moveToLocation(LocationUtil.transform(l));
                    mMap.updateMark(l, scenicLoc.imgUrl);
                }
            }
        }
    };

    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            String title = marker.getTitle();
            if(TextUtils.isEmpty(title)) return false;
            if(data == null || ListUtil.isEmpty(data.imgs)) return false;
            // Each image whose name equals the marker title triggers a smooth scroll to its index.
            // For names A, B and C with title B, the strip scrolls to position 1.
            for(int i = 0; i < data.imgs.size(); i++){
                ScenicDetail.ScenicLoc l = data.imgs.get(i);
                if(title.equals(l.name)){
                    mLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), i);
                }
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * getComponents returns a list holding one ScenicLocComponent, the only component this adapter
     * is given.
     */
    class IAdapter extends IBaseAdapter {

        public IAdapter (IBaseDataCenter listDataCenter) {
            super(listDataCenter);
        }

        @Override
        protected List<IBaseComponent> getComponents() {
            List<IBaseComponent> components = new ArrayList<>();
            components.add(new ScenicLocComponent());
            return components;
        }
    }


}

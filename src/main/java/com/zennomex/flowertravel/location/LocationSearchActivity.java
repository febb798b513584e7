/*
 * Search screen that queries ApiLocation by the typed name together with the current city and
 * coordinates from MapConstants. Results are listed through MapSelectAdapter, backed by a
 * MapLocationDataCenter. The keyboard search action starts the query. Tapping a row either
 * finishes at once with that Location, or, when the caller asked for it and the type is 1, first
 * calls apiSaveLocation and finishes with the server's copy. Both selection paths end in
 * finishWith, which sets RESULT_OK.
 */
package com.zennomex.flowertravel.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.location.net.bean.LocationSearchNetData;
import com.zennomex.flowertravel.map.adapter.MapSelectAdapter;
import com.zennomex.flowertravel.map.data.MapLocationDataCenter;
import com.zennomex.flowertravel.map.util.MapConstants;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.listener.RecycleViewListener;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名称搜索地点，选中后以 "result"（Location）返回。needSaveLocationCallBack 为 true 时，未保存的
 * 地点（type 1）先保存，返回带 sid 的地点。
 */
public class LocationSearchActivity extends AppCompatActivity {

    private LoadingView mLoadingView;
    private EditText input;
    private MapSelectAdapter adapter;
    /**
     * Read once from the launching intent; false when the extra is absent.
     */
    private boolean needSaveLocationCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        needSaveLocationCallBack = getIntent().getBooleanExtra("needSaveLocationCallBack", false);
        initView();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        input = findViewById(R.id.input);
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    api();
                    return true;
                }
                return false;
            }
        });

        MapLocationDataCenter dataCenter = new MapLocationDataCenter();
        adapter = new MapSelectAdapter(dataCenter);
        // The adapter was built from this data center, and the data center gets the adapter,
        // context and list back, so the two refer to each other.
        dataCenter.adapter = adapter;
        dataCenter.context = this;
        dataCenter.recyclerView = recyclerView;
        dataCenter.registerRecycleViewListener(new RecycleViewListener<IBaseItemData>() {
            @Override
            public void onItemClick(IBaseItemData itemData, int position, BaseViewHolder holder) {
                // Rows are built in api() with a Location payload, so this cast matches the items
                // this screen adds.
                Location location = (Location) itemData.itemData;
                // With the flag off, even a type 1 item is returned directly without being saved
                // first.
                if (needSaveLocationCallBack && location.type == 1) {
                    apiSaveLocation(location);
                } else {
                    finishWith(location);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void api() {
        String name = input.getText().toString().trim();
        // trim runs first, so blank or whitespace-only input is rejected before any request.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastShort("请输入地点名称");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // City and position come from the shared static MapConstants, so mLatLng must be non-null
        // when a search runs.
        params.put("city", MapConstants.mCityName);
        params.put("lat", MapConstants.mLatLng.latitude + "");
        params.put("lng", MapConstants.mLatLng.longitude + "");
        mLoadingView.statuesToInLoading();
        ApiLocation.locationListByName(params).subscribe(new ISubscriber<NetData<LocationSearchNetData>>() {
            @Override
            public void onNext(NetData<LocationSearchNetData> netData) {
                // Loading is cleared before the status check, so an error status does not leave
                // the loading view showing.
                mLoadingView.statuesToNormal();
                if (netData.status != 1) {
                    ToastUtils.toastShort(netData.msg);
                    return;
                }
                List<IBaseItemData> list = new ArrayList<>();
                // Either the wrapper or its inner list may be null; both cases give an empty list.
                if (netData.data != null && netData.data.data != null) {
                    for (Location location : netData.data.data) {
                        IBaseItemData<Location> itemData = new IBaseItemData<>();
                        itemData.itemData = location;
                        list.add(itemData);
                    }
                }
                // An empty result still reaches setItems below, so old rows are cleared after the
                // toast.
                if (list.isEmpty()) {
                    ToastUtils.toastShort("没有找到相关地点");
                }
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // Keeps the base error handling from super, then clears the loading state, which
                // onNext would otherwise have done.
                super.onError(e);
                mLoadingView.statuesToNormal();
            }
        });
    }

    private void apiSaveLocation(Location item) {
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
                // Finishes with the server's saved Location rather than the tapped item. On
                // failure the screen stays open and shows the message.
                if (netData.status == 1 && netData.data != null) {
                    finishWith(netData.data);
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    private void finishWith(Location location) {
        Intent intent = new Intent();
        // putExtra needs Location to be Serializable or Parcelable. The caller reads the result
        // under "result".
        intent.putExtra("result", location);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Supplies footprint markers for the map from a single list fetched from ApiMap.footPrint.
 * reqCtrlData stores the listener, then either reports readiness at once from the cached list or
 * starts the fetch. The fetch result fills mSourceList and calls onCtrlDataReady. Each item
 * becomes a foot-icon marker whose info window shows the item's name, image and clock time;
 * tapping the window opens the detail screen when the item has nodes. Once markers are added, the
 * map moves to the first item at zoom 14.
 */
package com.zennomex.flowertravel.map.ctrl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.map.bean.MapMarker;
import com.zennomex.flowertravel.map.bean.MarkerReq;
import com.zennomex.flowertravel.map.bean.RecommendNetData;
import com.zennomex.flowertravel.map.interfaces.IMapParent;
import com.zennomex.flowertravel.map.interfaces.MapReqListener;
import com.zennomex.flowertravel.map.net.ApiMap;
import com.zennomex.flowertravel.map.util.MapConstants;
import com.zennomex.flowertravel.square.ActionDetailActivity;
import com.zennomex.flowertravel.square.bean.DetailBean;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.List;

public class MapClockCtrl implements IMapCtrl, IMapCtrlHandle {

    private Context context;
    private IMapParent mParent;
    /**
     * Set by reqCtrlData. The api callback notifies it only when it is non-null, so a fetch
     * started by onRefresh before any request only fills the cache.
     */
    private MapReqListener mListener;

    private List<RecommendNetData> mSourceList;

    public MapClockCtrl(IMapParent parent) {
        mParent = parent;
    }

    @Override
    public void init() {

    }

    @Override
    public void onRefresh() {
        // Fetches only while the cache is null or empty, so later refreshes after a successful
        // load do nothing.
        if (!isInit()) {
            api();
        }
    }

    @Override
    public Context getContext() {
        // Re-reads the parent's context on every call and stores it in the field that the info
        // window click listener reads later.
        context = mParent.getContext();
        return context;
    }

    @Override
    public void reqCtrlData(MarkerReq markerReq, MapReqListener mListener) {
        this.mListener = mListener;
        // A cached non-empty list answers synchronously; otherwise onCtrlDataReady comes later
        // from the network callback in api.
        if (!ListUtil.isEmpty(mSourceList)) {
            this.mListener.onCtrlDataReady();
        } else {
            api();
        }
    }

    @Override
    public MapMarker getMarker(Object item) {
        // Items that are not RecommendNetData return a MapMarker whose markerOptions and
        // infoWindow are left unset.
        MapMarker mapMarker = new MapMarker();
        MarkerOptions option = null;
        InfoWindow infoWindow = null;
        if (item instanceof RecommendNetData) {
            Location location = ((RecommendNetData) item).location;
            LatLng latLng = new LatLng(location.lat, location.lng);
            option = new MarkerOptions();
            infoWindow = getInfoWindow((RecommendNetData) item);
            option
                    .position(latLng)
                    .icon(MapConstants.MarkBitmapFoot)
                    .animateType(MarkerOptions.MarkerAnimateType.jump)
                    .perspective(true)
                    .draggable(false)
                    .flat(false)
                    .infoWindow(infoWindow);
            mapMarker.markerOptions = option;
            mapMarker.infoWindow = infoWindow;
        }
        return mapMarker;
    }

    @Override
    public List getData() {
        return mSourceList;
    }

    @Override
    public IMapCtrlHandle getHandle() {
        return this;
    }

    private InfoWindow getInfoWindow(RecommendNetData item) {
        final RecommendNetData data = item;
        // Inflates a new view for every item, so each marker gets its own info window view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_1, null);
        IImageView iv = (IImageView) view.findViewById(R.id.image);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
        title.setText(item.location.name);
        if (!TextUtils.isEmpty(item.imgUrl)) {
            iv.setImageURL(item.imgUrl);
        }
        subTitle.setText(item.clockTime);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListUtil.isEmpty(data.nodes)) {
                    return;
                }
                // Uses the context field, which getContext set while this view was being inflated.
                ActionDetailActivity.jump(context, DetailBean.build(data.nodes));
            }
        });
        // Anchors the window at the item's location, offset by -30dp converted to pixels for the
        // current display.
        InfoWindow infoWindow = new InfoWindow(view, LocationUtil.transform(item.location), -DpPxUtil.dip2px(getContext(), 30));
        return infoWindow;
    }

    private void api() {
        ApiMap.footPrint()
                .subscribe(new ISubscriber<NetListData<RecommendNetData>>() {
                    @Override
                    public void onNext(NetListData<RecommendNetData> netData) {
                        // Replaces the cache wholesale with the response list, which can be null
                        // or empty.
                        mSourceList = netData.data;
                        if (mListener != null) {
                            mListener.onCtrlDataReady();
                        }
                    }
                });
    }

    private boolean isInit() {
        return mSourceList != null && mSourceList.size() != 0;
    }

    @Override
    public void onMarkerAdded() {
        // The camera moves only when the list and its first entry exist.
        if (mSourceList == null || mSourceList.get(0) == null) {
            return;
        }
        // 移动到第一个地点
        mParent.moveTo(LocationUtil.transform(mSourceList.get(0).location), 14.0F);
    }

    @Override
    public void onEmptyData() {
        ToastUtils.toastShort("没有打卡地点");
    }
}

/*
 * Shows the user's trips in a bottom sheet and adds the pending locations to whichever row is
 * tapped. initView loads the list through ApiTrip.tripList. The result is filtered on an IO thread
 * and gets a made-up "create trip" row at the top. The adapter sends each tap, by row title, to
 * one of three paths: create a trip, add to the want-to-go list, or add to an existing trip.
 * setLocation or setLocations must be called before a tap, because every add path reads the
 * locations field. A successful add to a trip posts a TripEvent on the RxDataManager bus, and most
 * add outcomes close the dialog.
 */
package com.zennomex.flowertravel.trip.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.rx.event.TripEvent;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TripListDialog extends AbsBaseDialog {

    /**
     * Shared by api() and IAdapter. It is replaced as a whole only on a status-1 response, so a
     * failed reload keeps the previous rows.
     */
    private List<Trip> dataList = new ArrayList<>();
    private LoadingView mLoadingView;
    private RecyclerView recyclerView;
    private IAdapter adapter;

    /**
     * Stays null until setLocation or setLocations runs; in that case every add path shows an
     * error toast and stops.
     */
    private List<Location> locations;

    public TripListDialog(Activity context) {
        super(context);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_trip_list)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close = mDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        // LoadingView wraps the dialog's window, so mDialog must already be built. Each request
        // below switches its state.
        mLoadingView = new LoadingView(mDialog.getWindow());
        recyclerView = mDialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new IAdapter(mContext);
        recyclerView.setAdapter(adapter);

        // The list is requested as part of view setup, so no separate load call is needed after
        // show.
        api();
    }

    public void setLocation(Location location) {
        // A single location becomes a new one-element list that replaces any earlier set.
        locations = new ArrayList<>();
        locations.add(location);
    }

    public void setLocations(List<Location> locations) {
        // The caller's list is kept by reference, so later changes to it are seen by the add
        // paths.
        this.locations = locations;
    }

    private void api() {
        mLoadingView.statuesToInLoading();
        ApiTrip.tripList()
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetListData<Trip>, NetListData<Trip>>() {
                    @Override
                    public NetListData<Trip> call(NetListData<Trip> netListData) {
                        NetListData<Trip> result = new NetListData<>();
                        result.status = netListData.status;
                        result.msg = netListData.msg;
                        result.data = new ArrayList<>();
                        // When data is null the result keeps an empty list and gets no create row,
                        // so the sheet shows no rows.
                        if (netListData.data != null) {
                            // drop completed trips of type 1, then put the "new trip" entry first
                            for(Trip datum: netListData.data) {
                                // Server rows A (type 1, isCompleted "1"), B (type 1, "0") and C
                                // (type 2, "1") come out as create row, B, C.
                                if(datum.type == 1 && "1".equals(datum.isCompleted)) {
                                    continue;
                                }
                                result.data.add(datum);
                            }
                            Trip trip = new Trip();
                            // The adapter recognises this row only by its title, so its checks
                            // must use the same string. The row carries no sid or other fields.
                            trip.title = "新建行程";
                            result.data.add(0, trip);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetListData<Trip>>() {
                    @Override
                    public void onNext(NetListData<Trip> netListData) {
                        // The loading view returns to normal whatever the status, but the rows
                        // change only on status 1.
                        if(netListData.status == 1) {
                            dataList.clear();
                            dataList.addAll(netListData.data);
                            adapter.notifyDataSetChanged();
                        }
                        mLoadingView.statuesToNormal();
                    }
                });
    }

    private void createTripAndAddLocation() {
        // Name entry opens first. The listener is attached right after show and receives the
        // validated name as a String.
        AddTripDialog dialog = new AddTripDialog(mContext);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onCall(Object value) {
                apiAddTrip((String) value);
            }
        });
    }

    private void apiAddTrip(String name) {
        mLoadingView.statuesToInLoading();
        ApiTrip.addTrip(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetData<Trip>>() {
                    @Override
                    public void onNext(NetData<Trip> netData) {
                        if(netData.status == 1) {
                            // A newly created trip goes straight into apiAddLocation, so it gets
                            // the pending locations in the same flow. The loading view is reset in
                            // onFinish rather than in onNext.
                            apiAddLocation(netData.data);
                        } else {
                            ToastUtils.toastShort(netData.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mLoadingView.statuesToNormal();
                    }
                });
    }

    private void apiAddLocation(Trip trip) {
        // The checks run in this order. Missing locations stop without closing the dialog. A trip
        // with no sid, or a completed trip, closes the dialog with a toast. Only after these
        // checks is a request sent.
        if(locations == null || locations.size() == 0) {
            ToastUtils.toastShort("数据有误");
            return;
        }
        if(TextUtils.isEmpty(trip.sid)) {
            ToastUtils.toastShort("该地点已存在");
            disMiss();
            return;
        }
        if("1".equals(trip.isCompleted)) {
            ToastUtils.toastShort("不能添加到已完成行程");
            disMiss();
            return;
        }
        // Locations without a sid are skipped: two locations where one sid is blank send a
        // one-element list, and an empty list is still sent if every sid is blank.
        List<String> list = new ArrayList<>();
        for(Location location: locations) {
            if(!TextUtils.isEmpty(location.sid)) {
                list.add(location.sid);
            }
        }
        mLoadingView.statuesToInLoading();
        ApiTrip.addLocation(trip.sid, list)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData netData) {
                        mLoadingView.statuesToNormal();
                        if(netData.status == 1) {
                            TripEvent event = new TripEvent();
                            // The event goes out only on status 1, but the dialog closes on either
                            // status.
                            event.updateList = true;
                            RxDataManager.getBus().post(event);
                            ToastUtils.toastShort("已添加");
                        } else {
                            ToastUtils.toastShort(netData.msg);
                        }
                        disMiss();
                    }
                });
    }

    /**
     * Adds the locations to the want-to-go list through ApiTrip.wangToList, using the same sid
     * filtering as apiAddLocation but posting no TripEvent.
     */
    private void apiAddWantGo() {
        if(locations == null || locations.size() == 0) {
            ToastUtils.toastShort("数据有误");
            return;
        }
        List<String> list = new ArrayList<>();
        for(Location location: locations) {
            if(!TextUtils.isEmpty(location.sid)) {
                list.add(location.sid);
            }
        }
        mLoadingView.statuesToInLoading();
        ApiTrip.wangToList(list)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData netData) {
                        mLoadingView.statuesToNormal();
                        if(netData.status == 1) {
                            ToastUtils.toastShort("已添加");
                        } else {
                            ToastUtils.toastShort(netData.msg);
                        }
                        disMiss();
                    }
                });
    }

    /**
     * Holds the three views of an item_trip_l row, looked up once for each inflated row.
     */
    class VH extends RecyclerView.ViewHolder {

        TextView title;
        TextView subTitle;
        IImageView imageView;

        VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Binds dataList to rows and routes each tap by the row's title.
     */
    class IAdapter extends RecyclerView.Adapter<VH> {

        private Context context;

        IAdapter(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_trip_l, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            Trip trip = dataList.get(position);
            holder.title.setText(trip.title);
            holder.subTitle.setText("共" + trip.allLocationNum + "个地点");
            // Holders are reused, so the subtitle is made visible again here before the create row
            // hides it.
            holder.subTitle.setVisibility(View.VISIBLE);
            // The URL image is set first and then replaced by a local icon for the two special
            // rows.
            holder.imageView.setImageURL(trip.imgUrl);
            if("新建行程".equals(trip.title)) {
                holder.imageView.setImageResource(R.mipmap.ic_add_f);
                holder.subTitle.setVisibility(View.GONE);
            } else if("想去的地方".equals(trip.title)) {
                holder.imageView.setImageResource(R.mipmap.ic_air_f);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching is by title text alone, so any trip whose title equals one of these
                    // strings takes the same path as that special row.
                    if("新建行程".equals(trip.title)) {
                        createTripAndAddLocation();
                        return;
                    }
                    if("想去的地方".equals(trip.title)) {
                        apiAddWantGo();
                        return;
                    }
                    apiAddLocation(trip);
                }
            });
        }

        @Override
        public int getItemCount() {
            // dataList is set when declared and never reassigned in the shown code, so the zero
            // branch applies only if that changes.
            if(dataList != null) {
                return dataList.size();
            }
            return 0;
        }
    }
}

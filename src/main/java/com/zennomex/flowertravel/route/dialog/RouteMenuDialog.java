/*
 * Shows a route's stops in a right-side, full-height dialog where the user ticks stops and passes
 * them on. initData copies the route items and pulls each item's location into dataList, which
 * IAdapter renders. selectList holds the ticked locations and changes through row clicks and the
 * select-all toggle. The add button hands selectList to a TripListDialog, and the map button opens
 * TripMapActivity with every route item. initView must run before initData, because the adapter
 * that initData refreshes is created there.
 */
package com.zennomex.flowertravel.route.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.route.bean.RouteDetail;
import com.zennomex.flowertravel.trip.TripMapActivity;
import com.zennomex.flowertravel.trip.bean.TripMapData;
import com.zennomex.flowertravel.trip.dialog.TripListDialog;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RouteMenuDialog extends AbsBaseDialog {

    /**
     * Created in initView and null until then.
     */
    private IAdapter adapter;
    /**
     * Route items as given to initData, kept for the map button, which needs the full items rather
     * than just their locations.
     */
    private List<RouteDetail.RouteItem> sourceData = new ArrayList<>();
    /**
     * One location per route item, in the same order; this is the list the rows show.
     */
    private List<Location> dataList = new ArrayList<>();
    /**
     * Ticked locations; these are the same objects held in dataList, and rows test membership with
     * contains.
     */
    private List<Location> selectList = new ArrayList<>();

    public RouteMenuDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogRight)
                .setContentView(R.layout.dialog_route_r)
                .isFullHeight(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_RIGHT)
                .windowAnimations(R.style.DialogRight)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close = mDialog.findViewById(R.id.close);
        ImageView map = mDialog.findViewById(R.id.map);
        ImageView add = mDialog.findViewById(R.id.add);
        TextView all = mDialog.findViewById(R.id.all);
        RecyclerView recyclerView = mDialog.findViewById(R.id.recycleView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });

        adapter = new IAdapter(mContext);
        recyclerView.setAdapter(adapter);

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripMapData data = new TripMapData();
                data.title = "";
                data.locations = TripMapData.trans(sourceData);
                TripMapActivity.jump(mContext, data);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection shows a toast instead of opening the trip list dialog.
                if (selectList == null || selectList.size() == 0) {
                    ToastUtils.toastShort("勾选地点后才能添加");
                } else {
                    TripListDialog tripListDialog = new TripListDialog(mContext);
                    tripListDialog.setLocations(selectList);
                    tripListDialog.show();
                }
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text doubles as the toggle state: while it reads 全选, a click ticks
                // every location and flips the label, and otherwise the click clears the
                // selection. Both branches refresh all rows so the checkboxes follow.
                if (all.getText().equals("全选")) {
                    all.setText("取消全选");
                    selectList.clear();
                    selectList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    all.setText("全选");
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Replaces the shown stops by copying the source list, so later changes to list are not seen
     * here, and by rebuilding dataList from each item's location. For three route items, dataList
     * gets their three locations in order.
     */
    public void initData(List<RouteDetail.RouteItem> list) {
        sourceData.clear();
        sourceData.addAll(list);

        dataList.clear();
        for (RouteDetail.RouteItem routeItem : sourceData) {
            dataList.add(routeItem.location);
        }
        adapter.notifyDataSetChanged();
    }

    class IAdapter extends RecyclerView.Adapter<VH> {
        private Context context;

        IAdapter(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_route_r, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            Location location = dataList.get(position);

            holder.prov.setText(location.getShowLocation2());
            holder.name.setText(location.name);
            // The checkbox is set from selectList, so a recycled row shows the right state for its
            // new location.
            holder.checkBox.setChecked(selectList.contains(location));
            // The bottom view appears only on the final row; with five stops, only position 4
            // shows it.
            holder.lastView.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
            // A row click toggles its location in selectList and sets only this row's checkbox,
            // without a full refresh. Each bind replaces the listener, so a recycled view acts on
            // its current location.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectList.contains(location)) {
                        selectList.remove(location);
                    } else {
                        selectList.add(location);
                    }
                    holder.checkBox.setChecked(selectList.contains(location));
                }
            });
        }

        @Override
        public int getItemCount() {
            if (dataList != null) {
                return dataList.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Holds one row's views, looked up once per inflated row.
     */
    class VH extends RecyclerView.ViewHolder {

        TextView prov;
        TextView name;
        CheckBox checkBox;
        View lastView;

        VH(View itemView) {
            super(itemView);
            prov = itemView.findViewById(R.id.prov);
            name = itemView.findViewById(R.id.name);
            checkBox = itemView.findViewById(R.id.checkbox);
            lastView = itemView.findViewById(R.id.bottom_view);
        }
    }
}

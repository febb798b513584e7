/*
 * A right-side, full-height dialog that lists locations with checkboxes so the user can pick some
 * and pass them to a TripListDialog. dataList holds every shown location and selectList holds the
 * picked ones. The adapter reads both on each bind, while row taps and the select-all button
 * change selectList. initData replaces the shown locations and must run after initView, which
 * creates the adapter.
 */
package com.zennomex.flowertravel.scenicspot.dialog;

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
import com.zennomex.flowertravel.trip.dialog.TripListDialog;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScenicMenuDialog extends AbsBaseDialog {
    /**
     * Every location shown; the adapter looks up rows in this list by position.
     */
    private List<Location> dataList = new ArrayList<>();
    /**
     * The subset the user has picked; membership is tested with List.contains, so Location.equals
     * decides it.
     */
    private List<Location> selectList = new ArrayList<>();
    private IAdapter adapter;

    public ScenicMenuDialog(Activity mContext) {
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
        final ImageView close = mDialog.findViewById(R.id.close);
        final ImageView map = mDialog.findViewById(R.id.map);
        final ImageView add = mDialog.findViewById(R.id.add);
        final TextView all = mDialog.findViewById(R.id.all);
        RecyclerView recyclerView = mDialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        // Hidden with INVISIBLE, so the button still takes up its place in the layout.
        map.setVisibility(View.INVISIBLE);
        adapter = new IAdapter(mContext);
        recyclerView.setAdapter(adapter);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripListDialog tripListDialog = new TripListDialog(mContext);
                // Opens a new trip dialog with the current selection on each tap; nothing is
                // checked, so an empty selection is passed as is.
                tripListDialog.setLocations(selectList);
                tripListDialog.show();
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text holds the state: while it shows the select-all label, a tap
                // picks every location and switches the label; otherwise a tap empties the
                // selection. Both cases redraw all rows so the checkboxes follow.
                if(all.getText().equals("全选")){
                    all.setText("取消全选");
                    selectList.clear();
                    selectList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                }else{
                    all.setText("全选");
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Replaces the shown locations and leaves selectList as it is; adapter must already exist, so
     * initView has to have run.
     */
    public void initData(List<Location> list){
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Declared as an inner class so it reads the dialog's dataList and selectList directly.
     */
    class IAdapter extends RecyclerView.Adapter<VH>{

        private Context context;

        IAdapter(Context context){
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_route_r,parent,false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(final VH holder, int position) {
            final Location location = dataList.get(position);
            holder.prov.setText(location.getShowLocation2());
            holder.name.setText(location.name);
            // The checkbox is set from selectList on every bind, so recycled rows show the right
            // state.
            holder.checkBox.setChecked(selectList.contains(location));
            // Only the last row shows its bottom view; with 5 items, only position 4 does.
            holder.lastView.setVisibility(position==getItemCount()-1?View.VISIBLE:View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // A tap toggles the location in selectList, then reads membership again to
                     // set the checkbox, so the two stay in step without redrawing the list.
                     if(selectList.contains(location)){
                         selectList.remove(location);
                     }else{
                         selectList.add(location);
                     }
                    holder.checkBox.setChecked(selectList.contains(location));
                }
            });
        }

        @Override
        public int getItemCount() {
            if(dataList!=null){
                return dataList.size();
            }
            return 0;
        }
    }

    class VH extends RecyclerView.ViewHolder{
        TextView prov,name;
        CheckBox checkBox;
        View lastView;

        VH(View itemView) {
            super(itemView);
            prov = itemView.findViewById(R.id.prov);
            name  = itemView.findViewById(R.id.name);
            checkBox = itemView.findViewById(R.id.checkbox);
            lastView = itemView.findViewById(R.id.bottom_view);
        }
    }
}

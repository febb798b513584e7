/*
 * Shows a bottom sheet for picking an area from two lists. The first list is filled once from
 * areaList(null) when the views are set up. Tapping a parent entry loads that entry's children by
 * its sid into the second list, and tapping a child passes that Area to mListener. Both adapters
 * read the dialog's own lists directly instead of holding copies, so every change to
 * dataListParent or dataListCity must be followed by notifyDataSetChanged on the matching adapter.
 */
package com.zennomex.flowertravel.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Area;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CityDialog extends AbsBaseDialog {
    /**
     * Top-level areas. Each successful load appends to this list and nothing ever clears it.
     */
    private List<Area> dataListParent = new ArrayList<>();
    /**
     * Children of the parent tapped last. Each successful child load replaces the whole list.
     */
    private List<Area> dataListCity = new ArrayList<>();

    private RecyclerView rv1;
    private RecyclerView rv2;

    private IAdapterParent parentAdapter;
    private IAdapterSon cityAdapter;

    public CityDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_city)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {

        // Both RecyclerViews are looked up from the built dialog, so this relies on createDialog
        // having assigned mDialog.
        rv1 = mDialog.findViewById(R.id.rv1);
        rv2 = mDialog.findViewById(R.id.rv2);

        rv1.setLayoutManager(new LinearLayoutManager(mContext));
        rv2.setLayoutManager(new LinearLayoutManager(mContext));

        parentAdapter = new IAdapterParent(mContext);
        cityAdapter = new IAdapterSon(mContext);

        rv1.setAdapter(parentAdapter);
        rv2.setAdapter(cityAdapter);

        ImageView close = mDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });

        // The parent load starts only after both adapters exist, because its onNext calls
        // parentAdapter.notifyDataSetChanged.
        api();
    }

    private void api() {
        ApiLocation.areaList(null).subscribe(new ISubscriber<NetListData<Area>>() {
            @Override
            public void onNext(NetListData<Area> areaNetListData) {
                // Any status other than 1 leaves the parent list as it was and shows nothing to
                // the user.
                if (areaNetListData.status != 1) {
                    return;
                }
                dataListParent.addAll(areaNetListData.data);
                parentAdapter.notifyDataSetChanged();
            }
        });
    }

    private void apiCity(String sid) {
        ApiLocation.areaList(sid).subscribe(new ISubscriber<NetListData<Area>>() {
            @Override
            public void onNext(NetListData<Area> areaNetListData) {
                if (areaNetListData.status != 1) {
                    return;
                }
                // rv2 is switched to visible only when a child list arrives, so until the first
                // successful parent tap it keeps whatever visibility the layout gives it.
                rv2.setVisibility(View.VISIBLE);
                // Clearing first makes a new tap replace the list rather than add to it. For
                // example, tapping a parent with 3 children and then one with 5 shows 5 rows, not
                // 8.
                dataListCity.clear();
                dataListCity.addAll(areaNetListData.data);
                cityAdapter.notifyDataSetChanged();
            }
        });
    }

    class IAdapterParent extends RecyclerView.Adapter<VH> {

        private Context context;

        IAdapterParent(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_area, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The click listener captures this row's Area, so the sid sent is the one bound at
            // this position.
            Area area = dataListParent.get(position);
            holder.textView.setText(area.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apiCity(area.sid);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The field is set when it is declared and never reassigned, so in practice this
            // returns the list size.
            if (dataListParent != null) return dataListParent.size();
            return 0;
        }
    }

    class IAdapterSon extends RecyclerView.Adapter<VH> {

        private Context context;

        IAdapterSon(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_area, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // This Area is used only for the label; the click handler reads the list again.
            final Area area = dataListCity.get(position);
            holder.textView.setText(area.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Looks up dataListCity again at the bound position when the click
                        // happens, so it passes whatever is at that index in the current list.
                        mListener.onCall(dataListCity.get(position));
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            if (dataListCity != null) return dataListCity.size();
            return 0;
        }
    }

    /**
     * One holder is shared by both adapters; each row inflates item_area and shows only the name.
     */
    class VH extends RecyclerView.ViewHolder {
        TextView textView;

        VH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
        }
    }
}

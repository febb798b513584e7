/*
 * Renders a Trip of type 1 as a row with its cover image, title, time and a completed-out-of-total
 * count, and opens TripActivity for that trip when tapped. isForViewType claims the row, and
 * onCreateViewHolder inflates the layout into a VH that looks up its views once. onBindViewHolder
 * then fills those views and attaches a click handler on every bind.
 */
package com.zennomex.flowertravel.trip.component;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.trip.TripActivity;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class TripListComponent extends IBaseComponent {

    /**
     * Rejects any payload that is not a Trip before casting, and the cast in onBindViewHolder
     * relies on this check having picked the row.
     */
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        if (itemData.itemData instanceof Trip){
            return ((Trip)itemData.itemData).type == 1;
        }

        return false;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_trip_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder viewHolder) {
        final Trip trip = (Trip) itemData.itemData;
        VH vh = (VH) viewHolder;

        vh.bg.setImageURL(trip.imgUrl);
        vh.title.setText(trip.title);
        vh.time.setText(trip.time);
        // Progress is split over two text views: completedNum "3" and allLocationNum "5" show as
        // "3" and "/5". A null total shows as "/null".
        vh.index.setText(trip.completedNum);
        vh.indexAll.setText("/"+trip.allLocationNum);

        // isCompleted is a string flag, and only the exact text "1" shows the badge. Null or any
        // other value hides it, which also clears a badge left on a recycled view.
        if ("1".equals(trip.isCompleted)){
            vh.cp.setVisibility(View.VISIBLE);
        }else {
            vh.cp.setVisibility(View.GONE);
        }

        // Each bind replaces the old listener, and the captured trip makes the tap open the trip
        // currently bound, passing its sid through the data center's context.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dataCenter.context, TripActivity.class);
                intent.putExtra("sid", trip.sid);
                dataCenter.context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onViewDetachedFromWindow(BaseViewHolder viewHolder) { }

    /**
     * Looks up each child view once per inflated row so later binds do not search the layout
     * again.
     */
    class VH extends BaseViewHolder {
        IImageView bg;
        TextView title;
        TextView time;
        ImageView cp;
        TextView index;
        TextView indexAll;

        VH(@NonNull View itemView) {
            super(itemView);

            bg = itemView.findViewById(R.id.bg);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            cp = itemView.findViewById(R.id.iv_comp);
            index = itemView.findViewById(R.id.index);
            indexAll = itemView.findViewById(R.id.index_all);
        }
    }
}

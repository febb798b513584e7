/*
 * Renders each TripLocation as a row with the place name, a photo or placeholder image and a time
 * line, and reports taps through the data center's listener. isForViewType claims any
 * TripLocation, and onCreateViewHolder inflates the row into a VH that looks up its views once.
 * onBindViewHolder fills the row and rebinds the click handler each time.
 */
package com.zennomex.flowertravel.trip.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.interfaces.TripMapCallListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class TripMapComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof TripLocation;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_trip_map, parent, false));
    }

    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder viewHolder) {
        final TripLocation trip = (TripLocation) itemData.itemData;
        VH vh = (VH) viewHolder;

        // A null location would throw here. Entries built by TripMapData.trans copy it straight
        // from the route item.
        vh.title.setText(trip.location.name);

        // no image means the location has not been checked in yet
        if (TextUtils.isEmpty(trip.imgUrl)){
            vh.image.setImageResource(R.mipmap.default_img);
            // Visibility is set in every branch because a recycled row may still carry the state
            // of a previous item.
            vh.time.setVisibility(View.VISIBLE);
            vh.time.setText("未打卡");
        }else {
            vh.image.setImageURL(trip.imgUrl);
            // With a photo, the time line shows the time text or is hidden when it is empty. For
            // example, a stop from TripMapData.trans has a photo but a null time, so the line is
            // hidden.
            if (TextUtils.isEmpty(trip.time)){
                vh.time.setVisibility(View.GONE);
            }else {
                vh.time.setVisibility(View.VISIBLE);
                vh.time.setText(trip.time);
            }
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reaches the screen only when the data center's itemCallListener
                // implements TripMapCallListener; otherwise it does nothing.
                if (dataCenter.itemCallListener instanceof TripMapCallListener){
                    ((TripMapCallListener) dataCenter.itemCallListener).onItemClick(trip);
                }
            }
        });
    }

    /**
     * Holds the image, title and time views found once per inflated row.
     */
    class VH extends BaseViewHolder {

        IImageView image;
        TextView title;
        TextView time;

        VH(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
        }
    }
}

/*
 * Renders a Trip of type 0 as a simpler row with only its cover image and title, and opens
 * WantGoActivity when tapped. The view holder finds its two views when the layout is inflated, and
 * each bind refreshes them and resets the click handler.
 */
package com.zennomex.flowertravel.trip.component;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.trip.WantGoActivity;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class TripListWGComponent extends IBaseComponent {

    /**
     * Only Trip payloads with type 0 match, so this component and TripListComponent never claim
     * the same row.
     */
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        if (itemData.itemData instanceof Trip){
            return ((Trip)itemData.itemData).type == 0;
        }

        return false;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_trip_list_wg, parent, false));
    }

    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder viewHolder) {
        Trip trip = (Trip) itemData.itemData;
        VH vh = (VH) viewHolder;

        vh.bg.setImageURL(trip.imgUrl);
        vh.title.setText(trip.title);

        // The intent carries no extra, so every row of this kind opens the same WantGoActivity
        // screen whichever trip was bound.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataCenter.context.startActivity(new Intent(dataCenter.context, WantGoActivity.class));
            }
        });
    }

    @Override
    protected void onViewDetachedFromWindow(BaseViewHolder viewHolder) { }

    /**
     * Holds the background image and title views found once per inflated row.
     */
    class VH extends BaseViewHolder {
        IImageView bg;
        TextView title;

        VH(@NonNull View itemView) {
            super(itemView);

            bg = itemView.findViewById(R.id.bg);
            title = itemView.findViewById(R.id.title);
        }
    }
}

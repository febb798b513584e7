/*
 * Binds one place in a trip itinerary and lets the user edit its tip text in place. Each bind
 * shows the place name, the remark and a province-plus-city header, shows or hides the picture
 * depending on a "container" entry in the data center's map, and wires taps on the image, more,
 * title and tip views. Image, more and title taps go to the data center's listener when it is a
 * TripItemCallListener. Tip taps open a TripInputDialog through TipsClick, which on a non-empty
 * entry reports the new text, stores it on the item and updates the row before closing the dialog.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.dialog.TripInputDialog;
import com.zennomex.flowertravel.trip.interfaces.TripItemCallListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class TripItemComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof TripLocation;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter dataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_trip_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        final TripLocation location = (TripLocation) itemData.itemData;
        final VH vh = (VH) h;
        // The region header and its icon are shown or removed together, driven by the item's
        // isShowLocationTitle flag. Holders are recycled, so both branches must set visibility.
        if (location.isShowLocationTitle) {
            vh.locationName.setVisibility(View.VISIBLE);
            vh.groupIc.setVisibility(View.VISIBLE);
        } else {
            vh.locationName.setVisibility(View.GONE);
            vh.groupIc.setVisibility(View.GONE);
        }
        vh.title.setText(location.location.name);
        vh.tips.setText(location.remark);
        // Province and city are joined with no separator, so prov "A" and city "B" show "AB".
        vh.locationName.setText(location.location.prov + location.location.city);
        // When the data center's map holds "want_to" under "container", the picture is hidden. Any
        // other or missing value shows it, and the URL is set only in that case.
        if ("want_to".equals(dataCenter.dataMap.get("container"))) {
            vh.image.setVisibility(View.GONE);
        } else {
            vh.image.setVisibility(View.VISIBLE);
            vh.image.setImageURL(location.imgUrl);
        }

        // One TipsClick serves both the tip text and its hint, so tapping either one opens the
        // same editor for this item.
        TipsClick click = new TipsClick(location, vh, dataCenter);
        vh.tips.setOnClickListener(click);
        vh.tipsHint.setOnClickListener(click);

        vh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataCenter.itemCallListener instanceof TripItemCallListener) {
                    ((TripItemCallListener) dataCenter.itemCallListener).onItemClick(itemData);
                }
            }
        });
        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataCenter.itemCallListener instanceof TripItemCallListener) {
                    ((TripItemCallListener) dataCenter.itemCallListener).onMoreClick(itemData);
                }
            }
        });
        vh.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataCenter.itemCallListener instanceof TripItemCallListener) {
                    ((TripItemCallListener) dataCenter.itemCallListener).onTitleClick(location);
                }
            }
        });
    }

    class VH extends BaseViewHolder {
        IImageView groupIc;
        TextView locationName;
        TextView title;
        ImageView more;
        TextView tips;
        TextView tipsHint;
        IImageView image;
        FrameLayout imageBlank;

        VH(@NonNull View itemView) {
            super(itemView);
            groupIc = itemView.findViewById(R.id.group_ic);
            locationName = itemView.findViewById(R.id.location_name);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            tips = itemView.findViewById(R.id.tips);
            tipsHint = itemView.findViewById(R.id.tips_hint);
            image = itemView.findViewById(R.id.image);
            imageBlank = itemView.findViewById(R.id.image_blank);
        }
    }

    /**
     * Keeps the item, holder and data center of the bind that created it, so the dialog's result
     * is written to that item and to that holder's tip view.
     */
    private class TipsClick implements View.OnClickListener {
        TripLocation location;
        VH vh;
        IBaseDataCenter dataCenter;

        TipsClick(TripLocation location, VH vh, IBaseDataCenter dataCenter) {
            this.dataCenter = dataCenter;
            this.location = location;
            this.vh = vh;
        }

        @Override
        public void onClick(View v) {
            // The view's context is cast to Activity, so the row must sit in a screen whose
            // context is an Activity; otherwise the cast throws.
            final TripInputDialog tripInputDialog = new TripInputDialog((Activity) v.getContext());
            // An empty remark shows a hint instead of prefilled text, so a new tip starts from a
            // blank field.
            if (TextUtils.isEmpty(location.remark)) {
                tripInputDialog.setHint("编辑行程小贴士");
            } else {
                tripInputDialog.setText(location.remark);
            }
            tripInputDialog.setListener(new DialogListener() {
                @Override
                public void onCall(Object o) {
                    // Calling toString requires the dialog to hand back a non-null value.
                    final String tips = o.toString();
                    // An empty entry changes nothing: there is no callback and no local update.
                    // Otherwise the listener first receives the place's sid and the new text, then
                    // the item and the visible tip are updated so the row matches without a
                    // reload.
                    if (!TextUtils.isEmpty(tips)) {
                        if (dataCenter.itemCallListener instanceof TripItemCallListener) {
                            ((TripItemCallListener) dataCenter.itemCallListener).onEditTips(location.sid, tips);
                        }
                        location.remark = tips;
                        vh.tips.setText(tips);
                    }
                    // Dismissal sits outside the emptiness check, so both an empty and a non-empty
                    // entry close the dialog.
                    tripInputDialog.disMiss();
                }
            });
            tripInputDialog.show();

        }
    }
}

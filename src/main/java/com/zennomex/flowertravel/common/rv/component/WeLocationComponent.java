/*
 * Renders one location search result and marks the one matching the selection held by the map data
 * center. The dataCenter passed to bind must be a MapLocationDataCenter. Binding the selected row
 * also writes that row's position back into the data center.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.map.data.MapLocationDataCenter;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class WeLocationComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof Location;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new WeLocationComponent.VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_search, parent, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        Location location = (Location) itemData.itemData;
        VH holder = (VH) h;

        holder.address.setText(location.name);
        // Items whose sid is "-1" show only the name, with the address line removed. Any other sid
        // shows the address, and both branches set visibility because holders are recycled.
        if ("-1".equals(location.sid)) {
            holder.subAddress.setVisibility(View.GONE);
        } else {
            holder.subAddress.setVisibility(View.VISIBLE);
            holder.subAddress.setText(location.address);
        }
        holder.icon.setImageResource(R.mipmap.ic_location);

        // This cast throws ClassCastException if the component is bound with any other data center
        // type.
        Location selItem = ((MapLocationDataCenter) dataCenter).selectItemInfo;
        // Matching relies on Location.equals, and a null selection does not match a non-null
        // location. selectPosition is written only when the selected row is bound, so it is set
        // once that row has been displayed.
        if (location.equals(selItem)) {
            holder.select.setVisibility(View.VISIBLE);
            ((MapLocationDataCenter) dataCenter).selectPosition = position;
        } else {
            holder.select.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the name, address, icon and check-mark views of the search row.
     */
    class VH extends BaseViewHolder {
        TextView address;
        TextView subAddress;
        ImageView icon;
        ImageView select;

        VH(@NonNull View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.location_address);
            subAddress = itemView.findViewById(R.id.location_sub_address);
            icon = itemView.findViewById(R.id.location_ic);
            select = itemView.findViewById(R.id.location_sel_ic);
        }
    }
}

/*
 * Renders a trip entry in a list. isForViewType picks MultiData items whose payload is a
 * NoteTripNetData. onCreateViewHolder inflates the trip layout into a VH. onBindViewHolder copies
 * the trip's time, image URL, text and location into the cached views.
 */
package com.zennomex.flowertravel.note.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.note.bean.NoteTripNetData;
import com.zennomex.flowertravel.note.data.MultiData;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class NoteTripComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // instanceof is false for null, so any matched item has a non-null payload, and
        // onBindViewHolder needs no null check.
        return itemData.itemData instanceof MultiData && ((MultiData) itemData.itemData).data instanceof NoteTripNetData;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_note_trip, parent, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter listDataCenter, int position, BaseViewHolder holder) {
        VH vh = (VH) holder;
        NoteTripNetData data = (NoteTripNetData) ((MultiData) itemData.itemData).data;
        vh.time.setText(data.time);
        vh.imageView.setImageURL(data.imgUrl);
        // The trip's content string is shown in the view with id title.
        vh.title.setText(data.content);
        vh.location.setText(data.location);
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does not search
     * the layout again.
     */
    class VH extends BaseViewHolder {
        TextView time;
        TextView content;
        TextView location;
        TextView title;
        IImageView imageView;

        VH(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            location = itemView.findViewById(R.id.location);
            title = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}

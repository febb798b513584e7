/*
 * Renders a collected note as one list row. isForViewType picks MultiData entries whose payload is
 * a NoteCollectionNetData. onCreateViewHolder inflates the layout into a VH that caches the child
 * views once. onBindViewHolder then copies the inner data's author, text, first image, location
 * and two time strings into those views.
 */
package com.zennomex.flowertravel.note.component;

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
import com.zennomex.flowertravel.note.bean.NoteCollectionNetData;
import com.zennomex.flowertravel.note.data.MultiData;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class NoteCollectionComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // The payload class alone decides the match, and MultiData's type number is not consulted.
        // A null payload fails instanceof, so a matched item always has a non-null netData.
        return itemData.itemData instanceof MultiData && ((MultiData) itemData.itemData).data instanceof NoteCollectionNetData;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_note_collection, parent, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter listDataCenter, int position, BaseViewHolder holder) {
        // Both casts hold because isForViewType admitted this item and onCreateViewHolder built
        // this VH.
        VH vh = (VH) holder;
        NoteCollectionNetData netData = (NoteCollectionNetData) ((MultiData) itemData.itemData).data;
        NoteCollectionNetData.NoteCollectionData data = netData.data;
        // The wrapper can still carry a null inner data; returning here sets nothing, so the views
        // keep whatever text and images they already had.
        if (data == null) {
            return;
        }

        // Without a user, the avatar and name are left unset rather than cleared.
        if (data.user != null) {
            vh.head.setImageURL(data.user.headImg);
            vh.name.setText(data.user.name);
        }
        vh.content.setText(data.content);

        // Only the first image is shown. A null or empty list hides the view with GONE, which also
        // frees its space.
        if (data.imgs != null && data.imgs.size() != 0) {
            vh.img.setVisibility(View.VISIBLE);
            vh.img.setImageURL(data.imgs.get(0).imgUrl);
        } else {
            vh.img.setVisibility(View.GONE);
        }

        // The location row shows only when a location exists and its name is non-empty. Otherwise
        // it is GONE.
        if (data.location != null && !TextUtils.isEmpty(data.location.name)) {
            vh.location.setVisibility(View.VISIBLE);
            vh.location.setText(data.location.name);
        } else {
            vh.location.setVisibility(View.GONE);
        }

        // data.time goes to the view with id time, and hourAndMinute goes to the one with id
        // time_1.
        vh.time.setText(data.time);
        vh.tTime.setText(data.hourAndMinute);
    }

    class VH extends BaseViewHolder {

        TextView tTime;
        IImageView head;
        TextView name;
        TextView content;
        IImageView img;
        TextView location;
        TextView time;

        VH(@NonNull View itemView) {
            super(itemView);
            tTime = itemView.findViewById(R.id.time_1);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.img);
            location = itemView.findViewById(R.id.location);
            time = itemView.findViewById(R.id.time);
        }
    }

}

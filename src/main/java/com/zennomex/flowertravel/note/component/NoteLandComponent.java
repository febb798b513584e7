package com.zennomex.flowertravel.note.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.ui.PictureActivity;
import com.zennomex.flowertravel.note.bean.NoteLandFlowerNetData;
import com.zennomex.flowertravel.note.data.MultiData;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

/**
 * Renders a land-planting entry as a list row. isForViewType matches MultiData items with type 4.
 * The row shows a location sentence from getContent, one image and the wrapper's time. Tapping the
 * image opens PictureActivity on that image's URL.
 */
public class NoteLandComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // The match is on type 4 alone, so the cast below assumes such items carry a
        // NoteLandFlowerNetData. Anything else throws ClassCastException.
        return itemData.itemData instanceof MultiData && ((MultiData) itemData.itemData).type == 4;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_note_land, parent, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter listDataCenter, int position, BaseViewHolder holder) {
        VH vh = (VH) holder;
        NoteLandFlowerNetData data = (NoteLandFlowerNetData) ((MultiData) itemData.itemData).data;
        // A null payload returns before anything is set or any click listener is attached.
        if (data == null) {
            return;
        }
        vh.content.setText(getContent(data));
        vh.img.setImageURL(data.imgUrl);
        // The time is read from the MultiData wrapper, not from the payload.
        vh.tTime.setText(((MultiData) itemData.itemData).time);
        // The listener is replaced on every bind, so a recycled row opens the image it currently
        // shows.
        vh.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureActivity.jump(getContext(), new Image(data.imgUrl));
            }
        });
    }

    /**
     * Same shape as the flower entry, but with a different fixed suffix. For example,
     * show-location "X" and name "Y" give "在XY种地". With no location the result is empty.
     */
    private String getContent(NoteLandFlowerNetData data) {
        StringBuilder stringBuilder = new StringBuilder();
        if (data.location != null) {
            stringBuilder.append("在");
            stringBuilder.append(data.location.getShowLocation());
            stringBuilder.append(data.location.name);
            stringBuilder.append("种地");
        }
        return stringBuilder.toString();
    }

    class VH extends BaseViewHolder {
        TextView tTime;
        TextView content;
        IImageView img;

        VH(@NonNull View itemView) {
            super(itemView);
            tTime = itemView.findViewById(R.id.time_1);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.image);
        }
    }
}

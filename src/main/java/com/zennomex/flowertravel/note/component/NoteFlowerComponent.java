/*
 * Renders a flower-planting entry in a list. isForViewType selects MultiData items whose type is
 * 5. onBindViewHolder shows a sentence built by getContent from the location, the entry's own
 * content text, and the time held on the MultiData wrapper.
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
import com.zennomex.flowertravel.note.bean.NoteLandFlowerNetData;
import com.zennomex.flowertravel.note.data.MultiData;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class NoteFlowerComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // The match uses the numeric type only, so the cast in onBindViewHolder relies on type 5
        // items carrying a NoteLandFlowerNetData. Any other payload throws ClassCastException
        // there.
        return itemData.itemData instanceof MultiData && ((MultiData) itemData.itemData).type == 5;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_note_flower, parent, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter listDataCenter, int position, BaseViewHolder holder) {
        VH vh = (VH) holder;
        NoteLandFlowerNetData data = (NoteLandFlowerNetData) ((MultiData) itemData.itemData).data;
        // A null payload stops the bind, leaving the views with whatever text they already had.
        if (data == null) {
            return;
        }
        vh.content.setText(getContent(data));
        vh.contentText.setText(data.content);
        // The time comes from the MultiData wrapper, not from the payload.
        vh.tTime.setText(((MultiData) itemData.itemData).time);
    }

    /**
     * Concatenates a fixed prefix, getShowLocation(), the location name and a fixed suffix. For
     * example, "X" and "Y" give "在XY种花". A null location yields an empty string.
     */
    private String getContent(NoteLandFlowerNetData data) {
        StringBuilder stringBuilder = new StringBuilder();
        if (data.location != null) {
            stringBuilder.append("在");
            stringBuilder.append(data.location.getShowLocation());
            stringBuilder.append(data.location.name);
            stringBuilder.append("种花");
        }
        return stringBuilder.toString();
    }

    class VH extends BaseViewHolder {

        TextView tTime;
        TextView content;
        TextView contentText;

        VH(@NonNull View itemView) {
            super(itemView);
            tTime = itemView.findViewById(R.id.time_1);
            content = itemView.findViewById(R.id.content);
            contentText = itemView.findViewById(R.id.content_text);
        }
    }
}

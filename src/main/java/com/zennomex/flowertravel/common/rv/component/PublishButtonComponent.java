/*
 * Shows a publish button as a list row for items carrying PublishButtonData, and hands taps to the
 * click listener stored on that data object rather than to the data center's listener.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.square.bean.PublishButtonData;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

/**
 * 功能:发布按钮的RV
 */
public class PublishButtonComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof PublishButtonData;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter dataCenter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_publish_button, parent, false);
        return new VH(view);
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        // The payload is captured as final so the click handler calls the listener of the item
        // bound now. A null listener makes the tap do nothing.
        final PublishButtonData data = (PublishButtonData) itemData.itemData;
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.onClickListener != null) {
                    data.onClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Caches the image and time views from the inflated button layout.
     */
    class VH extends BaseViewHolder {
        ImageView img;
        TextView time;

        VH(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            time = itemView.findViewById(R.id.time);
        }
    }
}

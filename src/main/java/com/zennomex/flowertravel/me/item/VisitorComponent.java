/*
 * Renders one VisitorInfo record as a read-only row: avatar, display name, time, and a sub-title
 * of subTime followed by "来看过你". A row tap opens FriendMainActivity for the record's user. It
 * inflates the same item_visitor_a layout as VisitorBComponent, but it binds no more button and
 * makes no network calls.
 */
package com.zennomex.flowertravel.me.item;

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
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.me.data.VisitorInfo;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

/**
 * 无删除
 */
public class VisitorComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Matches on the payload type alone, the same test VisitorBComponent uses.
        return itemData.itemData instanceof VisitorInfo;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor_a, parent, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter dataCenter, int position, BaseViewHolder baseHolder) {
        VH holder = (VH) baseHolder;
        VisitorInfo info = (VisitorInfo) itemData.itemData;
        // Runs before time and subTime are read below.
        info.parserTime();
        holder.head.setImageURL(info.user.headImg);
        holder.name.setText(info.user.showName2());
        // Time and sub-title are set only when non-empty; otherwise the views keep whatever text
        // they already had.
        if (!TextUtils.isEmpty(info.time)) {
            holder.time.setText(info.time);
        }
        if (!TextUtils.isEmpty(info.subTime)) {
            holder.subTitle.setText(info.subTime + "来看过你");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without a user or a user sid.
                if (info.user == null || TextUtils.isEmpty(info.user.sid)) return;
                FriendMainActivity.jump(v.getContext(), info.user.sid);
            }
        });
    }

    /**
     * Looks up only head, name, time and sub_title; the layout's more view is left as inflated.
     */
    class VH extends BaseViewHolder {

        IImageView head;
        TextView name, time, subTitle;

        VH(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            subTitle = itemView.findViewById(R.id.sub_title);
        }
    }

}

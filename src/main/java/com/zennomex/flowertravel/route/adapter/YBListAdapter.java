/*
 * Shows users with an avatar, a display name and a location, and sends a tap on a row's friend
 * area to an ItemListener along with that row's User. The caller loads data with setDataList and
 * must call notifyDataSetChanged itself, because setDataList does not notify.
 */
package com.zennomex.flowertravel.route.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.interfaces.ItemListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YBListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Never null; setDataList only clears and refills it.
     */
    private List<User> mDataList = new ArrayList<>();
    private ItemListener mListener;

    /**
     * Replaces the rows with a copy of dataList. Null is ignored, so the current rows stay. The
     * RecyclerView is not told about the change.
     */
    public void setDataList(List<User> dataList) {
        if (dataList == null) {
            return;
        }
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
    }

    /**
     * Needs to be set before any friend area is tapped, since the click handler calls it without a
     * null check.
     */
    public void setListener(ItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_yb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // onCreateViewHolder only creates VH, so this cast holds.
        VH vh = (VH) holder;
        vh.head.setImageURL(mDataList.get(position).headImg);
        vh.name.setText(mDataList.get(position).getShowName());
        vh.location.setText(mDataList.get(position).getShowLocation());
        // Each bind sets a new click listener, which replaces the one from the holder's previous
        // item. The new listener looks up the User at the position passed to this bind.
        vh.friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(mDataList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class VH extends BaseViewHolder {
        IImageView head;
        TextView name, location;
        LinearLayout friend;

        VH(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            friend = itemView.findViewById(R.id.friend);
        }
    }
}

/*
 * Lists incoming friend requests, one row per SayHelloData, and lets the user accept or refuse the
 * pending ones. Each row's status picks its look. Status 0 shows apply and refuse buttons that
 * pass that entry to the NewFriendListItemListener. Status 1 shows a "refused" label and status 2
 * an "approved" label. setDataList replaces the list and addDataList extends it.
 */
package com.zennomex.flowertravel.im.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.bean.SayHelloData;
import com.zennomex.flowertravel.im.interfaces.NewFriendListItemListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFriendListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<SayHelloData> mDataList = new ArrayList<>();
    private NewFriendListItemListener mListener;

    public void setDataList(List<SayHelloData> data) {
        // Null is ignored. Otherwise the old rows are dropped before the new ones are copied in.
        if (data == null) return;
        mDataList.clear();
        mDataList.addAll(data);
    }

    public void addDataList(List<SayHelloData> data) {
        // Appends after the existing rows without clearing them, so each call grows the list.
        if (data == null) return;
        mDataList.addAll(data);
    }

    public void setListener(NewFriendListItemListener listener) {
        this.mListener = listener;
    }

    public boolean isEmpty() {
        return ListUtil.isEmpty(mDataList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        VH vh = (VH) holder;
        SayHelloData data = mDataList.get(position);

        vh.head.setImageURL(data.headImg);
        vh.name.setText(data.name);
        vh.remark.setText(data.remark);

        // Each branch sets the visibility of all three views because holders are recycled. A
        // holder that last showed a pending row may now show a refused or approved one.
        if (data.status == 0) {
            vh.apply.setVisibility(View.VISIBLE);
            vh.refuse.setVisibility(View.VISIBLE);
            vh.status.setVisibility(View.GONE);

            // The callback receives the bound entry itself, not its position.
            vh.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onApply(data);
                }
            });
            vh.refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRefuse(data);
                }
            });
        } else if (data.status == 1) {
            // The buttons are hidden in this branch, so listeners left over from an earlier
            // pending binding cannot fire.
            vh.apply.setVisibility(View.GONE);
            vh.refuse.setVisibility(View.GONE);
            vh.status.setVisibility(View.VISIBLE);
            vh.status.setText("已拒绝");
        } else if (data.status == 2) {
            vh.apply.setVisibility(View.GONE);
            vh.refuse.setVisibility(View.GONE);
            vh.status.setVisibility(View.VISIBLE);
            vh.status.setText("已通过");
        }
    }

    @Override
    public int getItemCount() {
        return ListUtil.isEmpty(mDataList) ? 0 : mDataList.size();
    }

    class VH extends BaseViewHolder {
        IImageView head;
        TextView name;
        TextView remark;
        TextView apply;
        TextView refuse;
        TextView status;

        public VH(@NonNull View itemView) {
            super(itemView);
            this.head = itemView.findViewById(R.id.head);
            this.name = itemView.findViewById(R.id.name);
            this.remark = itemView.findViewById(R.id.remark);
            this.apply = itemView.findViewById(R.id.apply);
            this.refuse = itemView.findViewById(R.id.refuse);
            this.status = itemView.findViewById(R.id.status);
        }
    }

}

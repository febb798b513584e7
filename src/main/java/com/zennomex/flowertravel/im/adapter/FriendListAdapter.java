/*
 * Feeds a RecyclerView with an optional header row followed by one row per friend. Only a non-null
 * mNewFriendNum makes the header exist. getItemCount, getItemViewType and onBindViewHolder all
 * read it, so they agree on the row count, the view type and the offset between adapter position
 * and list index. Clicks on either kind of row go to the FriendListItemListener.
 */
package com.zennomex.flowertravel.im.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.im.interfaces.FriendListItemListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<User> mDataList = new ArrayList<>();
    /**
     * Null means no header row. Any non-null value, even "0", keeps the header, but only a value
     * other than "0" shows the badge.
     */
    private String mNewFriendNum;
    private FriendListItemListener mListener;

    public void setDataList(List<User> data) {
        // A null list is ignored and keeps the old rows. No notify call is made here, so the
        // caller must refresh the RecyclerView.
        if (data == null) return;
        mDataList.clear();
        mDataList.addAll(data);
    }

    public void setNewFriendNum(String num) {
        this.mNewFriendNum = num;
    }

    public void setListener(FriendListItemListener listener) {
        this.mListener = listener;
    }

    /**
     * True only when there are no friends and no header, which is exactly when getItemCount
     * returns 0.
     */
    public boolean isEmpty() {
        return ListUtil.isEmpty(mDataList) && mNewFriendNum == null;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VHNew(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_friend_list_new, parent, false));
        } else {
            return new VHList(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_friend_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            VHNew vh = (VHNew) holder;

            if (mNewFriendNum != null && !"0".equals(mNewFriendNum)) {
                vh.num.setVisibility(View.VISIBLE);
                vh.num.setText(mNewFriendNum);
            } else {
                vh.num.setVisibility(View.GONE);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is called directly, so setListener must run before any row can be
                    // clicked.
                    mListener.onNewItemClick(mNewFriendNum);
                }
            });
        } else {
            VHList vh = (VHList) holder;
            // list items are shifted by one only when the new-friend header row is shown
            int index = mNewFriendNum == null ? position : position - 1;
            vh.head.setImageURL(mDataList.get(index).headImg);
            vh.name.setText(mDataList.get(index).name);

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is captured at bind time, so the click reports whichever user sits at
                    // that index in the list when the tap happens.
                    mListener.onFriendClick(mDataList.get(index));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 friends with a header gives 4 rows, and position 1 maps to index 0. No
        // friends with a header gives the header row alone.
        if (ListUtil.isEmpty(mDataList)) {
            return mNewFriendNum == null ? 0 : 1;
        }

        return mNewFriendNum == null ? mDataList.size() : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header (type 0) can only sit at position 0. Every other position is a friend row
        // (type 1), which matches the layouts chosen in onCreateViewHolder.
        if (position == 0 && mNewFriendNum != null) return 0;
        return 1;
    }

    class VHNew extends BaseViewHolder {
        TextView num;

        public VHNew(@NonNull View itemView) {
            super(itemView);
            this.num = itemView.findViewById(R.id.num);
        }
    }

    class VHList extends BaseViewHolder {
        IImageView head;
        TextView name;

        public VHList(@NonNull View itemView) {
            super(itemView);
            this.head = itemView.findViewById(R.id.head);
            this.name = itemView.findViewById(R.id.name);
        }
    }

}

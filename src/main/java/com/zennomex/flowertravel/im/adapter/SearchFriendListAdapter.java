/*
 * Shows user search results, one row per User, with avatar, display name and location taken from
 * getShowName and getShowLocation. Tapping the row and tapping its hello button are separate
 * actions. Each one hands the bound User to the SearchFriendListItemListener.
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
import com.zennomex.flowertravel.im.interfaces.SearchFriendListItemListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<User> mDataList = new ArrayList<>();
    private SearchFriendListItemListener mListener;

    public void setDataList(List<User> data) {
        // A null list is ignored and leaves the current results. Otherwise the results are
        // replaced wholesale.
        if (data == null) return;
        mDataList.clear();
        mDataList.addAll(data);
    }

    /**
     * Must be set before rows can be clicked, because both click handlers call it directly.
     */
    public void setListener(SearchFriendListItemListener listener) {
        this.mListener = listener;
    }

    public boolean isEmpty() {
        return ListUtil.isEmpty(mDataList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        VH vh = (VH) holder;
        User data = mDataList.get(position);

        vh.head.setImageURL(data.headImg);
        vh.name.setText(data.getShowName());
        vh.location.setText(data.getShowLocation());

        // Handlers are set again on every bind and replace those from a recycled row, so each
        // click reports the User shown now.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFriendClick(data);
            }
        });

        // The hello button has its own listener, so a tap on it goes to onHelloClick rather than
        // onFriendClick.
        vh.hello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onHelloClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtil.isEmpty(mDataList) ? 0 : mDataList.size();
    }

    class VH extends BaseViewHolder {
        IImageView head;
        TextView name;
        TextView hello;
        TextView location;

        public VH(@NonNull View itemView) {
            super(itemView);
            this.head = itemView.findViewById(R.id.head);
            this.name = itemView.findViewById(R.id.name);
            this.hello = itemView.findViewById(R.id.hello);
            this.location = itemView.findViewById(R.id.location);
        }
    }

}

/*
 * Renders a collected post as a list row and forwards row clicks and delete taps to the data
 * center's listener. isForViewType claims items whose wrapped MultiData holds a Post.
 * onCreateViewHolder inflates the row layout into a VH that looks up its views once, and
 * onBindViewHolder fills those views from the post on each bind.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Post;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.note.data.MultiData;
import com.zennomex.flowertravel.square.interfaces.CollectItemCallListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class CollectComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Both checks are needed because onBindViewHolder casts itemData.itemData to MultiData,
        // and its data to Post, without checking again.
        return itemData.itemData instanceof MultiData && ((MultiData)itemData.itemData).data instanceof Post;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_collect_post, parent, false);
        return new VH(view);
    }

    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder vh) {
        final Post post = (Post) ((MultiData) itemData.itemData).data;
        VH viewHolder = (VH) vh;

        // When the post has no user, head and name are left untouched, so a recycled row can keep
        // the previous post's values.
        if (post.user != null) {
            viewHolder.head.setImageURL(post.user.headImg);
            viewHolder.name.setText(post.user.name);
        }

        viewHolder.content.setText(post.content);

        // Only the first image is shown; a null or empty image list hides the image view.
        if (post.imgs == null || post.imgs.size() == 0) {
            viewHolder.img.setVisibility(View.GONE);
        } else {
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.img.setImageURL(post.imgs.get(0).imgUrl);
        }

        // Visibility is set in both branches so that a recycled row does not keep a stale state.
        if (post.location != null && !TextUtils.isEmpty(post.location.name)) {
            viewHolder.location.setVisibility(View.VISIBLE);
            viewHolder.location.setText(post.location.name);
        } else {
            viewHolder.location.setVisibility(View.GONE);
        }

        viewHolder.time.setText(post.time);

        // Listeners are set again on every bind so they capture the current itemData. The cast
        // requires the data center's listener to be a CollectItemCallListener; otherwise a tap
        // throws ClassCastException.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CollectItemCallListener)dataCenter.itemCallListener).onDelete(itemData);
            }
        });
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CollectItemCallListener)dataCenter.itemCallListener).onItemClick(itemData);
            }
        });
    }

    /**
     * Holds the row's views, found once when the holder is created; root is the container view
     * that receives row clicks.
     */
    class VH extends BaseViewHolder {
        LinearLayout root;
        IImageView head;
        TextView name;
        TextView content;
        IImageView img;
        TextView location;
        TextView time;
        TextView delete;

        VH(@NonNull View itemView) {
            super(itemView);
            root =  itemView.findViewById(R.id.container);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.img);
            location = itemView.findViewById(R.id.location);
            time = itemView.findViewById(R.id.time);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}

/*
 * Renders one post row in a RecyclerView list: the adapter picks this component for items whose
 * payload is a PostListNetData, inflates the post layout into a VH that caches its child views,
 * and on bind fills the year and month headers, the first image with an image count, the text and
 * the time. Taps on the row reach the data center's listener only when that listener is a
 * MyPostItemCallListener.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.square.bean.PostListNetData;
import com.zennomex.flowertravel.square.interfaces.MyPostItemCallListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

/**
 * 功能:广场, 帖子列表
 */
public class PostListComponent extends IBaseComponent {

    /**
     * The component claims an item only by the runtime type of its wrapped payload, so position
     * plays no part in the choice.
     */
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof PostListNetData;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final IBaseDataCenter dataCenter) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself;
        // passing the parent lets the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_post_list, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        PostListNetData post = (PostListNetData) itemData.itemData;
        VH vh = (VH) h;
        // Holders are recycled, so every visibility toggle here sets both states; otherwise a row
        // would keep a header from the post it showed before. A hidden year header is removed from
        // layout.
        if (post.showYear) {
            vh.yearTime.setVisibility(View.VISIBLE);
            vh.yearTime.setText(post.year);
        } else {
            vh.yearTime.setVisibility(View.GONE);
        }
        if (post.showMonth) {
            vh.monthTime.setVisibility(View.VISIBLE);
            vh.monthTime.setText(post.lunar);
        } else {
            // The month label uses INVISIBLE rather than GONE, so its space stays reserved and
            // rows without a month line up with rows that have one.
            vh.monthTime.setVisibility(View.INVISIBLE);
        }
        // Only the first image is shown, while the count comes from imgNum and not from the list
        // size. For example, imgNum 3 shows the first picture with the label "共3张" (3 images in
        // total).
        if (post.imgs != null && post.imgs.size() > 0) {
            vh.img.setVisibility(View.VISIBLE);
            vh.img.setImageURL(post.imgs.get(0).imgUrl);
            vh.imgNum.setVisibility(View.VISIBLE);
            vh.imgNum.setText("共" + post.imgNum + "张");
        } else {
            vh.img.setVisibility(View.GONE);
            vh.imgNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(post.content)) {
            vh.content.setVisibility(View.VISIBLE);
            vh.content.setText(post.content);
        } else {
            // Null or empty content hides the text but keeps its space in the row.
            vh.content.setVisibility(View.INVISIBLE);
        }
        vh.time.setText(post.time);

        // A new listener is set on each bind, replacing the one left from the holder's previous
        // item, so a tap reports the item captured by this bind.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataCenter.itemCallListener instanceof MyPostItemCallListener) {
                    ((MyPostItemCallListener) dataCenter.itemCallListener).onItemClick(itemData);
                }
            }
        });
    }

    /**
     * Looks up the child views once per inflated row, so binds do not repeat findViewById.
     */
    class VH extends BaseViewHolder {
        TextView yearTime;
        TextView monthTime;
        IImageView img;
        TextView content;
        TextView time;
        TextView imgNum;

        VH(@NonNull View itemView) {
            super(itemView);
            yearTime = itemView.findViewById(R.id.year_time);
            monthTime = itemView.findViewById(R.id.month_time);
            img = itemView.findViewById(R.id.img);
            content = itemView.findViewById(R.id.content);
            imgNum = itemView.findViewById(R.id.imgNum);
            time = itemView.findViewById(R.id.time);
        }
    }
}

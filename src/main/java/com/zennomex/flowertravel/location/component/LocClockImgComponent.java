/*
 * Renders the clock-in picture strip of the location detail list by building image views in code
 * on every bind. It claims any item whose payload is a List, clears the row container, then adds
 * one square image per entry. The first image opens the clock-in flow through the page's
 * LocDetailItemListener, and the rest show their picture and open the post they belong to.
 */
package com.zennomex.flowertravel.location.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.location.bean.LocClockImgItem;
import com.zennomex.flowertravel.location.listener.LocDetailItemListener;
import com.zennomex.flowertravel.square.ActionDetailActivity;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.DpPxUtil;

import java.util.List;

/**
 * 打卡图片行：一个 List&lt;LocClockImgItem&gt;，第 0 个是"去打卡"格子，其余是打卡图片。
 */
public class LocClockImgComponent extends IBaseComponent {
    /**
     * Any List payload matches, whatever its element type, so no other row type in the same
     * adapter may carry a List.
     */
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof List;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup group, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(group.getContext()).inflate(R.layout.item_loc_clock_img, group, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        // Unchecked cast; a list with another element type fails only when an entry is read below.
        List<LocClockImgItem> list = (List<LocClockImgItem>) itemData.itemData;
        VH vh = (VH) h;
        // Views are added on every bind, so the old ones must go first; otherwise a recycled row
        // would also show the previous row's images.
        vh.container.removeAllViews();
        // 80 dp squares with 5 dp on each side, so each cell takes 90 dp of width.
        int size = DpPxUtil.dip2px(dataCenter.context, 80);
        int margin = DpPxUtil.dip2px(dataCenter.context, 5);
        for (int i = 0; i < list.size(); i++) {
            final LocClockImgItem item = list.get(i);
            IImageView image = new IImageView(dataCenter.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Entry 0 only stands in for the add button, and its fields are not read. The list
            // must still hold it, or the first real picture becomes the button. An empty list adds
            // no views at all.
            if (i == 0) {
                image.setImageResource(R.mipmap.ic_add_f);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tap is ignored when the page's item listener is not a
                        // LocDetailItemListener.
                        if (dataCenter.itemCallListener instanceof LocDetailItemListener) {
                            ((LocDetailItemListener) dataCenter.itemCallListener).onClockImageClick();
                        }
                    }
                });
            } else {
                image.setImageURL(item.imgUrl);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A picture with no post id stays on screen but does nothing when tapped.
                        if (!TextUtils.isEmpty(item.sid)) {
                            ActionDetailActivity.jump(dataCenter.context, DetailId.build(1, item.sid));
                        }
                    }
                });
            }
            vh.container.addView(image);
        }
    }

    class VH extends BaseViewHolder {
        LinearLayout container;

        VH(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }
}

/*
 * Renders a route guide summary row for items whose payload is a RouteDetail.RouteBase, showing
 * the author's avatar and name, the title, a cover image and the publish date. A row tap hands the
 * RouteBase itself, not the wrapping item, to the data center's listener when that listener
 * implements ItemListener.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.interfaces.ItemListener;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.route.bean.RouteDetail;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

/**
 * 功能:广场, 路线攻略的列表展示
 */
public class RouteListComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof RouteDetail.RouteBase;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_list, parent, false));
    }


    @Override
    protected void onBindViewHolder(IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        final RouteDetail.RouteBase routeBase = (RouteDetail.RouteBase) itemData.itemData;
        VH holder = (VH) h;
        // The payload must carry a user, because its headImg and name are read directly for the
        // avatar and the name line.
        holder.head.setImageURL(routeBase.user.headImg);
        holder.title.setText(routeBase.title);
        holder.name.setText(routeBase.user.name);
        holder.bg.setImageURL(routeBase.imgUrl);
        // The raw time string is shown after the fixed "发布日期：" (publish date) label, with no
        // formatting applied.
        holder.time.setText("发布日期：" + routeBase.time);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other listener type, or a null listener, fails the instanceof check, so the
                // tap does nothing.
                if (dataCenter.itemCallListener instanceof ItemListener) {
                    ((ItemListener) dataCenter.itemCallListener).onItemClick(routeBase);
                }
            }
        });
    }

    /**
     * Caches the avatar, cover, name, title and time views of the route row.
     */
    class VH extends BaseViewHolder {
        IImageView head, bg;
        TextView name;
        TextView title;
        TextView time;

        VH(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            bg = itemView.findViewById(R.id.bg);
        }
    }
}

/*
 * Binds one place entry inside a route guide: its name, picture, text, the overlapping avatars of
 * users linked to the place, and a want-to-go toggle. Row and friend taps go to the data center's
 * listener when it is a RouteItemCallListener. The want-to-go tap calls the trip API directly and
 * flips the item's wantGo flag between the strings "1" and "0" once the server reports success.
 * That flag on the shared item object is the state the button reads on every bind.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.route.bean.RouteDetail;
import com.zennomex.flowertravel.square.interfaces.RouteItemCallListener;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.util.Util;
import com.renlafen.frame.ui.views.IconOverlapLayout;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:路线攻略中的地点条目
 */
public class RouteItemComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        return itemData.itemData instanceof RouteDetail.RouteItem;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter dataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_route_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        final RouteDetail.RouteItem location = (RouteDetail.RouteItem) itemData.itemData;
        final VH vh = (VH) h;
        vh.locationName.setText(location.location.getShowLocation1());
        vh.image.setImageURL(location.imgUrl);
        vh.content.setText(location.content);
        // getUserIcon turns the item's users into a list of head-image URLs for the overlap
        // layout. With no users, the list is empty.
        vh.head.buildIconsLayout(getUserIcon(location));
        // wantGo is a string in which only "1" counts as selected. A null value, "0" or any other
        // value shows the button unselected.
        vh.wantGo.setSelected("1".equals(location.wantGo));
        vh.wantGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.noQuickClick(vh.wantGo);
                apiWantToGo(location, vh.wantGo);
            }
        });
        vh.friend.setOnClickListener(new View.OnClickListener() {//友邦
            @Override
            public void onClick(View v) {
                if (dataCenter.itemCallListener instanceof RouteItemCallListener) {
                    ((RouteItemCallListener) dataCenter.itemCallListener).onYBClick(itemData);
                }
            }
        });
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataCenter.itemCallListener instanceof RouteItemCallListener) {
                    ((RouteItemCallListener) dataCenter.itemCallListener).onItemClick(itemData);
                }
            }
        });
    }

    private List<String> getUserIcon(RouteDetail.RouteItem location) {
        List<String> urls = new ArrayList<>();
        // A null users list yields an empty list rather than null, so the layout receives a list
        // either way.
        if (location.users == null) return urls;
        for (User user : location.users) {
            urls.add(user.headImg);
        }
        return urls;
    }

    private void apiWantToGo(final RouteDetail.RouteItem location, final LinearLayout view) {
        if (location == null) return;
        // The request asks for the opposite of the current flag, sent with the place's sid: when
        // wantGo is "1" it sends 0 to remove the place, and otherwise it sends 1 to add it.
        ApiTrip.wantToGo(location.location.sid, !"1".equals(location.wantGo) ? 1 : 0)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData data) {
                        // The local flag flips only when status is 1. Any other status leaves it
                        // unchanged, and the selected state below is re-applied from the flag
                        // whichever way the request went.
                        if (data.status == 1) {
                            // Example: wantGo is "0", so the request sends 1; status 1 arrives,
                            // the flag becomes "1" and the added-to-list toast shows. A second
                            // successful tap turns it back to "0" with the removal toast.
                            location.wantGo = "1".equals(location.wantGo) ? "0" : "1";
                            if ("1".equals(location.wantGo)) {
                                ToastUtils.toastShort("该地点已加入-想去的地方");
                            } else {
                                ToastUtils.toastShort("想去的地方已删除该地点");
                            }
                        }
                        view.setSelected("1".equals(location.wantGo));
                    }
                });
    }


    /**
     * Holds the views of the place layout. wantGo and friend are LinearLayouts used as tap
     * targets.
     */
    class VH extends BaseViewHolder {
        TextView locationName;
        LinearLayout wantGo;
        IImageView image;
        TextView content;
        IconOverlapLayout head;
        LinearLayout friend;

        VH(@NonNull View itemView) {
            super(itemView);
            locationName = itemView.findViewById(R.id.location_name);
            wantGo = itemView.findViewById(R.id.want_go);
            image = itemView.findViewById(R.id.image);
            content = itemView.findViewById(R.id.content);
            head = itemView.findViewById(R.id.head);
            friend = (LinearLayout) itemView.findViewById(R.id.friend);
        }
    }
}

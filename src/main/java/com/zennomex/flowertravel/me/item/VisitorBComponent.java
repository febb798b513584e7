/*
 * Renders one VisitorInfo record in a recycler list as a row the user can delete. The row shows
 * the record's user avatar, display name, time, and a sub-title built from subTime. Binding wires
 * two clicks: a row tap opens FriendMainActivity for the record's user, and the more button opens
 * a MoreDialog whose Delete item calls apiDelete. apiDelete shows a loading dialog and sends
 * ApiMe.deleteVisitor with the record's sid. On status 1 it removes the bound item from the list
 * adapter and redraws the list; the loading dialog is dismissed on both success and error.
 */
package com.zennomex.flowertravel.me.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.me.data.VisitorInfo;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.ToastUtils;

/**
 * 访问记录条目，可删除
 */
public class VisitorBComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Matches on the payload type alone; position is ignored.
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
        // Called before time and subTime are read below, so those fields are only read after this
        // step.
        info.parserTime();
        // Avatar and name are set only when the record carries a user.
        if (info.user != null) {
            holder.head.setImageURL(info.user.headImg);
            holder.name.setText(info.user.showName2());
        }
        if (!TextUtils.isEmpty(info.time)) {
            holder.time.setText(info.time);
        }
        if (!TextUtils.isEmpty(info.subTime)) {
            holder.subTitle.setText(info.subTime + "你访问了Ta");
        }
        // VisitorComponent inflates the same layout and never touches this button, so it is made
        // visible here on every bind.
        holder.more.setVisibility(View.VISIBLE);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDialog dialog = new MoreDialog((Activity) v.getContext());
                dialog.config(new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the record's own sid, not the visited user's sid. It also
                        // passes the list item so it can be removed on success.
                        apiDelete(itemData, info.sid);
                    }
                }));
                dialog.show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when there is no user or no user sid to open.
                if (info.user == null || TextUtils.isEmpty(info.user.sid)) return;
                FriendMainActivity.jump(v.getContext(), info.user.sid);
            }
        });
    }

    private void apiDelete(IBaseItemData itemData, String sid) {
        // Shown before the request goes out; onNext and onError each dismiss it.
        LoadingDialog.showLoading((Activity) getContext());
        ApiMe.deleteVisitor(sid).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                // Status 1 means the record was deleted; any other status shows the server's msg
                // instead and leaves the list unchanged.
                if (netData.status == 1) {
                    ToastUtils.toastShort("删除成功");
                    listDataCenter.adapter.removeItem(itemData);
                    // The whole list is redrawn after the removal, not just one position.
                    listDataCenter.adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
                LoadingDialog.disMiss((Activity) getContext());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingDialog.disMiss((Activity) getContext());
            }
        });
    }

    /**
     * Looks up the row's views once from item_visitor_a, including the more button that only this
     * component shows.
     */
    class VH extends BaseViewHolder {

        ImageView more;
        IImageView head;
        TextView name, time, subTitle;

        VH(View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.more);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            subTitle = itemView.findViewById(R.id.sub_title);
        }

    }

}

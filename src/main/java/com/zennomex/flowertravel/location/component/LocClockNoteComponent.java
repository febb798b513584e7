/*
 * Binds one note row (author head and name, image and text) and a more button whose dialog offers
 * only a Jb item that shows a local toast.
 */
package com.zennomex.flowertravel.location.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.location.bean.LocClockNoteItem;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.ToastUtils;

public class LocClockNoteComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Claims any row whose payload is a LocClockNoteItem.
        return itemData.itemData instanceof LocClockNoteItem;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup group, IBaseDataCenter listDataCenter) {
        // attachToRoot is false, so the list adds the row and the parent only supplies layout
        // params.
        return new VH(LayoutInflater.from(group.getContext()).inflate(R.layout.item_loc_note, group, false));
    }

    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, final int position, BaseViewHolder h) {
        final LocClockNoteItem data = (LocClockNoteItem) itemData.itemData;
        VH vh = (VH) h;

        // With no user, head and name are cleared, so a recycled holder does not show the
        // previous author.
        if (data.user != null) {
            vh.head.setImageURL(data.user.headImg);
            vh.name.setText(data.user.showName2());
        } else {
            vh.head.setImageURL("");
            vh.name.setText("");
        }
        // Unlike head and name, image and content have no null branch; the item's values are
        // passed to the views as they are.
        vh.image.setImageURL(data.imgUrl);
        vh.content.setText(data.content);

        // The listener is replaced on every bind. Its dialog has no Delete item, and the report
        // toast comes from the client without any request.
        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDialog dialog = new MoreDialog((Activity) dataCenter.context);
                dialog.config(new MoreDialog.Item(MoreDialog.Config.Jb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.toastShort("举报成功");
                    }
                }));
                dialog.show();
            }
        });
    }

    /**
     * Holds the item_loc_note views, looked up once per inflated row so that each bind reuses
     * them.
     */
    class VH extends BaseViewHolder {
        IImageView head;
        ImageView more;
        TextView name;
        IImageView image;
        TextView content;

        VH(View itemView) {
            super(itemView);
            head = (IImageView) itemView.findViewById(R.id.head);
            more = (ImageView) itemView.findViewById(R.id.more);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (IImageView) itemView.findViewById(R.id.image);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}

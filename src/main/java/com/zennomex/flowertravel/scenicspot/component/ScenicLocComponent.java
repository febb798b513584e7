/*
 * Renders list items whose payload is a ScenicDetail.ScenicLoc as a card with a name and an image,
 * inside the shared IBaseComponent list framework. The framework asks isForViewType whether an
 * item matches, then creates and binds this component's holder. A tap is forwarded to the data
 * center's listener only when that listener is a ScenicMapCallListener.
 */
package com.zennomex.flowertravel.scenicspot.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.scenicspot.bean.ScenicDetail;
import com.zennomex.flowertravel.scenicspot.interfaces.ScenicMapCallListener;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class ScenicLocComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Matching only on payload type leaves items of any other type to other components in the
        // same list.
        if(itemData.itemData instanceof ScenicDetail.ScenicLoc){
            return true;
        }
        return false;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_scenic_map, parent, false);
        return new VH(view);
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
         // The cast holds because this component is only bound to items that passed isForViewType.
         final ScenicDetail.ScenicLoc scenicLoc = (ScenicDetail.ScenicLoc) itemData.itemData;
         VH vh = (VH) h;
         vh.name.setText(scenicLoc.name);
         // Both branches set an image, so a recycled holder does not keep the previous spot's
         // picture.
         if(!TextUtils.isEmpty(scenicLoc.imgUrl)){
             vh.image.setImageURL(scenicLoc.imgUrl);
         }else{
             vh.image.setImageResource(R.mipmap.default_img);
         }
         vh.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Any other listener type gets no callback, so the tap does nothing.
                 if(dataCenter.itemCallListener instanceof ScenicMapCallListener){
                     ((ScenicMapCallListener) dataCenter.itemCallListener).onItemClick(scenicLoc);
                 }
             }
         });
    }

    class VH extends BaseViewHolder{
        TextView name;
        IImageView image;

        VH(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name =  itemView.findViewById(R.id.name);
        }
    }
}

/*
 * Shows a list of Image objects as cropped image cells in a RecyclerView. Every cell shares the
 * one click listener passed in, which can read the Image back from the view's tag to tell cells
 * apart.
 */
package com.zennomex.flowertravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.common.bean.Image;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：每格以 Image 为 tag，点击交给外部 listener
 */
public class ListImageContainerAdapter extends RecyclerView.Adapter<ListImageContainerAdapter.VH> {

    private final Context mContext;
    private final View.OnClickListener mListener;
    private final List<Image> mImages = new ArrayList<>();

    public ListImageContainerAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list have no
     * effect here.
     */
    public void setImageUrls(List<Image> images) {
        mImages.clear();
        mImages.addAll(images);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IImageView imageView = new IImageView(mContext);
        imageView.setScaleType(IImageView.ScaleType.CENTER_CROP);
        // Cell height is a third of the parent's measured width, for example 300px for a 900px
        // parent, falling back to 100dp before the parent has been measured.
        int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 3 : DpPxUtil.dip2px(mContext, 100);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        int margin = DpPxUtil.dip2px(mContext, 2);
        lp.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(lp);
        return new VH(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Image image = mImages.get(position);
        IImageView imageView = (IImageView) holder.itemView;
        // The tag and listener are reset on every bind because recycled views keep the previous
        // item's values.
        imageView.setTag(image);
        imageView.setImageURL(image.get());
        imageView.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        VH(View itemView) {
            super(itemView);
        }
    }
}

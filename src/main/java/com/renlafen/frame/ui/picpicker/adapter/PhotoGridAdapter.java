/*
 * Grid adapter over a list of Photo: each cell is a new square image view that loads that photo's
 * thumbnail path; the list reference is kept as given, so changes to it need a notify call.
 */
package com.renlafen.frame.ui.picpicker.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.picpicker.entity.Photo;

import java.util.List;

/**
 * Description: <p>
 * 图片选择器的网格适配器，每格显示一张正方形缩略图
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private FragmentActivity mActivity;
    private List<Photo> photos;

    public PhotoGridAdapter(FragmentActivity activity, List<Photo> photos) {
        this.mActivity = activity;
        this.photos = photos;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IImageView imageView = new IImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 每行 3 格，高度取列宽
        int size = parent.getMeasuredWidth() / 3;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new PhotoViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Holders are reused, so every bind sets the url again.
        holder.imageView.setImageURL(photos.get(position).thumbnailPath);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        IImageView imageView;

        PhotoViewHolder(IImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}

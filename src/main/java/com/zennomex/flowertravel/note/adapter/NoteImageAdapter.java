/*
 * Shows a list of image Uris in a RecyclerView. A null entry is bound as an invisible cell, so it
 * keeps its slot in the layout without showing an image. The view holders also dim while a touch
 * helper has them selected.
 */
package com.zennomex.flowertravel.note.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.publish.interfaces.ItemTouchHelperViewHolder;
import com.renlafen.frame.ui.IImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NoteImageAdapter extends RecyclerView.Adapter<NoteImageAdapter.VH> {

    private List<Uri> imageUrls = new ArrayList<>();
    private Context context;

    public NoteImageAdapter(Context context, List<Uri> images) {
        this.context = context;

        // 如果是四张图片
        if (images.size() == 4) {
            // 玩法: 在第3张前面加null作为占位就可以实现了
            images.add(2, null);
        }
        this.imageUrls = images;
    }

    @NotNull
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_note_image, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Uri uri = imageUrls.get(position);
        // INVISIBLE rather than GONE, so the placeholder cell keeps its size.
        if (uri == null) {
            holder.imageView.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // Also runs for the null placeholder, which leaves the hidden cell with no image.
        holder.imageView.setImageURI(uri);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    class VH extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        IImageView imageView;

        VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }

        @Override
        public void onItemSelected() {
            // Dims the item to 0.8 alpha while it is selected; onItemClear restores it to full
            // opacity.
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0f);
        }
    }
}

/*
 * Feeds a RecyclerView with the editor's picked images followed by one add tile, and lets rows be
 * reordered by drag. setImageUrls copies paths into the adapter's own list, and getItemCount and
 * getItemViewType derive the rows from that list and the selection limit. onBindViewHolder wires
 * the add and delete listeners passed to the constructor. onItemMove keeps the local path list in
 * order and, when a PublicImages was given, its imageUris too.
 */
package com.zennomex.flowertravel.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.publish.interfaces.ItemTouchHelperAdapter;
import com.zennomex.flowertravel.publish.interfaces.ItemTouchHelperViewHolder;
import com.renlafen.frame.ui.IImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 发布编辑器加图片适配器 可拖拽
 */
public class PublishAddImageAdapter extends RecyclerView.Adapter<PublishAddImageAdapter.VH> implements ItemTouchHelperAdapter {

    private Context context;
    /**
     * Upper bound on rows shown; once this many images are present the add tile is no longer
     * counted.
     */
    private int mSelectImageCount = 9;
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Set only by setImageUrls(PublicImages); it stays null when plain paths are given, and then
     * drags reorder only the local list.
     */
    private PublicImages images;
    private View.OnClickListener onAddClickListener;
    private View.OnClickListener onDeleteClickListener;


    public PublishAddImageAdapter(Context context, View.OnClickListener onAddClickListener, View.OnClickListener onDeleteClickListener) {
        this.context = context;
        this.onAddClickListener = onAddClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setSelectImageCount(int mSelectImageCount) {
        this.mSelectImageCount = mSelectImageCount;
    }

    /**
     * Shows the editor's images; a drag then moves them in images too, the list that is published.
     */
    public void setImageUrls(PublicImages images) {
        this.images = images;
        setImageUrls(images.getShowImagePaths());
    }

    /**
     * Copies the given paths instead of keeping the caller's list, so later changes to that list
     * are not shown until this is called again.
     */
    public void setImageUrls(List<String> imagePaths) {
        this.imagePaths.clear();
        this.imagePaths.addAll(imagePaths);
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is an image row and type 1 is the add tile. The add tile hides its delete button
        // and gets the add icon only here, which is enough because RecyclerView reuses a holder
        // only for positions of the same view type.
        if(viewType == 0) return new VH(LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false));
        VH holder =  new VH(LayoutInflater.from(context).inflate(R.layout.item_publish_add_image, parent, false));
        holder.delete.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.mipmap.ic_bg_addimg);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if(holder.getItemViewType() == 0){
            String path = imagePaths.get(position);
            holder.imageView.setImageURL(path);
            // The path is stored on the delete button, so one listener shared by every row can
            // tell which image was tapped.
            holder.delete.setTag(path);
            holder.delete.setOnClickListener(onDeleteClickListener);
        }else{
            holder.itemView.setOnClickListener(onAddClickListener);
        }
    }


    @Override
    public int getItemCount() {
        // With 3 images and a limit of 9 this gives 4 rows, the last being the add tile; with 9
        // images it gives 9 rows and no add tile.
        return (imagePaths == null) ? 1 : imagePaths.size() >= mSelectImageCount ? mSelectImageCount : imagePaths.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position < imagePaths.size()) return 0;
        return 1;
    }

    class VH extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        IImageView imageView;
        ImageView delete;

        VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }

        @Override
        public void onItemSelected() {
            this.itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            this.itemView.setAlpha(1f);
        }

    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove-then-insert shifts the items in between: moving 0 to 2 in [A,B,C] gives [B,C,A].
        // The same step on imageUris relies on both lists being in the same order.
        imagePaths.add(toPosition, imagePaths.remove(fromPosition));
        if (images != null) images.imageUris.add(toPosition, images.imageUris.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

}

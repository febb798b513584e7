/*
 * Shows a list of images. Exactly one image goes into a single view sized to its aspect ratio; any
 * other count goes into a three-column grid served by ListImageContainerAdapter. Tapping the
 * single image or a grid cell opens PictureActivity with the whole list. Grid cells report the
 * tapped image through their view tag, and onClick maps that tag back to a position in dataList.
 */
package com.zennomex.flowertravel.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.adapter.ListImageContainerAdapter;
import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.ui.PictureActivity;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.glide.IImageLoadListener;

import java.util.ArrayList;
import java.util.List;

public class ListImageContainer extends FrameLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private IImageView imageView;
    private ListImageContainerAdapter adapter;
    /**
     * setData refills this list in place rather than replacing the reference.
     */
    private List<Image> dataList = new ArrayList<>();

    public ListImageContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public ListImageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListImageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_image_container, this);

        recyclerView = findViewById(R.id.recycleView);
        imageView = findViewById(R.id.image);

        // The container itself is the click listener for grid cells, which routes taps to onClick
        // below.
        adapter = new ListImageContainerAdapter(getContext(), this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Null leaves the current content untouched. An empty list takes the grid branch and shows an
     * empty grid.
     */
    public void setData(List<Image> imageUrls) {
        if (imageUrls == null) {
            return;
        }
        dataList.clear();
        dataList.addAll(imageUrls);
        if (dataList.size() == 1) {
            recyclerView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageURL(dataList.get(0).get(), new IImageLoadListener() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Object dataSource, boolean isFirstResource) {
                    // The view is resized only once the bitmap's real size is known, measured
                    // against the container's current width.
                    handelImageWH(resource.getWidth(), resource.getHeight());
                    // Returning false lets the loader still put the bitmap into the view.
                    return false;
                }

                @Override
                public boolean onLoadFailed(String errorMessage) {
                    return false;
                }
            });
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No index is passed here, since there is only one image.
                    PictureActivity.jump(getContext(), dataList);
                }
            });
        } else {
            recyclerView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            adapter.setImageUrls(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fits the image inside a square as wide as the container. Very tall images (ratio under 0.3)
     * get a third of the width and the full height; very wide ones (ratio over 3) get the full
     * width and a third of the height. Otherwise the longer side is capped at the square size and
     * the other side follows the ratio. Example: width 900 and a 600x1200 image give ratio 0.5,
     * height 900, width 450; a 2000x1000 image gives width 900, height 450.
     */
    private void handelImageWH(int imageW, int imageH) {
        // The cast requires the image's parent in view_image_container to be a RelativeLayout.
        RelativeLayout.LayoutParams imageLP = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int width = getMeasuredWidth();
        int height = width;
        float ratio = imageW / (float) imageH;
        if (ratio < 0.3) {
            imageLP.width = width / 3;
            imageLP.height = height;
        } else if (ratio > 3) {
            imageLP.width = width;
            imageLP.height = height / 3;
        } else if (ratio <= 1) {
            imageLP.height = imageH > height ? height : imageH;
            imageLP.width = (int) (imageLP.height * ratio);
        } else if (ratio > 1) {
            imageLP.width = imageW > width ? width : imageW;
            imageLP.height = (int) (imageLP.width / ratio);
        }
        imageView.setLayoutParams(imageLP);
    }

    @Override
    public void onClick(View view) {
        // The adapter's cell views carry their Image as the tag. indexOf uses equals, returns the
        // first match, and gives -1 if the image is not found.
        Image image = (Image) view.getTag();
        PictureActivity.jump(getContext(),
                dataList,
                dataList.indexOf(image));
    }
}

/*
 * PagerAdapter that shows each image as a center-cropped IImageView loaded from the Image's get()
 * value, with every page using the click listener passed to the constructor. The pager creates
 * pages on demand and removes them in destroyItem, and each view serves as its own page key.
 */
package com.zennomex.flowertravel.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zennomex.flowertravel.common.bean.Image;
import com.renlafen.frame.ui.IImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PictureListAdapter extends PagerAdapter {

    private List<Image> mImgPaths;
    private Context mContext;
    private View.OnClickListener onClickListener;

    public PictureListAdapter(Context cxt, List<Image> imgPath, View.OnClickListener onClickListener) {
        this.mContext = cxt;
        mImgPaths = imgPath;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mImgPaths == null ? 0 : mImgPaths.size();
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        return view == object;
    }

    @NotNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 组件
        IImageView photoView = new IImageView(container.getContext());
        // 加载网络图片
        photoView.setImageURL(mImgPaths.get(position).get());
        // Every page gets the same listener; if that listener is null, pages have no click
        // handler.
        photoView.setOnClickListener(onClickListener);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 图片铺满容器
        container.addView(photoView, -1, -1);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // instantiateItem only returns views, so this check always matches and the page's view is
        // removed.
        if (obj instanceof View) {
            container.removeView((View) obj);
        }
    }

}

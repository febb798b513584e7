/*
 * PagerAdapter that gives each image its own zoomable PhotoView, created when the pager asks for
 * it and removed when the pager discards the page. Each page's key is the view itself, so
 * isViewFromObject compares by identity. A tap on any photo finishes the host, so the context must
 * be an Activity.
 */
package com.zennomex.flowertravel.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zennomex.flowertravel.common.bean.Image;
import com.renlafen.frame.ui.photoview.OnPhotoTapListener;
import com.renlafen.frame.ui.photoview.PhotoView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PictureAdapter extends PagerAdapter {

    private List<Image> mImgPaths;
    private Context mContext;
    private View.OnClickListener onClickListener;

    public PictureAdapter(Context cxt, List<Image> imgPath, View.OnClickListener onClickListener) {
        this.mContext = cxt;
        mImgPaths = imgPath;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero pages.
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
        PhotoView photoView = new PhotoView(container.getContext());
        // 加载网络图片
        photoView.setImageURL(mImgPaths.get(position).imgUrl);
        // mContext is cast to Activity, so a context that is not an Activity throws
        // ClassCastException on the first tap.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                ((Activity) mContext).finish();
            }
        });
        // 图片铺满容器
        container.addView(photoView,-1,-1);
        // Returning the view as the page key lets destroyItem remove it and lets isViewFromObject
        // match it.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        if (obj instanceof View) {
            container.removeView((View) obj);
        }
    }



}

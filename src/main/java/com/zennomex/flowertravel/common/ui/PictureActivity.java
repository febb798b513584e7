/*
 * Full-screen image viewer. Each static jump overload packs images into a PicList and starts this
 * activity with it as the serializable extra "data". onCreate makes the status bar translucent
 * with dark icons and sets the layout. showImage then reads the extra back and binds a
 * PictureAdapter to the pager at the requested index. Tapping a photo finishes the activity
 * through the adapter, and back finishes it as well.
 */
package com.zennomex.flowertravel.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.bean.PicList;
import com.renlafen.frame.ui.views.IViewPager;
import com.renlafen.frame.util.StateBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看
 */
public class PictureActivity extends AppCompatActivity {

    private IViewPager mViewPager;

    private PictureAdapter mAdapter;


    public static void jump(Context context, List<Image> picList, int index) {
        PicList data = new PicList();
        data.picList = picList;
        data.index = index;
        jump(context, data);
    }

    /**
     * No index is set here, so the pager opens at whatever index PicList holds by default.
     */
    public static void jump(Context context, List<Image> picList) {
        PicList data = new PicList();
        data.picList = picList;
        jump(context, data);
    }

    /**
     * Wraps the single image in a one-element list, so the pager shows exactly one page.
     */
    public static void jump(Context context, Image pic) {
        PicList data = new PicList();
        data.picList = new ArrayList<>();
        data.picList.add(pic);
        jump(context, data);
    }

    /**
     * Every overload ends here; the key "data" must match the one that showImage reads.
     */
    public static void jump(Context context, PicList picList) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("data", picList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        setContentView(R.layout.activity_image);
        // initView must run before showImage, because showImage uses mViewPager.
        initView();
        showImage();
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
    }

    private void showImage() {
        PicList picBean = (PicList) getIntent().getSerializableExtra("data");
        // Without the extra there is nothing to show, so the activity closes; returning early
        // keeps the code from reading picList from a null bean.
        if (picBean == null) {
            finish();
            return;
        }
        mAdapter = new PictureAdapter(
                this,
                picBean.picList,
                onClickListener);
        // This listener is removed again in onDestroy.
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(picBean.index);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        int index = 0;

        @Override
        public void onClick(View view) {

        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter = null;
        }
        // Pairs with the addOnPageChangeListener call in showImage.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        super.onDestroy();
    }
}

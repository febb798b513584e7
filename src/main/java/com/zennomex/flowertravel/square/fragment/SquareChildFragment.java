/*
 * Shows one tile of the square screen. onCreate reads a SquareChild from the "data" argument.
 * initView loads its background, tag and content images and sets a tap that opens the screen
 * matched by the tile's name.
 */
package com.zennomex.flowertravel.square.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.route.RouteActivity;
import com.zennomex.flowertravel.square.FlowerActionActivity;
import com.zennomex.flowertravel.square.FriendActionActivity;
import com.zennomex.flowertravel.square.MyCollectActivity;
import com.zennomex.flowertravel.square.MyPostListActivity;
import com.zennomex.flowertravel.square.SquareActionActivity;
import com.zennomex.flowertravel.square.bean.SquareChild;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;

/**
 * 广场中的模块
 */
public class SquareChildFragment extends IFragment {
    private IImageView textTagImg;
    private View content;

    private IImageView bgImg;
    private IImageView contentImg;

    /**
     * Set only from the "data" argument; initView reads it without a null check.
     */
    private SquareChild data;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square_child;
    }

    @Override
    public void onInit(View view) {
        initView(view);
    }

    private void handleIntent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        data = (SquareChild) getArguments().getSerializable("data");
    }

    private void initView(View view){
        content = view.findViewById(R.id.container);
        contentImg = view.findViewById(R.id.content_img);
        bgImg = view.findViewById(R.id.background_img);
        textTagImg = view.findViewById(R.id.text_tag_img);

        bgImg.setImageURL(data.backgroudImg);

        textTagImg.setImageURL(data.typeTextImg);

        // 延迟50ms加载内容图片
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                contentImg.setImageURL(data.actionImg);
            }
        }, 50);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen is picked by an exact match on the name string. 话题 and any
                // name not listed do nothing on tap, so a new tile type needs its own branch here.
                if (data.name.equals("动态")){
                    startActivity(new Intent(mContext, SquareActionActivity.class));
                }else if (data.name.equals("好友")){
                    startActivity(new Intent(mContext, FriendActionActivity.class));
                }else if (data.name.equals("我的")){
                    startActivity(new Intent(mContext, MyPostListActivity.class));
                }else if (data.name.equals("收藏")){
                    startActivity(new Intent(mContext, MyCollectActivity.class));
                }else if (data.name.equals("路线")){
                    startActivity(new Intent(mContext, RouteActivity.class));
                }else if (data.name.equals("话题")){
                    // 话题不跳转
                }else if (data.name.equals("种花")){
                    startActivity(new Intent(mContext, FlowerActionActivity.class));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only calls super; this fragment has nothing of its own to release.
        super.onDestroy();
    }
}

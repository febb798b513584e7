/*
 * Read-only detail of one location on a route, chosen by the "sid" intent extra. onCreate builds
 * the views and then calls api() with that sid. On a successful response, showData converts the
 * location through RoutePublishItem to get the title and config items. The text is filled in, and
 * one full-width image view is added per image URL. The loading view shows while the request runs,
 * returns to normal on any response, and shows an error on a network failure.
 */
package com.zennomex.flowertravel.route;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.route.adapter.PublishConfigAdapter;
import com.zennomex.flowertravel.route.bean.RoutePublishItem;
import com.zennomex.flowertravel.route.bean.RoutePublishModel;
import com.zennomex.flowertravel.route.net.ApiRoute;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

/**
 * 路线中一个地点的详情（"sid"）：图片、描述和备注项（只读）。
 */
public class RouteLocationActivity extends AppCompatActivity {

    private LoadingView mLoadingView;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout images;
    private PublishConfigAdapter configAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_location);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        initView();
        // The extra is passed on as is; a missing extra gives a null sid.
        api(getIntent().getStringExtra("sid"));
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        tvTitle = findViewById(R.id.title);
        tvContent = findViewById(R.id.content);
        images = findViewById(R.id.images);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView rvConfig = findViewById(R.id.rv_config);
        configAdapter = new PublishConfigAdapter(this);
        // Non-edit mode, so the config rows display values only.
        configAdapter.setIsEditModel(false);
        rvConfig.setLayoutManager(new LinearLayoutManager(this));
        rvConfig.setAdapter(configAdapter);
    }

    private void api(String sid) {
        mLoadingView.statuesToInLoading();
        ApiRoute.locationDetail(sid).subscribe(new ISubscriber<NetData<RoutePublishModel.RouteLocation>>() {
            @Override
            public void onNext(NetData<RoutePublishModel.RouteLocation> netData) {
                mLoadingView.statuesToNormal();
                // On a failed status the server message is toasted and the screen stays empty,
                // with no error view.
                if (netData.status != 1 || netData.data == null) {
                    ToastUtils.toastShort(netData.msg);
                    return;
                }
                showData(netData.data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoadingView.statuesToError();
            }
        });
    }

    private void showData(RoutePublishModel.RouteLocation data) {
        // 复用发布页的数据转换得到备注项
        RoutePublishItem item = new RoutePublishItem();
        item.prepareData(data);
        tvTitle.setText(item.getTitle());
        tvContent.setText(data.content);
        // When the conversion yields no config items, setData is not called and the adapter keeps
        // what it had.
        if (item.configItemList != null) {
            configAdapter.setData(item.configItemList);
        }
        // Clearing first keeps repeated calls from stacking a second set of images.
        images.removeAllViews();
        if (data.imgs != null) {
            // Each image is full width and 220dp tall with a 10dp top margin, so three images take
            // 690dp.
            int margin = DpPxUtil.dip2px(this, 10);
            for (String url : data.imgs) {
                IImageView image = new IImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpPxUtil.dip2px(this, 220));
                params.setMargins(0, margin, 0, 0);
                image.setLayoutParams(params);
                // Centre-crop fills the fixed 220dp height whatever the image's shape.
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageURL(url);
                images.addView(image);
            }
        }
    }
}

/*
 * Shows one scenic area: it reads the area's sid from the launching Intent, requests its detail
 * from ApiScenic under a LoadingView, and fills the header image when the data arrives. onCreate
 * must run handleIntent before api so the request carries the sid, and initView before api so the
 * loading view exists. The loaded ScenicDetail is shared by two buttons: the map button passes it
 * to ScenicMapActivity, and the info button opens ScenicInfoDialog with its info part. A menu
 * button offers a report entry that only shows a toast.
 */
package com.zennomex.flowertravel.scenicspot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.scenicspot.bean.ScenicDetail;
import com.zennomex.flowertravel.scenicspot.dialog.ScenicInfoDialog;
import com.zennomex.flowertravel.scenicspot.net.ApiScenic;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

/**
 * 景区首页
 */
public class ScenicActivity extends AppCompatActivity {

    /**
     * Taken from the "sid" extra; it stays null when there is no Intent or the extra is absent.
     */
    private String sid;
    /**
     * Null until the detail request succeeds; the map handler reads it without a check.
     */
    private ScenicDetail scenicDetail;
    private LoadingView mLoadingView;
    private IImageView image;

    /**
     * Static entry point, so callers only need the id. The id is stored under the "sid" key that
     * handleIntent reads back.
     */
    public static void jump(Context context,String id){
        Intent intent = new Intent(context, ScenicActivity.class);
        intent.putExtra("sid", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        handleIntent();
        initView();
        initClick();
        api();
    }

    private void handleIntent(){
        if(getIntent() == null) return;
        sid = getIntent().getStringExtra("sid");
    }

    private void initView(){
        mLoadingView = new LoadingView(getWindow());
        image = findViewById(R.id.image);
    }

    private void initClick(){
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreDialog sharJbDialog = new MoreDialog(ScenicActivity.this);
                sharJbDialog.config(new MoreDialog.Item(MoreDialog.Config.Jb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.toastShort("已举报此内容");
                    }
                }));
                sharJbDialog.show();
            }
        });
        findViewById(R.id.jump_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScenicMapActivity.jump(ScenicActivity.this, scenicDetail);
            }
        });
        // This uses a touch listener instead of a click listener: it acts only on ACTION_UP and
        // returns true, so the view consumes every touch event itself.
        findViewById(R.id.jump_more).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP && scenicDetail != null){
                    ScenicInfoDialog dialog = new ScenicInfoDialog(ScenicActivity.this);
                    // scenicDetail is null until loading succeeds, so a tap before then is ignored.
                    dialog.initData(scenicDetail.info);
                    dialog.show();
                }
                return true;
            }
        });
    }

    private void api(){
        mLoadingView.statuesToInLoading();
        ApiScenic.scenicDetail(sid).subscribe(new ISubscriber<NetData<ScenicDetail>>() {
            @Override
            public void onNext(NetData<ScenicDetail> scenicDetailNetData) {
                // Status 1 stores the detail and shows it, and status 2 shows a message that the
                // scenic area was deleted. Any other status, or a failed request, shows a data
                // error.
                if(scenicDetailNetData.status == 1){
                    scenicDetail = scenicDetailNetData.data;
                    // handelData runs before the loading view returns to normal, so the image URL
                    // is set before the content is revealed.
                    handelData();
                    mLoadingView.statuesToNormal();
                } else if(scenicDetailNetData.status == 2){
                    mLoadingView.statuesToError("景区已删除");
                } else {
                    mLoadingView.statuesToError("数据有误");
                }
            }

            @Override
            public void onError(Throwable t) {
                mLoadingView.statuesToError("数据有误");
            }
        });
    }

    private void handelData() {
        // An empty image url leaves the image view as it is, rather than passing an empty string
        // to setImageURL.
        if(TextUtils.isEmpty(scenicDetail.info.getMImage())) return;
        image.setImageURL(scenicDetail.info.getMImage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

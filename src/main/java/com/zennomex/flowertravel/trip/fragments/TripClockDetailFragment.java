/*
 * Renders one clock-in post given by its parent under the "data" argument: author, times, weather,
 * text, a picture pager with an n/total counter, and a location row. handleIntent in onCreate must
 * set detailNetData before onInit calls initData, which reads it without checks. The counter's
 * text also gives the position used to open the full-screen picture viewer. The want-to-go state
 * lives in detailNetData.wantToGo, and the button's selected state mirrors it.
 */
package com.zennomex.flowertravel.trip.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.ui.PictureActivity;
import com.zennomex.flowertravel.common.ui.PictureListAdapter;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.common.util.MapJumpUtil;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.square.bean.DetailNetData;
import com.zennomex.flowertravel.square.dialog.DetailTextDialog;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.imp.PageChangeListener;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.ToastUtils;

public class TripClockDetailFragment extends IFragment {

    /**
     * Comes from the arguments. apiWantToGo changes its wantToGo flag in place.
     */
    private DetailNetData detailNetData;

    private IImageView head;

    private TextView name;
    private TextView time;
    private TextView weather;
    private TextView clockTime;

    private TextView contentText;

    private ViewPager viewPager;

    private TextView location;
    private LinearLayout llLocation;
    private LinearLayout wantGo;

    private TextView index;
    private TextView indexAll;
    private LinearLayout indexLl;

    private PictureListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trip_clock_detail;
    }

    @Override
    public void onInit(View view) {

        head = view.findViewById(R.id.head);

        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        weather = view.findViewById(R.id.weather);
        clockTime = view.findViewById(R.id.clock_time);

        contentText = view.findViewById(R.id.content_text);

        viewPager = view.findViewById(R.id.view_pager);

        location = view.findViewById(R.id.location);
        llLocation = view.findViewById(R.id.ll_location);
        wantGo = view.findViewById(R.id.want_go);

        index = view.findViewById(R.id.index);
        indexAll = view.findViewById(R.id.index_all);
        indexLl = view.findViewById(R.id.ll_index);

        // user may be null, as initData also allows; the tap then does nothing.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailNetData.user!=null){
                    FriendMainActivity.jump(mContext,detailNetData.user.sid);
                }
            }
        });

        // Runs last, after every view is found, because it fills them in and adds their listeners.
        initData();
    }

    private void handleIntent(){
        Bundle bundle = getArguments();
        if(bundle==null){
            return;
        }
        detailNetData = (DetailNetData) getArguments().getSerializable("data");
    }

    private void initData(){
        if(detailNetData.user!=null){
            head.setImageURL(detailNetData.user.headImg);
            name.setText(detailNetData.user.name);
        }

        time.setText(detailNetData.time);
        weather.setText(detailNetData.weather);
        contentText.setText(detailNetData.content);
        // The clock-in date is shown after a fixed label.
        clockTime.setText("打卡日："+detailNetData.clockTime);

        // The location row and the want-to-go button are shown or hidden together; both are hidden
        // when there is no location or its name is empty.
        if(detailNetData.location==null||TextUtils.isEmpty(detailNetData.location.name)){
            llLocation.setVisibility(View.GONE);
            wantGo.setVisibility(View.GONE);
        }else{
            llLocation.setVisibility(View.VISIBLE);
            wantGo.setVisibility(View.VISIBLE);
            location.setText(detailNetData.location.name);
        }

        // A flag of "1" means the place is already on the want-to-go list.
        wantGo.setSelected("1".equals(detailNetData.wantToGo));

        wantGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiWantToGo();
            }
        });

        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNavigation();
            }
        });

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailTextDialog dialog = new DetailTextDialog((Activity) mContext);
                dialog.initData(detailNetData);
                dialog.show();
            }
        });

        // A picture tap reads the 1-based counter text and turns it into a 0-based position: a
        // counter showing "3" opens the viewer at position 2.
        adapter = new PictureListAdapter(mContext,detailNetData.imgs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureActivity.jump(mContext,detailNetData.imgs, Integer.parseInt(index.getText
                        ().toString())-1);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // ViewPager pages start at 0, so page 0 shows as "1" and the total is written
                // again with it.
                index.setText(""+(i+1));
                indexAll.setText("/"+detailNetData.imgs.size());

            }
        });
        viewPager.setCurrentItem(0);

        // The counter is hidden for zero or one picture. With more it starts at "1/N"; for four
        // pictures, "1" and "/4".
        if(detailNetData.imgs.size()<=1){
            indexLl.setVisibility(View.GONE);
        }else{
            indexLl.setVisibility(View.VISIBLE);
            index.setText("1");
            indexAll.setText("/"+detailNetData.imgs.size());
        }

    }

    //打开或关闭想去的地方
    private void apiWantToGo(){
        // A place id is needed for the request; without a location or its sid the tap does
        // nothing.
        if(detailNetData.location==null||TextUtils.isEmpty(detailNetData.location.sid)){
            return;
        }

        // Sends 1 to add the place when the flag is not "1", and 0 to remove it when it is.
        int state = !"1".equals(detailNetData.wantToGo) ? 1 : 0;
        ApiTrip.wantToGo(detailNetData.location.sid,state)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData data) {
                        if(data.status==1){
                            // The flag flips only on status 1. The selection below is set again on
                            // every answer, so after a failed request the button still matches the
                            // unchanged flag.
                            detailNetData.wantToGo = "1".equals(detailNetData.wantToGo) ? "0" : "1";
                            if("1".equals(detailNetData.wantToGo)){
                                ToastUtils.toastShort("该地点已加入-想去的地方");
                            }else{
                                ToastUtils.toastShort("想去的地方已删除该地点");
                            }
                        }
                        wantGo.setSelected("1".equals(detailNetData.wantToGo));
                    }
                });
    }

    /**
     * 跳转到导航
     */
    private void jumpToNavigation(){
        // The dialog's listener turns the post's location into the form MapJumpUtil takes through
        // LocationUtil.transform, opens the map and then closes the dialog.
        NavigationDialog dialog = new NavigationDialog((Activity) mContext);
        dialog.setData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapJumpUtil.jumpToBDMap(LocationUtil.transform(detailNetData.location));

                dialog.disMiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called on every destroy, whether or not navigation was opened.
        MapJumpUtil.release();
    }

}

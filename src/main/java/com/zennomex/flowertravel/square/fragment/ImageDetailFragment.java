/*
 * Shows a post that has pictures. onCreate reads the DetailNetData from the "data" argument, and
 * onInit fills the author, time, weather, text and location views and a ViewPager of the pictures.
 * A "n/total" counter follows the pager and is hidden when there is one picture or none. Tapping a
 * picture opens a full-screen viewer at the counter's position. The location row opens a
 * navigation dialog, and the want-to-go button toggles the flag on the server and then locally.
 */
package com.zennomex.flowertravel.square.fragment;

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

public class ImageDetailFragment extends IFragment {
    private ViewPager viewPager;
    private LinearLayout llLocation;

    private TextView location;
    private TextView contentText;
    private IImageView head;
    private TextView name;
    private TextView time;
    private TextView weather;
    private TextView index;
    private TextView indexAll;
    private LinearLayout wantGo;
    private LinearLayout indexLl;

    private PictureListAdapter adapter;

    /**
     * Comes from the "data" argument; ActionDetailFragment sets it to the loaded post. apiWantToGo
     * changes its wantToGo flag in place.
     */
    private DetailNetData detailNetData;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_image;
    }

    @Override
    public void onInit(View view) {
        head = view.findViewById(R.id.head);
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        weather = view.findViewById(R.id.weather);

        contentText = view.findViewById(R.id.content_text);
        viewPager = view.findViewById(R.id.view_pager);

        location = view.findViewById(R.id.location);
        llLocation = view.findViewById(R.id.ll_location);
        wantGo = view.findViewById(R.id.want_go);
        index = view.findViewById(R.id.index);
        indexAll = view.findViewById(R.id.index_all);

        indexLl = view.findViewById(R.id.ll_index);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts without a user object are not linked to an author page.
                if (detailNetData.user == null) {
                    return;
                }
                FriendMainActivity.jump(mContext, detailNetData.user.sid);
            }
        });

        initData();
    }



    private void handleIntent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        detailNetData = (DetailNetData) getArguments().getSerializable("data");
    }

    private void initData() {
        if (detailNetData.user != null){
            head.setImageURL(detailNetData.user.headImg);
            name.setText(detailNetData.user.name);
        }

        time.setText(detailNetData.time);
        weather.setText(detailNetData.weather);
        contentText.setText(detailNetData.content);

        // The location row and the want-to-go button share visibility: both are hidden when there
        // is no location or its name is empty.
        if (detailNetData.location == null || TextUtils.isEmpty(detailNetData.location.name)){
            llLocation.setVisibility(View.GONE);
            wantGo.setVisibility(View.GONE);
        } else {
            llLocation.setVisibility(View.VISIBLE);
            wantGo.setVisibility(View.VISIBLE);
            location.setText(detailNetData.location.name);
        }

        // wantToGo is a string flag in which "1" means selected.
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
                DetailTextDialog dialog = new DetailTextDialog((Activity)mContext);
                dialog.initData(detailNetData);
                dialog.show();
            }
        });

        adapter = new PictureListAdapter(mContext, detailNetData.imgs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer's start index comes from the counter text: with "3" shown, index 2 is
                // passed.
                PictureActivity.jump(mContext, detailNetData.imgs, Integer.parseInt(index.getText().toString())-1);
            }
        });

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from 0 and the counter from 1: with five pictures, position 2 shows
                // "3" and "/5".
                index.setText(""+(position+1));
                indexAll.setText("/"+detailNetData.imgs.size());
            }
        });
        viewPager.setCurrentItem(0);

        // With more than one picture, the counter is set to the first page by hand here.
        if (detailNetData.imgs.size() <= 1){
            indexLl.setVisibility(View.GONE);
        }else {
            indexLl.setVisibility(View.VISIBLE);
            index.setText("1");
            indexAll.setText("/"+detailNetData.imgs.size());

        }
    }

    /**
     * Needs a location sid. It sends 0 to remove the place when the flag is "1", and 1 to add it
     * otherwise. On status 1 the flag flips and a toast says which way. The button is then synced
     * to the flag after every answer, so a rejected request leaves it unchanged.
     */
    private void apiWantToGo(){
        if (detailNetData.location == null || TextUtils.isEmpty(detailNetData.location.sid)){
            return;
        }

        ApiTrip.wantToGo(detailNetData.location.sid,
                "1".equals(detailNetData.wantToGo)?0:1)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData netData) {
                        if (netData.status == 1){
                            detailNetData.wantToGo =
                                    "1".equals(detailNetData.wantToGo)?"0":"1";
                            if ("1".equals(detailNetData.wantToGo)){
                                ToastUtils.toastShort("该地点已加入-想去的地方");
                            }else {
                                ToastUtils.toastShort("想去的地方已删除该地点");
                            }
                        }

                        wantGo.setSelected("1".equals(detailNetData.wantToGo));
                    }
                });
    }

    private void jumpToNavigation() {
        // The dialog's click converts the post location with LocationUtil.transform, calls
        // MapJumpUtil.jumpToBDMap with it, and then closes the dialog.
        final NavigationDialog dialog = new NavigationDialog((Activity) mContext);
        dialog.setData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapJumpUtil.jumpToBDMap(
                        LocationUtil.transform(detailNetData.location));
                dialog.disMiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases MapJumpUtil when this page is destroyed.
        MapJumpUtil.release();
    }
}

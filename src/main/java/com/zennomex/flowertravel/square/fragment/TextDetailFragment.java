/*
 * Shows one text post, passed in the arguments under "data", with its author, time, weather,
 * content, topics, mentioned friends and location. handleIntent runs in onCreate, and onInit then
 * binds views and calls initData, which hides the topic, mention and location rows when they have
 * nothing to show. The want-to-go button toggles the post's location in the user's list through
 * ApiTrip and flips the local flag only when the server accepts. Tapping the location opens a
 * NavigationDialog whose button starts map navigation, and onDestroy releases MapJumpUtil.
 */
package com.zennomex.flowertravel.square.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.util.LocationUtil;
import com.zennomex.flowertravel.common.util.MapJumpUtil;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.square.bean.DetailNetData;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

public class TextDetailFragment extends IFragment {

    /**
     * Only wantToGo is changed after loading; it is flipped after each accepted toggle so the next
     * tap sends the opposite action.
     */
    private DetailNetData detailNetData;

    private IImageView head;
    private TextView name;
    private TextView time;
    private TextView weather;
    private TextView contentText;
    private TextView topic;
    private TextView location;
    private TextView atFriend;
    private LinearLayout wantGo;
    private LinearLayout llLocation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read before onInit so initData and the click handlers see the post.
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_text;
    }

    @Override
    public void onInit(View rootView) {
        head = rootView.findViewById(R.id.head);
        name = rootView.findViewById(R.id.name);
        time = rootView.findViewById(R.id.time);
        weather = rootView.findViewById(R.id.weather);
        contentText = rootView.findViewById(R.id.content_text);
        topic = rootView.findViewById(R.id.topic);
        atFriend = rootView.findViewById(R.id.at_friend);
        location = rootView.findViewById(R.id.location);
        llLocation = rootView.findViewById(R.id.ll_location);
        wantGo = rootView.findViewById(R.id.want_go);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user is null-checked here, as initData does.
                if (detailNetData.user != null) {
                    FriendMainActivity.jump(mContext, detailNetData.user.sid);
                }
            }
        });

        initData();
    }

    private void initData() {
        if (detailNetData.user != null) {
            head.setImageURL(detailNetData.user.headImg);
            name.setText(detailNetData.user.name);
        }

        time.setText(detailNetData.time);
        weather.setText(detailNetData.weather);
        contentText.setText(detailNetData.content);
        // Topic and mention rows appear only for non-empty lists, with their text built by the
        // data object's show-text helpers.
        if (ListUtil.isEmpty(detailNetData.topics)) {
            topic.setVisibility(View.GONE);
        } else {
            topic.setVisibility(View.VISIBLE);
            topic.setText(detailNetData.getTopicShowText());
        }
        if (ListUtil.isEmpty(detailNetData.reminds)) {
            atFriend.setVisibility(View.GONE);
        } else {
            atFriend.setVisibility(View.VISIBLE);
            atFriend.setText(detailNetData.getRemindShowText());
        }
        // The location row and want-go button share one visibility rule, because both need a
        // location. A missing location or a location with an empty name hides both.
        if (detailNetData.location == null || TextUtils.isEmpty(detailNetData.location.name)) {
            llLocation.setVisibility(View.GONE);
            wantGo.setVisibility(View.GONE);
        } else {
            llLocation.setVisibility(View.VISIBLE);
            wantGo.setVisibility(View.VISIBLE);
            location.setText(detailNetData.location.name);
        }
        // wantToGo is a string flag: only "1" shows as selected, and "0", null or any other value
        // shows as unselected.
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

        // Content shorter than 100 characters is centred, so a 40-character post sits mid-view,
        // while 100 characters or more start at the top.
        if (detailNetData.content.length() < 100) {
            contentText.setGravity(Gravity.CENTER);
        } else {
            contentText.setGravity(Gravity.TOP);
        }
    }

    private void apiWantToGo() {
        // Toggling needs a location sid; without one the tap does nothing.
        if (detailNetData.location == null || TextUtils.isEmpty(detailNetData.location.sid)) {
            return;
        }

        // The action is the reverse of the current state: 0 when the flag is "1" (remove), 1
        // otherwise (add).
        int action = "1".equals(detailNetData.wantToGo) ? 0 : 1;
        ApiTrip.wantToGo(detailNetData.location.sid, action)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData netData) {
                        if (netData.status == 1) {
                            //状态为1才置反显示！
                            detailNetData.wantToGo = "1".equals(detailNetData.wantToGo) ? "0" : "1";
                            if ("1".equals(detailNetData.wantToGo)) {
                                ToastUtils.toastShort("该地点已加入-想去的地方");
                            } else {
                                ToastUtils.toastShort("想去的地方已删除该地点");
                            }
                        }
                        // Applied after every response, so on a rejected request the button goes
                        // back to matching the unchanged flag.
                        wantGo.setSelected("1".equals(detailNetData.wantToGo));
                    }
                });
    }

    private void handleIntent() {
        if (getArguments() == null) {
            return;
        }
        // With no arguments detailNetData stays null. A "data" entry that is not a DetailNetData
        // fails this cast with ClassCastException.
        detailNetData = (DetailNetData) getArguments().getSerializable("data");
    }

    /**
     * 跳转至导航
     */
    private void jumpToNavigation() {
        // The cast requires the fragment's context to be an Activity.
        NavigationDialog dialog = new NavigationDialog((Activity) mContext);
        dialog.setData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post's location is converted by LocationUtil.transform before the map jump,
                // and the dialog is dismissed once navigation starts.
                MapJumpUtil.jumpToBDMap(LocationUtil.transform(detailNetData.location));
                dialog.disMiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapJumpUtil is released when this fragment is destroyed, after the framework's own
        // teardown.
        MapJumpUtil.release();
    }
}

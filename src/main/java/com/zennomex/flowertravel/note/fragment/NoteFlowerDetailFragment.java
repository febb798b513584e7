/*
 * Shows details of one flower record fetched by ApiNote.detailFlower with the "id" argument.
 * handleData copies the fields into the text views. The request is started from onCreate, and its
 * result fills views bound in onInit. The title bar starts hidden, slid up shortly after init.
 * Tapping the background then alternately slides it back in and out.
 */
package com.zennomex.flowertravel.note.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rx.event.PublishEvent;
import com.zennomex.flowertravel.note.bean.NoteFlowerDetailNetData;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoteFlowerDetailFragment extends IFragment {

    private String detailId;
    private RelativeLayout rlTitle;

    private TextView content;

    private TextView city;
    private TextView number;
    private TextView location;
    private TextView address;
    private TextView userName;

    private TextView landWorth;
    private TextView worthDq;
    private TextView worthSy;
    private TextView xz;
    private TextView zk;

    /**
     * Body of the last status-1 response. handleData reads it.
     */
    private NoteFlowerDetailNetData data;
    private Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();

        initRxEvent();

        // The request starts here, before onInit binds the views.
        api();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_flower_detail;
    }

    @Override
    public void onInit(View view) {
        View root = view.findViewById(R.id.bg_view);
        ImageView back = view.findViewById(R.id.back);
        rlTitle = view.findViewById(R.id.rl_title);

        city = view.findViewById(R.id.city);
        number = view.findViewById(R.id.number);
        location = view.findViewById(R.id.location);
        address = view.findViewById(R.id.address);
        userName = view.findViewById(R.id.user_name);
        landWorth = view.findViewById(R.id.land_worth);
        worthDq = view.findViewById(R.id.worth_dq);
        worthSy = view.findViewById(R.id.worth_sy);
        xz = view.findViewById(R.id.xz);
        zk = view.findViewById(R.id.zk);
        content = view.findViewById(R.id.content);

        root.setOnClickListener(onClickListener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Delayed 100 ms because getHeight() returns 0 until the title bar has been laid out, and
        // a zero translation would not hide it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTitle();
            }
        }, 100);
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        detailId= getArguments().getString("id");
    }

    private void api() {
        ApiNote.detailFlower(detailId)
                .subscribe(new ISubscriber<NetData<NoteFlowerDetailNetData>>() {
                    @Override
                    public void onNext(NetData<NoteFlowerDetailNetData> netData) {
                        // Status 1 stores the body and fills the views. Any other status only
                        // shows the server msg.
                        if (netData.status == 1) {
                            data = netData.data;
                            handleData();
                        } else {
                            ToastUtils.toastShort(netData.msg);
                        }
                    }
                });
    }

    private void handleData() {
        content.setText(data.content);
        city.setText(data.city);
        number.setText(data.number);
        // Only location and user are null-checked. The other fields are passed straight to
        // setText.
        if (data.location != null) {
            location.setText(data.location.name);
            address.setText(data.location.address);
        }
         if (data.user != null) {
             userName.setText(data.user.getShowName());
         }
        worthDq.setText(data.worth);
        worthSy.setText(data.profit);
        xz.setText(data.status);
        zk.setText(data.other);
    }

    private void initRxEvent() {
        mSubscription = RxDataManager.getBus()
                .observeEvents(PublishEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<PublishEvent>() {
                    @Override
                    public void onNext(PublishEvent event) {

                    }
                });
    }

    // 点击背景时交替隐藏和显示标题栏
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        // Starts at 1 because the title is hidden at start. Clicks 1, 2 and 3 therefore show, hide
        // and show it.
        int index = 1;

        @Override
        public void onClick(View view) {
            if (index % 2 == 0) {
                hideTitle();
            } else {
                // Slides from minus its height down to 0 over 200 ms. setFillAfter keeps the final
                // position, because a view animation does not move the real layout.
                TranslateAnimation animation = new TranslateAnimation(0,0, -rlTitle.getHeight(), 0);
                animation.setFillAfter(true);
                animation.setDuration(200);
                rlTitle.startAnimation(animation);
            }
            index ++;
        }
    };

    private void hideTitle() {
        // Slides the bar up by its full height over 200 ms and keeps it there.
        TranslateAnimation animation = new TranslateAnimation(0,0,0, -rlTitle.getHeight());
        animation.setFillAfter(true);
        animation.setDuration(200);
        rlTitle.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

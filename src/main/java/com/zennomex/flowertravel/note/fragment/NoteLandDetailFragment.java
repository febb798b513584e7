/*
 * Loads a flower land detail by the id in its arguments and fills a page of text fields and an
 * image with it, under a title bar that taps slide in and out. onCreate reads the id, subscribes
 * to PublishEvent on the app's event bus and starts the request. A status of 1 stores the response
 * and fills the views; any other status shows the server message. onInit finds the views, wires
 * back to finish the activity and hides the title bar 100 ms later. onDestroy ends the bus
 * subscription.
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
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoteLandDetailFragment extends IFragment {

    private String detailId;
    private TextView city;
    private TextView number;
    private TextView location;
    private TextView address;
    private TextView worthDq;
    private TextView worthSy;
    private TextView fs;
    private TextView xz;
    private TextView zk;
    private TextView tdxz;
    private IImageView image;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // handleIntent has to come before api, which sends detailId. Without arguments, the id
        // stays null.
        handleIntent();

        initRxEvent();

        api();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_land_detail;
    }

    @Override
    public void onInit(View view) {
        // Taps on bg_view toggle the title bar through onClickListener.
        View root = view.findViewById(R.id.bg_view);
        ImageView back = view.findViewById(R.id.back);
        rlTitle = view.findViewById(R.id.rl_title);

        city = view.findViewById(R.id.city);
        number = view.findViewById(R.id.number);
        location = view.findViewById(R.id.location);
        address = view.findViewById(R.id.address);
        worthDq = view.findViewById(R.id.worth_dq);
        worthSy = view.findViewById(R.id.worth_sy);
        fs = view.findViewById(R.id.fs);
        xz = view.findViewById(R.id.xz);
        tdxz = view.findViewById(R.id.tdxz);
        zk = view.findViewById(R.id.zk);
        image = view.findViewById(R.id.image);


        root.setOnClickListener(onClickListener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Before layout, rlTitle.getHeight() is 0, so the hide is posted 100 ms later to slide the
        // bar by its real height.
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

        detailId = getArguments().getString("id");
    }


    private void api() {
        ApiNote.detailFlower(detailId).subscribe(new ISubscriber<NetData<NoteFlowerDetailNetData>>() {
            @Override
            public void onNext(NetData<NoteFlowerDetailNetData> netData) {
                // Only status 1 is success. data is stored first because handleData reads the
                // field, not the argument.
                if (netData.status == 1) {
                    data = netData.data;
                    handleData();
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        // Starting at 1, the first tap (odd) slides the bar in from -height to 0, the second
        // (even) hides it, and so on.
        int index = 1;

        @Override
        public void onClick(View v) {
            if (index % 2 == 0) {
                hideTitle();
            } else {
                // Fill-after keeps the bar drawn where the 200 ms slide ends.
                TranslateAnimation animation = new TranslateAnimation(0, 0,-rlTitle.getHeight(), 0);
                animation.setFillAfter(true);
                animation.setDuration(200);
                rlTitle.startAnimation(animation);
            }
            index++;
        }
    };
    private RelativeLayout rlTitle;

    private void hideTitle() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -rlTitle.getHeight());
        animation.setFillAfter(true);
        animation.setDuration(200);
        rlTitle.startAnimation(animation);
    }
    private NoteFlowerDetailNetData data;

    private void handleData() {
        image.setImageURL(data.imgUrl);
        city.setText(data.city);
        number.setText(data.number);
        // location is optional. When it is null, the location and address views are left
        // unchanged.
        if (data.location != null) {
            location.setText(data.location.name);
            address.setText(data.location.address);
        }
        // The remaining fields are copied one to one: worth to worthDq, profit to worthSy, access
        // to fs, status to xz, other to zk and nature to tdxz.
        worthDq.setText(data.worth);
        worthSy.setText(data.profit);
        fs.setText(data.access);
        xz.setText(data.status);
        zk.setText(data.other);
        tdxz.setText(data.nature);
    }

    /**
     * Kept so that onDestroy can end the bus subscription. Events are subscribed on the io
     * scheduler and observed on the main thread.
     */
    private Subscription mSubscription;

    private void initRxEvent() {
        mSubscription = RxDataManager.getBus().observeEvents(PublishEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<PublishEvent>() {
                    @Override
                    public void onNext(PublishEvent event) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checks skip unsubscribe when there is no subscription or it has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

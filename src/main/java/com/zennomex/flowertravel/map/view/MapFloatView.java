/*
 * Floating overlay drawn over a Baidu map, with a search bar, a row of shortcut buttons, a
 * location icon and an avatar. Clicks are forwarded to a MapFloatViewHandle set through
 * attachHandle and are ignored until one is attached. Pressing on the map slides the container,
 * button row and location icon down by 85dp and dims the buttons. Lifting the finger queues
 * message 100, which slides them back two seconds later unless another press cancels it. An
 * event-bus subscription shows or hides the red dot from the unread count, and destroy clears
 * pending messages and ends that subscription.
 */
package com.zennomex.flowertravel.map.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.IMClient;
import com.zennomex.flowertravel.im.bean.MsgRedPointEvent;
import com.zennomex.flowertravel.map.interfaces.MapFloatViewHandle;
import com.zennomex.flowertravel.me.data.Me;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapFloatView extends FrameLayout {

    /**
     * Delay in ms (2000) between lifting the finger and the overlay sliding back.
     */
    private static final int DELAYED_TIME = 1000 * 2;
    private static final int FLOAT_ANIMATE_TIME = 400;
    private RelativeLayout mContainer;
    private HorizontalScrollView mLlButtons;
    /**
     * True while the overlay is at rest; hideView and showView check it and flip it, so repeated
     * touches do not restart the same animation.
     */
    private boolean isShow = true;
    private Handler mHandler;
    private TextView mTvSearch;
    private View mRedPoint;
    private ImageView locationIc;
    /**
     * Kept so destroy can unsubscribe from red-point events.
     */
    private Subscription mSubscription;

    private MapFloatViewHandle mHandle;
    private IImageView head;

    public MapFloatView(Context context) {
        super(context);
        init(context);
    }

    public MapFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public MapFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_map_float, this, true);
        mHandler = new IHandler();

        initEvent();

        // 去检测一下红点
        IMClient.getIMMessageHandle().msgRedPointEvent();
    }

    private void initEvent() {
        mSubscription = RxDataManager.getBus().observeEvents(MsgRedPointEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<MsgRedPointEvent>() {
                    @Override
                    public void onNext(MsgRedPointEvent msgRedPointEvent) {
                        // mRedPoint is null until onFinishInflate runs, so an event that arrives
                        // earlier is dropped instead of crashing.
                        if (msgRedPointEvent == null || mRedPoint == null) return;
                        // Any unread count above zero shows the dot; zero or less removes it with
                        // GONE.
                        mRedPoint.setVisibility(msgRedPointEvent.msgUnreadCount > 0 ? VISIBLE : GONE);
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the constructor's init has inflated view_map_float into this view, so these
        // lookups find its children.
        mContainer = findViewById(R.id.container);
        mLlButtons = findViewById(R.id.buttons_hs);
        mTvSearch = findViewById(R.id.tv_search);
        mRedPoint = findViewById(R.id.red_point);
        locationIc = findViewById(R.id.map_ic_location);

        final LinearLayout vSearch = findViewById(R.id.search_ll);
        final LinearLayout vMe = findViewById(R.id.ll_me);
        head = findViewById(R.id.head);
        final LinearLayout vMsg = findViewById(R.id.ll_msg);
        final LinearLayout vTj = findViewById(R.id.ll_tj);
        final LinearLayout vXq = findViewById(R.id.ll_xq);
        final LinearLayout vHy = findViewById(R.id.ll_hy);
        final LinearLayout vZh = findViewById(R.id.ll_zh);
        final LinearLayout vDk = findViewById(R.id.ll_dk);

        // The avatar is set here only when Me holds a user; setUser repeats this step later.
        if (!Me.ins().isNull()){
            head.setImageURL(Me.ins().user().headImg);
        }

        vSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click listener checks mHandle because clicks can arrive before attachHandle
                // is called.
                if (mHandle == null) return;
                mHandle.onSearchClick(v);
            }
        });
        vMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;
                mHandle.onMeClick(v);
            }
        });
        vMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;
                mHandle.onMessageClick(v);
            }
        });
        vTj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;
                mHandle.onRecommendClick(v);
            }
        });
        vXq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;
                mHandle.onWantToClick(v);
            }
        });
        vHy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;

            }
        });
        vZh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;
                mHandle.onFlowerClick(v);
            }
        });
        vDk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;
                mHandle.onClockClick(v);
            }
        });

        locationIc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandle == null) return;
                mHandle.onLocationClick();
            }
        });

    }

    public void attachHandle(MapFloatViewHandle handle) {
        this.mHandle = handle;

        // The handle is kept even when getContainer() is null; clicks then still work, but map
        // touches never hide the overlay.
        if (mHandle.getContainer() == null) return;

        mHandle.getContainer().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // A press hides the overlay at once, a release only schedules the delayed show,
                // and other actions such as move are ignored.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    startAnimate(false);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    startAnimate(true);
                }
            }
        });

    }

    public void setSearchText(CharSequence src) {
        // mTvSearch is null until onFinishInflate has run.
        mTvSearch.setText(src);
    }

    public void setUser() {
        if (head == null || Me.ins().isNull()) return;

        head.setImageURL(Me.ins().user().headImg);
    }

    private void hideView() {
        if (isShow) {

            isShow = false;
            // Only the end value is given, so each animation starts from the view's current
            // translation, and a hide during a show continues from where the view is.
            ObjectAnimator translationYContainer = ObjectAnimator.ofFloat(mContainer,
                    "translationY",
                    DpPxUtil.dip2px(getContext(), 85));

            ObjectAnimator animatorSearch = ObjectAnimator.ofFloat(mLlButtons,
                    "translationY",
                    DpPxUtil.dip2px(getContext(), 85));

            ObjectAnimator animatorLocation = ObjectAnimator.ofFloat(locationIc,
                    "translationY",
                    DpPxUtil.dip2px(getContext(), 85));

            // The button row fades from 1 to 0.5 while it slides.
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mLlButtons,
                    "alpha", 1f, 0.5f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationYContainer, animatorSearch, animatorLocation, animatorAlpha);
            animatorSet.setDuration(FLOAT_ANIMATE_TIME);
            animatorSet.start();
        }

    }

    private void showView() {
        if (!isShow) {

            isShow = true;

            ObjectAnimator translationYContainer = ObjectAnimator.ofFloat(mContainer,
                    "translationY",
                    DpPxUtil.dip2px(getContext(), 85), 0);

            ObjectAnimator animatorSearch = ObjectAnimator.ofFloat(mLlButtons,
                    "translationY",
                    DpPxUtil.dip2px(getContext(), 85), 0);

            ObjectAnimator animatorLocation = ObjectAnimator.ofFloat(locationIc,
                    "translationY",
                    DpPxUtil.dip2px(getContext(), 85), 0);

            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mLlButtons,
                    "alpha", 0.5f, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translationYContainer, animatorSearch, animatorLocation, animatorAlpha);
            animatorSet.setDuration(FLOAT_ANIMATE_TIME);
            animatorSet.start();
        }
    }



    @SuppressLint("HandlerLeak")
    private class IHandler extends Handler {

        public IHandler() {
            super();
        }

        public boolean isFinished() {
            return getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 100 is the delayed-show message that startAnimate posts.
            if (msg.what == 100) {
                showView();
            }
        }
    }

    /**
     * With show true, message 100 is queued for 2000 ms only when the overlay is hidden and no
     * show is pending, so two quick releases schedule one show. With show false, any pending show
     * is cancelled first, so a press within those 2 s keeps the overlay hidden. It then hides if
     * visible.
     */
    private void startAnimate(boolean show) {
        if (show) {
            if (!isShow && !mHandler.hasMessages(100)) {
                mHandler.sendEmptyMessageDelayed(100, DELAYED_TIME);
            }
        } else {
            if (mHandler.hasMessages(100)) {
                // A null token removes every message and callback on this handler, not only
                // message 100.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (!isShow) return;
            hideView();
        }
    }

    /**
     * 清理资源
     */
    public void destroy() {
        // Clearing messages stops a pending showView from animating after teardown; the
        // subscription is skipped if it has already ended.
        mHandler.removeCallbacksAndMessages(null);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}

/*
 * Hosts a two-step task flow in one container: PGTShowFragment shows the task, then PGTDoFragment
 * lets the user carry it out. Both fragments call back into this activity through
 * PublishGameTaskHandle. showNext swaps in the do step on the back stack, doNext opens
 * PGTResultActivity with the task and its result, and back and doProv both go through
 * onBackPressed. A GameTaskCompleteEvent from the bus closes this screen once the result screen
 * has submitted successfully.
 */
package com.zennomex.flowertravel.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.base.IActivity;
import com.zennomex.flowertravel.common.rx.event.GameTaskCompleteEvent;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.game.bean.GameTaskResult;
import com.zennomex.flowertravel.game.fragments.PGTDoFragment;
import com.zennomex.flowertravel.game.fragments.PGTShowFragment;
import com.zennomex.flowertravel.game.interfaces.PublishGameTaskHandle;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 游戏任务页面
 */
public class PublishGameTaskActivity extends IActivity implements PublishGameTaskHandle {
    private PGTShowFragment showFragment;
    private PGTDoFragment doFragment;
    /**
     * Shared argument bundle: it holds the task under "data", showNext adds "type", and the same
     * instance is given to both fragments.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_game_task);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        handleIntent();
        initView();
        initFragment();
        initData();
        initRxEvent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Without the extra, bundle stays null, so the fragments set up next get null arguments.
        if (intent == null || !intent.hasExtra("data")) {
            ToastUtils.toastShort("数据有误");
            finish();
            return;
        }
        GameTask task = (GameTask) intent.getSerializableExtra("data");
        bundle = new Bundle();
        bundle.putSerializable("data", task);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initFragment() {
        showFragment = new PGTShowFragment();
        showFragment.setArguments(bundle);
        // The handle links the fragment's buttons back to showNext, doNext, back and doProv here.
        showFragment.setHandle(this);
        doFragment = new PGTDoFragment();
        // doFragment only gets its arguments in showNext, once the type is known.
        doFragment.setHandle(this);
    }

    private void initData() {
        // The first step is not put on the back stack, so pressing back from it leaves the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, showFragment)
                .commit();
    }

    @Override
    public void back(String tag) {
        onBackPressed();
    }

    @Override
    public void showNext(int type) {
        // type is written into the shared bundle, so the do step reads the most recent type
        // together with the task.
        bundle.putInt("type", type);
        doFragment.setArguments(bundle);
        // addToBackStack lets back and doProv pop back to the show step instead of closing the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.container, doFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void doNext(GameTaskResult result) {
        Intent intent = new Intent(PublishGameTaskActivity.this, PGTResultActivity.class);
        // The task is taken from the bundle, not re-read from the intent, and is paired with the
        // result the do step produced.
        intent.putExtra("data", bundle.getSerializable("data"));
        intent.putExtra("result", result);
        startActivity(intent);
    }

    @Override
    public void doProv() {
        onBackPressed();
    }

    private void initRxEvent() {
        // Any non-null GameTaskCompleteEvent, delivered on the main thread, finishes this screen
        // so it does not remain under the result page.
        observeEvent(RxDataManager.getBus().observeEvents(GameTaskCompleteEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<GameTaskCompleteEvent>() {
                    @Override
                    public void onNext(GameTaskCompleteEvent msg) {
                        if (msg != null){
                            finish();
                        }
                    }
                }));
    }
}

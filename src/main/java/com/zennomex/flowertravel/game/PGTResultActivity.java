/*
 * Shows the answer to a game task and submits it. The screen needs a GameTask under "data" and a
 * GameTaskResult under "result", and it toasts and finishes if either is missing. Both go to
 * PGRFragment for display. Submitting first uploads result.images through ImageUploadTask, then
 * sends the task's sid, the result content and the first uploaded URL to ApiGame.doTask. On
 * success, a dialog shows the task's shell value, and confirming it posts GameTaskCompleteEvent
 * and closes the screen. A loading dialog covers the whole chain.
 */
package com.zennomex.flowertravel.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.interfaces.ICallBackListener;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rx.event.GameTaskCompleteEvent;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.game.bean.GameTaskResult;
import com.zennomex.flowertravel.game.dialog.GameTaskCPDialog;
import com.zennomex.flowertravel.game.fragments.IGTFragment;
import com.zennomex.flowertravel.game.fragments.PGRFragment;
import com.zennomex.flowertravel.game.net.ApiGame;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.route.task.ImageUploadTask;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

/**
 * 游戏任务结果页面
 */
public class PGTResultActivity extends AppCompatActivity {
    /**
     * Task received from the previous screen. Its sid identifies the task to the server, and its
     * shell value is shown in the completion dialog.
     */
    private GameTask gameTask;
    /**
     * User's answer: its images are uploaded and its content text is sent with the request.
     */
    private GameTaskResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        setContentView(R.layout.activity_pgt_result);

        handleIntent();
        initView();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Checking both extras before reading them lets one toast cover missing data, whether or
        // not the intent exists.
        if (intent == null || !intent.hasExtra("data") || !intent.hasExtra("result")) {
            ToastUtils.toastShort("数据有误"); finish(); return;
        }
        gameTask = (GameTask) intent.getSerializableExtra("data");
        result = intent.getParcelableExtra("result");
        if (gameTask == null || result == null){
            ToastUtils.toastShort("数据有误"); finish(); return;
        }
        // The fragment is added only after both values are known to be non-null.
        handleData();
    }

    private void handleData() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", gameTask);
        bundle.putParcelable("result", result);

        IGTFragment fragment = new PGRFragment();
        fragment.setArguments(bundle);
        // replace is committed without a back stack, so back leaves the activity instead of
        // emptying the container.
        replaceFragment(fragment);
    }

    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The prov button behaves the same as back.
        findViewById(R.id.prov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubmit();
            }
        });
    }

    private void startSubmit() {
        // Every path after this dismisses the loading dialog: the two upload failure branches, the
        // empty-field check in apiSubmit, or the request's onFinish.
        LoadingDialog.showLoading(this);
        ImageUploadTask.handle(result.images, new ICallBackListener<PublicImages>() {
            @Override
            public void onComplete(PublicImages publicImages) {
                // Only the first URL is submitted. If three images upload, index 0 goes to the
                // server and the other two are dropped.
                if (!ListUtil.isEmpty(publicImages.getImageUrls())){
                    String url = publicImages.getImageUrls().get(0);
                    apiSubmit(url);
                }else {
                    ToastUtils.toastShort("图片上传有误");
                    LoadingDialog.disMiss(PGTResultActivity.this);
                }
            }

            @Override
            public void onError(PublicImages publicImages) {
                ToastUtils.toastShort("图片上传失败");
                LoadingDialog.disMiss(PGTResultActivity.this);
            }
        });
    }

    private void apiSubmit(String url) {
        // An empty sid or content stops the request before any network call, even though the
        // images have already been uploaded.
        if (TextUtils.isEmpty(gameTask.sid)
                || TextUtils.isEmpty(result.content)){
            ToastUtils.toastShort("数据有误，请重试");
            LoadingDialog.disMiss(this); return;
        }
        // The loading dialog shown in startSubmit is closed in onFinish whichever status comes
        // back.
        ApiGame.doTask(gameTask.sid, result.content, url)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData data) {
                        // Status 1 counts as success. Any other status shows the server's msg and
                        // leaves the screen open for another try.
                        if (data.status == 1){
                            GameTaskCPDialog dialog = new GameTaskCPDialog(PGTResultActivity.this);
                            dialog.initData(gameTask.shell);
                            dialog.setListener(new DialogListener() {
                                @Override
                                public void onCall(Object o) {
                                    // PublishGameTaskActivity listens for this event and finishes,
                                    // so both task screens close together.
                                    RxDataManager.getBus().post(new GameTaskCompleteEvent());
                                    finish();
                                }
                            });
                            dialog.show();
                        }else {
                            ToastUtils.toastShort(data.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.disMiss(PGTResultActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing again here keeps the loading dialog from outliving the activity if it closes
        // mid-upload.
        LoadingDialog.disMiss(this);
    }
}

/*
 * Runs the game's main screen: a header with the user's avatar, name and VIP badge, a task button
 * that opens a task dialog, and a menu view whose clicks open item or node dialogs or close the
 * screen. Callers enter through jump, which opens a web page instead while the saved game-once
 * flag is false; onCreate sets that flag. Startup reads the intent, binds views, fills the header
 * from Me and subscribes to UserEvent so the header repaints when the user changes. It can also
 * open the task dialog on its own. onDestroy releases the menu view and the subscription.
 */
package com.zennomex.flowertravel.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.rx.event.UserEvent;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.game.dialog.NodeDialog;
import com.zennomex.flowertravel.game.dialog.TaskDialog;
import com.zennomex.flowertravel.game.dialog.ThingDialog;
import com.zennomex.flowertravel.game.interfaces.GameMenuViewHandle;
import com.zennomex.flowertravel.game.view.GameMenuView;
import com.zennomex.flowertravel.me.MeActivity;
import com.zennomex.flowertravel.me.PackageActivity;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.note.NoteGameDetailActivity;
import com.zennomex.flowertravel.web.WebViewActivity;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.views.textview.VerticalTextView;
import com.renlafen.frame.util.PublicPreferencesUtils;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 游戏页面
 */
public class GameMainActivity extends AppCompatActivity {

    private GameMenuView menuView;
    private IImageView head;
    private VerticalTextView name;
    private ImageView vip;
    private ImageView task;
    private TextView taskTv;

    /**
     * Bus subscription created in initEvent, kept so onDestroy can unsubscribe it and stop header
     * updates after the screen is gone.
     */
    private Subscription mSubscription;
    /**
     * Copied from the "openTask" extra. When true, doFeature opens the task dialog right after
     * creation.
     */
    private boolean openTask;


    /**
     * Same as jump(context, false): enters the game without opening the task dialog.
     */
    public static void jump(Context context) {
        jump(context, false);
    }

    public static void jump(Context context, boolean openTask) {
        // The flag is written only in this activity's onCreate, so callers land on the web page
        // until this screen has been created once.
        if (!PublicPreferencesUtils.getGameOnceFlag()) {
            WebViewActivity.jump(context, "http://travelgame.example/game/home.html");
        } else {
            Intent intent = new Intent(context, GameMainActivity.class);
            intent.putExtra("openTask", openTask);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconLight(this);

        // Setting the flag before anything else means every later jump call opens this activity
        // directly.
        PublicPreferencesUtils.saveGameOnceFlag(true);

        // Order matters: handleIntent sets openTask before doFeature reads it, and initView binds
        // head, name and vip before initUser writes to them.
        handleIntent();
        initView();
        initUser();
        initEvent();
        doFeature();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Without the extra, openTask keeps its default of false.
        if (intent.hasExtra("openTask")) {
            openTask = intent.getBooleanExtra("openTask", false);
        }
    }

    private void initView() {
        menuView = findViewById(R.id.game_menu);
        name = findViewById(R.id.name);
        vip = findViewById(R.id.vip);
        head = findViewById(R.id.head);
        task = findViewById(R.id.task);
        taskTv = findViewById(R.id.task_tv);

        taskTv.setTypeface(Constants.mTypeface);

        // 主页
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameMainActivity.this, MeActivity.class));
            }
        });
        // 任务
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands the chosen GameTask to this listener. Objects of any other type
                // are ignored.
                TaskDialog dialog = new TaskDialog(GameMainActivity.this);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        if (o instanceof GameTask) {
                            // A task whose complete is "1" only gets a toast. Any other value,
                            // including null, opens the task flow with the task as the "data"
                            // extra.
                            if ("1".equals(((GameTask) o).complete)) {
                                ToastUtils.toastShort("该任务已完成");
                            } else {
                                Intent intent = new Intent(GameMainActivity.this, PublishGameTaskActivity.class);
                                intent.putExtra("data", (GameTask) o);
                                startActivity(intent);
                            }
                        }
                    }
                });
                dialog.show();
            }
        });

        // clickHandle is a field initializer, so it already exists here even though it is declared
        // further down.
        menuView.attachHandle(clickHandle);
    }

    private void initUser() {
        // With no user in Me, the header keeps whatever the layout shows.
        if (!Me.ins().isNull()) {
            User user = Me.ins().user();
            head.setImageURL(user.headImg);
            name.setText(user.showName1());
            // Only vip equal to "1" shows the VIP icon. Any other value, null included, gets the
            // normal icon.
            vip.setImageResource("1".equals(user.vip) ? R.mipmap.ic_user_vip : R.mipmap.ic_user_nor);
        }
    }

    private void initEvent() {
        // Events are observed on the main thread so initUser can touch views. The header is
        // rebuilt from Me, not from the event's contents.
        mSubscription = RxDataManager.getBus().observeEvents(UserEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<UserEvent>() {
                    @Override
                    public void onNext(UserEvent event) {
                        if (event == null) return;
                        initUser();
                    }
                });
    }

    private void doFeature() {
        if (openTask) {
            // After 100 ms on the main looper, this clicks the task button, so the dialog opens
            // through the same path as a user tap.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.performClick();
                }
            }, 100);
        }
    }

    /**
     * Routes the three menu callbacks: item and node clicks each show a dialog whose button opens
     * another screen, and exit closes this activity.
     */
    private GameMenuViewHandle clickHandle = new GameMenuViewHandle() {
        @Override
        public void onThingClick(View view) {
            ThingDialog dialog = new ThingDialog(GameMainActivity.this);
            dialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GameMainActivity.this, PackageActivity.class));
                }
            });
            dialog.show();
        }

        @Override
        public void onNodeClick(View view) {
            NodeDialog dialog = new NodeDialog(GameMainActivity.this);
            dialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GameMainActivity.this, NoteGameDetailActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }

        @Override
        public void onExitClick(View view) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the menu view alongside the bus subscription below.
        menuView.destroy();

        // The check skips unsubscribing when initEvent never ran or the stream has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


}

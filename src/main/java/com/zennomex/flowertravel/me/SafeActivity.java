/*
 * Account-and-security screen. It shows the user's location and name in one line and opens
 * ChangeNameActivity or ChangePwdActivity from its two rows. initData fills the line on creation
 * and again for each UserEvent from the Rx bus, so a name changed on the opened screen shows here
 * when the user returns. The subscription is ended in onDestroy.
 */
package com.zennomex.flowertravel.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.rx.event.UserEvent;
import com.zennomex.flowertravel.me.data.Me;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SafeActivity extends AppCompatActivity {

    private ImageView back;
    private RelativeLayout account;
    private RelativeLayout changePwd;

    private TextView tvAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initView();
        initClick();
        initData();
        initEvent();
    }

    private void initView() {
        back = findViewById(R.id.back);
        account = findViewById(R.id.account);
        changePwd = findViewById(R.id.password);
        tvAccount = findViewById(R.id.tv_account);
    }

    private void initData() {
        User user = Me.ins().user();
        // Unlike the other profile screens, a missing user leaves the line unchanged and keeps the
        // screen open.
        if (user == null) {
            return;
        }
        // The location and name are joined with no separator.
        tvAccount.setText(user.getShowLocation() + user.getShowName());
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafeActivity.this, ChangeNameActivity.class));
            }
        });
        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafeActivity.this, ChangePwdActivity.class));
            }
        });
    }

    private Subscription mSubscription;

    private void initEvent() {
        mSubscription = RxDataManager.getBus().observeEvents(UserEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<UserEvent>() {
                    @Override
                    public void onNext(UserEvent event) {
                        if (event == null) {
                            return;
                        }
                        // Refreshes from Me, not from the event, so the event is only a signal to
                        // reload.
                        initData();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes so that bus events stop reaching this activity once it is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

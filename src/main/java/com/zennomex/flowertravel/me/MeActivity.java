/*
 * Shows the signed-in user's profile from Me and links to settings, QR scanning, the user's own QR
 * card, sharing, visitors, the package screen and a head-image picker. onCreate fills the views
 * once through initData. initEvent then re-runs initData each time a UserEvent arrives on the Rx
 * bus. onDestroy ends that subscription.
 */
package com.zennomex.flowertravel.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.rx.event.UserEvent;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.me.dialog.ChangeHeadPopupWindow;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.router.Router;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.qr.QrCodeActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeActivity extends AppCompatActivity {

    private ImageView back;
    private ImageView qr;

    private ImageView setting;
    private IImageView head;

    private TextView changeHead;

    private TextView name;
    private ImageView sex;
    private ImageView vip;

    private TextView location;

    private LinearLayout myQr;
    private LinearLayout myFk;
    private LinearLayout myBb;
    private LinearLayout myFx;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        initView();
        initClick();
        initData();
        initEvent();
    }

    private void initView() {
        back = findViewById(R.id.back);
        qr = findViewById(R.id.qr);
        setting = findViewById(R.id.setting);
        head = findViewById(R.id.head);
        changeHead = findViewById(R.id.change_head);
        name = findViewById(R.id.name);
        sex = findViewById(R.id.sex);
        vip = findViewById(R.id.vip);
        location = findViewById(R.id.location);
        myQr = findViewById(R.id.my_qr);
        myFk = findViewById(R.id.my_fk);
        myBb = findViewById(R.id.my_bb);
        myFx = findViewById(R.id.my_fx);
    }

    private void initData() {
        // Closes the screen when Me holds no user. Every handleData call needs a user.
        if (Me.ins().isNull()) {
            ToastUtils.toastShort("数据有误");
            finish();
        } else {
            handleData();
        }
    }

    /**
     * Also stores the user in the field that the QR card and head-picker listeners read later.
     */
    private void handleData() {
        user = Me.ins().user();
        head.setImageURL(user.headImg);
        name.setText(user.getShowName());
        // Only the string "1" picks the man icon. Any other value, including null, shows the woman
        // icon. The VIP flag works the same way.
        sex.setImageResource("1".equals(user.sex) ? R.mipmap.ic_man : R.mipmap.ic_woman);
        location.setText(user.getShowLocation());
        vip.setImageResource("1".equals(user.vip) ? R.mipmap.ic_user_vip : R.mipmap.ic_user_nor);
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeActivity.this,SettingActivity.class));
            }
        });

        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MeActivity.this,QrCodeActivity.class);
                // Request code 111 must match the check in onActivityResult, or the scan result is
                // ignored.
                startActivityForResult(i,111);

            }
        });

        myQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeQrCodeActivity.jump(MeActivity.this,user);
            }
        });

        myFx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeActivity.this,ShareAppActivity.class));
            }
        });

        myFk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeActivity.this,VisitorActivity.class));
            }
        });

        myBb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(MeActivity.this,PackageActivity.class));
            }
        });

        changeHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup previews a choice through onSelect, and onDismiss puts back
                // user.headImg. The field is read when the popup closes, so it shows the head
                // image from the latest handleData run. changeHead is hidden while the popup is
                // open.
                ChangeHeadPopupWindow popwindow = new ChangeHeadPopupWindow(MeActivity.this);

                popwindow.create();

                popwindow.setUI(R.drawable.bg_corners_ebe5de_5);

                popwindow.setData(user);

                popwindow.setListener(new ChangeHeadPopupWindow.OnPopWindowListener() {
                    @Override
                    public void onShow() {
                        changeHead.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSelect(String url) {
                        head.setImageURL(url);
                    }

                    @Override
                    public void onDismiss() {
                        changeHead.setVisibility(View.VISIBLE);
                        head.setImageURL(user.headImg);
                    }
                });

                popwindow.showPopWindow(changeHead);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan may return no Intent, so a null data is skipped. A non-empty result is
        // parsed as a Uri and passed to Router.
        if (requestCode == 111 && data != null) {

            String s = data.getStringExtra("got_qr_scan_result");

            if (!TextUtils.isEmpty(s)) {
                Router.jump(this, Uri.parse(s));
            }

        }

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
                        // Re-runs the null check and refresh, so a user change from another screen
                        // shows here, and the screen closes if the user was cleared.
                        initData();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so that no more events reach this destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

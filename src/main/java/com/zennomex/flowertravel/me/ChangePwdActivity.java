/*
 * Lets the signed-in user set a new password after an SMS code is sent to the phone number stored
 * in Me. initView exits early when no user or phone is stored. The code button calls sendCapcha,
 * which starts a 60-second countdown driven by a Timer thread and the main-thread Handler, which
 * share count and timer. The submit button checks the form locally before submit sends the code
 * and the hashed password through ApiMe.updatePwd.
 */
package com.zennomex.flowertravel.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.login.api.ApiLogin;
import com.zennomex.flowertravel.login.bean.LoginNetData;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.Md5Utils;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePwdActivity extends AppCompatActivity {

    private ImageView back;
    private EditText pwd1;
    private EditText pwd2;

    private TextView phone;
    private EditText yzm;
    private TextView yzmBtn;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initView();
        initClick();
    }

    private void initView() {
        back = findViewById(R.id.back);
        pwd1 = findViewById(R.id.pwd_1);
        pwd2 = findViewById(R.id.pwd_2);
        phone = findViewById(R.id.phone);
        yzm = findViewById(R.id.yzm_input);
        yzmBtn = findViewById(R.id.yzm);
        submit = findViewById(R.id.submit);
        // Both the code request and the header line need the stored phone, so the screen closes
        // when there is no user or the phone is empty.
        if (Me.ins().isNull() || TextUtils.isEmpty(Me.ins().user().phone)) {
            ToastUtils.toastShort("数据有误");
            finish();
        } else {
            phone.setText("当前绑定手机号:" + Me.ins().user().phone);
        }
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        yzmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCapcha();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure, so only one toast is shown
                // per tap.
                if (TextUtils.isEmpty(yzm.getText())) {
                    ToastUtils.toastShort("请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(pwd1.getText()) || TextUtils.isEmpty(pwd2.getText())) {
                    ToastUtils.toastShort("新密码不能为空");
                    return;
                }
                if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
                    ToastUtils.toastShort("两次输入的密码不一致");
                    return;
                }

                // A new password must be 6 to 20 characters long and pass Utils.isAlphanumeric.
                // Both inputs are already known to be equal here, so only pwd1 is checked.
                if (pwd1.getText().length() < 6 || pwd1.getText().length() > 20 || !Utils.isAlphanumeric(pwd1.getText().toString())) {
                    ToastUtils.toastShort("密码请设置（6-20位字母数字下划线组合）");
                    return;
                }

                submit();
            }
        });
    }

    /**
     * Sends the typed code and the password passed through Md5Utils.MD5, so the plain text is not
     * put in the request. The loading dialog opened here is closed in both onNext and onError.
     */
    private void submit() {

        Map<String, String> params = new HashMap<>();

        params.put("phoneCaptcha", yzm.getText().toString());


        params.put("password", Md5Utils.MD5(pwd1.getText().toString()));

        LoadingDialog.showLoading(this);

        ApiMe.updatePwd(params).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                // Status 1 means success and closes the screen. Any other status shows the
                // server's msg, and the user can edit the form and retry.
                if (netData.status == 1) {
                    ToastUtils.toastShort("修改成功");
                    finish();
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
                LoadingDialog.disMiss(ChangePwdActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingDialog.disMiss(ChangePwdActivity.this);
            }
        });

    }

    /**
     * Created anew for each successful code request and cancelled by the handler when the
     * countdown reaches zero.
     */
    private Timer timer;

    /**
     * Seconds left before a new code can be requested. The timer thread decrements it, and the
     * handler resets it to 60.
     */
    private int count = 60;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int a = msg.arg1;
                yzmBtn.setText("重新发送(" + a + ")");
                // With count starting at 60, the tick that brings it to 0 arrives about a minute
                // later. That tick stops the timer, re-enables the button and resets count, so the
                // next request starts again from 59.
                if (a == 0) {
                    timer.cancel();
                    yzmBtn.setEnabled(true);
                    yzmBtn.setText("重新发送");
                    count = 60;
                }
            }
        }
    };

    private void sendCapcha() {
        // Disabled before the request so that taps while it is pending send no second code. It is
        // enabled again on error or a non-1 status.
        yzmBtn.setEnabled(false);
        ApiLogin.capcha(Me.ins().user().phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NetData<LoginNetData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                yzmBtn.setEnabled(true);
            }

            @Override
            public void onNext(NetData<LoginNetData> netData) {
                if (netData.status == 1) {
                    ToastUtils.toastShort("验证码已发送");
                    yzmBtn.setEnabled(false);
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            count--;
                            Message msg = Message.obtain();
                            msg.arg1 = count;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    };
                    // A delay of 0 makes the first tick happen at once, so the button shows the 59
                    // countdown right away and then changes every 1000 ms.
                    timer.schedule(task, 0, 1000);
                } else {
                    ToastUtils.toastShort(netData.msg);
                    yzmBtn.setEnabled(true);
                }
            }
        });
    }


}

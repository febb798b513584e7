/*
 * Login screen built on two network calls. sendCapcha checks the phone number, disables the code
 * button and, once the server accepts, starts a 60-second countdown that enables it again. login
 * checks phone and code and shows a loading dialog. On success it stores the returned ids and
 * token, refreshes request headers and constants, signs in to the NIM IM client, starts user
 * listening and replaces itself with MainActivity. The countdown timer is the only state kept
 * across calls.
 */
package com.zennomex.flowertravel.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.app.event.AppObservableInit;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.net.header.CommonHeader;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.login.api.ApiLogin;
import com.zennomex.flowertravel.login.bean.LoginNetData;
import com.zennomex.flowertravel.main.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.PublicPreferencesUtils;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.StringUtils;
import com.renlafen.frame.util.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手机号 + 短信验证码登录；成功后保存 uid、云信账号和 token，登录云信，进入首页
 */
public class LoginActivity extends AppCompatActivity {

    private EditText phone;
    private EditText yzmInput;
    private TextView yzmBtn;
    private TextView submit;

    /**
     * Kept so onDestroy can cancel a running countdown that would otherwise keep updating the
     * button.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        phone = findViewById(R.id.phone);
        yzmInput = findViewById(R.id.yzm_input);
        yzmBtn = findViewById(R.id.yzm);
        submit = findViewById(R.id.submit);

        yzmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCapcha();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void sendCapcha() {
        String phoneStr = phone.getText().toString();
        if (!StringUtils.checkPhone(phoneStr)) {
            ToastUtils.toastShort("请输入正确的手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes; each failure
        // path enables it again.
        yzmBtn.setEnabled(false);
        // capcha adds no schedulers itself, so here the request is put on IO and its result
        // delivered on the main thread, where the button is changed.
        ApiLogin.capcha(phoneStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetData<LoginNetData>>() {
                    @Override
                    public void onNext(NetData<LoginNetData> netData) {
                        // Any status other than 1 is a rejection: the server's msg is shown and
                        // the button is enabled again.
                        if (netData.status != 1) {
                            ToastUtils.toastShort(netData.msg);
                            yzmBtn.setEnabled(true);
                            return;
                        }
                        ToastUtils.toastShort("验证码已发送");
                        startCountDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        yzmBtn.setEnabled(true);
                    }
                });
    }

    // 60 秒后才能再次获取验证码
    private void startCountDown() {
        // 60000 ms total with 1000 ms ticks, and integer division floors the seconds, so 45300 ms
        // left shows "45s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                yzmBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The button stays disabled for the whole countdown and is enabled again only
                // here.
                yzmBtn.setText("获取验证码");
                yzmBtn.setEnabled(true);
            }
        }.start();
    }

    private void login() {
        String phoneStr = phone.getText().toString();
        String code = yzmInput.getText().toString();
        if (!StringUtils.checkPhone(phoneStr)) {
            ToastUtils.toastShort("请输入正确的手机号");
            return;
        }
        // The code is only checked for being empty; its format is left to the server.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShort("请输入验证码");
            return;
        }
        LoadingDialog.showLoading(this);
        // login already runs on IO and returns on the main thread, so no schedulers are added
        // here.
        ApiLogin.login(phoneStr, code).subscribe(new ISubscriber<NetData<LoginNetData>>() {
            @Override
            public void onNext(NetData<LoginNetData> netData) {
                // Success needs both status 1 and a data body; otherwise the server message is
                // shown and the user stays here.
                if (netData.status == 1 && netData.data != null) {
                    onLoginSuccess(netData.data);
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }

            @Override
            public void onFinish() {
                LoadingDialog.disMiss(LoginActivity.this);
            }
        });
    }

    private void onLoginSuccess(LoginNetData data) {
        PublicPreferencesUtils.saveUserUid(data.uid);
        PublicPreferencesUtils.saveIMUid(data.accid);
        PublicPreferencesUtils.saveIMToken(data.imToken);
        PublicPreferencesUtils.saveLoginOnceFlag(true);
        CommonHeader.ins().update();
        Constants.update();
        // Uses the accid and imToken just saved; the IM login result is not waited for before
        // moving on.
        NIMClient.getService(AuthService.class).login(new LoginInfo(data.accid, data.imToken));
        AppObservableInit.manager().startListenUser();
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so Back from the main screen does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is set only after a code was sent, so it may still be null here.
        if (timer != null) {
            timer.cancel();
        }
    }
}

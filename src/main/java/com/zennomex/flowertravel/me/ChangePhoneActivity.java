/*
 * Changes the account phone number using an SMS code. sendCapcha validates the number and requests
 * a code, then a Timer counts down 60 seconds while the send button stays disabled. submit sends
 * the number and the entered code to ApiMe.updatePhone. The countdown is split across threads: the
 * TimerTask decrements count off the main thread and posts each value to a Handler. The Handler
 * updates the button and, at zero, cancels the timer, re-enables the button and resets count to
 * 60. On a successful update the cached Me user is refreshed and the screen closes.
 */
package com.zennomex.flowertravel.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.renlafen.frame.util.StringUtils;
import com.renlafen.frame.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhoneActivity extends AppCompatActivity {
    private ImageView back;
    private EditText etPhone, yzm;
    private TextView yzmBtn, submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        initClick();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        etPhone = findViewById(R.id.phone);
        yzm = findViewById(R.id.yzm_input);
        yzmBtn = findViewById(R.id.yzm);
        submit = findViewById(R.id.submit);
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        yzmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCapcha();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation checks for null text, then the phone format, then an empty code, and
                // stops with a toast at the first failure.
                Editable phone = etPhone.getText();
                if (phone == null) {
                    ToastUtils.toastShort("请输入手机号");
                    return;
                }
                if (!StringUtils.checkPhone(phone.toString())) {
                    ToastUtils.toastShort("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(yzm.getText())) {
                    ToastUtils.toastShort("请输入验证码");
                    return;
                }
                submit();
            }
        });
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("phoneCaptcha", yzm.getText().toString());
        params.put("phone", etPhone.getText().toString());
        LoadingDialog.showLoading(this);
        ApiMe.updatePhone(params)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData netData) {
                        if (netData.status == 1) {
                            ToastUtils.toastShort("修改成功");
                            Me.ins().update();
                            finish();
                        } else {
                            // For a response other than success, the server's msg is shown and the
                            // screen stays open so the user can try again.
                            ToastUtils.toastShort(netData.msg);
                        }
                        LoadingDialog.disMiss(ChangePhoneActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.disMiss(ChangePhoneActivity.this);
                    }
                });
    }

    private void sendCapcha() {
        Editable phone = etPhone.getText();
        if (phone == null) {
            ToastUtils.toastShort("请输入手机号");
            return;
        }
        if (!StringUtils.checkPhone(phone.toString())) {
            ToastUtils.toastShort("请输入正确的手机号");
            return;
        }
        // The button is disabled before the request so repeated taps cannot send several codes.
        // onError and a non-success response re-enable it, while success keeps it disabled through
        // the countdown.
        yzmBtn.setEnabled(false);
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // view changes in these callbacks happen on the UI thread.
        ApiLogin.capcha(phone.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetData<LoginNetData>>() {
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
                            // Each successful send creates a new Timer stored in the field, and
                            // the handler cancels the one held in the field when the count reaches
                            // zero.
                            timer = new Timer();
                            TimerTask task = new TimerTask() {
                                public void run() {
                                    // This runs on the Timer's background thread. The decremented
                                    // value travels in the message, so the handler shows the
                                    // number computed here.
                                    count--;
                                    Message msg = Message.obtain();
                                    msg.arg1 = count;
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            };
                            // There is no initial delay and the period is one second. The first
                            // tick turns 60 into 59 at once, and the tick that reaches 0 comes 59
                            // seconds later.
                            timer.schedule(task, 0, 1000);
                        } else {
                            ToastUtils.toastShort(netData.msg);
                            yzmBtn.setEnabled(true);
                        }
                    }
                });
    }

    private Timer timer;
    /**
     * Seconds left in the countdown. The handler sets it back to 60 when a countdown finishes, so
     * the next send starts from the full value.
     */
    private int count = 60;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may update views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                // Uses the value carried in the message rather than the field, because the timer
                // thread may already have decremented the field further.
                int count = message.arg1;
                yzmBtn.setText("重新发送(" + count + ")");
                // At zero the label changes to the plain resend text, the button accepts taps
                // again and the timer stops.
                if (count == 0) {
                    timer.cancel();
                    yzmBtn.setEnabled(true);
                    yzmBtn.setText("重新发送");
                    ChangePhoneActivity.this.count = 60;
                }
            }
        }
    };
}

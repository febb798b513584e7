/*
 * Shows one user's QR card: head image, name, location and the QR image from user.qrcode. Callers
 * pass the User through jump as an Intent extra under "user". onCreate must call handleIntent
 * before handleData, because handleData only fills views once the user field is set.
 */
package com.zennomex.flowertravel.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

public class MeQrCodeActivity extends AppCompatActivity {

    /**
     * The "user" key must match the one read back with getSerializableExtra in handleIntent.
     */
    public static void jump(Context context, User user) {

        Intent intent = new Intent(context, MeQrCodeActivity.class);

        intent.putExtra("user", user);

        context.startActivity(intent);
    }

    private IImageView qr;

    private IImageView head;
    private TextView name;
    private TextView location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_qr);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        initView();
        initClick();
        handleIntent();
        handleData();
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        qr = findViewById(R.id.qr_image);
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        location = findViewById(R.id.location);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initClick() {

    }

    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }
        // A missing user closes the screen. handleData still runs in the same onCreate call, and
        // it returns at its own null check.
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    private User user;

    private void handleData() {
        if (user == null) {
            return;
        }
        head.setImageURL(user.headImg);
        name.setText(user.getShowName());
        location.setText(user.getShowLocation());
        qr.setImageURL(user.qrcode);
    }

}

/*
 * Settings screen whose single click handler sends each tap either to another screen or to logout.
 * onCreate makes the status bar translucent with dark icons and registers this activity for all
 * five buttons. onClick then branches on the view id.
 */
package com.zennomex.flowertravel.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.me.data.Me;
import com.renlafen.frame.util.StateBarUtils;

/**
 * 设置：账号安全、更换手机号、关于、退出登录
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.safe).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.safe) {
            startActivity(new Intent(this, SafeActivity.class));
        } else if (id == R.id.phone) {
            startActivity(new Intent(this, ChangePhoneActivity.class));
        } else if (id == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.logout) {
            // Passing false means no "login expired" toast. logOut finishes every activity and
            // opens the login page, so nothing after this call needs to close this screen.
            Me.logOut(getApplicationContext(), false);
        }
    }
}

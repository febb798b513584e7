/*
 * Debug screen that shows the stored user id, the IM account, the IM status code and the API base,
 * and links to DeveloperActivity.
 */
package com.zennomex.flowertravel.common.developer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.im.IMClient;
import com.renlafen.frame.util.PublicPreferencesUtils;

/**
 * 调试页：显示当前账号、云信状态和接口地址，可进入开发者选项
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        TextView info = findViewById(R.id.info);
        // This text is built once in onCreate. A change made in DeveloperActivity shows here only
        // after this screen is recreated.
        info.setText("uid：" + PublicPreferencesUtils.getUserUid()
                + "\nIM账号：" + PublicPreferencesUtils.getIMUid()
                + "\nIM状态：" + IMClient.getIMUserHandle().getStatusCode()
                + "\nApi：" + Host.BaseUrl);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.developer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DeveloperActivity opens on top of this screen, so back returns here with the old
                // snapshot still displayed.
                startActivity(new Intent(TestActivity.this, DeveloperActivity.class));
            }
        });
    }
}

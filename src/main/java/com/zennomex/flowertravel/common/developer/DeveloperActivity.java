/*
 * Screen that lets a developer switch the API base held by Host and shows which base is active.
 * Each button calls a static Host switch and then re-reads Host.BaseUrl. The label therefore
 * reflects the shared static state, not a local copy.
 */
package com.zennomex.flowertravel.common.developer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.api.Host;

/**
 * 开发者选项：切换测试 / 正式接口环境
 */
public class DeveloperActivity extends AppCompatActivity {

    private TextView current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        current = findViewById(R.id.current);
        // Called once up front, because otherwise the label stays empty until a button is pressed.
        showCurrent();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.test_api).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Host.switchTestApi();
                showCurrent();
            }
        });
        findViewById(R.id.net_api).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Host.switchNetApi();
                showCurrent();
            }
        });
    }

    private void showCurrent() {
        // Only the production case gets its own prefix; any other Host state is labelled as the
        // current environment.
        current.setText((Host.isNetApi() ? "正式环境：" : "当前环境：") + Host.BaseUrl);
    }
}

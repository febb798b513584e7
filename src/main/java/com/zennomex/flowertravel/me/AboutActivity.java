/*
 * Shows the about screen with the installed version name and wires its rows. Back closes the
 * screen, the version row asks VersionChecker whether an update exists and toasts the outcome, and
 * the two text links open web pages in WebViewActivity. Tapping the version label repeatedly opens
 * DeveloperActivity.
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
import com.zennomex.flowertravel.common.developer.DeveloperActivity;
import com.zennomex.flowertravel.map.util.VersionChecker;
import com.zennomex.flowertravel.web.WebViewActivity;
import com.renlafen.frame.util.AppVersionUtil;
import com.renlafen.frame.util.ToastUtils;

public class AboutActivity extends AppCompatActivity {
    private ImageView back;
    private RelativeLayout gn, bb, gz;
    private TextView ys, yh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView must run before initClick, because every listener is attached to a field that
        // stays null until initView looks it up.
        initView();
        initClick();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        gn = (RelativeLayout) findViewById(R.id.gn);
        bb = (RelativeLayout) findViewById(R.id.bb);
        gz = (RelativeLayout) findViewById(R.id.gz);
        ys = (TextView) findViewById(R.id.ys);
        yh = (TextView) findViewById(R.id.yhxy);
        TextView versionName = findViewById(R.id.version_name);
        // The version text comes from AppVersionUtil for this context rather than from a fixed
        // layout string.
        versionName.setText(AppVersionUtil.getVersionName(this));
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        gn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        bb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast depends on which of the two callbacks VersionChecker invokes; no
                // update flow is started from here.
                VersionChecker.check(new VersionChecker.VersionCheckerListener() {
                    @Override
                    public void onVersionOk() {
                        ToastUtils.toastShort("当前已是最新版本");
                    }

                    @Override
                    public void needUpdate() {
                        ToastUtils.toastShort("发现新版本，请更新");
                    }
                });
            }
        });
        gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐私政策
                WebViewActivity.jump(AboutActivity.this, "http://app.example/game/privacy.html");
            }
        });
        yh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户协议
                WebViewActivity.jump(AboutActivity.this, "http://app.example/game/function.html");
            }
        });
        findViewById(R.id.version_name).setOnClickListener(new View.OnClickListener() {
            // The tap counter lives in the anonymous listener, so it persists between taps but
            // starts again at 0 when the activity is recreated.
            int i = 0;

            @Override
            public void onClick(View v) {
                i++;
                // Taps one to five only raise i to 5. The sixth makes i 6, which passes the check,
                // resets the counter to 0 and opens DeveloperActivity, so the next opening needs
                // another six taps.
                if (i > 5) {
                    i = 0;
                    startActivity(new Intent(AboutActivity.this, DeveloperActivity.class));
                }

            }
        });
    }
}

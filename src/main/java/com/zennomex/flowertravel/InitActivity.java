/*
 * Gates entry to the main app: once the needed permissions are held, it shows a loading dialog
 * while a version check runs, then routes to login or the main screen. onCreate and
 * onRequestPermissionsResult both lead into onInit, so the check starts at once when nothing is
 * missing, or after the user answers the permission prompt. A refused request shows a toast and
 * finishes the activity. A version check that reports an update is needed also finishes it,
 * without routing anywhere.
 */
package com.zennomex.flowertravel;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.main.MainActivity;
import com.zennomex.flowertravel.map.util.VersionChecker;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.util.PublicPreferencesUtils;
import com.renlafen.frame.util.ToastUtils;

public class InitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When checkNeedPermission returns false, creation stops here. onInit then runs only from
        // onRequestPermissionsResult, once the permissions come back granted.
        if(!PermissionsUtils.checkNeedPermission(this))
        {
            return;
        }

        onInit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean hasPermission = PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(!hasPermission)
        {
            ToastUtils.toastShort("您没有赋予权限，某些功能可能无法正常使用");
            finish();
            return;
        }

        onInit();
    }

    private void onInit()
    {
        LoadingDialog.showLoading(this, "检查更新...");
        VersionChecker.check(new VersionChecker.VersionCheckerListener() {
            @Override
            public void onVersionOk()
            {
                jump();
            }

            @Override
            public void needUpdate()
            {
                finish();
            }
        });
    }

    private void jump()
    {
        // Users who have never logged in go to LoginActivity, and everyone else goes to
        // MainActivity. The activity finishes in both cases.
        if(!PublicPreferencesUtils.getLoginOnceFlag())
        {
            startActivity(new Intent(this, LoginActivity.class));
        }
        else
        {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Removes the loading dialog when the activity leaves the foreground, including right
        // after jump starts the next screen.
        LoadingDialog.disMiss(this);
    }
}

/*
 * First screen of the startup chain. It asks for agreement to the privacy notice once per app
 * version, then checks the phone-state permission, and only then runs the deferred App.init and
 * moves on to InitActivity. Agreement is stored by saving the current version name under
 * is_user_apply, so an upgrade shows the dialog again. The cancel button closes the activity.
 * Granting the permission, either at once or through onRequestPermissionsResult, leads to initApp.
 */
package com.zennomex.flowertravel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.InitActivity;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.app.fragment.InitPermissionDialogFragment;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.util.AppVersionUtil;
import com.renlafen.frame.util.PublicPreferencesUtils;
import com.renlafen.frame.util.ToastUtils;

public class InitPermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_p);

        String versionName = AppVersionUtil.getVersionName(this);
        // For example, a saved 1.2.0 while running 1.2.0 skips the dialog, and running 1.3.0 shows
        // it again.
        Object currentVersionTag = PublicPreferencesUtils.get("is_user_apply","0");
        if(versionName.equals(currentVersionTag))
        {
            checkPermission();
            return;
        }

        InitPermissionDialogFragment dialogFragment = new InitPermissionDialogFragment();
        dialogFragment.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The version is saved before the permission check, so a later launch skips the
                // dialog even if the permission is then refused.
                PublicPreferencesUtils.save("is_user_apply", versionName);
                checkPermission();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "InitPermissionDialogFragment");
    }

    private void initApp()
    {
        // The main-process SDK setup runs only after agreement and permission, and before
        // InitActivity starts.
        App.mApp.init();
        jumpToInitActivity();
    }

    private void jumpToInitActivity()
    {
        Intent intent = new Intent(this, InitActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkPermission()
    {
        // When the permission is missing, nothing happens here, and initApp waits for
        // onRequestPermissionsResult.
        if(PermissionsUtils.checkReadPhoneStatePermission(this))
        {
            initApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermission = PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(hasPermission)
        {
            initApp();
        }
        else
        {
            ToastUtils.toastShort(this, "");
        }
    }
}

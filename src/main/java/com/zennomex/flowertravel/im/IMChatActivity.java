/*
 * Opens a one-to-one chat screen. It reads the "accid" extra from the launching intent and closes
 * with a toast when that extra is missing or empty. Otherwise it hosts an IMChatFragment in
 * R.id.container and passes the same id to it under the "accid" argument key.
 */
package com.zennomex.flowertravel.im;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.fragment.IMChatFragment;
import com.renlafen.frame.util.ToastUtils;

/**
 * 自己写得聊天界面
 */
public class IMChatActivity extends AppCompatActivity {

    private String mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // handleIntent has to run before initFragment, because the fragment's arguments are built
        // from mAccountId.
        handleIntent();
        initFragment();
    }


    private void initFragment() {
        IMChatFragment mFragment = new IMChatFragment();

        Bundle bundle = new Bundle();
        bundle.putString("accid", mAccountId);
        mFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mFragment)
                .commit();
    }

    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }

        mAccountId = getIntent().getStringExtra("accid");
        if (TextUtils.isEmpty(mAccountId)) {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }
}

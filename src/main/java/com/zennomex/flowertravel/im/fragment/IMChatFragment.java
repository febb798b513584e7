/*
 * Hosts a one-to-one chat screen. onInit creates an IMDataCenter and an IMContext bound to this
 * fragment. onViewCreated copies the peer account id from the arguments into that data center,
 * then builds the IMMainComponent tree and runs its processing. handleIntent writes into
 * mIMDataCenter, so onInit must have run before onViewCreated. onDestroyView hands teardown to the
 * component tree.
 */
package com.zennomex.flowertravel.im.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.core.IMContext;
import com.zennomex.flowertravel.im.core.IMDataCenter;
import com.zennomex.flowertravel.im.ui.IMMainComponent;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.rv.IPage;
import com.renlafen.frame.util.ToastUtils;

public class IMChatFragment extends IFragment implements IPage<Fragment> {

    protected IMContext mIMContext;

    protected IMDataCenter mIMDataCenter;

    protected IMMainComponent mIMMainComponent;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onInit(View pageView) {
        mIMDataCenter = new IMDataCenter();
        mIMContext = (IMContext) IMContext.newBuilder(getActivity())
                .dataCenter(mIMDataCenter)
                .bindPage(this)
                .build();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the components are built, because IMChatListComponent reads
        // sessionId and sessionType from the shared data center when it processes.
        handleIntent();
        mIMMainComponent = new IMMainComponent(mIMContext);

        mIMMainComponent.buildComponents();
        mIMMainComponent.onProcess();
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        // With no arguments it only shows a short toast and returns, leaving sessionId and
        // sessionType unset.
        if (arguments == null) {
            ToastUtils.toastShort("数据有误");
            return;
        }

        mIMDataCenter.sessionId = arguments.getString("accid");
        // Sessions opened here are always peer-to-peer, whatever the arguments hold.
        mIMDataCenter.sessionType = SessionTypeEnum.P2P;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIMMainComponent.onDestroy();
    }

    @Override
    public Fragment getUIComponentContainer() {
        return this;
    }
}

/*
 * Embeds the chat kit's message list for the current session in the recycleView view. onProcess
 * builds a Container from the activity and from the session id and type held in the shared
 * IMDataCenter. It pairs this with a ModuleProxy that reports sends as failed and disables long
 * clicks, then creates a MessageListPanelEx once. onDestroy tears that panel down.
 */
package com.zennomex.flowertravel.im.ui;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.core.IMContext;
import com.zennomex.flowertravel.im.core.IMDataCenter;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renlafen.frame.ui.rv.ui.UIComponentGroup;
import com.renlafen.frame.ui.rv.ui.UIContext;

public class IMChatListComponent extends UIComponentGroup<IMDataCenter> {

    public static final String Name = "im_ui_chat_list";

    private IMContext mIMContext = (IMContext) getHYContext();

    /**
     * The reference is taken at construction, but the data center object is shared, so values
     * written into it before onProcess are still seen there.
     */
    private IMDataCenter mDataCenter = mIMContext.getDataCenter();

    private MessageListPanelEx mChatView;

    public IMChatListComponent(UIContext context) {
        super(context);
    }

    @Override
    public int onViewId() {
        return R.id.recycleView;
    }

    @Override
    public void onProcess() {
        ModuleProxy proxyImp = new ModuleProxyImp();
        Container container = new Container(mIMContext.getActivity(), mDataCenter.sessionId, mDataCenter.sessionType,
                proxyImp, true);

        // This guard makes repeated onProcess calls keep the first panel instead of creating
        // another.
        if (mChatView == null) {
            mChatView = new MessageListPanelEx(container, getView(), null, false, false);
        }
    }

    @Override
    public void onObservable() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatView is assigned only in onProcess, so this relies on onProcess having run.
        mChatView.onDestroy();
    }

    private class ModuleProxyImp implements ModuleProxy {

        @Override
        public boolean sendMessage(IMMessage imMessage) {
            // Returning false reports the message as not sent, since this proxy does no sending of
            // its own.
            return false;
        }

        @Override
        public void onInputPanelExpand() {

        }

        @Override
        public void shouldCollapseInputPanel() {

        }

        @Override
        public boolean isLongClickEnabled() {
            return false;
        }

        @Override
        public void onItemFooterClick(IMMessage imMessage) {

        }

        @Override
        public void onReplyMessage(IMMessage imMessage) {

        }
    }
}

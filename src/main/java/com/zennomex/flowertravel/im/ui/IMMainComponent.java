/*
 * Root of the chat screen's component tree. buildComponents registers the title, message list and
 * bottom children under fixed keys, all sharing the same IMContext. Processing and destruction are
 * left to UIComponentGroup, so buildComponents must be called before onProcess for the children to
 * exist.
 */
package com.zennomex.flowertravel.im.ui;

import com.zennomex.flowertravel.im.core.IMContext;
import com.zennomex.flowertravel.im.core.IMDataCenter;
import com.renlafen.frame.ui.rv.ui.UIComponentGroup;
import com.renlafen.frame.ui.rv.ui.UIContext;

public class IMMainComponent extends UIComponentGroup<IMDataCenter> {

    /**
     * Each key matches the Name constant of the child registered under it.
     */
    public static final String IM_TITLE = "im_ui_title";
    public static final String IM_CHAT_LIST = "im_ui_chat_list";
    public static final String IM_BOTTOM = "im_ui_bottom";

    private IMContext mIMContext = (IMContext) getHYContext();

    public IMMainComponent(UIContext context) {
        super(context);
    }

    @Override
    public int onViewId() {
        return 0;
    }

    /**
     * Every call creates new child instances, and children are added in title, list, bottom order.
     */
    public void buildComponents() {
        // 标题
        IMTitleComponent titleComponent = new IMTitleComponent(mIMContext);
        addChild(IM_TITLE, titleComponent);

        // 聊天列表
        IMChatListComponent clComponent = new IMChatListComponent(mIMContext);
        addChild(IM_CHAT_LIST, clComponent);

        // 底部
        IMBottomComponent bottomComponent = new IMBottomComponent(mIMContext);
        addChild(IM_BOTTOM, bottomComponent);
    }

    @Override
    public void onProcess() {
        super.onProcess();
    }

    @Override
    public void onObservable() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Holds the bottom area of the chat screen. It adds no children, reports view id 0, and passes
 * processing and destruction on to UIComponentGroup.
 */
package com.zennomex.flowertravel.im.ui;

import com.zennomex.flowertravel.im.core.IMContext;
import com.zennomex.flowertravel.im.core.IMDataCenter;
import com.renlafen.frame.ui.rv.ui.UIComponentGroup;
import com.renlafen.frame.ui.rv.ui.UIContext;

public class IMBottomComponent extends UIComponentGroup<IMDataCenter> {

    public static final String Name = "im_ui_bottom";

    /**
     * Field initializers run after super(context) returns, so getHYContext is called on a
     * constructed base, and the cast requires an IMContext.
     */
    private IMContext mIMContext = (IMContext) getHYContext();

    public IMBottomComponent(UIContext context) {
        super(context);
    }

    @Override
    public int onViewId() {
        return 0;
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

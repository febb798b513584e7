/*
 * Base for the publish-task step views; subclasses call the PublishGameTaskHandle given by
 * setHandle, so it must be set first.
 */
package com.zennomex.flowertravel.game.fragments;

import com.zennomex.flowertravel.game.interfaces.PublishGameTaskHandle;
import com.renlafen.frame.ui.IFragment;

/**
 * 发布游戏任务 view
 */
public abstract class IPGTFragment extends IFragment {
    PublishGameTaskHandle handle;

    public void setHandle(PublishGameTaskHandle handle) {
        this.handle = handle;
    }

}

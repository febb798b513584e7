/*
 * Callback interface with four steps: back takes a message, doProv takes nothing, showNext takes
 * an int type, and doNext takes a GameTaskResult.
 */
package com.zennomex.flowertravel.game.interfaces;

import com.zennomex.flowertravel.game.bean.GameTaskResult;

public interface PublishGameTaskHandle {
    void back(String msg);

    void doProv();

    void showNext(int type);

    void doNext(GameTaskResult gameTaskResult);
}

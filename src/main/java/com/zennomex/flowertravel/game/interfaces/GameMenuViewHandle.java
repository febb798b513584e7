/*
 * Callback contract for GameMenuView's three action buttons; each receives the clicked view.
 */
package com.zennomex.flowertravel.game.interfaces;

import android.view.View;

public interface GameMenuViewHandle {
    void onThingClick(View view);

    void onNodeClick(View view);

    void onExitClick(View view);

}

/*
 * Callback for item clicks that carry a ScenicDetail.ScenicLoc, extending the frame's
 * IItemCallListener.
 */
package com.zennomex.flowertravel.scenicspot.interfaces;

import com.zennomex.flowertravel.scenicspot.bean.ScenicDetail;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface ScenicMapCallListener extends IItemCallListener {
    void onItemClick(ScenicDetail.ScenicLoc scenicLoc);
}

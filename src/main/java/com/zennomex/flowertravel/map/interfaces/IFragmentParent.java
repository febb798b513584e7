/*
 * Lets a map fragment get a Context from whatever hosts it.
 */
package com.zennomex.flowertravel.map.interfaces;

import android.content.Context;

/*
 * @Description: 地图碎片父控件接口
 */
public interface IFragmentParent {

    Context getContext();
}

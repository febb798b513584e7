/*
 * NodeDialog with only the three texts replaced; the layout and button behavior are inherited
 * unchanged.
 */
package com.zennomex.flowertravel.game.dialog;

import android.app.Activity;

/**
 * 道具入口；按钮关闭弹框后执行 build 传入的点击（打开背包）
 */
public class ThingDialog extends NodeDialog {

    public ThingDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected String[] texts() {
        return new String[]{"道具", "旅途中获得的道具都收在背包里", "打开背包"};
    }
}

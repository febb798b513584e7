/*
 * LinearLayout subclass that adds only a Context constructor.
 */
package com.renlafen.frame.ui.views.textview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 文本选中时弹出的自定义操作菜单
 */
public class ActionMenu extends LinearLayout {

    public ActionMenu(Context context) {
        super(context);
    }
}

/*
 * Callbacks to fill an ActionMenu and to receive a clicked item's type and node.
 */
package com.renlafen.frame.ui.views.textview;

public interface CustomActionMenuCallBack {

    boolean onCreateCustomActionMenu(ActionMenu actionMenu);

    void onCustomActionItemClicked(String itemType, String itemNode);
}

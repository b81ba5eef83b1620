/*
 * Callback pair for a red-packet dialog's close and open actions.
 */
package com.app.bgm.ui.im.main.dialog;

public interface OnRedPacketDialogClickListener {

    void onCloseClick();

    void onOpenClick();
}

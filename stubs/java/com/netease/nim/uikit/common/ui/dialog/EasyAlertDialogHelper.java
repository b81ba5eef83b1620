// Stand-in for the NetEase NIM UIKit (not served by any registry): factory of simple alert dialogs.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;

public final class EasyAlertDialogHelper {

    private EasyAlertDialogHelper() {
    }

    /** The two buttons of an ok/cancel dialog. */
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * A dialog showing title (none when null) and message, with cancel and ok buttons that call
     * the listener and close the dialog. Not shown yet.
     */
    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                       boolean cancelable, OnDialogActionListener listener) {
        return new EasyAlertDialog(context, title, message, cancelable, listener);
    }
}

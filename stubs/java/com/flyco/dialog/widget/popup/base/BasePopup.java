// Stand-in for FlycoDialog (not served by any registry): BasePopup, a BaseDialog whose content is onCreatePopupView().
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A popup shown as a dialog (centred, not dimmed by default): its content is
 * {@link #onCreatePopupView()}, bound by setUiBeforShow() each time it is shown.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {

    public BasePopup(Context context) {
        super(context);
        dimEnabled(false);
    }

    /** Builds the popup's content view. */
    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }
}

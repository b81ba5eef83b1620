// Stand-in for YcShareElement (not served by any registry): ShareElementInfo, one shared view of an activity transition with its data.
package com.hw.ycshareelement.transition;

import android.os.Parcelable;
import android.view.View;

/** A view shared with the next activity, the data it shows, and its state saver (may be null). */
public class ShareElementInfo<T extends Parcelable> {

    private final View view;
    private final T data;
    private final ViewStateSaver viewStateSaver;

    public ShareElementInfo(View shareElement, T data, ViewStateSaver viewStateSaver) {
        this.view = shareElement;
        this.data = data;
        this.viewStateSaver = viewStateSaver;
    }

    /** The shared view (read by YcShareElement.buildOptionsBundle). */
    public View getView() {
        return view;
    }
}

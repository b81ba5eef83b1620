// Stand-in for lvfq pickerview (not served by any registry): OptionsPickerBuilder, the chained settings of a 1-3 column options picker.
package com.lvfq.pickerview.builder;

import android.content.Context;

import com.lvfq.pickerview.listener.CustomListener;
import com.lvfq.pickerview.listener.OnOptionsSelectListener;
import com.lvfq.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String textContentTitle) {
        options.titleText = textContentTitle;
        return this;
    }

    /**
     * Uses the app's layout instead of the picker's own bar: it is inflated above the columns and
     * handed to {@code listener.customLayout(View)} when the picker is built; its buttons call
     * returnData()/dismiss() themselves.
     */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}

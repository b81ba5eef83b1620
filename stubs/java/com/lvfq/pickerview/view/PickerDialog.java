// Stand-in for lvfq pickerview (not served by any registry): the dialog shared by the time and options pickers (internal).
package com.lvfq.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lvfq.pickerview.builder.PickerOptions;

import java.lang.reflect.Method;

/**
 * A Dialog holding, from the top: the picker's own bar (cancel, title, submit) or the app's
 * layout from setLayoutRes, then a row of NumberPickers. The content is made when the picker is
 * built; the Dialog on the first show() and reused after.
 */
abstract class PickerDialog {

    final PickerOptions options;
    final Context context;
    final LinearLayout root;
    final LinearLayout columns;
    private Dialog dialog;
    /** True while the picker itself sets its columns. */
    private boolean updating;

    PickerDialog(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            root.addView(makeBar());
        }
        columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        root.addView(columns, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View makeBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);

        TextView cancel = new TextView(context);
        cancel.setText(options.cancelText);
        if (options.cancelColor != null) {
            cancel.setTextColor(options.cancelColor);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setGravity(Gravity.CENTER);

        TextView submit = new TextView(context);
        submit.setText(options.submitText);
        if (options.submitColor != null) {
            submit.setTextColor(options.submitColor);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(v);
                dismiss();
            }
        });

        bar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /** Fires the select listener with the current selection; v is the clicked view, if any. */
    abstract void deliver(View v);

    /** Adds one column; tag names it (e.g. "options1", "year") so it can be found in the tree. */
    NumberPicker addColumn(String tag) {
        NumberPicker picker = new Column();
        picker.setTag(tag);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (options.textColorCenter != null && Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(options.textColorCenter);
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker changed, int oldVal, int newVal) {
                onColumnChanged(changed);
            }
        });
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** A column was turned by the user, or set with setValue from outside the picker. */
    abstract void columnChanged(NumberPicker column);

    private void onColumnChanged(NumberPicker column) {
        if (updating) {
            return;
        }
        updating = true;
        try {
            columnChanged(column);
        } finally {
            updating = false;
        }
    }

    /** Runs an update of the columns without reporting their changes back. */
    void update(Runnable change) {
        boolean was = updating;
        updating = true;
        try {
            change.run();
        } finally {
            updating = was;
        }
    }

    /** A NumberPicker that also reports setValue calls (user turns are reported by its listener). */
    private final class Column extends NumberPicker {
        Column() {
            super(context);
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (old != getValue()) {
                onColumnChanged(this);
            }
        }
    }

    /** Shows values in the picker (index = value); an empty list shows one blank, disabled row. */
    static void fill(NumberPicker picker, String[] values, int select) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (values.length == 0) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            picker.setValue(0);
            picker.setEnabled(false);
            return;
        }
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(select, values.length - 1)));
        picker.setWrapSelectorWheel(false);
        picker.setEnabled(true);
    }

    /** An item's text: its getPickerViewText() when its class has one, else toString(). */
    static String itemText(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            method.setAccessible(true);
            return String.valueOf(method.invoke(item));
        } catch (NoSuchMethodException e) {
            return item.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                if (options.isDialog) {
                    int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
                    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                } else {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

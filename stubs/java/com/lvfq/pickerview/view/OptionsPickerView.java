// Stand-in for lvfq pickerview (not served by any registry): OptionsPickerView, a dialog with up to three linked NumberPicker columns.
package com.lvfq.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.lvfq.pickerview.builder.PickerOptions;

import java.util.List;

/**
 * Column 1 shows options1Items; column 2 shows options2Items.get(column 1's index); column 3
 * shows options3Items.get(column 1's index).get(column 2's index). A null list hides its column.
 * Items show getPickerViewText() when their class has it, else toString().
 * The columns are NumberPickers tagged "options1", "options2", "options3".
 */
public class OptionsPickerView<T> extends PickerDialog {

    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        column1 = addColumn("options1");
        column2 = addColumn("options2");
        column3 = addColumn("options3");
        setPicker(null, null, null);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(final List<T> options1Items, final List<List<T>> options2Items,
                          final List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        update(new Runnable() {
            @Override
            public void run() {
                fill(column1, texts(options1Items), 0);
                column2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
                column3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
                refill2();
                refill3();
            }
        });
    }

    /** Fires onOptionsSelect with the shown indexes (nothing when column 1 has no items). */
    public void returnData() {
        deliver(null);
    }

    @Override
    void deliver(View v) {
        if (options.optionsSelectListener == null || options1Items == null || options1Items.isEmpty()) {
            return;
        }
        int o1 = clamp(column1.getValue(), options1Items.size());
        List<T> second = level2(o1);
        int o2 = second == null ? 0 : clamp(column2.getValue(), second.size());
        List<T> third = level3(o1, o2);
        int o3 = third == null ? 0 : clamp(column3.getValue(), third.size());
        options.optionsSelectListener.onOptionsSelect(o1, o2, o3, v);
    }

    /** Column 1 or 2 changed: the columns after it show the items under the new choice. */
    @Override
    void columnChanged(NumberPicker column) {
        if (column == column1) {
            refill2();
            refill3();
        } else if (column == column2) {
            refill3();
        }
    }

    private void refill2() {
        if (options2Items != null) {
            fill(column2, texts(level2(column1.getValue())), 0);
        }
    }

    private void refill3() {
        if (options3Items != null) {
            fill(column3, texts(level3(column1.getValue(), column2.getValue())), 0);
        }
    }

    private List<T> level2(int o1) {
        if (options2Items == null || o1 < 0 || o1 >= options2Items.size()) {
            return null;
        }
        return options2Items.get(o1);
    }

    private List<T> level3(int o1, int o2) {
        if (options3Items == null || o1 < 0 || o1 >= options3Items.size()) {
            return null;
        }
        List<List<T>> byFirst = options3Items.get(o1);
        if (byFirst == null || o2 < 0 || o2 >= byFirst.size()) {
            return null;
        }
        return byFirst.get(o2);
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(index, size - 1));
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = itemText(items.get(i));
        }
        return texts;
    }
}

// Small replacement for PickerView's OptionsPickerView: three NumberPicker columns and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<?>[] columns;
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, OnOptionsSelectChangeListener changeListener) {
        this.context = context;
        this.listener = listener;
        this.changeListener = changeListener;
    }

    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        columns = new List<?>[]{options1, options2, options3};
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    /** Reads the lists now, so items added after setNPicker are shown. */
    public void show() {
        // Unlike PickerView, which also has a cancel button, this stub opens a plain Dialog with
        // only a confirm button.
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(context);
        ok.setText("确定");
        root.addView(ok);
        LinearLayout wheels = new LinearLayout(context);
        root.addView(wheels, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        NumberPicker[] pickers = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            NumberPicker p = pickers[i] = new NumberPicker(context);
            String[] names = new String[Math.max(1, columns[i].size())];
            names[0] = "";
            for (int j = 0; j < columns[i].size(); j++) names[j] = String.valueOf(columns[i].get(j));
            p.setMaxValue(names.length - 1);
            p.setDisplayedValues(names);
            p.setValue(selected[i]);
            p.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (changeListener != null) changeListener.onOptionsSelectChanged(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue());
            });
            wheels.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        ok.setOnClickListener(v -> {
            for (int i = 0; i < 3; i++) selected[i] = pickers[i].getValue();
            dialog.dismiss();
            listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
        dialog.setContentView(root);
        dialog.show();
    }
}

// Small replacement for PickerView's OptionsPickerBuilder: makes an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private OnOptionsSelectChangeListener changeListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener l) {
        changeListener = l;
        return this;
    }

    /**
     * The count is ignored in this stub; in PickerView it sets how many rows each wheel shows.
     */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, changeListener);
    }
}

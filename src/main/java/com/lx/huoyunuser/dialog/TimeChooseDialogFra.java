/*
 * Dialog with two date pickers: cancel just closes it, while OK formats both picked dates and
 * hands them to the listener before closing, first picker as start and second as end.
 */
package com.lx.huoyunuser.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.lx.huoyunuser.R;

import java.util.Locale;

/**
 * 选择起止日期, 确定后回调 "yyyy-MM-dd"
 */
public class TimeChooseDialogFra extends DialogFragment {
    /**
     * Must be set before OK is tapped, because the click handler calls it without checking for
     * null.
     */
    private OnConfirmClick onConfirmClick;

    public interface OnConfirmClick {
        void onConform(String startTime, String endTime);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the dialog.
     */
    public TimeChooseDialogFra setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_choose, container, false);
        final DatePicker datePicker1 = view.findViewById(R.id.datePicker1);
        final DatePicker datePicker2 = view.findViewById(R.id.datePicker2);
        view.findViewById(R.id.quxiaoTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick.onConform(getDate(datePicker1), getDate(datePicker2));
                dismiss();
            }
        });
        return view;
    }

    private String getDate(DatePicker datePicker) {
        // DatePicker months count from 0, hence the +1, so month index 0 becomes "01"; Locale.US
        // keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }
}

// Small replacement for StyledDialog: buildIosAlert is a two-button AlertDialog (onFirst, onSecond).
package com.hss01248.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.hss01248.dialog.interfaces.MyDialogListener;

public final class StyledDialog {
    private static Context context;
    private final Context ctx = context;
    private final String title, msg;
    private final MyDialogListener listener;
    private int color1, color2;
    private String text1 = "取消", text2 = "确定";

    private StyledDialog(String title, String msg, MyDialogListener listener) {
        this.title = title;
        this.msg = msg;
        this.listener = listener;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static StyledDialog buildIosAlert(String title, String msg, MyDialogListener listener) {
        return new StyledDialog(title, msg, listener);
    }

    /** Color resource ids of the first and second button (0 = default); the third is unused. */
    public StyledDialog setBtnColor(int first, int second, int third) {
        color1 = first;
        color2 = second;
        return this;
    }

    public StyledDialog setBtnText(String first, String second) {
        text1 = first;
        text2 = second;
        return this;
    }

    /**
     * This stub shows a stock AlertDialog rather than the library's iOS-style alert.
     */
    public AlertDialog show() {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setMessage(msg)
                .setNegativeButton(text1, (d, w) -> listener.onFirst())
                .setPositiveButton(text2, (d, w) -> listener.onSecond());
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        AlertDialog dialog = b.show();
        if (color1 != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(ctx, color1));
        if (color2 != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ctx, color2));
        return dialog;
    }
}

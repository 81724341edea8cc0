/*
 * Keeps one static Toast and cancels it before building the next; callers must call show() on the
 * returned toast.
 */
package com.lx.huoyunuser.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

    //同一时间只有一个 Toast,新的提示替换正在显示的
    private static Toast toast;

    public static Toast getToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding an Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        return toast;
    }
}

/*
 * Dialog that shows the given layout with the given theme and no title bar.
 */
package com.lx.huoyunuser.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 显示传入布局的对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int theme) {
        super(context, theme);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
    }
}

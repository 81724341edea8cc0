package com.lx.huoyunuser.utils;

import android.content.Context;
import android.widget.Toast;

public class MUIToast {
    /**
     * One shared toast is reused, so a new message replaces the one on screen instead of queuing
     * behind it. It is made with the application context, so it keeps no screen alive.
     */
    private static Toast toast = null;

    public static void toast(Context context, int msg){
        if (toast == null){
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }else {
            toast.setText(""+context.getResources().getString(msg));
        }
        toast.show();
    }

    public static void show(Context context, String msg){
        if (toast == null){
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }else {
            toast.setText(msg);
        }
        toast.show();
    }

}

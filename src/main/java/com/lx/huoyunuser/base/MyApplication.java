/*
 * At process start, before any activity is created, initializes SPTool with the application, so
 * later SPTool calls such as those in MainActivity run after it.
 */
package com.lx.huoyunuser.base;

import android.app.Application;

import com.lx.huoyunuser.utils.SPTool;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPTool.init(this);
    }
}

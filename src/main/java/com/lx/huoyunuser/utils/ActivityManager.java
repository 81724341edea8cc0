/*
 * Keeps a static set of Activities whose weak keys let the garbage collector drop an Activity
 * without any removal call.
 */
package com.lx.huoyunuser.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录打开过的页面(弱引用,不影响回收)
 */
public class ActivityManager {

    private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}

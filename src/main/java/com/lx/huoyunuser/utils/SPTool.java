/*
 * Session values live in one private SharedPreferences file; init must run before any other call,
 * because sp is null until then.
 */
package com.lx.huoyunuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录状态等本地保存(MyApplication 中初始化)
 */
public class SPTool {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("huoyun_session", Context.MODE_PRIVATE);
    }

    //一律按字符串保存, null 存为空串
    public static void addSessionMap(String key, Object value) {
        // apply writes to disk in the background but updates memory at once, so a read right after
        // sees the value.
        sp.edit().putString(key, value == null ? "" : String.valueOf(value)).apply();
    }

    //没有这个 key 时返回 ""
    public static String getSessionValue(String key) {
        return sp.getString(key, "");
    }
}

// Stand-in for Umeng's UMShareAPI: WEIXIN/QQ sign-in with the account in properties umeng.<platform>.*
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One shared instance answers sign-in from system properties rather than a platform app; saving
 * state, activity results and release do nothing.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    /** onStart now; later, on the main looper, onComplete with the configured account or onError if there is none. */
    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        String key = "umeng." + platform.name().toLowerCase(Locale.ROOT);
        // Only WEIXIN and QQ read a uid, so other platforms always get onError.
        String uid = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.QQ ? System.getProperty(key + ".uid") : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (uid == null) {
                listener.onError(platform, action, new IllegalStateException("no " + key + ".uid configured"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("name", System.getProperty(key + ".name", ""));
            data.put("iconurl", System.getProperty(key + ".iconurl", ""));
            listener.onComplete(platform, action, data);
        });
    }

    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

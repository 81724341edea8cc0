/*
 * Starts a direct call to the given number with ACTION_CALL.
 */
package com.lx.huoyunuser.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TellUtil {

    //直接拨打电话(调用前已申请 CALL_PHONE 权限)
    public static void tell(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context start the call screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

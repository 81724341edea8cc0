/*
 * Phone number validation and masking, ID-number check-digit validation, and loading a bitmap from
 * a path.
 */
package com.lx.huoyunuser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class StringUtilCui {

    //11 位大陆手机号
    public static boolean isMobileNOCui(String mobile) {
        // matches covers the whole string: a 1, then a digit from 3 to 9, then nine more digits,
        // eleven in all.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    //中间四位打码 138****0001
    public static String replacePhoneCui(String phone) {
        // Only a string of exactly eleven digits is masked; anything else comes back unchanged.
        return phone == null ? "" : phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }

    //18 位身份证号,校验最后一位(ISO 7064 MOD 11-2)
    public static boolean IsIDcard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        // The weighted sum mod 11 indexes the check-character string, and upper-casing lets a
        // lowercase x pass.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    //本地图片,读不到返回 null
    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}

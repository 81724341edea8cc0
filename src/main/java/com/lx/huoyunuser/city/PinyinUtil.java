/*
 * Returns the uppercase initial of a name's first character, taken from its pinyin when one
 * exists.
 */
package com.lx.huoyunuser.city;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtil {

    //首字的拼音首字母(大写),非汉字返回该字符本身
    public static String getFirstLetter(String name) {
        // name must be non-empty, because charAt(0) throws on an empty string. For example, "北京"
        // gives pinyin "bei3", so the result is "B", while "abc" gives "A".
        char c = name.charAt(0);
        // Returns null for characters with no pinyin reading, such as digits and Latin letters,
        // which then fall through unchanged.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        return String.valueOf(c).toUpperCase();
    }
}

/*
 * Concatenates its arguments with no separator, via TextUtils.join.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;

public class StringUtil {

    public static String contact(String... args) {
        return TextUtils.join("", args);
    }
}

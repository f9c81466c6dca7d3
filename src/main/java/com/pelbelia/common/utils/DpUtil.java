/*
 * Converts dp to pixels rounding to nearest: 5 dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

public class DpUtil {

    public static int dp2px(int dpVal) {
        return (int) (CommonAppContext.sInstance.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }
}

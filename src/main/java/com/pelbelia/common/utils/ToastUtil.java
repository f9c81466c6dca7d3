/*
 * Shows a short toast from a string resource through the application context, so no activity is
 * needed.
 */
package com.pelbelia.common.utils;

import android.widget.Toast;

import com.pelbelia.common.CommonAppContext;

public class ToastUtil {

    public static void show(int res) {
        Toast.makeText(CommonAppContext.sInstance, res, Toast.LENGTH_SHORT).show();
    }
}

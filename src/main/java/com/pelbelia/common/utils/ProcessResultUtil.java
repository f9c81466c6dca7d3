/*
 * Takes an activity at construction but keeps no state and has no other members.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.activity.AbsActivity;

public class ProcessResultUtil {

    public ProcessResultUtil(AbsActivity activity) {
    }
}

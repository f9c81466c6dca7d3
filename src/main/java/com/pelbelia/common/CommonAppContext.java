/*
 * Application that stores itself in a static field once created, for code that has no Context of
 * its own.
 */
package com.pelbelia.common;

import android.app.Application;

public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}

/*
 * Holds the application context in a static field set in onCreate, and getContext returns null
 * until onCreate has run.
 */
package com.zalneTia.ZalneTia.utils;

import android.app.Application;
import android.content.Context;

/*
 * 应用入口，保存全局的 Context
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

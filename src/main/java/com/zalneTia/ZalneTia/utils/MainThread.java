/*
 * Starts a thread from a post on the main looper, once the current main-thread task ends.
 */
package com.zalneTia.ZalneTia.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    /*数据类的监听是在构造之后才设置的：请求等主线程当前这一步做完再开始*/
    public static void startLater(Thread thread) {
        new Handler(Looper.getMainLooper()).post(thread::start);
    }
}

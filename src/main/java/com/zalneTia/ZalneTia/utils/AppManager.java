/*
 * Keeps a stack of open activities in the order they were last registered; on exit it finishes
 * each one still open and kills the process.
 */
package com.zalneTia.ZalneTia.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/*
 * 管理所有打开的界面，退出应用时全部关闭
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Prunes entries that are already finishing so the stack doesn't keep them.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        // Removing first means registering the same activity twice moves it to the top instead of
        // duplicating it.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    //结束所有界面并退出应用
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        // Kills this app's process right after finishing is requested for each activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

package com.zalneTia.ZalneTia.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

/** Reads what a screen shows and drives the gestures the job tests need (pull to refresh, pull up to load more, tap). */
public final class Screen {

    private Screen() {
    }

    /** The texts of the shown TextViews under v, each followed by '|'. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A finger pulled down (true) or up (false) across a PullToRefreshLayout; then the screen's 2 s delay passes. */
    public static void pull(View layout, boolean down) {
        float from = down ? 10 : 900;
        float to = down ? 900 : 10;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** What a PullToRefreshLayout reports when pulled up (false) or down (true) on a list that fits the screen; then the 2 s delay passes. */
    public static void refreshListener(View layout, boolean down) throws Exception {
        Field listener = PullToRefreshLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        BaseRefreshListener l = (BaseRefreshListener) listener.get(layout);
        if (down) {
            l.refresh();
        } else {
            l.loadMore();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** Scrolls a list down to its end, as a finger does before pulling up for more. */
    public static void scrollToEnd(View list) {
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 500);
        }
    }

    /** A short tap (down, then up at once) on a view that reads raw touches. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}

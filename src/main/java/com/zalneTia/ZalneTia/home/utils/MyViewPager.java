/*
 * Extends the support ViewPager so that every touch event it sees is also classified as an upward
 * or downward vertical swipe and reported to an optional listener. Each of the three touch hooks
 * runs IsPullUp on the event before handing it to the normal ViewPager handling, so paging
 * behaviour is unchanged. IsPullUp keeps the gesture's start and end points in fields across
 * calls, so its answer depends on the order of events since the last ACTION_DOWN.
 */
package com.zalneTia.ZalneTia.home.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

//重写ViewPager
public class MyViewPager extends ViewPager {
    //记录父布局
    private ViewGroup parent;

    //重写构造方法
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //定义设置父布局方法
    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    //声明一个onPullUpListener
    public OnPullUpListener onPullUpListener;
    //自定义一个外部接口调用的方法
    public void setOnPullUpListener(OnPullUpListener MyonPullUpListener) {
        this.onPullUpListener = MyonPullUpListener;
    }
    //分发触摸事件时判断上拉/下拉并通知监听器
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // IsPullUp may run twice here for one event. It only writes fields on down and up events,
        // so both calls see the same points and agree.
        if (IsPullUp(ev) == 0) {
            if (onPullUpListener != null) onPullUpListener.refensh(0);
        } else if (IsPullUp(ev) == 1) {
            if (onPullUpListener != null) onPullUpListener.refensh(1);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (IsPullUp(ev) == 0) {
            if (onPullUpListener != null) onPullUpListener.refensh(0);
        } else if (IsPullUp(ev) == 1) {
            if (onPullUpListener != null) onPullUpListener.refensh(1);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (IsPullUp(ev) == 0) {
            if (onPullUpListener != null) onPullUpListener.refensh(0);
        } else if (IsPullUp(ev) == 1) {
            if (onPullUpListener != null) onPullUpListener.refensh(1);
        }
        return super.onTouchEvent(ev);
    }

    //自定义一个接口OnPullUpListener ,制定接口,提供方法
    public interface OnPullUpListener {
        /**
         * Receives 0 for an upward swipe and 1 for a downward one. A -1 result is never passed on,
         * and one event can trigger several calls as it passes through dispatch, intercept and
         * onTouchEvent.
         */
        void refensh(int state);
    }

    //获取手指移动方向
    //declare four coordinates to make judgement
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    public int IsPullUp(MotionEvent event) {
        //finger down
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
            x2 = x1;
            y2 = y1;
        }
        //finger up
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The end point is reset on ACTION_DOWN and updated on ACTION_UP, so other events
            // compare the latest down point with this gesture's end point.
            x2 = event.getX();
            y2 = event.getY();
        }
        //judge what state is,1,0,-1
        // pull up
        if (y1 - y2 > 50 & Math.abs(x1 - x2) < 200) {
            return 0;
        }

        // pull down
        if (y2 - y1 > 50 & Math.abs(x2 - x1) < 200) {
            return 1;
        }
        return -1;
    }
}

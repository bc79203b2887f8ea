/*
 * A RelativeLayout that follows the finger vertically. Touch-down records the touch point and the
 * current left and right edges. Each move shifts the layout by the vertical distance from that
 * point, and lifting the finger applies the last offset once more while the horizontal edges stay
 * fixed.
 */
package com.zalneTia.ZalneTia.home.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

//自定义可上下拖动的RelativeLayout

public class DragRelativelayout extends RelativeLayout {
    private float startx;
    private float starty;
    private float endx ;
    private float endy;
    private int left;
    private int top ;
    private int right ;
    private int bottom ;
    /**
     * These are the left and right edges at touch-down, and every relayout reuses them so width
     * and horizontal position never change.
     */
    private float startLeft;
    private float startRight ;
    private int hor,ver;
    public DragRelativelayout(Context context) {
        this(context,null);
    }

    public DragRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DragRelativelayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startx = event.getX();
                starty = event.getY();
                startRight = getRight();
                startLeft = getLeft();
                break;
            case MotionEvent.ACTION_MOVE:
                endx = event.getX();
                endy = event.getY();
                left = getLeft();
                top = getTop();
                right = getRight();
                bottom = getBottom();

                // Offsets are measured from the touch-down point and truncated to whole pixels,
                // e.g. a drag from y=40.0 to y=52.7 gives ver=12; hor only serves to tell a real
                // move from a zero one.
                hor = (int) (endx- startx);
                ver = (int) (endy - starty);
                //判断，滑动的幅度不是0，说明这个是移动事件
                if (hor!= 0 || ver!= 0) {
                    //移动控件
                    layout((int) startLeft, top +  ver, (int) startRight, bottom + ver);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (hor!= 0 || ver!= 0) {
                    //移动控件
                    layout((int) startLeft, top +  ver, (int) startRight, bottom + ver);
                }
                break;
        }
        // Returning true consumes every event, which keeps MOVE and UP arriving after DOWN.
        return true;
    }
}

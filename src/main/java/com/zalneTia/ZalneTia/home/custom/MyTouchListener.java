/*
 * A touch listener that drags one view vertically between two fixed views. On touch-down it stores
 * the upper view's bottom edge, the lower view's top edge and the dragged view's bounds. Each move
 * relayouts the dragged view only if it would stay strictly between those edges. On release it
 * keeps a valid offset or snaps back to the saved bounds.
 */
package com.zalneTia.ZalneTia.home.custom;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

//自定义触摸监听类
/*
可拖动的View
 */
public class MyTouchListener implements View.OnTouchListener {
    private float startx;
    private float starty;
    private float endx ;
    private float endy;
    private int left;
    private int top ;
    private int right ;
    private int bottom ;
    private float startLeft;
    private float startRight ;
    private float startTop;
    private float startBottom ;
    private int hor,ver;

    private View view2;//上方的固定控件
    private View view3;//下方的固定控件

    private View view;

    private float View2LsftButtomY ;
    private float View2LsftButtomX ;
    private float View3LsftTopY ;
    private float View3LsftTopX ;

    //在构造方法中接受
    public MyTouchListener( View view,View view2,View view3) {
        this.view = view ;
        this.view2 = view2 ;
        this.view3 = view3 ;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startx = event.getX();
                starty = event.getY();
                //手指按下的时候，记录两个固定界面的边界
                //固定底部
                View2LsftButtomX = view2.getLeft() ;
                View2LsftButtomY = view2.getBottom() ;

                //固定顶部
                View3LsftTopX = view3.getLeft() ;
                View3LsftTopY = view3.getTop() ;



                startRight = view.getRight();
                startLeft = view.getLeft();

                startTop = view.getTop() ;
                // These bounds are the fallback position restored on release when the final offset
                // would overlap a fixed view.
                startBottom = view.getBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                endx = event.getX();
                endy = event.getY();
                left = view.getLeft();
                top = view.getTop();
                right = view.getRight();
                bottom = view.getBottom();

                hor = (int) (endx- startx);
                ver = (int) (endy - starty);
                //判断，滑动的幅度不是0，说明这个是移动事件
                if (hor!= 0 || ver!= 0) {
                    //移动控件的时候，判断一下移动后，
                    // 是否与两个固定控件重叠，重叠了，就不允许移动
                    //移动控件


                    if(View2LsftButtomY<top+ver&View3LsftTopY>bottom+ver) {
                        // Example: upper bottom 100, lower top 500, view spans 200 to 300;
                        // ver=-120 gives top 80, not below 100, so nothing moves, while ver=150
                        // gives 350 to 450 and the view moves.
                        view.layout((int) startLeft, top + ver, (int) startRight, bottom + ver);
                    }

                }

                break;
            case MotionEvent.ACTION_UP:
                Log.d("1212121331312", "onTouch: "+"--------------------"+View2LsftButtomY+"----------"+(top + ver));
                if (hor!= 0 || ver!= 0) {

                    if(View2LsftButtomY<top+ver&View3LsftTopY>bottom+ver) {
                        view.layout((int) startLeft, top + ver, (int) startRight, bottom + ver);
                    }else {
                        // An offset that would overlap a fixed view restores the position saved on
                        // touch-down.
                        view.layout((int) startLeft, (int) startTop, (int) startRight, (int) startBottom);
                    }
                }
                break;
        }

        // Consuming every event keeps MOVE and UP coming to this listener after DOWN.
        return true;


    }
}

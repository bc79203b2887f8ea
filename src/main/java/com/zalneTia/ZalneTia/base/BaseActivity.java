package com.zalneTia.ZalneTia.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.zalneTia.ZalneTia.utils.DensityUtil;

/*
 * 所有界面的基类：设置布局后调用 setStatusBar()，从屏幕左边缘向右滑动关闭界面
 */
public class BaseActivity extends AppCompatActivity {

    private boolean swipeBackEnable = true;
    private float downX;
    private boolean fromEdge;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    //设置状态栏，子类重写
    protected void setStatusBar() {
    }

    //滑动关闭activity的开关
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    fromEdge = downX <= DensityUtil.dip2px(this, 20);
                    break;
                case MotionEvent.ACTION_UP:
                    if (fromEdge && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3) {
                        fromEdge = false;
                        finish();
                        return true;
                    }
                    fromEdge = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Adds nothing to TabLayout. Each constructor passes its arguments straight to the matching
 * superclass constructor, so in a layout it behaves exactly like a plain TabLayout with its own
 * class name.
 */
package com.zalneTia.ZalneTia.home.custom;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 自定义TabLayout
 */
public class MyHomePageTabLayout2 extends TabLayout {

    public MyHomePageTabLayout2(Context context) {
        super(context);
    }

    public MyHomePageTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHomePageTabLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

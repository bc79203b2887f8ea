/*
 * Subclasses TabLayout without adding behaviour. Each of the three constructors just forwards to
 * the matching TabLayout constructor, so it acts like a plain TabLayout under its own class name.
 */
package com.zalneTia.ZalneTia.home.custom;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 自定义TabLayout
 */
public class MyHomePageTabLayout extends TabLayout {

    public MyHomePageTabLayout(Context context) {
        super(context);
    }

    public MyHomePageTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHomePageTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

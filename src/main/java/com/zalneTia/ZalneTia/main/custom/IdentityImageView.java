/*
 * Wraps one CircleImageView in a FrameLayout, created in code rather than from XML, so callers set
 * the picture through getBigCircleImageView().
 */
package com.zalneTia.ZalneTia.main.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 身份图标控件：里面是一个圆形大图（如支付方式图标）
 */
public class IdentityImageView extends FrameLayout {

    private CircleImageView BigCircleImageView;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BigCircleImageView = new CircleImageView(context);
        // MATCH_PARENT on both axes makes the circle image fill the frame, so the frame's own
        // layout size decides how big the image is.
        addView(BigCircleImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CircleImageView getBigCircleImageView() {
        return BigCircleImageView;
    }
}

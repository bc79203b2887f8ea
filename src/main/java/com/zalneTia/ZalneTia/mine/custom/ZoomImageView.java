/*
 * Manages its own image matrix. fitImage scales and centres the picture to fit, a pinch scales it
 * around the fingers between fitScale and four times that, a drag pans it, and a double tap
 * toggles between fitted and double size. Each change runs fixTranslation before setImageMatrix,
 * which centres a picture smaller than the view and removes edge gaps from a larger one. fitScale
 * is recomputed on each new drawable and each size change.
 */
package com.zalneTia.ZalneTia.mine.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片控件，双击在原始大小和放大之间切换。图片先按控件大小居中适配。
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;     // 最大放大倍数(相对适配大小)
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Matrix matrix = new Matrix();
    private float fitScale = 1f;                   // 适配控件时的缩放比例
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without the MATRIX scale type, the matrix passed to setImageMatrix would not be applied.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float current = getCurrentScale();
                // 限制在适配大小到最大倍数之间
                if (current * factor < fitScale) {
                    factor = fitScale / current;
                } else if (current * factor > fitScale * MAX_SCALE) {
                    factor = fitScale * MAX_SCALE / current;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are skipped while a pinch is running, so the two gestures do not both move
                // the matrix.
                if (getDrawable() == null || scaleDetector.isInProgress()) {
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getDrawable() == null) {
                    return false;
                }
                // Anything more than 1% above the fitted scale counts as zoomed and is reset to
                // fit. Otherwise the picture doubles around the tap point, reaching at most 2.02 ×
                // fitScale, which stays under MAX_SCALE.
                if (getCurrentScale() > fitScale * 1.01f) {
                    fitImage();
                } else {
                    matrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits on every new drawable, dropping any zoom; before layout the width is 0, so
        // fitImage returns without touching the matrix.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大后拖动时不让父控件(如 ViewPager)拦截
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > fitScale * 1.01f);
        }
        // Always returns true, consuming every touch; click listeners are reached only through
        // performClick in onSingleTapConfirmed.
        return true;
    }

    /**
     * 按控件大小居中适配图片
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Example: a 1080×1920 view and a 2000×1000 image give min(0.54, 1.92) = 0.54, so the
        // image becomes 1080×540 and is shifted down by (1920 − 540) / 2 = 690.
        fitScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((viewWidth - dw * fitScale) / 2f, (viewHeight - dh * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading only the X scale is enough because this matrix only ever gets equal X and Y
        // scales plus translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片小于控件时居中，大于控件时不留空白
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Example: in a 1080-wide view, an image mapped to left 100 and width 2160 is wider than
        // the view with a gap on the left, so dx = −100 moves its edge back to 0.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}

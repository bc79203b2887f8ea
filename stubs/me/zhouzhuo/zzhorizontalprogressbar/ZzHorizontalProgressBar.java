// Stand-in for the ZzHorizontalProgressBar library (me.zhouzhuo.zzhorizontalprogressbar), written for this project
// from its callers; the library is not served by Maven Central. It draws a rounded horizontal track filled to the
// progress set (0..100); before any progress is set it shows a sliding busy segment.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {
    private static final long PERIOD_MS = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress = -1;

    public ZzHorizontalProgressBar(Context context) {
        super(context);
    }

    /**
     * In this stub the attribute set only reaches View, and the fill and track colors are fixed in
     * onDraw, whereas the library reads its own XML styling attributes such as its bar and
     * background colors.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(0xFFDDDDDD);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFF3F9FE0);
        if (progress >= 0) {
            rect.set(0, 0, w * progress / 100f, h);
            canvas.drawRoundRect(rect, r, r, paint);
            return;
        }
        float phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        float segment = w / 3;
        float left = -segment + phase * (w + segment);
        rect.set(Math.max(0, left), 0, Math.min(w, left + segment), h);
        canvas.drawRoundRect(rect, r, r, paint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}

// Stand-in for the pull-to-refresh library (com.jwenfeng.library.pulltorefresh), written for this project from its
// callers; the library is not served by Maven Central. A FrameLayout around one content view (from XML): a pull down
// at the top of the content calls refresh(), a pull up at its bottom calls loadMore(); a small indicator
// (ProgressBar + text) shows until finishRefresh() / finishLoadMore().
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshLayout extends FrameLayout {
    private static final int NONE = 0, DOWN = 1, UP = 2;

    private BaseRefreshListener listener;
    private LinearLayout header, footer;
    private int touchSlop, indicatorHeight;
    private float downY;
    private int pulling = NONE;
    private boolean refreshing, loading;
    private final Rect visible = new Rect();

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = indicator(context, Gravity.TOP);
        footer = indicator(context, Gravity.BOTTOM);
    }

    private LinearLayout indicator(Context context, int gravity) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(14);
        text.setPadding(indicatorHeight / 5, 0, 0, 0);
        box.addView(text);
        box.setVisibility(INVISIBLE);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return box;
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(INVISIBLE);
        settle();
    }

    public void finishLoadMore() {
        loading = false;
        footer.setVisibility(INVISIBLE);
        settle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (refreshing || loading || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = direction(content, ev.getY() - downY);
            return pulling != NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (refreshing || loading || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pulling == NONE) {
                    pulling = direction(content, dy);
                    if (pulling == NONE) {
                        return true;
                    }
                }
                float offset = pulling == DOWN ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                content.setTranslationY(offset);
                boolean ready = Math.abs(offset) >= indicatorHeight;
                if (pulling == DOWN) {
                    show(header, false, ready ? "释放立即刷新" : "下拉刷新");
                } else {
                    show(footer, false, ready ? "释放加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP && pulling != NONE
                        && Math.abs(content.getTranslationY()) >= indicatorHeight;
                int mode = pulling;
                pulling = NONE;
                if (!start) {
                    header.setVisibility(INVISIBLE);
                    footer.setVisibility(INVISIBLE);
                    settle();
                } else if (mode == DOWN) {
                    refreshing = true;
                    content.setTranslationY(indicatorHeight);
                    show(header, true, "正在刷新...");
                    if (listener != null) listener.refresh(); else finishRefresh();
                } else {
                    loading = true;
                    content.setTranslationY(-indicatorHeight);
                    show(footer, true, "正在加载...");
                    if (listener != null) listener.loadMore(); else finishLoadMore();
                }
                return true;
            default:
                return true;
        }
    }

    /** DOWN when pulled down past the slop with the content at its top, UP likewise at its bottom. */
    private int direction(View content, float dy) {
        if (dy > touchSlop && !canScroll(content, -1)) return DOWN;
        if (dy < -touchSlop && !canScroll(content, 1)) return UP;
        return NONE;
    }

    /** Whether the content, or a scrolling view on screen inside it, can still scroll that way. */
    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE || !view.getLocalVisibleRect(visible)) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private void show(LinearLayout box, boolean busy, String text) {
        box.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
        ((TextView) box.getChildAt(1)).setText(text);
        box.setVisibility(VISIBLE);
        if (indexOfChild(box) != getChildCount() - 1) box.bringToFront();
    }

    private void settle() {
        View content = content();
        if (content != null && !refreshing && !loading) {
            content.setTranslationY(0);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }
}

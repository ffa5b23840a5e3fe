package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the PullToRefresh library's PullToRefreshLayout: wraps exactly one content view.
 * Dragging the content down while it is at its top, and releasing it past a threshold, starts a
 * refresh; dragging it up while it is at its bottom, when load-more is allowed, starts loading
 * more. The content stays pulled aside until finishRefresh or finishLoadMore ends that state.
 */
public class PullToRefreshLayout extends ViewGroup {
    private final int touchSlop;
    private final float threshold;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseRefreshListener refreshListener;
    private boolean canLoadMore = true;
    private boolean refreshing, loadingMore;
    /** Vertical position of the touch that began the current gesture. */
    private float downY;
    /** Offset of the content: positive while pulled down, negative while pulled up. */
    private float offset;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            moveContent(0);
        }
    }

    public void finishLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            moveContent(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        getChildAt(0).measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return canPull(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The content follows the finger at half speed, only in a direction it may be pulled.
                moveContent(canPull(dy) ? dy / 2 : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold) {
                    refreshing = true;
                    moveContent(threshold);
                    if (refreshListener != null) refreshListener.refresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -offset >= threshold) {
                    loadingMore = true;
                    moveContent(-threshold);
                    if (refreshListener != null) refreshListener.loadMore();
                } else {
                    moveContent(0);
                }
                return true;
        }
        return false;
    }

    /** A drag of dy may pull the content down when it is at its top, or up when it is at its end. */
    private boolean canPull(float dy) {
        View content = getChildAt(0);
        return (dy > touchSlop && !content.canScrollVertically(-1))
                || (dy < -touchSlop && canLoadMore && !content.canScrollVertically(1));
    }

    private void moveContent(float offset) {
        this.offset = offset;
        getChildAt(0).setTranslationY(offset);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        // The state is written in the gap the pulled content leaves open.
        String text;
        if (offset > 0) {
            text = refreshing ? "正在刷新..." : offset >= threshold ? "释放立即刷新" : "下拉刷新";
        } else {
            text = loadingMore ? "正在加载..." : -offset >= threshold ? "释放立即加载" : "上拉加载更多";
        }
        float y = offset > 0 ? getPaddingTop() + offset / 2 : getHeight() - getPaddingBottom() + offset / 2;
        canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}

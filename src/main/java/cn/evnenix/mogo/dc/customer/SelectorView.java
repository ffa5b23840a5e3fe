/*
 * Draws a vertical wheel of names and lets the user drag it. Its state is the selected index plus
 * moveOffset, the wheel's pixel drift from that row. Touch moves feed moveBy(), which shifts
 * selected whenever the drift passes half a row. On release settle() animates the drift back to
 * zero and then reports the bean. onDraw() lays out the rows around selected, shifted by
 * moveOffset, so the two must change together; setData() and setSelected() reset the drift and
 * cancel any settle in progress.
 */
package cn.evnenix.mogo.dc.customer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.evnenix.mogo.dc.bean.SelectorBean;

import java.util.ArrayList;

/**
 * A wheel of SelectorBean names. The selected name sits in the middle row, largest and darkest,
 * with the others shrinking and fading towards the top and bottom. Dragging turns the wheel
 * row by row; on release it settles on the row nearest the middle and reports that bean.
 */
public class SelectorView extends View {
    /** Rows in view: the selected one with two above and two below. */
    private static final int VISIBLE_ROWS = 5;
    /**
     * Milliseconds that settle() takes to slide the wheel back to the middle.
     */
    private static final long SETTLE_DURATION = 200;

    /**
     * Starts empty, so drawing and touch handling work before setData(); an empty list draws
     * nothing and ignores touches.
     */
    private ArrayList<SelectorBean> data = new ArrayList<>();
    /**
     * Index into data of the row drawn in the middle; moveBy() keeps it in range and setData()
     * resets it to 0.
     */
    private int selected;
    /** How far the wheel is dragged off the selected row, in pixels; positive is downwards. */
    private float moveOffset;
    private float lastY;
    private boolean isLoop = true;
    private boolean canScroll = true;
    private onSelectListener selectListener;
    private ValueAnimator settleAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface onSelectListener {
        void onSelect(SelectorBean selectorBean);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A looping wheel runs on from the last name to the first; otherwise it stops at both ends.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Shows the list, keeping the caller's list itself, with its first name selected. Nothing is
     * reported.
     */
    public void setData(ArrayList<SelectorBean> data) {
        this.data = data;
        selected = 0;
        stopSettling();
        moveOffset = 0;
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Turns the wheel to the bean with the same id, if the list holds one, and reports the bean
     * now shown in the middle, so what is shown is what a listener holds.
     */
    public void setSelected(SelectorBean selectorBean) {
        if (data.isEmpty()) {
            return;
        }
        // A null bean, or an id that is not in the list, leaves selected where it was; the current
        // bean is still reported.
        for (int i = 0; selectorBean != null && i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getId(), selectorBean.getId())) {
                selected = i;
                break;
            }
        }
        stopSettling();
        moveOffset = 0;
        invalidate();
        performSelect();
    }

    private void performSelect() {
        if (selectListener != null) {
            selectListener.onSelect(data.get(selected));
        }
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
    }

    private float rowHeight() {
        // The height is split evenly into VISIBLE_ROWS rows. For example, a 250 px view gives 50
        // px rows, so text is at most 25 px.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    /**
     * Looping needs more names than rows, or the same names would show twice at once.
     */
    private boolean loops() {
        // With five rows, a list of five or fewer names never loops, even when isLoop is set.
        return isLoop && data.size() > VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = data.size();
        if (size == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float maxTextSize = rowHeight() / 2;
        float minTextSize = maxTextSize * 0.6f;
        // One row more on each side, for the row sliding in while dragging.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (loops()) {
                // This also wraps negative indexes: with 8 names, selected 1 and i = -3, it gives
                // (-2 % 8 + 8) % 8 = 6.
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // moveOffset shifts every row together. With 50 px rows and a 20 px downward drag, the
            // row above the middle sits at centerY - 30.
            float y = centerY + i * rowHeight() + moveOffset;
            // 1 in the middle, falling to 0 at the top and bottom edges.
            float scale = Math.max(0f, 1 - Math.abs(y - centerY) / centerY);
            // With a 25 px maximum, text runs from 15 px at the edges to 25 px in the middle.
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // Alpha runs from 76 at the edges to 255 in the middle.
            paint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs on y, instead of placing
            // the baseline there.
            canvas.drawText(data.get(index).getName(), getWidth() / 2f,
                    y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is off or there are no names, the event goes to View's default handling.
        if (!canScroll || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle; cancelling also keeps that settle from
                // reporting a bean.
                stopSettling();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        // Claiming every event, DOWN included, makes the view receive the MOVE and UP events that
        // follow.
        return true;
    }

    /**
     * Moves the wheel by dy pixels. Each half row passed makes the next row the selected one;
     * a wheel that does not loop stops half a row past either end.
     */
    private void moveBy(float dy) {
        int size = data.size();
        float half = rowHeight() / 2;
        moveOffset += dy;
        // Example with 50 px rows: an offset of 30 passes the 25 px half, so the row above becomes
        // selected and the offset drops to -20, the same place on screen.
        while (moveOffset > half) {
            if (!loops() && selected == 0) {
                moveOffset = half;
                break;
            }
            // Adding size before the modulo keeps the index from going negative when the wheel
            // loops past the first name.
            selected = (selected - 1 + size) % size;
            moveOffset -= rowHeight();
        }
        while (moveOffset < -half) {
            if (!loops() && selected == size - 1) {
                moveOffset = -half;
                break;
            }
            selected = (selected + 1) % size;
            moveOffset += rowHeight();
        }
        invalidate();
    }

    /**
     * Slides the selected row back into the middle, then reports it. A drag started meanwhile
     * cancels the slide, and nothing is reported.
     */
    private void settle() {
        // Animates from the current drift, so a release at -20 px slides the remaining 20 px back
        // to 0.
        settleAnimator = ValueAnimator.ofFloat(moveOffset, 0);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // A flag per animation is needed because ValueAnimator also calls onAnimationEnd after
            // onAnimationCancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    performSelect();
                }
            }
        });
        settleAnimator.start();
    }
}

package com.luozm.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * Stand-in for the Captcha library's slide captcha: a track with a gap at a random place and a
 * thumb at its start. The user drags the thumb along the track; let go close enough to the gap, it
 * passes; otherwise the failure is counted, the thumb goes back and the gap moves, until the
 * maximum number of failures blocks the captcha. The listener's answers are shown on the track.
 */
public class Captcha extends View {
    private static final int MAX_FAILED_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float density;
    private CaptchaListener captchaListener;
    private String message = "向右拖动滑块完成验证";
    private float gapX, thumbX, touchOffset;
    private long downTime;
    private boolean dragging, finished;
    private int failedCount;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        placeGap();
    }

    /** Puts the thumb back at the start and the gap somewhere in the right two thirds of the track. */
    private void placeGap() {
        thumbX = 0;
        float range = getWidth() - getHeight() - getWidth() / 3f;
        gapX = getWidth() / 3f + (range > 0 ? random.nextFloat() * range : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (finished || event.getX() < thumbX || event.getX() > thumbX + getHeight()) {
                    return false;
                }
                dragging = true;
                touchOffset = event.getX() - thumbX;
                downTime = SystemClock.uptimeMillis();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbX = Math.max(0, Math.min(getWidth() - getHeight(), event.getX() - touchOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                check(SystemClock.uptimeMillis() - downTime);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                thumbX = 0;
                invalidate();
                return true;
        }
        return dragging;
    }

    /** Judges where the thumb was let go, elapsed ms after it was taken. */
    private void check(long elapsed) {
        if (Math.abs(thumbX - gapX) <= 6 * density) {
            finished = true;
            thumbX = gapX;
            if (captchaListener != null) message = captchaListener.onAccess(elapsed);
            return;
        }
        failedCount++;
        if (failedCount >= MAX_FAILED_COUNT) {
            finished = true;
            if (captchaListener != null) message = captchaListener.onMaxFailed();
        } else {
            placeGap();
            if (captchaListener != null) message = captchaListener.onFailed(failedCount);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        float radius = 4 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xE8, 0xE8, 0xE8));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), size), radius, radius, paint);
        paint.setColor(Color.GRAY);
        canvas.drawText(message, getWidth() / 2f, size / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.DKGRAY);
        // The gap is drawn here as an outlined square on a plain grey track, unlike the Captcha
        // library, which cuts a puzzle piece out of a picture and moves it with a seek bar.
        canvas.drawRect(gapX, 0, gapX + size, size, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        canvas.drawRoundRect(new RectF(thumbX, 0, thumbX + size, size), radius, radius, paint);
    }

    public interface CaptchaListener {
        /** Called on a pass with the ms the drag took; returns the text to show. */
        String onAccess(long time);

        /** Called on a failure with the failures so far; returns the text to show. */
        String onFailed(int count);

        /** Called when the failures reach the maximum; returns the text to show. */
        String onMaxFailed();
    }
}

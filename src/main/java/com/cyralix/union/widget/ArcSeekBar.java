/*
 * Draws an arc slider and turns touches into an integer progress. onSizeChanged fits arcRect to
 * the view, and onDraw paints the track, the progress sweep and the number from that rect.
 * onTouchEvent tells a tap from a drag by the touch slop. Both paths map a point through
 * getProgress(x, y) and store the result through setProgress, which clamps, redraws and reports to
 * the listener. downX, downY and isDragging carry state from ACTION_DOWN through the rest of one
 * gesture.
 */
package com.cyralix.union.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cyralix.union.util.UiUtils;

/**
 * 弧形音量滑块(左耳、双耳同步)
 * A 270° arc open at the bottom. Progress runs clockwise from the lower left, 0 to mMax (the
 * volume index, 0..10). A drag moves the progress along the arc; a tap jumps to the tapped point.
 * The progress is drawn in blue, the left ear's colour on an audiogram.
 */
public class ArcSeekBar extends View {
    /**
     * Degrees run clockwise from three o'clock, as Canvas arcs measure them. 135 is the lower left
     * and the sweep ends at 45, the lower right, which leaves a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f, SWEEP_ANGLE = 270f;
    Paint paintTrack, paintProgress, paintText;
    private RectF arcRect = new RectF();
    private int mMax = 10;
    private int mProgress = 0;//当前进度
    private boolean isEnabledDrag = true;//是否能拖动
    private boolean isEnabledSingle = true;//是否能单击
    private boolean isDragging = false;
    private float downX, downY;
    private int touchSlop;
    private OnChangeListener mOnChangeListener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTrack.setStyle(Paint.Style.STROKE);
        paintTrack.setStrokeCap(Paint.Cap.ROUND);
        paintTrack.setStrokeWidth(UiUtils.dp2px(context, 12));
        paintTrack.setColor(Color.LTGRAY);
        // Copies the track paint, so the progress keeps the same stroke width and round cap and
        // differs only in colour.
        paintProgress = new Paint(paintTrack);
        paintProgress.setColor(0xFF1E88E5);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(UiUtils.sp2px(context, 36));
        paintText.setColor(Color.DKGRAY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The arc is the largest circle that fits inside the padding, with room for the stroke.
        float half = paintTrack.getStrokeWidth() / 2;
        // Example: a 300 by 300 view with no padding and a 36 px stroke gives 150 − 18, a radius
        // of 132, so the stroke's outer edge touches the bounds.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - half;
        float cx = (getPaddingLeft() + w - getPaddingRight()) / 2f;
        float cy = (getPaddingTop() + h - getPaddingBottom()) / 2f;
        arcRect.set(cx - size, cy - size, cx + size, cy + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, paintTrack);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * mProgress / mMax, false, paintProgress);
        canvas.drawText(String.valueOf(mProgress), arcRect.centerX(),
                arcRect.centerY() - (paintText.ascent() + paintText.descent()) / 2, paintText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false here means the view gets no further events of this gesture.
                if (!isEnabledDrag && !isEnabledSingle) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once the finger leaves the slop circle, and
                // onStartTrackingTouch fires once per gesture.
                if (!isDragging && isEnabledDrag && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    isDragging = true;
                    if (null != mOnChangeListener) {
                        mOnChangeListener.onStartTrackingTouch(true);
                    }
                }
                if (isDragging) {
                    int progress = getProgress(event.getX(), event.getY());
                    // A finger crossing the gap at the bottom would jump between 0 and max: ignored.
                    if (Math.abs(progress - mProgress) <= mMax / 2) {
                        // mMax / 2 is 5 by integer division. From a progress of 1, a reading of 10
                        // differs by 9 and is dropped, while a reading of 4 is taken.
                        setProgress(progress, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;
                    if (null != mOnChangeListener) {
                        mOnChangeListener.onStopTrackingTouch(true, mProgress);
                    }
                } else if (isEnabledSingle) {
                    setProgress(getProgress(event.getX(), event.getY()), true);
                    if (null != mOnChangeListener) {
                        mOnChangeListener.onSingleTapUp(mProgress);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    if (null != mOnChangeListener) {
                        mOnChangeListener.onStopTrackingTouch(true, mProgress);
                    }
                }
                break;
        }
        return true;
    }

    // 根据手指的位置获取所占进度; a point in the gap goes to the nearer end
    private int getProgress(float x, float y) {
        // Because y points down, atan2 grows clockwise like the canvas arcs, within −180..180.
        double angle = Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX()));
        // Adding 720 keeps the left operand of % positive. A point straight to the left (180)
        // gives 45, which becomes 45 / 270 × 10 ≈ 1.67 and rounds to 2.
        double offset = (angle - START_ANGLE + 720) % 360;
        if (offset > SWEEP_ANGLE) {
            // Offsets over 270 lie in the gap. Offsets up to 315 snap to the end (270) and the
            // rest snap to the start. Straight below, at angle 90, gives 315 and so progress 0.
            offset = offset - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        return (int) Math.round(offset / SWEEP_ANGLE * mMax);
    }

    public int getProgress() {
        return mProgress;
    }

    // 设置进度
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        // Values outside 0..mMax are pinned to the nearer bound, not rejected.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
        // Fires on every call, even when the value is unchanged, and also for setProgress(int)
        // with fromUser false.
        if (null != mOnChangeListener) {
            mOnChangeListener.onProgressChanged(mProgress, mMax, fromUser);
        }
    }

    public void setEnabledDrag(boolean enabledDrag) {
        isEnabledDrag = enabledDrag;
    }

    public void setEnabledSingle(boolean enabledSingle) {
        isEnabledSingle = enabledSingle;
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        mOnChangeListener = changeListener;
    }

    public interface OnChangeListener {
        void onProgressChanged(int progress, float max, boolean fromUser);

        void onStartTrackingTouch(boolean fromUser);

        void onStopTrackingTouch(boolean fromUser, int progress);

        void onSingleTapUp(int progress);
    }
}

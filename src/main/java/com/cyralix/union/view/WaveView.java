/*
 * Draws two sine curves across the view and, while animating, shifts them on each frame. A
 * runnable on the view's message queue advances the shared phase and invalidates. onDraw then
 * reads phase and isAnimating to rebuild each curve in one reused Path. startAnimation and
 * stopAnimation toggle both the flag and that loop, and detaching from the window ends the loop.
 */
package com.cyralix.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 声波动画View: two sine waves that run from left to right while a test tone plays.
 * Still (flat) until startAnimation, and flat again after stopAnimation.
 */
public class WaveView extends View {
    private static final long FRAME_DELAY = 16;//帧间隔 ms
    private Paint paintWave;
    private Path path = new Path();
    private float phase = 0;//相位
    private boolean isAnimating = false;

    /**
     * Reposts itself, so a single post keeps the loop running until removeCallbacks. At 0.15 rad
     * per 16 ms frame, the phase gains about 9.4 rad per second.
     */
    private final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            phase += 0.15f;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintWave = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWave.setStyle(Paint.Style.STROKE);
        paintWave.setStrokeWidth(4);
        paintWave.setColor(0xFF1E88E5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // The second wave is lower and lags half a turn behind the first.
        float[] amplitudes = {isAnimating ? getHeight() * 0.4f : 0, isAnimating ? getHeight() * 0.25f : 0};
        for (int w = 0; w < amplitudes.length; w++) {
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                // The argument spans 4π over the width, so each curve shows two full periods: with
                // width 400, x 100 sits at π. Subtracting a growing phase moves the crests toward
                // larger x, and Math.max avoids dividing by zero when the width is 0.
                float y = centerY + amplitudes[w] * (float) Math.sin(x * 4 * Math.PI / Math.max(width, 1) - phase - w * Math.PI);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paintWave.setAlpha(w == 0 ? 255 : 128);
            canvas.drawPath(path, paintWave);
        }
    }

    public void startAnimation() {
        isAnimating = true;
        // Removing first keeps a repeated start from running two loops at double speed.
        removeCallbacks(waveRunnable);
        post(waveRunnable);
    }

    public void stopAnimation() {
        isAnimating = false;
        removeCallbacks(waveRunnable);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the runnable would keep reposting itself after the view leaves the window.
        removeCallbacks(waveRunnable);
        super.onDetachedFromWindow();
    }
}

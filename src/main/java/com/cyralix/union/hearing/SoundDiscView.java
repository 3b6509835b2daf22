/*
 * Draws the dial in three passes on each onDraw: a grey full track, a green arc over it whose
 * sweep is the level's share of the 20 to 140 range, and the rounded level as text in the middle.
 * onSizeChanged fixes the ring's bounds, and refresh stores a new level and requests a redraw.
 */
package com.cyralix.union.hearing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyralix.union.util.UiUtils;

/**
 * 噪声分贝表盘: a 270° dial from 20 to 140 dB (the caller clamps to that range), filled up to the
 * last level given to refresh, with that level written in the middle.
 */
public class SoundDiscView extends View {
    private static final float MIN_DB = 20, MAX_DB = 140;
    private static final float START_ANGLE = 135f, SWEEP_ANGLE = 270f;
    private Paint paintDisc, paintLevel, paintText;
    private RectF discRect = new RectF();
    private float level = MIN_DB;//当前分贝

    public SoundDiscView(Context context) {
        this(context, null);
    }

    public SoundDiscView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundDiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintDisc = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDisc.setStyle(Paint.Style.STROKE);
        paintDisc.setStrokeWidth(UiUtils.dp2px(context, 16));
        paintDisc.setColor(Color.LTGRAY);
        paintLevel = new Paint(paintDisc);
        paintLevel.setColor(0xFF43A047);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(UiUtils.sp2px(context, 28));
        paintText.setColor(Color.DKGRAY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The stroke is centred on the path, so the radius gives up half the stroke width to keep
        // the ring inside the view; for example, a 200 px square with a 48 px stroke gives radius
        // 76.
        float radius = Math.min(w, h) / 2f - paintDisc.getStrokeWidth() / 2;
        discRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(discRect, START_ANGLE, SWEEP_ANGLE, false, paintDisc);
        // Sweep is 270 × (level − 20) / 120, so 80 dB gives 135°, half the dial, and 140 dB fills
        // it.
        canvas.drawArc(discRect, START_ANGLE, SWEEP_ANGLE * (level - MIN_DB) / (MAX_DB - MIN_DB), false, paintLevel);
        // Moving the baseline down by half of (ascent + descent) centres the glyphs vertically on
        // the ring's centre.
        canvas.drawText(Math.round(level) + " dB", discRect.centerX(),
                discRect.centerY() - (paintText.ascent() + paintText.descent()) / 2, paintText);
    }

    // 刷新噪声分贝值
    public void refresh(float value) {
        level = value;
        invalidate();
    }
}

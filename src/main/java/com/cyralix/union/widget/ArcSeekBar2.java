package com.cyralix.union.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弧形音量滑块(右耳)
 * The right ear's slider: ArcSeekBar's arc, with the progress drawn in red, the right ear's
 * colour on an audiogram.
 */
public class ArcSeekBar2 extends ArcSeekBar {

    public ArcSeekBar2(Context context) {
        this(context, null);
    }

    public ArcSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintProgress.setColor(0xFFE53935);
    }
}

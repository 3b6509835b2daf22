/*
 * Draws a battery icon with a fill bar sized by charge level, for the Bluetooth settings screen.
 * refreshPower converts a percentage into a clamped 0..1 fraction and invalidates the view.
 * onMeasure sets the view size from the bitmap chosen for that fraction, and onDraw chooses it
 * again, draws the fill rectangle and then the bitmap on top. Unlike BatteryState it uses a
 * different normal icon and a dark grey fill.
 */
package com.cyralix.union.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyralix.union.R;

/**
 * 电池显示状态View
 */
public class BatteryStateForBluetoothSetting extends View {

    /**
     * 电池电量低于20%时的标准
     */
    private static final float LOW_POWER_BATTERY = 0.20f;
    private static final String TAG = BatteryStateForBluetoothSetting.class.getSimpleName();
    Bitmap batteryBitmap;
    private Context mContext;
    private int width;
    private int height;
    private Paint mPaint;
    /**
     * Starting at 0 shows the low icon with a red bar until refreshPower is called.
     */
    private float powerQuantity = 0f;// 电量默认0%

    public BatteryStateForBluetoothSetting(Context context) {
        super(context);
        mContext = context;
        mPaint = new Paint();
    }

    public BatteryStateForBluetoothSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
    }

    public BatteryStateForBluetoothSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPaint = new Paint();
    }

    public BatteryStateForBluetoothSetting(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 0.20 or less picks the low icon, anything higher the normal one.
        if (powerQuantity <= LOW_POWER_BATTERY) {
            batteryBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icn_battery_low);
        } else {
            batteryBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icn_battery_g);
        }
        width = batteryBitmap.getWidth();
        height = batteryBitmap.getHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (powerQuantity <= LOW_POWER_BATTERY) {
            batteryBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icn_battery_low);
        } else {
            batteryBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icn_battery_g);
        }

        width = batteryBitmap.getWidth();
        height = batteryBitmap.getHeight();

        // Above 0.20 the fill is dark grey; from 0 to 0.20 it is red.
        if (powerQuantity > LOW_POWER_BATTERY && powerQuantity <= 1) {// 电量大于20%
            mPaint.setColor(0xFF4A4A4A);
        } else {
            if (powerQuantity >= 0 && powerQuantity <= LOW_POWER_BATTERY) {// 电量不足20%
                mPaint.setColor(0xFFAB0000);
            }
        }
        // The fill runs from 10% of the width to 10% plus 72% times the charge; with width 100 and
        // charge 0.3 it ends at x 31.6.
        canvas.drawRect(0.1f * width, 0.2f * height, 0.1f * width + powerQuantity * width * 0.72f, 0.8f * height,
                mPaint);
        canvas.drawBitmap(batteryBitmap, 0, 0, mPaint);
    }

    /**
     * 更新电量
     *
     * @param powerCapacity 电量百分比，如:电量50%时传入 ：50
     */
    public void refreshPower(float powerCapacity) {
        // A value of 50 gives 0.5; values above 100 or below 0 are clamped to 1 or 0.
        powerQuantity = powerCapacity / 100;
        if (powerQuantity > 1) {
            powerQuantity = 1f;
        }
        if (powerQuantity < 0) {
            powerQuantity = 0f;
        }
        invalidate();
    }
}

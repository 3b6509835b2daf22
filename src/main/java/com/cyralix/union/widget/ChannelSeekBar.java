/*
 * Draws one vertical bar per value in data, with a line joining a round thumb on each bar whose
 * height shows that value between minY and maxY, and lets the user drag a thumb up or down to
 * change it. onMeasure turns the view size into the origin (initX, initY) and the spacings spaceX
 * and spaceY. onDraw clamps each value, converts it to a point kept in dataDot, and draws bars,
 * labels, line and thumbs. A touch down picks a thumb, moves add step deltas through setProgress,
 * and up or cancel ends the drag, each stage reported to OnChangeListener. setData must run before
 * the first draw or touch, since both read data and dataDot.
 */
package com.cyralix.union.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cyralix.union.R;
import com.cyralix.union.util.UiUtils;

import java.util.Arrays;

public class ChannelSeekBar extends View {
    public final String TAG = ChannelSeekBar.class.getSimpleName();
    private Context mContext;
    private Paint paintBar, paintCircle, paintLine, paintTextX, paintTextDot;
    private int colorBar, colorCircle, colorLine, colorText;
    private String[] textX;
    private String axisTitleX;
    /**
     * numY is the number of value steps on the Y axis; setMaxAndMinY keeps it at (maxY - minY) /
     * offsetY, so the default 0..40 gives 40 steps.
     */
    private int numX = 3, numY = 40, minY = 0, maxY = 40;// x 轴坐标数, Y 轴坐标
    private final int offsetY = 1; // Y轴坐标之间的间隔值
    /**
     * onDraw clamps these values in place, and setProgress overwrites the dragged entry.
     */
    private int[] data;// 数据范围在 minY - maxY
    /**
     * Rebuilt on every onDraw; touch hit-testing and drag distances use the positions from the
     * last draw.
     */
    private Point[] dataDot;//各个点的坐标
    private int widthBar = 20, textSizeX, textSizeDot;// 柱状条宽度和字体大小
    private int initX, initY;//坐标原点
    private int spaceX, spaceY;//坐标轴间距
    private int lengthX, lengthY;//轴线长度
    private OnChangeListener mOnChangeListener;

    /**
     * Together with mAllowableOffsets this sets the touch tolerance: a touch within 36 + 10 = 46
     * px of a thumb centre counts as on it.
     */
    private int mThumbRadius = 36;//坐标点半径
    private float mAllowableOffsets = 10;//坐标点偏移量
    private boolean isCanDrag = false;//是否能拖动
    /**
     * Value of the thumb being dragged; each move adds to it rather than replacing it.
     */
    private int mProgress = 0;//当前进度
    private int mProgressPercent;//当前进度所占百分比
    /**
     * Index into data and dataDot of the thumb picked by the last successful checkCanDrag; a touch
     * that misses every thumb leaves it unchanged.
     */
    private int mPosition;//当前拖动点

    public ChannelSeekBar(Context context) {
        this(context, null);
    }

    public ChannelSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Copies the values and makes their count the number of bars. Spacing is only recomputed in
     * onMeasure, so a new count takes effect on the next measure pass.
     */
    public void setData(int[] data) {
        Log.w(TAG, "setData: data = " + Arrays.toString(data));
        this.numX = data.length;
        this.data = new int[numX];
        for (int i = 0; i < numX; i++) {
            this.data[i] = data[i];
        }
    }

    /**
     * Argument order is max, then min. With a step of 1, numY becomes max - min, from which
     * onMeasure derives spaceY.
     */
    public void setMaxAndMinY(int max, int min) {
        this.maxY = max;
        this.minY = min;
        this.numY = (maxY - minY) / offsetY;
    }

    public void setAxisTitleX(String axisTitleX) {
        this.axisTitleX = axisTitleX;
    }

    private void initView(Context context) {
        mContext = context;

        // Labels are indexed by bar position and used only when there are exactly three bars.
        textX = mContext.getResources().getStringArray(R.array.channel_x_axis);
        axisTitleX = mContext.getResources().getString(R.string.Channel);
        colorBar = mContext.getColor(R.color.channel_bar_bg);
        paintBar = new Paint();
        paintBar.setColor(colorBar);

        colorLine = mContext.getColor(R.color.white);
        paintLine = new Paint();
        paintLine.setColor(colorLine);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(UiUtils.dp2px(context, 5));

        colorCircle = mContext.getColor(R.color.channel_circle_bg);
        paintCircle = new Paint();
        paintCircle.setColor(colorCircle);

        colorText = mContext.getColor(R.color.black_dark);
        paintTextX = new Paint();
        paintTextX.setColor(colorText);
        textSizeX = UiUtils.sp2px(getContext(), 18);
        paintTextX.setTextSize(textSizeX);

        paintTextDot = new Paint();
        paintTextDot.setColor(colorText);
        textSizeDot = UiUtils.sp2px(getContext(), 12);
        paintTextDot.setTextSize(textSizeDot);

        Log.d(TAG, "initView: textSizeX = " + textSizeX + ", textSizeDot = " + textSizeDot);
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST takes the smaller of the default and the limit, and
     * UNSPECIFIED keeps the default.
     */
    private int measureHandler(int measureSpec, int size) {
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = size;

        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specModel == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getDisplayMetrics());
        int width = measureHandler(widthMeasureSpec, defaultSize);
        int height = measureHandler(heightMeasureSpec, defaultSize);
        Log.d(TAG, "onMeasure: width = " + width + ", height = " + height);

        // The width left after padding, one bar width and two label widths is split into numX - 1
        // gaps, so the first and last bars sit at the ends. spaceY is the pixel height of one
        // value step, after room for the bottom labels and a thumb radius above and below.
        spaceX = (width - getPaddingLeft() - getPaddingRight() - widthBar - (textSizeX * 2)) / (numX - 1);
        spaceY = (height - getPaddingTop() - getPaddingBottom() - (int) (textSizeX * 1.5) - mThumbRadius * 2) / numY;
        initX = getPaddingLeft() + (int) (widthBar * 0.5) + textSizeX;
        // initY is the bar bottom, where minY is drawn, lifted one thumb radius above the labels
        // so the lowest thumb is not clipped.
        initY = height - getPaddingBottom() - (int) (textSizeX * 1.5) - mThumbRadius;
        Log.e(TAG, "onMeasure: initX = " + initX + ", initY = " + initY);
        // lengthY is the bar top, the y of maxY.
        lengthY = initY - numY * spaceY;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.e(TAG, "onDraw: data = " + Arrays.toString(data));

        // The axis title appears only in the numbered layout, left of the first label.
        if (numX != 3 && null != axisTitleX) {
            canvas.drawText(axisTitleX, (float) (initX - textSizeX * 2.2),
                    initY + textSizeX + mThumbRadius, paintTextX);
        }

        for (int i = 0; i < numX; i++) {
            int sX = initX + spaceX * i;

            canvas.drawRect(sX, initY, sX + widthBar, lengthY, paintBar);

            // Three bars get names from the resource array, placed under the bar; any other count
            // gets 1-based numbers.
            if (numX == 3) {
                canvas.drawText(textX[i],
                        sX - textSizeX + (int) (widthBar * 0.5), initY + textSizeX + mThumbRadius, paintTextX);
            } else {
                canvas.drawText("" + (i + 1),
                        sX, initY + textSizeX + mThumbRadius, paintTextX);
            }
        }

        Path path = new Path();
        dataDot = new Point[numX];
        for (int i = 0; i < numX; i++) {
            int sX = initX + spaceX * i + (int) (widthBar * 0.5);

            // Out-of-range values are written back clamped, so after any draw the stored values
            // lie within minY..maxY.
            if (data[i] < minY) {
                data[i] = minY;
            } else if (data[i] > maxY) {
                data[i] = maxY;
            }

            // Each step above minY lifts the point by spaceY: with minY 0, spaceY 10 and a value
            // of 15, the point is 150 px above initY.
            int sY = initY - spaceY * ((data[i] - minY) / offsetY);

            dataDot[i] = new Point(sX, sY);

            // The first point starts the path and each later point extends it, joining the thumbs
            // in bar order.
            if (i == 0) {
                path.moveTo(sX, sY);
            } else {
                path.lineTo(sX, sY);
            }
        }
        canvas.drawPath(path, paintLine);

        for (int i = 0; i < numX; i++) {
            canvas.drawCircle(dataDot[i].x, dataDot[i].y, mThumbRadius, paintCircle);
            for (int j = 0; j < numX; j++) {
                // Negative values are shifted further left to make room for the minus sign.
                if (data[i] >= 0) {
                    canvas.drawText("" + data[i],
                            dataDot[i].x - (int) (widthBar * 0.4), dataDot[i].y + (int) (widthBar * 0.5), paintTextDot);
                } else {
                    canvas.drawText("" + data[i],
                            dataDot[i].x - (int) (widthBar * 0.7), dataDot[i].y + (int) (widthBar * 0.5), paintTextDot);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent: Action Code = " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.w(TAG, "onTouchEvent: down");
                // Returning true when a thumb was hit keeps the later move and up events coming
                // here, and blocking parent interception stops a scrolling container from taking
                // the gesture.
                checkCanDrag(event.getX(), event.getY());
                if (isCanDrag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return isCanDrag || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                Log.w(TAG, "onTouchEvent: move");
                if (isCanDrag) {
                    updateDragThumb(event.getX(), event.getY());
                }
                return super.onTouchEvent(event);
            // Up has no break, so it also runs the cancel branch: both report the last mProgress,
            // end the drag and redraw.
            case MotionEvent.ACTION_UP:
                Log.w(TAG, "onTouchEvent: up");
            case MotionEvent.ACTION_CANCEL:
                Log.w(TAG, "onTouchEvent: cancel, mProgress = " + mProgress);
                if (isCanDrag) {
                    if (null != mOnChangeListener) {
                        mOnChangeListener.onStopTrackingTouch(true, mProgress);
                    }
                    isCanDrag = false;
                    Log.e(TAG, "onTouchEvent: progress = " + getProgress(event.getY()));
                    invalidate();
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    // 滑动拖拽点
    private void updateDragThumb(float x, float y) {
        // Moves are ignored while the finger is sideways beyond the tolerance from the dragged
        // bar.
        if (!isInBar(x)) {
            return;
        }
        int progress = getProgress(y);
        Log.d(TAG, "updateDragThumb: progress = " + progress);
        setProgress(progress, true);
    }

    // 判断手指的位置是否在柱状条范围内
    private boolean isInBar(float x) {
        if (Math.abs(dataDot[mPosition].x - x) < mThumbRadius + mAllowableOffsets) {
            Log.d(TAG, "isInBar: true");
            return true;
        }
        Log.d(TAG, "isInBar: false");
        return false;
    }

    // 设置进度
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean user) {
        Log.e(TAG, "setProgress: mProgress = " + mProgress + ", progress = " + progress);
        // progress is a delta, not an absolute value: it is added to mProgress and then clamped to
        // minY..maxY, so the public overload also moves the value relative to the current one.
        mProgress += progress;
        if (mProgress < minY) {
            mProgress = minY;
        } else if (mProgress > maxY) {
            mProgress = maxY;
        }
        Log.d(TAG, "setProgress: mProgress = " + mProgress);
        // Percent of maxY measured from zero, not from minY: 20 with maxY 40 gives 50.
        mProgressPercent = (int) (mProgress * 100f / maxY);
        // Writing into data makes the next onDraw move the thumb and line to the new value.
        data[mPosition] = mProgress;
        invalidate();
        if (null != mOnChangeListener) {
            mOnChangeListener.onProgressChanged(mProgress, maxY, user);
        }
    }

    // 根据手指的位置获取所占进度
    private int getProgress(float y) {
        Log.w(TAG, "getProgress: y1 = " + dataDot[mPosition].y + ", y2 = " + y);
        // Whole value steps the finger is above the thumb's last drawn position, negative below
        // it, truncated toward zero. A thumb at y 300, spaceY 10 and a finger at 272 give 2.8,
        // returned as 2.
        return (int) (((dataDot[mPosition].y - y) / spaceY) * offsetY * 1f);
    }

    // 检测该位置是否可以拖动
    private void checkCanDrag(float x, float y) {
        Log.d(TAG, "checkCanDrag: ");
        // 判断该点是否在可拖拽范围
        for (int i = 0; i < dataDot.length; i++) {
            float distance = getDistance(dataDot[i].x, dataDot[i].y, x, y);
            if (distance <= mThumbRadius + mAllowableOffsets) {
                isCanDrag = true;
                mPosition = i;
                mProgress = data[i];
                Log.w(TAG, "checkCanDrag: isCanDrag = " + isCanDrag + ", mPosition = " + mPosition);
                break;
            }
        }
        // The listener hears every down, hit or not. On a miss it gets false and the index from
        // the last pick.
        if (null != mOnChangeListener) {
            mOnChangeListener.onStartTrackingTouch(isCanDrag, mPosition);
        }
    }

    // 获取两个点之间的距离
    private float getDistance(float x1, float y1, float x2, float y2) {
        Log.d(TAG, "getDistance: ");
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        mOnChangeListener = changeListener;
    }

    /**
     * start fires on each down, progress on each value change with the top of the range and
     * whether it came from touch, stop on up or cancel after a drag.
     */
    public interface OnChangeListener {
        void onStartTrackingTouch(boolean isCanDrag, int position);

        void onProgressChanged(int progress, float max, boolean user);

        void onStopTrackingTouch(boolean isCanDrag, int progress);

        void onSingleTapUp();
    }
}

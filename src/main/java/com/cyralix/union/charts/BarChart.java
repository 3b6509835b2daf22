/*
 * Draws a bar chart on a white background, with one bar per x label in two alternating colors,
 * horizontal grid lines with y labels, and the unit names at the ends of both axes. The setters
 * only replace the stored arrays and limits, and none calls invalidate, so new values show at the
 * next redraw. All positions come from the view's width and height at draw time. When the data and
 * x-label counts differ, only the background is drawn.
 */
package com.cyralix.union.charts;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class BarChart extends View {
    public final String TAG = "BarChart";
    /**
     * At least two colors are needed, since onDraw uses barPaint[0] for even bars and barPaint[1]
     * for odd ones.
     */
    String[] barColor = new String[] {"#BABABA","#D3D3D3"};
    private String[]  textX = new String[]{"0.2", "0.5", "0.7", "1.0", "1.5", "2.0", "2.5", "3.0", "4.0", "5.0", "7.0"};
    private String unitsX = "kHz";
    private String[]  textY = new String[]{"0", "10", "20", "30", "40"};
    private String unitsY = "dB";
    private int minY = 0;
    /**
     * Together with minY and offsetY this maps a value to grid steps as (value - minY) / offsetY,
     * clamped between 0 and (maxY - minY) / offsetY.
     */
    private int maxY = 40;
    private int offsetY = 10;
    /**
     * Eleven values to match the eleven default x labels; values above maxY are drawn at maxY
     * height.
     */
    private int[] data = new int[]{15,40,55,45, 100,120,80,70,55,30,20};
    private Paint[] barPaint; //柱形的画笔

    public BarChart(Context context) {
        super(context);
        initView();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化画图的参数
     */
    private void initView() {
        // All drawing for this view goes through a software layer instead of hardware
        // acceleration.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        BlurMaskFilter bMaskFilter = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);

        // The paints are rebuilt from barColor on each call, which is how setAreaColor takes
        // effect; each color must be a string Color.parseColor accepts, or it throws.
        barPaint = new Paint[barColor.length];
        //设置柱形样式
        for (int i=0; i< barColor.length; i++){
            barPaint[i] = new Paint();
            barPaint[i].setColor(Color.parseColor(barColor[i]));
            barPaint[i].setStyle(Paint.Style.FILL);
        }
    }
    //设置单个柱形的颜色值
    public void setAreaColor(String[] colors) {
        barColor = colors;
        initView();
    }

    public void setTextX(String[] str) {
        textX = str;
    }

    public void setTextY(String[] str) {
        textY = str;
    }

    public void setMinY(int level) {
        minY = level;
    }

    public void setMaxY(int level) {
        maxY = level;
    }

    public void setOffsetY(int level) {
        offsetY = level;
    }

    public void setData(int[] arr) {
        data = arr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);    //设置背景颜色
        barPaint[0].setTextSize(25);     //设置柱形区域的文字大小
        barPaint[1].setTextSize(25);     //设置柱形区域的文字大小

        Paint axisPaint = new Paint();    //轴和文字的画笔
        axisPaint.setColor(Color.parseColor("#404040"));    //文字和轴颜色值
        int units_g = sp2px(13);
        axisPaint.setTextSize(units_g);                            //文字的大小
        axisPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Eleven labels on a view 1080 px wide give 1080 / 14 = 77 px per
        // column.
        int posStepX = getWidth()/(textX.length+3);     //x轴的每格步长
        // The vertical step also comes from the width: 1080 / (5 + 4) = 120 px per grid line.
        int posStepY = getWidth()/(textY.length+4);     //y轴的每格步长
        // The axis origin sits 1.5 columns in from the left edge and three text heights above the
        // bottom edge, which leaves room for the y labels and the x labels.
        float bottomX =(float)(posStepX*1.5);
        float bottomY = getHeight()-units_g*3 ;
        Log.e(TAG,"init (x,y): (" + bottomX + "," + bottomY+")");

        //求得右上角的X，Y值（视觉效果）
        float right_TopX = bottomX + (textX.length)*posStepX;
        // The grid top is the highest y-label line plus 50 px of headroom, and the vertical axis
        // is drawn up to it.
        float right_TopY = bottomY-(textY.length-1)*posStepY-50;

        if(textX.length!= data.length){     //判断是数据的长度是否和与x轴是否相同，避免IndexOutOfBoundsException
            return;
        }

        //-----2.画x轴的文字和y轴柱形
        for (int k = 0; k < textX.length; k++) {  //循环x轴长度
            float x = bottomX+k*(posStepX);

            if(k == 0){
                canvas.drawLine(x, bottomY + 30, x, right_TopY, axisPaint); //画纵轴
            }

            //2.1.1根据集合数据画柱形，
            float heightBar = (data[k]<minY)? 0:       //所占格数
                    ((data[k]>maxY)? (float)(maxY-minY)/offsetY:
                            (float)(data[k]-minY)/offsetY);

            //2.1.2画第一根柱子，后续的递增
            if(k%2==0){
                // Bar height is steps times posStepY; with the defaults, 15 gives (15 - 0) / 10 =
                // 1.5 steps, and 100 is clamped to 40 for 4 steps, which reaches the top grid
                // line.
                canvas.drawRect(x, bottomY - posStepY * heightBar, x + posStepX, bottomY, barPaint[0]);
            }else {
                canvas.drawRect(x, bottomY - posStepY * heightBar, x + posStepX, bottomY, barPaint[1]);
            }

            //-----2.2画文字
            canvas.drawText(textX[k], x+posStepX/6, bottomY+units_g, axisPaint);

            // The x unit is drawn one column past the last x label.
            if(k == textX.length-1){
                canvas.drawText(unitsX, x+posStepX+posStepX/6, bottomY+units_g, axisPaint);
            }
        }

        //2.3画y轴
        for (int k=0; k<textY.length; k++) {
            // Line k sits k steps above the axis; the first one reaches 30 px further left and 50
            // px further right than the others and serves as the x axis.
            float y = bottomY-k*posStepY;

            if(k == 0){
                canvas.drawLine(bottomX -30, y, right_TopX + 50, y, axisPaint);    //数值之前的线
            }else {
                canvas.drawLine(bottomX, y, right_TopX, y, axisPaint);    //平行线
            }
            // Labels start 1.5 text heights left of the axis and are shifted down half a text
            // height to sit level with their line.
            canvas.drawText(textY[k], (float)(bottomX- units_g*1.5), y+units_g/2, axisPaint);    //数值

            if(k == textY.length-1){
                // The y unit is drawn half a step above the top label.
                canvas.drawText(unitsY, (float)(bottomX - units_g*1.5), y -posStepY/2, axisPaint);
            }
        }
    }
    /**
     * Converts sp to pixels with the display metrics and drops the fraction.
     */
    public int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.getResources().getDisplayMetrics());
    }

}

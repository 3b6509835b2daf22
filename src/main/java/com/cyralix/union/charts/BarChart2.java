/*
 * Draws a grouped bar chart in which each x label owns a pair of bars, the first in barColor[0]
 * and the second in barColor[1]. The data must hold exactly twice as many values as there are
 * labels; otherwise only the white background is drawn. A title is drawn above the grid, along
 * with x labels under each pair and horizontal grid lines with y labels. Positions are counted in
 * columns of posStepX, and each group takes three columns: two bars and a gap. The setters only
 * store values and none calls invalidate.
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

public class BarChart2 extends View {
    public final String TAG = "BarChart";
    String[] barColor = new String[] {"#317DA8","#E15D6B"};
    private String[]  textX = new String[]{"ch0", "ch1", "ch2", "ch3"};
    private String unitsX = "LTA/CNT";
    private String[]  textY = new String[]{"0", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"};
    private String title = "传感器平均值-当前值一览图";
    private int minY = 0;
    private int maxY = 1000;
    private int offsetY = 100;
    /**
     * Eight zeros, two per default label, so the length check passes before any data is set.
     */
    private int[] data = new int[8];
    private Paint[] barPaint; //柱形的画笔

    public BarChart2(Context context) {
        super(context);
        initView();
    }

    public BarChart2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BarChart2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化画图的参数
     */
    private void initView() {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        BlurMaskFilter bMaskFilter = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);

        barPaint = new Paint[barColor.length];
        //设置柱形样式
        for (int i=0; i< barColor.length; i++) {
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
    //设置X轴标注文字，如："ch0", "ch1", "ch2", "ch3"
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
    //设置数据
    public void setData(int[] arr) {this.data = arr;}

    //------1. 绘画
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

        //1.设置画起点，一些数据
        int width = getWidth() ;
        int height = getHeight();
        // With four labels this gives width / 16; e.g. 1080 px gives 67 px per column.
        int posStepX = (width)/(2*textX.length + 8);     //x轴的每格步长
        // The vertical step comes from the width as well: 1080 / (11 + 4) = 72 px per grid line.
        int posStepY = getWidth()/(textY.length + 4);           //y轴的每格步长
        float bottomX =(float)(2 * posStepX);
        float bottomY = height - units_g * 4 ;                   //横坐标的高度
        Log.e(TAG, "init (x,y): (" + bottomX + "," + bottomY+")");

        //求得右上角的X，Y值（视觉效果）
        float right_TopX = bottomX + (3 * textX.length + 1)*posStepX;
        float right_TopY = bottomY - (textY.length - 1) * posStepY - 50;

        if(textX.length * 2 != data.length){     //判断数据的长度是否为x轴长度的两倍，避免IndexOutOfBoundsException
            return;
        }

        //------2.表标题
        canvas.drawText(title,width/2 - 6 * units_g,bottomY-(textY.length - 1) * posStepY - 50 - sp2px(30),axisPaint ); //画标题

        //-----3.画x轴的文字和y轴柱形
        for (int k = 0; k < textX.length; k++) {  //循环x轴长度
            // Label k starts 1.5 columns into its group, that is, halfway into the first bar of
            // its pair.
            float x = bottomX + (k * 3 + 1.5f) * posStepX;

            if(k == 0){
                canvas.drawLine(bottomX, bottomY + 30, bottomX, right_TopY, axisPaint); //画刻度--开始值0
            }

            //2.1.1 画x轴数值指标，文字
            canvas.drawText(textX[k], x , bottomY + units_g, axisPaint);
            if(k == textX.length - 1){
                // The unit is drawn one column right of the last label and one text line lower.
                canvas.drawText(unitsX, x + posStepX, bottomY + 2 * units_g, axisPaint);    //画单位
            }
        }

        //2.1.2根据集合数据画柱形，然后递增两个位置
        float barLeftX = bottomX + posStepX;         //集合X轴-左侧点
        // The first bar starts one column right of the axis, and each bar is one column wide.
        float barRightX = barLeftX + posStepX;       //集合X轴-右侧点

        for (int k = 0; k < data.length; k++) {      //循环数据长度,x轴集合长度两倍

            // Values are clamped as in the other chart; with the defaults, 250 gives (250 - 0) /
            // 100 = 2.5 steps, and anything above 1000 stops at 10 steps.
            float heightBar = (data[k] < minY)? 0:       //所占格数
                    ((data[k]>maxY)? (float)(maxY - minY)/offsetY:
                            (float)(data[k] - minY)/offsetY);

            // An even index draws the first bar of a pair and moves one column right; an odd index
            // draws the second and skips an extra column as the gap, so indexes 2k and 2k+1 belong
            // to label k.
            if(k % 2 == 0){
                canvas.drawRect(barLeftX, bottomY - posStepY * heightBar, barRightX, bottomY, barPaint[0]);
                barLeftX = barRightX;
                barRightX = barLeftX + posStepX;
            }else {
                canvas.drawRect(barLeftX, bottomY - posStepY * heightBar, barRightX, bottomY, barPaint[1]);
                barLeftX = barRightX + posStepX;
                barRightX = barLeftX + posStepX;
            }
        }

        //2.2画y轴
        for (int k = 0; k < textY.length; k++) {
            float y = bottomY-k*posStepY;
            // The first line reaches past the others on both sides and serves as the x axis.
            if(k == 0){
                canvas.drawLine(bottomX -30, y, right_TopX + 50, y, axisPaint);    //数值之前的线
            }else {
                canvas.drawLine(bottomX, y, right_TopX, y, axisPaint);    //平行线
            }
            // Y labels start 2.5 text heights left of the axis, which leaves room for labels up to
            // four digits such as 1000.
            canvas.drawText(textY[k], (float)(bottomX- units_g*2.5), y + units_g/2, axisPaint);    //数值
        }
    }

    /**
     * Converts sp to pixels with the display metrics and drops the fraction.
     */
    public int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.getResources().getDisplayMetrics());
    }

}

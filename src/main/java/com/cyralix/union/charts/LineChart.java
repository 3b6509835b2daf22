/*
 * Draws a two-series line chart as a custom View. initView sets up the paints and reads the title
 * and Y-row labels from resources, the setters replace labels, scale and data, and onDraw lays out
 * the grid and plots both series on every draw. Columns come from textX and rows from textY. Data
 * values map onto rows with minY at the bottom, offsetY as the value step per row and maxY as the
 * clip. None of the setters calls invalidate, so a change shows only on the next draw.
 */
package com.cyralix.union.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.cyralix.union.R;

import java.util.List;

public class LineChart extends View{

    public final String TAG = "LineChart";
    private Paint titlePaint,lPaint,textPaint;
    /**
     * One stroke paint per series: index 0 draws dataLeft and index 1 draws dataRight.
     */
    private Paint[] linePaint;

    private String title;
    /**
     * initView builds linePaint from this, and setLineColor recolours linePaint from it.
     */
    private String[]   lineColor   = {"#317DA8","#E15D6B"};
    /**
     * One label and one grid column per entry; onDraw splits the width into textX.length + 1 equal
     * parts.
     */
    private String[]   textX       = {"500","1k","2k","4k"};
    /**
     * Its length sets the number of grid rows; initView fills it from a string-array resource.
     */
    private String[]   textY;

    private int textSizeTitle;
    private int textSizeX;
    private int textSizeY;

    /**
     * minY labels the bottom row, offsetY is the value added per row and maxY caps plotted values;
     * with 20 and 15, row 2 reads 20 + 15 * 2 = 50.
     */
    private int minY = 20;
    private int maxY = 80;
    private int offsetY = 15;

    /**
     * Four values per series, one per column; the setters may set either array to null, and then
     * that line is skipped.
     */
    private int[] dataLeft = {40,40,40,40};
    private int[] dataRight = {60,60,60,60};


    public LineChart(Context context) {
        super(context);
        initView(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        titlePaint = new Paint();
        titlePaint.setColor(Color.BLACK);
        textSizeTitle=sp2px(22);
        titlePaint.setTextSize(textSizeTitle);

        lPaint=new Paint();
        lPaint.setColor(Color.parseColor("#B4B4B4"));
        textSizeY=sp2px(18);
        lPaint.setTextSize(textSizeY);

        textPaint=new Paint();
        textPaint.setColor(Color.parseColor("#404040"));
        textSizeX=sp2px(14);
        textPaint.setTextSize(textSizeX);

        // Exactly two paints, matching the two series; STROKE makes drawPath trace the line
        // instead of filling the area it encloses.
        linePaint = new Paint[2];
        for (int i = 0; i < 2; i++) {
            linePaint[i] = new Paint();
            linePaint[i].setColor(Color.parseColor(lineColor[i]));
            linePaint[i].setStyle(Paint.Style.STROKE);
            linePaint[i].setStrokeWidth(dp2px(3));
        }
        title = context.getResources().getString(R.string.audiogram);
        textY = context.getResources().getStringArray(R.array.audiogram_y_axis);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the first min(2, lineColor.length) paints are recoloured, so with one colour the second
     * line keeps its old one; Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse.
     */
    public void setLineColor(String[] lineColor) {
        this.lineColor = lineColor;
        for (int i = 0; i < Math.min(linePaint.length, lineColor.length); i++)
            linePaint[i].setColor(Color.parseColor(lineColor[i]));
    }

    public void setTextX(String[] textX) {
        this.textX = textX;
    }

    public void setTextY(String[] textY) {
        this.textY = textY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * A list of up to four values overwrites only the first entries, and the rest keep their
     * earlier values (zero after a clear). A longer list or null clears the series so it is not
     * drawn.
     */
    public void setDataLeft(List<Integer> dataList) {
        Log.e(TAG, "dataLeft: "+dataLeft);
        if(dataList==null)
            dataLeft = null;
        else if(dataList.size()>4){
            Log.e(TAG,"Left Data is error!");
            dataLeft = null;
            return;
        }
        else{
            if(dataLeft==null)
                dataLeft = new int[4];
            for(int i = 0;i<dataList.size();i++)
                dataLeft[i] = dataList.get(i);
        }
    }

    /**
     * Same rules as setDataLeft, applied to the series drawn with linePaint[1].
     */
    public void setDataRight(List<Integer> dataList) {
        Log.e(TAG, "dataRight: "+dataRight);
        if(dataList==null)
            dataRight = null;
        else if(dataList.size()>4){
            Log.e(TAG,"Left Data is error!");
            dataRight = null;
            return;
        }
        else{
            if(dataRight==null)
                dataRight = new int[4];
            for(int i = 0;i<dataList.size();i++)
                dataRight[i] = dataList.get(i);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#F4F4F4"));

        int scrWidth = getWidth();
        int scrHeight = getHeight();
        Log.e(TAG, "(scrWidth,scrHeight): ("+scrWidth+","+scrHeight+")");

        //图标XY的间距
        int xS = scrWidth / (textX.length + 1);
        // Row spacing is also taken from the width; with width 1000 and four textY entries, yS =
        // 1000 / 8 = 125.
        int yS = scrWidth / (textY.length + 4);
        //初始化XY的坐标
        int initX = xS - 50;
        // The baseline sits three X-label sizes above the bottom, leaving room for the X labels
        // drawn at initY + 2 * textSizeX; initX = xS - 50 undoes the +50 added to every column, so
        // column i lands at x = xS * (i + 1).
        int initY = scrHeight - textSizeX * 3;
        Log.e(TAG, "init (x,y): ("+initX+","+initY+")");
        //终点XY的坐标
        int endX = initX + xS * (textX.length - 1) + 100;
        // endY is the grid top: textY.length rows above the baseline plus 50 px of headroom, while
        // endX reaches 50 px past the last column; with width 1000 and four labels, the columns
        // sit at 200, 400, 600 and 800 and endX is 850.
        int endY = initY - yS * textY.length - 50;

        int titleSpecialY = 30;
        // The title goes sp2px(30) above the grid top and starts 1.5 title sizes left of the
        // centre.
        canvas.drawText(title, (float) (scrWidth / 2 - textSizeTitle * 1.5), endY - sp2px(titleSpecialY), titlePaint);

        // 绘制X轴上的字符
        for (int i = 0; i < textX.length; i++) {
            int tempXIndex = initX + xS * i;
            // Column 0 is the Y axis, drawn in the darker text paint and extended 30 px below the
            // baseline; the other columns are grey grid lines.
            if (i == 0) {
                canvas.drawLine(tempXIndex + 50, initY + 30, tempXIndex + 50, endY, textPaint);
            } else
                canvas.drawLine(tempXIndex + 50, initY, tempXIndex + 50, endY, lPaint);
            // Shifting left by half a text size roughly centres the label under its column, two
            // text sizes below the baseline.
            canvas.drawText(textX[i], tempXIndex - textSizeX / 2 + 50, initY + 2 * textSizeX, textPaint);
        }

        // 绘制Y轴上的字符
        for (int i = 0; i < textY.length; i++) {
            int tempYIndex = initY - yS * i;
            // Row 0 is the X axis in the darker paint; the rows above it are grey.
            if (i == 0) {
                canvas.drawLine(initX, tempYIndex, endX, tempYIndex, textPaint);
            } else
                canvas.drawLine(initX, tempYIndex, endX, tempYIndex, lPaint);
            // Row i is labelled minY + offsetY * i, 60 px left of initX; the resource label of the
            // row is drawn near the centre, just above its line.
            canvas.drawText(minY + offsetY * i + "", initX - 60, tempYIndex + textSizeX / 2, textPaint);
            canvas.drawText(textY[i], scrWidth / 2 - textSizeY, tempYIndex - textSizeY, lPaint);
            // After the last row, one more line and label close the grid textY.length rows up;
            // with the defaults and four rows it reads 20 + 15 * 4 = 80.
            if (i == textY.length - 1) {
                canvas.drawLine(initX, tempYIndex - 1 * yS, endX, tempYIndex - 1 * yS, lPaint);
                canvas.drawText((minY + offsetY * (i + 1)) + "", initX - 60, tempYIndex - 1 * yS + textSizeX / 2, textPaint);
            }
        }

        Path linePath=new Path();
        float px, py;
        // 绘制左侧折线
        if (dataLeft != null) {
            // The array always has four entries, and point i goes to the same x as column i of the
            // grid.
            for (int i = 0; i < dataLeft.length; i++) {
                px = initX + i * xS + 50;
                // Below minY a point sits on the baseline, and above maxY it sits on the maxY row;
                // otherwise it rises (value - minY) / offsetY rows, so 50 with minY 20 and offsetY
                // 15 gives 2 rows, initY - 2 * yS. The cast makes the division float, so
                // fractional rows are kept.
                if (dataLeft[i] < minY)
                    py = initY;
                else{
                    if (dataLeft[i] > maxY) {
                        py=initY-(float)(maxY-minY)/offsetY*yS;
                    } else
                        py=initY-(float)(dataLeft[i]-minY)/offsetY*yS;
                }
                // The first point starts the path and each later point connects to the previous
                // one.
                if(i==0)
                    linePath.moveTo(px,py);
                else
                    linePath.lineTo(px,py);

            }
            canvas.drawPath(linePath, linePaint[0]);
            // Clearing the path keeps the left points out of the path drawn for the right series.
            linePath.reset();
        }
        // 绘制右侧折线
        if (dataRight != null) {
            for (int i = 0; i < dataRight.length; i++) {
                // Same mapping as the left series, drawn with the second paint.
                px = initX + i * xS + 50;
                if (dataRight[i] < minY)
                    py = initY;
                else{
                    if (dataRight[i] > maxY) {
                        py=initY-(float)(maxY-minY)/offsetY*yS;
                    } else
                        py=initY-(float)(dataRight[i]-minY)/offsetY*yS;
                }
                if(i==0)
                    linePath.moveTo(px,py);
                else
                    linePath.lineTo(px,py);
            }
            canvas.drawPath(linePath, linePaint[1]);
        }
    }

    /**
     * Scales by the display density and truncates toward zero; at density 2.0, 3 dp gives 6 px.
     */
    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * Like dp2px, but the system font scale also applies, so text sizes follow the user's font
     * setting.
     */
    public int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}

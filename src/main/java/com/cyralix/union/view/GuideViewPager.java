/*
 * Draws a background bitmap behind the pages that pans more slowly than the pages scroll.
 */
package com.cyralix.union.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/********************************
 * 功能说明：能够显示背景图片的ViewPager
 *******************************/
public class GuideViewPager extends ViewPager {
	private Bitmap bg;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GuideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideViewPager(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// An adapter must already be set, since its page count is read on every draw.
		if (bg != null) {
			int width = bg.getWidth();
			int height = bg.getHeight();
			PagerAdapter adapter = getAdapter();
			int count = adapter.getCount();

			int scrollX = getScrollX();
			// For a 1500x1000 bitmap in a 500x1000 view, the slice is 500 wide; with 3 pages each
			// page shifts it (1500-500)/2 = 500, so at scrollX 500 the offset is 500.
			int newWidth = height * getWidth() / getHeight();
			int offset = count > 1 ? (width - newWidth) / (count - 1) * scrollX / getWidth() : 0;
			Rect src = new Rect(offset, 0, newWidth + offset, height);
			Rect dst = new Rect(scrollX, 0, scrollX + getWidth(), getHeight());

			canvas.drawBitmap(bg, src, dst, paint);
		}

		super.dispatchDraw(canvas);
	}

	public void setBackGroud(Bitmap bg) {
		this.bg = bg;
		paint.setFilterBitmap(true);
	}
}

/*
 * Draws a grey X across the view, inset ten dp from each edge, with round-capped strokes two dp
 * wide.
 */
package com.k9.abstractsdk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class XXView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int dp2;
	private int dp10;

	public XXView(Context context) {
		this(context, null);
	}

	public XXView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XXView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		dp2 = DisplayUtil.dip2px(context, 2);
		// Derived from the pixel value for 2 dp: if that is 4 px, the inset is 20 px, so on a 100
		// by 100 view the lines run from (20,20) to (80,80) and from (80,20) to (20,80).
		dp10 = dp2 * 5;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//画X形叉号
		int w = getWidth();
		int h = getHeight();
		paint.setColor(Color.parseColor("#a8a8a8"));
		paint.setStrokeWidth(dp2);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawLine(dp10, dp10, w - dp10, h-dp10, paint);
		canvas.drawLine(w-dp10, dp10, dp10, h-dp10, paint);
		
	}


}

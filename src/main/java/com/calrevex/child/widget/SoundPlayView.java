/*
 * Draws three concentric stroked ovals: an outer one that fills the padded area, and two more
 * scaled to 0.7 and 0.4 of its size around the same centre. Stroke width and colour come from
 * styled attributes, defaulting to 2dp and white, and one anti-aliased stroke paint is built from
 * them. onSizeChanged creates both bounding rectangles and must run before onDraw, because onDraw
 * reads them without null checks.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import yuerhelper.com.R;

public class SoundPlayView extends View
{
	private Paint initPaint;
	private RectF arcBounds;
	private RectF ringBounds;

	private float strokeWidth;
	private int color;
	private int startAngle;
	private int sweepAngle;

	public static int dpToPx(Context context, float dp)
	{
		// Adds 0.5 before truncating, so the result is rounded to the nearest pixel: 2dp at
		// density 1.5 gives 3.0 + 0.5 = 3.5, which truncates to 3.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public SoundPlayView(Context context)
	{
		super(context);
		initAttributes(null, 0);
	}

	public SoundPlayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public SoundPlayView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyle)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SoundPlayView, defStyle, 0);

		// Attributes are read by their index in the SoundPlayView styleable array: index 1 is the
		// stroke width and index 0 is the colour.
		strokeWidth = a.getDimension(1, dpToPx(getContext(), 2));
		color = a.getColor(0, Color.WHITE);

		a.recycle();

		applyPaint();
	}

	private void applyPaint()
	{
		initPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initPaint.setStyle(Paint.Style.STROKE);
		initPaint.setColor(color);
		initPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The inset is the full stroke width on every side, so a stroke drawn centred on the
		// oval's edge stays inside the padding.
		arcBounds = new RectF(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth,
				getMeasuredWidth() - getPaddingRight() - strokeWidth,
				getMeasuredHeight() - getPaddingBottom() - strokeWidth);
		ringBounds = new RectF();

		startAngle = 0;
		sweepAngle = 360;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, initPaint);
		// ringBounds is overwritten before each inner draw, so each scale must be applied just
		// before its own drawArc.
		updateRingBounds(0.7);
		canvas.drawArc(ringBounds, startAngle, sweepAngle, false, initPaint);
		updateRingBounds(0.4);
		canvas.drawArc(ringBounds, startAngle, sweepAngle, false, initPaint);
	}

	// Scales the outer arc bounds by the given factor around their centre.
	private void updateRingBounds(double d)
	{
		float arcHeight = Math.abs(arcBounds.top - arcBounds.bottom);
		float arcWidth = Math.abs(arcBounds.left - arcBounds.right);
		// For factors below 1 the offset is negative, which moves the edges inward: a height of
		// 100 at 0.7 gives (70 - 100) / 2 = -15, so top moves down 15 and bottom moves up 15,
		// leaving a height of 70.
		double ringHeightOffset = (arcHeight * d - arcHeight) / 2;
		double ringWidthOffset = (arcWidth * d - arcWidth) / 2;

		ringBounds.top = (float) (arcBounds.top - ringHeightOffset);
		ringBounds.bottom = (float) (arcBounds.bottom + ringHeightOffset);
		ringBounds.left = (float) (arcBounds.left - ringWidthOffset);
		ringBounds.right = (float) (arcBounds.right + ringWidthOffset);
	}
}

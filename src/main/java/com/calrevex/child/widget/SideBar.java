/*
 * Draws 27 index letters spaced evenly down the view and reports the letter under the finger.
 * onTouchEvent maps the touch height to a letter slot and stores it in touchedIndex. onDraw paints
 * that slot in a different colour until the finger lifts.
 */
package com.calrevex.child.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import yuerhelper.com.R;

/**
 * 字母索引条：A to Z and "#" from top to bottom. Touching or sliding over a letter reports it.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private SideBarListener listener;
	/**
	 * -1 means no letter is touched; it is set back on up or cancel.
	 */
	private int touchedIndex = -1;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
		initPaint();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnLetterChangedListener(SideBarListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float letterHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(i == touchedIndex ? R.color.app_top_bg : R.color.text_color_default));
			// Each letter sits at the bottom of its slot, raised by the descent so tails stay
			// inside. For example, a height of 540 gives 20-pixel slots, so "A" rests near y 20.
			canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// The slot comes from the touch height: y 100 on a 540-pixel view gives 100/540*27 = 5,
		// the letter F. A y past the bottom gives 27 or more and is ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
		} else if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
			touchedIndex = index;
			if (listener != null) {
				listener.onLetterChanged(action, LETTERS[index]);
			}
		}
		invalidate();
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Receives the touch action and the letter under the finger.
	 */
	public interface SideBarListener {
		void onLetterChanged(int type, String letter);
	}

}

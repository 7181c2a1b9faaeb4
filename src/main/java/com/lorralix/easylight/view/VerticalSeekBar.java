package com.lorralix.easylight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the maximum is at the top. The padding that the layout code sets on
 * the left and right lies along the track once the bar is turned.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The listener hears every step of the drag through setProgress.
			int track = getHeight() - getPaddingLeft() - getPaddingRight();
			float fromBottom = getHeight() - getPaddingLeft() - event.getY();
			setProgress(Math.round(getMax() * fromBottom / track));
			// setProgress places the thumb by the unturned width; this places it again.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		default:
			break;
		}
		return true;
	}
}

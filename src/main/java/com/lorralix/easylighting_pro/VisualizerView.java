package com.lorralix.easylighting_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the waveform that AudioFxActivity's Visualizer captures: one line through the samples
 * across the view's width, silence (128) on the middle line.
 */
public class VisualizerView extends View {
	private byte[] mBytes;
	private float[] mPoints;
	private Paint mPaint = new Paint();

	public VisualizerView(Context context) {
		super(context);
		mPaint.setStrokeWidth(2f);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(0, 128, 255));
	}

	/**
	 * bytes: unsigned 8-bit samples, as Visualizer.getWaveForm gives them.
	 */
	public void updateVisualizer(byte[] bytes) {
		mBytes = bytes;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBytes == null || mBytes.length < 2) {
			return;
		}
		if (mPoints == null || mPoints.length < (mBytes.length - 1) * 4) {
			mPoints = new float[(mBytes.length - 1) * 4];
		}
		float half = getHeight() / 2f;
		for (int i = 0; i < mBytes.length - 1; i++) {
			mPoints[i * 4] = getWidth() * i / (float) (mBytes.length - 1);
			mPoints[i * 4 + 1] = half + (byte) (mBytes[i] + 128) * half / 128;
			mPoints[i * 4 + 2] = getWidth() * (i + 1) / (float) (mBytes.length - 1);
			mPoints[i * 4 + 3] = half + (byte) (mBytes[i + 1] + 128) * half / 128;
		}
		canvas.drawLines(mPoints, mPaint);
	}
}

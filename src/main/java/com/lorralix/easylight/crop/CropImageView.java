package com.lorralix.easylight.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame of a fixed aspect on it. Dragging moves
 * the frame over the picture; getCropImage returns what lies inside the frame.
 */
public class CropImageView extends View {
	Drawable drawable;
	int cropWidth, cropHeight;
	/** where the picture is drawn, and the frame, in view pixels */
	Rect pictureRect = new Rect();
	RectF frameRect = new RectF();
	float lastX, lastY;
	Paint framePaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
	}

	/**
	 * cropWidth and cropHeight give the aspect of the frame and the size of the cropped picture.
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.drawable = drawable;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		placeFrame(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeFrame(w, h);
	}

	/**
	 * Fits the picture into the view and puts the largest frame of the crop aspect in its middle.
	 */
	void placeFrame(int w, int h) {
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		float scale = Math.min((float) w / drawable.getIntrinsicWidth(),
				(float) h / drawable.getIntrinsicHeight());
		int pw = Math.round(drawable.getIntrinsicWidth() * scale);
		int ph = Math.round(drawable.getIntrinsicHeight() * scale);
		pictureRect.set((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
		float fw = pw;
		float fh = fw * cropHeight / cropWidth;
		if (fh > ph) {
			fh = ph;
			fw = fh * cropWidth / cropHeight;
		}
		frameRect.set(pictureRect.centerX() - fw / 2, pictureRect.centerY() - fh / 2,
				pictureRect.centerX() + fw / 2, pictureRect.centerY() + fh / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		drawable.setBounds(pictureRect);
		drawable.draw(canvas);
		canvas.drawRect(frameRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// the frame stays on the picture
			float dx = Math.max(pictureRect.left - frameRect.left,
					Math.min(pictureRect.right - frameRect.right, event.getX() - lastX));
			float dy = Math.max(pictureRect.top - frameRect.top,
					Math.min(pictureRect.bottom - frameRect.bottom, event.getY() - lastY));
			frameRect.offset(dx, dy);
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The part of the picture inside the frame, cropWidth x cropHeight pixels.
	 */
	public Bitmap getCropImage() {
		Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float scale = cropWidth / frameRect.width();
		canvas.scale(scale, scale);
		canvas.translate(-frameRect.left, -frameRect.top);
		drawable.setBounds(pictureRect);
		drawable.draw(canvas);
		return bitmap;
	}
}

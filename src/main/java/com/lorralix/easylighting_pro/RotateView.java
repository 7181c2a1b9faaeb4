/*
 * Draws a dial, a fixed outer bitmap with an inner bitmap rotated by the current angle, both
 * centred on one point, and turns finger drags into that angle. dispatchTouchEvent records the
 * angle at touch-down and adds the finger's angular travel on each move. It then maps the result
 * to a one-byte level and sends a three-byte command through the TCP or UDP client that
 * MainActivity.client_flag selects; type picks the command prefix and the mapping. onDraw redraws
 * from mAngle after each move's invalidate(), and two touch-downs less than 200 ms apart replace
 * ContentActivity's content with main_board.
 */
package com.lorralix.easylighting_pro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class RotateView extends View {
	private Bitmap bitmapRotate;
	private Bitmap bitmapOut;
	/**
	 * Centre of the dial in view coordinates; both the drawing and the angle maths measure from
	 * it.
	 */
	private float mPointX = 0, mPointY = 0;
	/**
	 * Dial angle in degrees, kept in 0..359 by each move; drives both the drawn rotation and the
	 * value sent.
	 */
	private int mAngle = 0;
	/**
	 * The previous move's mAngle, used by types 3 and 4 to spot a jump across the 0/359 seam.
	 */
	private int old_mAngle = 0;
	/**
	 * Last level computed; it starts at 1000, which no mapping here yields, so the first move
	 * always sends.
	 */
	int old_angle = 1000;
	public int enable_flag = 0;
	/**
	 * mAngle captured at touch-down; each move adds the finger's travel since downAngle to it.
	 */
	int beginAngle = 0;
	private int currentAngle = 0, downAngle = 0;
	boolean isUp = false;
	boolean isTouch = false;
	/**
	 * count alternates 1, 2: odd downs stamp firClick and even downs stamp secClick, so each down
	 * is compared with the time of the one before.
	 */
	int count = 0;
	long firClick = 0;
	long secClick = 0;
	Activity mactivity;
	Drawable drawable;
	int angle;
	/**
	 * While false, which happens when the dial rested at 0 or 359 on the previous move, types 3
	 * and 4 send nothing.
	 */
	boolean cdw_flag = true;
	boolean brightness_flag = true;
	final String TAG = "RotateView";
	int type;

	public RotateView(Activity activity, int bitmap[], int type) {
		super(activity);
		mactivity = activity;
		// Scale relative to a 480-pixel-wide screen, e.g. width 720 gives 1.5; it is applied only
		// in the density 2-or-below branch.
		Matrix matrix = new Matrix();
		matrix.postScale(Utils.width / 480F, Utils.width / 480F);
		drawable = getResources().getDrawable(bitmap[0]);
		bitmapRotate = ((BitmapDrawable) drawable).getBitmap();
		drawable = getResources().getDrawable(bitmap[1]);
		bitmapOut = ((BitmapDrawable) drawable).getBitmap();
		// Both branches set the same centre; only the lower-density branch rescales the bitmaps,
		// so above density 2 they keep their decoded size.
		if (MainActivity.density > 2) {
			mPointX = Utils.width / 2;
			mPointY = Utils.height / 2 - Utils.content_btn_pic_height;
		} else {
			mPointX = Utils.width / 2;
			mPointY = Utils.height / 2 - Utils.content_btn_pic_height;
			bitmapRotate = Bitmap.createBitmap(bitmapRotate, 0, 0,
					bitmapRotate.getWidth(), bitmapRotate.getHeight(), matrix,
					true);
			bitmapOut = Bitmap.createBitmap(bitmapOut, 0, 0,
					bitmapOut.getWidth(), bitmapOut.getHeight(), matrix, true);
		}
		this.type = type;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Only touches within the outer bitmap's radius (half its width) start a drag; a drag
			// begun outside leaves isTouch false, so every move is ignored until the next down.
			if (getDistance(event.getX(), event.getY()) > bitmapOut.getWidth() / 2) {
				isTouch = false;
			} else {
				isTouch = true;
			}
			beginAngle = mAngle;
			downAngle = computeCurrentAngle(event.getX(), event.getY());
			count++;
			// On the first down ever secClick is 0, so the difference is the whole clock value and
			// never under 200.
			if (count == 1) {
				firClick = System.currentTimeMillis();
				Log.e(TAG,
						"---------------- touch time: "
								+ String.valueOf(firClick - secClick)
								+ "   --------------------");
				if ((firClick - secClick) < 200) {
					ContentActivity.content.removeAllViews();
					ContentActivity.content
							.addView(ContentActivity.main_board);
					ContentActivity.content
							.setBackgroundResource(R.drawable.zhu_beijing_light);
				}
			} else if (count == 2) {
				secClick = System.currentTimeMillis();

				Log.e(TAG,
						"---------------- touch time: "
								+ String.valueOf(secClick - firClick)
								+ "   --------------------");
				if ((secClick - firClick) < 200) {
					ContentActivity.content.removeAllViews();
					ContentActivity.content
							.addView(ContentActivity.main_board);
					ContentActivity.content
							.setBackgroundResource(R.drawable.zhu_beijing_light);
				}
				// Back to 0 so the next down counts as odd again.
				count = 0;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isTouch) {
				currentAngle = computeCurrentAngle(event.getX(), event.getY());
				// computeCurrentAngle returns 0..360, so current minus down is at least -360 and
				// adding 360 keeps the sum non-negative before %. E.g. begin 30, down 100, current
				// 80 gives (30 - 20 + 360) % 360 = 10; begin 10, down 50, current 20 gives 340.
				mAngle = (beginAngle + currentAngle - downAngle + 360) % 360;
				if (type == 3 || type == 4) {
					// A jump from under 45 to over 135 means the finger crossed 0 backwards, so
					// the angle is pinned at 0; a jump from over 315 to under 225 pins it at 359.
					// The dial therefore cannot wrap for types 3 and 4.
					if (old_mAngle >= 0 && old_mAngle < 45 && mAngle > 135
							&& mAngle < 360) {
						mAngle = 0;
					}
					if (old_mAngle > 315 && old_mAngle < 360 && mAngle >= 0
							&& mAngle < 225) {
						mAngle = 359;
					}
				}
				old_mAngle = mAngle;

				if (type == 1) {
					ContentActivity.rgb_run_value = 21;
				}

				if (type == 2) {
					ContentActivity.ssw_run_value = 21;
				}

				if(type == 1 || type == 2){
					// Falls from 92 as the angle grows: 0 gives 92 and 180 gives 92 - 48 = 44.
					// Results at or below 0, from 342 degrees up, wrap by 96; 359 gives -3.73,
					// truncated to -3, plus 96 = 93.
					angle = (int) (92 - (float) (24 / 90.0) * mAngle);
					if (angle <= 0)
						angle = angle + 96;
					// The (byte) cast keeps only the low eight bits of the level.
					byte data[] = { 0x01, 0x01, (byte) angle };
					// A level equal to the last one is not resent; old_angle is updated either
					// way.
					if (angle != old_angle) {
						if (MainActivity.client_flag == MainActivity.TCP_FLAG)
							MainActivity.tcp_client.send(MainActivity.machine,
									data);
						else if (MainActivity.client_flag == MainActivity.UDP_FLAG)
							MainActivity.udp_client.send(MainActivity.machine,
									data);
					}
					old_angle = angle;
				}				

				if (type == 3) {
					if (cdw_flag) {
						// Truncated: 180 degrees gives 16, 0 gives 0.
						angle = (int) (0.08913649f * mAngle);
						byte data[] = { 0x08, 0x36, (byte) angle };
						if (angle != old_angle) {
							if (MainActivity.client_flag == MainActivity.TCP_FLAG)
								MainActivity.tcp_client.send(
										MainActivity.machine, data);
							else if (MainActivity.client_flag == MainActivity.UDP_FLAG)
								MainActivity.udp_client.send(
										MainActivity.machine, data);
						}
						old_angle = angle;
					}
					// The flag is updated after the send check. So the move that reaches 0 or 359
					// still sends, later moves resting there send nothing, and the first move off
					// the end also sends nothing because it sees the old false flag.
					if (mAngle != 0 && mAngle != 359)
						cdw_flag = true;
					else
						cdw_flag = false;
				} else if (type == 4) {
					if (brightness_flag) {
						// 0 gives 1, 180 gives 127 + 1 = 128, and 359 gives 254 + 1 = 255, which
						// the byte cast sends as 0xFF.
						angle = (int) (0.7083333f * mAngle) + 1;
						byte data[] = { 0x08, 0x38, (byte) angle };
						if (angle != old_angle) {
							if (MainActivity.client_flag == MainActivity.TCP_FLAG)
								MainActivity.tcp_client.send(
										MainActivity.machine, data);
							else if (MainActivity.client_flag == MainActivity.UDP_FLAG)
								MainActivity.udp_client.send(
										MainActivity.machine, data);
						}
						old_angle = angle;
					}
					if (mAngle != 0 && mAngle != 359)
						brightness_flag = true;
					else
						brightness_flag = false;
				}
				invalidate();

			}

			break;

		case MotionEvent.ACTION_UP:
			if (!isTouch) {

			}
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// The outer bitmap is drawn first so the rotated inner one lands on top.
		drawInCenter(canvas, bitmapOut, mPointX, mPointY);
		// A new rotated copy is made on every draw. Its bounding box grows with the angle, and
		// drawInCenter centres by the copy's own size, so the rotation stays about mPointX,
		// mPointY.
		Bitmap tempRotate = adjustPhotoRotation(bitmapRotate, mAngle);
		// with no memory for the copy, this draw leaves the inner bitmap out
		if (tempRotate != null) {
			drawInCenter(canvas, tempRotate, mPointX, mPointY);
		}

	}

	/**
	 * The parameter mAngle shadows the field. At 0 degrees the input is returned unchanged;
	 * otherwise a copy rotated about the bitmap's middle is returned, or null when allocating it
	 * runs out of memory.
	 */
	Bitmap adjustPhotoRotation(Bitmap bm, final int mAngle) {
		if (mAngle != 0) {
			Matrix m = new Matrix();
			m.setRotate(mAngle, bm.getWidth() / (float) 2, bm.getHeight()
					/ (float) 2);
			try {
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);

			} catch (OutOfMemoryError ex) {
				bm = null;
			}

		}
		return bm;

	}

	private void drawInCenter(Canvas canvas, Bitmap bitmap, float left,
			float top) {
		// width / 2 is integer division, so an odd width such as 101 is offset by 50.
		canvas.drawBitmap(bitmap, left - bitmap.getWidth() / 2,
				top - bitmap.getHeight() / 2, null);
	}

	/**
	 * 根据当前的x,y值计算当前与中心点的角度
	 */
	private int computeCurrentAngle(float x, float y) {
		// A touch exactly at the centre gives distance 0, making the asin argument NaN, and
		// casting NaN to int yields 0.
		float distance = getDistance(x, y);
		// asin of |dx| / distance gives 0..90 degrees from the vertical. Below-left keeps it,
		// above-left makes it 180 - d, above-right 180 + d and below-right 360 - d. With y growing
		// downward that puts 0 straight down, 90 left, 180 up and 270 right, rising clockwise on
		// screen. Points on an axis skip every branch, so straight up also yields 0 and straight
		// right yields 90.
		int degree = (int) (Math.asin(Math.abs(x - mPointX) / distance) * 180 / Math.PI);
		// 求出角度是用弧度值的，需要换算一下
		if (x < mPointX && y > mPointY) {

		}
		if (x < mPointX && y < mPointY) {
			degree = 180 - degree;
		}
		if (x > mPointX && y < mPointY) {
			degree = degree + 180;
		}
		if (x > mPointX && y > mPointY) {
			degree = 360 - degree;
		}
		return degree;
	}

	/**
	 * 获得触碰点于中心点的距离
	 */
	private float getDistance(float x, float y) {
		return (float) Math.sqrt((x - mPointX) * (x - mPointX)
				+ (y - mPointY) * (y - mPointY));
	}
}

/*
 * Draws a fixed outer bitmap with a second bitmap on top, rotated by new_angle, both centered on
 * one point. A drag that starts inside the outer circle turns the dial. Each move converts the
 * angle into a value according to type, writes it into byte 2 of a command array from Constant and
 * sends it with Client.send_data. For RGB and WGC the dial wraps freely, while for CDW and DIM a
 * drag across the 0/360 boundary is stopped at the end. Two presses close together set the
 * view-pager index to 0 and show the view pager.
 */
package com.lorralix.easylight.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.activity.RgbFragment;
import com.lorralix.easylight.activity.WgcFragment;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.util.UtilsPreferences;

public class CircleView extends View {
    public static final String TAG = "RotateView";
    /**
     * Static, so every new instance overwrites these display metrics for all of them.
     */
    public static float density;
    public static int widthPixels, heightPixels, statusBarHeightPixels;
    Drawable drawable;
    /**
     * Center of both bitmaps in view coordinates, fixed in the constructor.
     */
    float out_x = 0;
    float out_y = 0;
    /**
     * Dial angle at the moment of the last press; each move adds the finger's turn since that
     * press to it.
     */
    float old_angle = 0;
    float new_angle = 0;
    /**
     * Angle from the previous move, used by CDW and DIM to spot a jump across the 0/360 boundary.
     */
    float pre_new_angle = 0;
    float down_angle = 0;
    float current_angle = 0;
    int circle_value = 0;
    /**
     * True only while the current drag started inside the outer circle and has not been stopped at
     * an end.
     */
    boolean isTouch = false;
    boolean rotate_valid_flag = true;
    Bitmap bitmapRotate, bitmapOut;

    int type;
    Resources res;
    /**
     * Alternates between 1 and 2 on each press; firClick and secClick hold the times of the odd
     * and even presses.
     */
    int click_count = 0;
    long firClick = 0;
    long secClick = 0;

    public CircleView(Context ctx, int[] res_array, int type) {
        super(ctx);
        res = ctx.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        density = dm.density;
        Matrix mt = new Matrix();
        // The scale is width/1080 times 3/density: a 1080 px screen at density 3 gives 1.0, and a
        // 720 px screen at density 2 also gives 0.667 × 1.5 = 1.0.
        mt.postScale(widthPixels / 1080.0f * (3 / density), widthPixels / 1080.0f * (3 / density));

        bitmapRotate = BitmapFactory.decodeResource(res, res_array[0]);
        bitmapOut = BitmapFactory.decodeResource(res, res_array[1]);
        // The center comes from UtilsLayout's stored size: horizontally centered, and raised by
        // run_pic_height.
        out_x = UtilsLayout.width / 2;
        out_y = UtilsLayout.height / 2 - UtilsLayout.run_pic_height;
        bitmapRotate = Bitmap.createBitmap(bitmapRotate, 0, 0, bitmapRotate.getWidth(), bitmapRotate.getHeight(), mt, true);
        bitmapOut = Bitmap.createBitmap(bitmapOut, 0, 0, bitmapOut.getWidth(), bitmapOut.getHeight(), mt, true);
        this.type = type;

    }

    /**
     * Returns true for down, up and move, so later events of the gesture keep arriving; any other
     * action returns false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The hit test uses half the outer bitmap's width as the radius; presses outside
                // it do not rotate the dial.
                if (getDistance(event.getX(), event.getY()) > bitmapOut.getWidth() / 2) {
                    isTouch = false;
                } else {
                    isTouch = true;
                }
                // Captures the dial and finger angles at the press, so a drag turns the dial
                // relative to where it already was.
                old_angle = new_angle;
                down_angle = computeCurrentAngle(event.getX(), event.getY());
                rotate_valid_flag = true;

                // Two downs within 200 ms count as a double tap
                click_count++;
                // Each press is compared with the previous one, whichever slot it sits in, so any
                // two consecutive presses closer than DOUBLE_TAP_DELAY trigger it. secClick starts
                // at 0, so the very first press never qualifies. This runs whether or not the
                // press hit the circle.
                if (click_count == 1) {
                    firClick = System.currentTimeMillis();
                    if (firClick - secClick < Constant.DOUBLE_TAP_DELAY) {
                        UtilsPreferences.enter_viewpager_index = 0;
                        MainActivity.showViewPager(true);
                    }
                } else if (click_count == 2) {
                    secClick = System.currentTimeMillis();
                    if (secClick - firClick < Constant.DOUBLE_TAP_DELAY) {
                        UtilsPreferences.enter_viewpager_index = 0;
                        MainActivity.showViewPager(true);
                    }
                    click_count = 0;
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouch) {
                    current_angle = computeCurrentAngle(event.getX(), event.getY());
                    // For example, with the dial at 10°, a press at 350° and the finger now at 5°,
                    // (10 + 5 − 350 + 360) % 360 gives 25. Adding 360 keeps the sum non-negative
                    // before the modulo.
                    new_angle = (old_angle + current_angle - down_angle + 360) % 360;

                    UtilsLog.e("$   new_angle = " + String.valueOf(new_angle));
                    if (type == Constant.TYPE_ROTATEVIEW_RGB) {
                        RgbFragment.rgb_run_value = 21;
                    }
                    if (type == Constant.TYPE_ROTATEVIEW_WGC) {
                        WgcFragment.wgc_run_value = 21;
                    }
                    // For example, 180° gives 21 + 90 × 0.26666668 = 45; 0° gives 116 − 24 = 92;
                    // exactly 270° falls to the last branch and gives 20.
                    if (type == Constant.TYPE_ROTATEVIEW_RGB || type == Constant.TYPE_ROTATEVIEW_WGC) {

                        invalidate();
                        if (new_angle > 90 && new_angle < 270) {
                            circle_value = (int) (21 + (270 - new_angle) * 0.26666668f);
                        } else if (new_angle > 270) {
                            circle_value = (int) (116 - (new_angle - 270) * 0.26666668f);
                        } else {
                            circle_value = (int) (116 - (new_angle + 90) * 0.26666668f);
                        }
                        // For example, 300° gives 116 − 8 = 108, which folds to 12; angles just
                        // past 270° give about 116 and fold to about 20, matching the value at
                        // 270°.
                        if (circle_value > 96) {
                            circle_value = circle_value - 96;
                        }


                        // The array is not copied, so byte 2 of the Constant array itself is
                        // overwritten and keeps the last value sent.
                        byte[] temp_circle_command = Constant.DATA_CIRCLE_RGB;
                        // The cast keeps the low eight bits, so values above 127 go out with the
                        // same bit pattern as an unsigned byte.
                        temp_circle_command[2] = (byte) circle_value;
                        Client.send_data(temp_circle_command);
                    }

                    // Stop the dial at the ends instead of letting it wrap across 0/360, and send
                    // the end's value
                    if (type == Constant.TYPE_ROTATEVIEW_CDW || type == Constant.TYPE_ROTATEVIEW_DIM) {
                        // A previous angle above 270° followed by one below 90° means the drag
                        // passed 360, so the dial pins at 359°. The reverse pins it at 0°.
                        // Clearing isTouch ignores further moves until the next press.
                        if (pre_new_angle > 270f && new_angle < 90f) {
                            rotate_valid_flag = true;
                            new_angle = 359f;
                            isTouch = false;
                        } else if (pre_new_angle < 90f && new_angle > 270f) {
                            rotate_valid_flag = true;
                            new_angle = 0f;
                            isTouch = false;
                        } else {
                            rotate_valid_flag = true;
                        }
                        invalidate();
                        pre_new_angle = new_angle;
                    }


                    if (rotate_valid_flag) {
                        // CDW runs from 0 to about 32: for example, 0° gives round(8 − 8) = 0,
                        // 180° gives round(24 − 8) = 16, 270° gives 24 and 359° gives round(24 +
                        // 7.9) = 32.
                        if (type == Constant.TYPE_ROTATEVIEW_CDW) {
                            if (new_angle > 90 && new_angle < 270) {
                                circle_value = Math.round(24 - (270 - new_angle) * 0.08888889f);

                            } else if (new_angle > 270) {
                                circle_value = Math.round(24 + (new_angle - 270) * 0.08888889f);
                            } else {
                                circle_value = Math.round((new_angle + 90) * 0.08888889f - 8);
                            }
                            byte[] temp_circle_command = Constant.DATA_CIRCLE_CDW;
                            temp_circle_command[2] = (byte) circle_value;
                            Client.send_data(temp_circle_command);
                        }

                        // DIM runs from about 1 to 255: for example, 0° gives 64 − 63 = 1, 180°
                        // gives 196 − 64 × 136/128 = 128, and 359° gives (int)(192 + 63.3) = 255.
                        if (type == Constant.TYPE_ROTATEVIEW_DIM) {
                            if (new_angle > 90 && new_angle < 270) {
                                circle_value = (int) (196 - (270 - new_angle) * 0.7111111f * 136 / 128);
                            } else if (new_angle > 270) {
                                circle_value = (int) (192 + (new_angle - 270) * 0.7111111f);
                            } else {
                                circle_value = (int) ((new_angle + 90) * 0.7111111f - 63);
                            }
                            Log.i("==================", circle_value + "===============");


                            byte[] temp_circle_command = Constant.DATA_CIRCLE_DIM;
                            temp_circle_command[2] = (byte) circle_value;
                            Client.send_data(temp_circle_command);
                        }
                    }
                }
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * The rotated bitmap is drawn after the outer one, so it sits on top.
     */
    @Override
    public void onDraw(Canvas canvas) {

        drawInCenter(canvas, bitmapOut, out_x, out_y);
        Bitmap temp = adjustPhotoRotation(bitmapRotate, new_angle);
        drawInCenter(canvas, temp, out_x, out_y);
    }

    /**
     * Returns the original bitmap at 0°; any other angle builds a new bitmap rotated about its
     * center, whose bounds grow to fit the turned image.
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, float orientationDegree) {
        if (orientationDegree != 0f) {
            Matrix m = new Matrix();
            m.setRotate(orientationDegree, bm.getWidth() / 2.0f, bm.getHeight() / 2.0f);
            Bitmap rotated = null;
            try {
                rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            } catch (OutOfMemoryError ex) {
            }
            bm = rotated;
        }
        return bm;
    }


    /**
     * Offsets the top-left corner by half the bitmap's size so that the bitmap's center lands on
     * the given point.
     */
    private void drawInCenter(Canvas cas, Bitmap bitmap, float centerX, float centerY) {
        cas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, null);
    }

    /**
     * Measures the angle from the positive x axis and increases clockwise on screen, because
     * screen y grows downward. For example, a point directly below the center gives 90, one to the
     * left gives 180 and one directly above gives 270. A point exactly on the line to the right
     * gives 360, which the modulo in the move handler maps to 0.
     */
    private int computeCurrentAngle(float x, float y) {

        float new_distance = getDistance(x, y);
        if (y > out_y) {
            return (int) (Math.acos((x - out_x) / new_distance) * 180 / Math.PI);
        } else {
            return (360 - (int) (Math.acos((x - out_x) / new_distance) * 180 / Math.PI));
        }
    }

    /**
     * Euclidean distance from the dial center, used for both the hit test and the acos input.
     */
    private float getDistance(float x, float y) {
        return (float) Math.sqrt((x - out_x) * (x - out_x) + (y - out_y) * (y - out_y));
    }
}

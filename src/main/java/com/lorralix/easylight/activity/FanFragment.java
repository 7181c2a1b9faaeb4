/*
 * Drives a fan screen with a spinning fan image, an on/off button and a speed slider. Each change
 * is sent through Client.send_data with one of the byte arrays in Constant. The view tree is
 * inflated once into rootView and reused. Each onStart builds a new rotation animation and
 * attaches all listeners again, so it needs the fields set by onCreateView. fan_on_off_Status and
 * fan_seekbar_value survive when the view is rebuilt, so every start restores the spin state and
 * speed from them. A double tap on the fan or its background sets
 * UtilsPreferences.enter_viewpager_index to 0 and calls MainActivity.showViewPager(true).
 */
package com.lorralix.easylight.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylighting_pro.R;

public class FanFragment extends Fragment {

    public static final String TAG = "FanFragment";
//************************ 声明控件************************//
    View rootView;
    ImageButton fan_bg,fan,fan_on_off_bg,fan_on_off,fan_speed_bg,fan_minus,fan_add,fan_drop_logo;
    TextView fan_speed;
    SeekBar fan_seekbar;

//*************************声明动画************************//
    RotateAnimation rotateAnimation;
//*************************初始化变量**********************//
    int fan_count=0;
    /**
     * Times in milliseconds of the first and second press of a pair. Both start at 0, so the very
     * first press is measured against 0, which is the whole current epoch time.
     */
    long fan_firClick=0;
    long fan_secClick=0;
    /**
     * True while the fan is shown as running. It starts true, so the first onStart sets the fan
     * spinning.
     */
    boolean fan_on_off_Status = true;
    /**
     * Holds 1 plus the slider progress. It stays 0 until the slider first reports a change.
     */
    int fan_seekbar_value = 0;
//************************* 生命周期**********************//
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UtilsLog.e("FanFragment    ------------    onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UtilsLog.e("FanFragment    ------------    onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        UtilsLog.e("FanFragment    ------------    onCreateView");

        // Inflates only once. A reused tree was already removed from its old parent in
        // onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fan, container, false);

            fan_bg = (ImageButton) rootView.findViewById(R.id.fan_bg);
            fan = (ImageButton) rootView.findViewById(R.id.fan);
            fan_on_off_bg = (ImageButton) rootView.findViewById(R.id.fan_on_off_bg);
            fan_on_off = (ImageButton) rootView.findViewById(R.id.fan_on_off);
            fan_speed_bg = (ImageButton) rootView.findViewById(R.id.fan_speed_bg);
            fan_minus = (ImageButton) rootView.findViewById(R.id.fan_minus);
            fan_speed = (TextView) rootView.findViewById(R.id.fan_speed);
            fan_seekbar = (SeekBar) rootView.findViewById(R.id.fan_seekbar);
            fan_add = (ImageButton) rootView.findViewById(R.id.fan_add);
            fan_drop_logo = (ImageButton) rootView.findViewById(R.id.fan_drop_logo);


            // Runs once per inflation, after every view it is given has been looked up.
            UtilsLayout.layout_fan(fan_bg,fan,fan_on_off_bg,fan_on_off,fan_speed_bg,
                    fan_minus,fan_speed,fan_seekbar,fan_add,fan_drop_logo);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        UtilsLog.e("FanFragment    ------------    onActivityCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        UtilsLog.e("FanFragment    ------------    onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        UtilsLog.e("FanFragment    ------------    onStart");

        // Counts touch-downs in pairs. The first press of a pair records its time and compares it
        // with the previous pair's second press. The second press records its time, compares it
        // with the first, then resets the count. So any two presses closer than
        // Constant.DOUBLE_TAP_DELAY open the view pager, even across pairs. Example with a delay
        // of 300: presses at 1000 and 1200 give 200 < 300 on the second press.
        View.OnTouchListener fan_double_tap=new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MASK strips the pointer index bits, so only the first finger's
                // ACTION_DOWN is counted. Extra fingers arrive as ACTION_POINTER_DOWN.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        fan_count++;
                        if (fan_count == 1) {
                            fan_firClick = System.currentTimeMillis();
                            if (fan_firClick - fan_secClick < Constant.DOUBLE_TAP_DELAY) {
                                UtilsPreferences.enter_viewpager_index=0;
                                MainActivity.showViewPager(true);
                            }
                        } else if (fan_count == 2) {
                            fan_secClick = System.currentTimeMillis();
                            if (fan_secClick - fan_firClick < Constant.DOUBLE_TAP_DELAY) {
                                UtilsPreferences.enter_viewpager_index=0;
                                MainActivity.showViewPager(true);
                            }
                            fan_count = 0;
                       }
                    }
                // Returning false leaves the event unconsumed, so the touched view still handles
                // it itself.
                return false;
            }
        };
        // One listener object is shared, so taps on fan and fan_bg feed the same counter.
        fan.setOnTouchListener(fan_double_tap);
        fan_bg.setOnTouchListener(fan_double_tap);


        //*************************** 初始化动画效果***********************//
        rotateAnimation = new RotateAnimation(0f, 360f,
                UtilsLayout.fan_pic_width / 2, UtilsLayout.fan_pic_width / 2);
        // Rotates from 0 to 360 degrees about a pivot set half of UtilsLayout.fan_pic_width in on
        // both axes. It repeats until clearAnimation is called.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Rebuilt on every start with the last slider value, by the slider's own formula: a value
        // of 100 gives 450 ms per turn, and before the slider moves it is 600 ms.
        rotateAnimation.setDuration(600-(int)(fan_seekbar_value*1.5));
        // The linear interpolator keeps the rotation speed constant through each turn and across
        // repeats.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // A new animation object is built on every start. When the fan is on, that new object is
        // started; when it is off, any earlier animation is cleared.
        if (fan_on_off_Status) {
            fan.startAnimation(rotateAnimation);
        } else {
            fan.clearAnimation();
        }


        fan_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by one so the value is never below 1. For example, progress
                // 49 gives 50, a duration of 600 - 75 = 525 ms, and byte 50 at index 2 of
                // DATA_FAN_SEEKBAR.
                fan_seekbar_value =progress+1;
                // Updates the same animation object the fan uses, so a later startAnimation picks
                // up this speed even if the fan is off now.
                rotateAnimation.setDuration(600-(int)(fan_seekbar_value*1.5));
                // The shared array is changed in place before it is sent, so it keeps the last
                // speed value.
                Constant.DATA_FAN_SEEKBAR[2]=(byte)fan_seekbar_value;
                Client.send_data(Constant.DATA_FAN_SEEKBAR);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Switches the spin state and button image and sends DATA_FAN_OFF or DATA_FAN_ON. Turning
        // the fan on restarts the animation with whatever duration the slider last set.
        fan_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fan_on_off_Status) {
                    fan_on_off_Status =false;
                    fan_on_off.setBackgroundResource(R.drawable.fan_on_off_2);
                    fan.clearAnimation();
                    Client.send_data(Constant.DATA_FAN_OFF);
                } else {
                    fan_on_off_Status =true;
                    fan_on_off.setBackgroundResource(R.drawable.fan_on_off_1);
                    fan.startAnimation(rotateAnimation);
                    Client.send_data(Constant.DATA_FAN_ON);

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        UtilsLog.e("FanFragment    ------------    onResume");


    }

    @Override
    public void onPause() {
        super.onPause();
        UtilsLog.e("FanFragment    ------------    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilsLog.e("FanFragment    ------------    onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UtilsLog.e("FanFragment    ------------    onDestroyView");
        // Detaching the cached root lets the next onCreateView return it without a parent still
        // attached.
        if (rootView != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilsLog.e("FanFragment    ------------    onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UtilsLog.e("FanFragment    ------------    onDetach");
    }

}

/*
 * Shows a curtain control page with an open button, a close button and two pairs of arrows, and
 * sends open or close commands through Client.send_data. The boolean curtain_Status is the state
 * all handlers share: the click listeners set in onStart act only when the tap would change it,
 * move the arrows to new margins with a 200 ms slide, flip it, then send the command. Touch
 * listeners on the same buttons count taps on the button that matches the current state and call
 * MainActivity.showViewPager(true) on a double tap. The inflated view is cached in rootView and
 * reused, and onStart relies on the buttons that onCreateView looked up.
 */
package com.lorralix.easylight.activity;

import static com.lorralix.easylight.util.UtilsLayout.curtain_jiantou_pic_height;
import static com.lorralix.easylight.util.UtilsLayout.curtain_jiantou_pic_width;
import static com.lorralix.easylight.util.UtilsLayout.curtain_pic_width;
import static com.lorralix.easylight.util.UtilsLayout.h_top_curtain_arrow_left;
import static com.lorralix.easylight.util.UtilsLayout.h_top_curtain_arrow_right;
import static com.lorralix.easylight.util.UtilsLayout.run_pic_height;
import static com.lorralix.easylight.util.UtilsLayout.w_left_curtain_arrow_left;
import static com.lorralix.easylight.util.UtilsLayout.w_left_curtain_arrow_right;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylighting_pro.R;

public class CurtainFragment extends Fragment {
    public final static String TAG = "CurtainFragment";
    /**
     * Starts as true, so every new instance of this fragment assumes the curtain is open until a
     * close tap; the value lives only in this field and is not read back from anywhere.
     */
    boolean curtain_Status = true; /*窗帘状态--false 关闭 true 开启*/
    /**
     * Kept across onDestroyView so onCreateView can hand back the same view tree instead of
     * inflating again.
     */
    View rootView;
    ImageButton curtain_open, curtain_open_arrow_left, curtain_open_arrow_right;
    ImageButton curtain_close, curtain_close_arrow_left, curtain_close_arrow_right;
    ImageButton curtain_drop_logo;

    /*添加窗帘操作 双击查看ViewPager*/
    int curtain_open_count = 0;   //窗帘开按钮点击次数
    /**
     * Stays 0 until the first tap, so the first tap is always far more than the delay away from it
     * and never counts as a double tap on its own.
     */
    long curtain_open_firClick = 0;   //第1次点击 距离1970年1月1日 0:0:0.000 的毫秒数
    long curtain_open_secClick = 0;  //第2次点击 距离1970年1月1日 0:0:0.000 的毫秒数
    /**
     * The close button keeps its own counter and timestamps, so taps on the two buttons never pair
     * with each other.
     */
    int curtain_close_count = 0;   //窗帘关按钮点击次数
    long curtain_close_firClick = 0;   //第1次点击 距离1970年1月1日 0:0:0.000 的毫秒数
    long curtain_close_secClick = 0;  //第2次点击 距离1970年1月1日 0:0:0.000 的毫秒数

    /**
     * Lifecycle callbacks that only call super and log; they hold no logic.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UtilsLog.e(TAG + "    ------------    onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.e(TAG + "    ------------    onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilsLog.e(TAG + "    ------------    onCreateView");
        /*    rootView 缓存在成员变量中，fragment 切换回来时直接复用  */
        if (rootView == null) {
            // Inflated with attachToRoot false, because the fragment manager attaches the returned
            // view to the container itself.
            rootView = inflater.inflate(R.layout.fragment_curtain, container, false);

            /*增加窗帘操作 双击进入ViewPager*/
            curtain_open = (ImageButton) rootView.findViewById(R.id.curtain_open);
            curtain_open_arrow_left = (ImageButton) rootView.findViewById(R.id.curtain_open_arrow_left);
            curtain_open_arrow_right = (ImageButton) rootView.findViewById(R.id.curtain_open_arrow_right);
            curtain_close = (ImageButton) rootView.findViewById(R.id.curtain_close);
            curtain_close_arrow_left = (ImageButton) rootView.findViewById(R.id.curtain_close_arrow_left);
            curtain_close_arrow_right = (ImageButton) rootView.findViewById(R.id.curtain_close_arrow_right);
            // The lookups run only inside the null check, so on reuse the fields still point at
            // the views of the cached tree.
            curtain_drop_logo = (ImageButton) rootView.findViewById(R.id.curtain_drop_logo);

            //控件适屏 适配
            UtilsLayout.layout_curtain(curtain_open, curtain_open_arrow_left, curtain_open_arrow_right, curtain_close,
                    curtain_close_arrow_left, curtain_close_arrow_right, curtain_drop_logo);

        }
        // On later calls this returns the cached tree, which onDestroyView has already detached
        // from its old parent.
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UtilsLog.e(TAG + "    ------------    onActivityCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        UtilsLog.e(TAG + "    ------------    onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        UtilsLog.e(TAG + "    ------------    onStart");
        // Recreated and set again on every onStart; setOnTouchListener replaces any listener set
        // before, so listeners never pile up.
        View.OnTouchListener curtain_open_double_tap = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Masking the action keeps the pointer index out of the value, so a second finger
                // arrives as ACTION_POINTER_DOWN and is ignored here; only the first finger down
                // counts.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // The open button counts taps only while the curtain is open, which is
                        // when its click listener does nothing, so a double tap never also sends a
                        // command.
                        if (curtain_Status == true) {
                            //点击的是开按钮且窗帘开关状态为开
                            curtain_open_count++;
                            if (curtain_open_count == 1) {
                                curtain_open_firClick = System.currentTimeMillis();
                                // The first tap of a pair is compared with the second tap of the
                                // previous pair. With a delay of 300 ms, taps at 0, 200 and 350 ms
                                // trigger at 200 ms (tap two minus tap one) and again at 350 ms
                                // (150 ms after tap two).
                                if (curtain_open_firClick - curtain_open_secClick < Constant.DOUBLE_TAP_DELAY) {
                                    //双击事件切换ViewPager
                                    UtilsPreferences.enter_viewpager_index = 0;
                                    MainActivity.showViewPager(true);
                                }
                            } else if (curtain_open_count == 2) {
                                curtain_open_secClick = System.currentTimeMillis();
                                // Second tap of the pair: with the first at 1000 ms and this one
                                // at 1250 ms, the gap of 250 ms is under a 300 ms delay and the
                                // view pager is shown.
                                if (curtain_open_secClick - curtain_open_firClick < Constant.DOUBLE_TAP_DELAY) {
                                    //双击事件切换ViewPager
                                    UtilsPreferences.enter_viewpager_index = 0;
                                    MainActivity.showViewPager(true);
                                }
                                // Resetting here makes the next tap take the count == 1 branch
                                // again, so the counter only ever holds 0, 1 or 2.
                                curtain_open_count = 0;
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button still gets its click
                // and the click listener set below still runs.
                return false;
            }
        };
        View.OnTouchListener curtain_close_double_tap = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Mirror of the open listener: the close button counts taps only while the
                        // curtain is closed, when its own click listener does nothing.
                        if (curtain_Status != true) {
                            //点击的是关按钮且窗帘开关状态为关
                            curtain_close_count++;
                            if (curtain_close_count == 1) {
                                curtain_close_firClick = System.currentTimeMillis();
                                if (curtain_close_firClick - curtain_close_secClick < Constant.DOUBLE_TAP_DELAY) {
                                    //双击事件切换ViewPager
                                    UtilsPreferences.enter_viewpager_index = 0;
                                    MainActivity.showViewPager(true);
                                }
                            } else if (curtain_close_count == 2) {
                                curtain_close_secClick = System.currentTimeMillis();
                                if (curtain_close_secClick - curtain_close_firClick < Constant.DOUBLE_TAP_DELAY) {
                                    //双击事件切换ViewPager
                                    UtilsPreferences.enter_viewpager_index = 0;
                                    MainActivity.showViewPager(true);
                                }
                                curtain_close_count = 0;
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        };
        // Both buttons carry a touch listener and a click listener; the touch one runs first and
        // passes the event on.
        curtain_open.setOnTouchListener(curtain_open_double_tap);
        curtain_close.setOnTouchListener(curtain_close_double_tap);
        /*初始化控件位置*/
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(p);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mp);

        // Places all four arrows to match curtain_Status without animation, so returning to the
        // fragment shows the arrows where the last open or close left them.
        if (curtain_Status) {
            //窗帘开启  所有箭头的初始位置。。。。
            ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(p1);
            //箭头在左窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            // Open state pushes the left arrow half an arrow width left of its base x. With width
            // 40 and base 100, the left margin is 100 - 20 = 80.
            mp1.setMargins(w_left_curtain_arrow_left - curtain_jiantou_pic_width / 2, h_top_curtain_arrow_left, 0, 0);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_open_arrow_left.setLayoutParams(params1);

            //箭头在右窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            // The right arrow moves the other way: with width 40 and base 300, its left margin is
            // 300 + 20 = 320, so in the open state the two arrows sit 40 px further apart than
            // when closed.
            mp1.setMargins(w_left_curtain_arrow_right + curtain_jiantou_pic_width / 2, h_top_curtain_arrow_right, 0, 0);
            params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_open_arrow_right.setLayoutParams(params1);

            //箭头在左窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            // The close pair keeps the same x margins and sits lower by curtain_pic_width +
            // run_pic_height; with a top of 100, 200 and 50 the top margin is 350.
            mp1.setMargins(w_left_curtain_arrow_left - curtain_jiantou_pic_width / 2, h_top_curtain_arrow_left + curtain_pic_width + run_pic_height, 0, 0);
            params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_close_arrow_left.setLayoutParams(params1);

            //箭头在右窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            mp1.setMargins(w_left_curtain_arrow_right + curtain_jiantou_pic_width / 2, h_top_curtain_arrow_right + curtain_pic_width + run_pic_height, 0, 0);
            params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_close_arrow_right.setLayoutParams(params1);
        } else {
            //窗帘关闭  所有箭头的初始位置。。。。
            ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(p1);
            //箭头在左窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            // Closed state uses the base x margins with no half-width shift, matching the final
            // layout the close click listener sets.
            mp1.setMargins(w_left_curtain_arrow_left, h_top_curtain_arrow_left, 0, 0);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_open_arrow_left.setLayoutParams(params1);

            //箭头在右窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            mp1.setMargins(w_left_curtain_arrow_right, h_top_curtain_arrow_right, 0, 0);
            params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_open_arrow_right.setLayoutParams(params1);

            //箭头在左窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            // Same vertical offset as the open state, so only the horizontal spacing tells the two
            // states apart.
            mp1.setMargins(w_left_curtain_arrow_left, h_top_curtain_arrow_left + curtain_pic_width + run_pic_height, 0, 0);
            params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_close_arrow_left.setLayoutParams(params1);

            //箭头在右窗帘上
            mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
            mp1.setMargins(w_left_curtain_arrow_right, h_top_curtain_arrow_right + curtain_pic_width + run_pic_height, 0, 0);
            params1 = new RelativeLayout.LayoutParams(mp1);
            curtain_close_arrow_right.setLayoutParams(params1);
        }

        // Acts only when the curtain is closed, so repeated taps on open neither replay the
        // animation nor resend the command.
        curtain_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curtain_Status == false) {
                    // The arrows are laid out at their final position first, and this animation
                    // draws the left arrow from +half width back to 0, so it appears to start at
                    // its old place and slide left. With width 40 it moves 20 px in 200 ms.
                    TranslateAnimation left_translate = new TranslateAnimation(curtain_jiantou_pic_width / 2, 0, 0, 0);
                    // Fill after keeps the end frame, offset 0, drawn, so the arrow stays on its
                    // new layout position once the slide ends.
                    left_translate.setFillAfter(true);
                    left_translate.setDuration(200);
                    left_translate.setInterpolator(new LinearInterpolator());

                    // Negative start offset for the right arrow, so it appears to start at its old
                    // x and slide right by half a width.
                    TranslateAnimation right_translate = new TranslateAnimation(-curtain_jiantou_pic_width / 2, 0, 0, 0);
                    right_translate.setFillAfter(true);
                    right_translate.setDuration(200);
                    right_translate.setInterpolator(new LinearInterpolator());

                    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(p);

                    // Same margins as the open-state branch in onStart, so the animated result and
                    // the onStart layout agree.
                    ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    mp1.setMargins(w_left_curtain_arrow_left - curtain_jiantou_pic_width / 2, h_top_curtain_arrow_left, 0, 0);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_open_arrow_left.setLayoutParams(params1);
                    mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    mp1.setMargins(w_left_curtain_arrow_right + curtain_jiantou_pic_width / 2, h_top_curtain_arrow_right, 0, 0);
                    params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_open_arrow_right.setLayoutParams(params1);
                    // Started only after the new layout params are set; starting it first would
                    // slide relative to the old position and then jump.
                    curtain_open_arrow_left.startAnimation(left_translate);
                    curtain_open_arrow_right.startAnimation(right_translate);

                    mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    mp1.setMargins(w_left_curtain_arrow_left - curtain_jiantou_pic_width / 2, h_top_curtain_arrow_left + curtain_pic_width + run_pic_height, 0, 0);
                    params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_close_arrow_left.setLayoutParams(params1);
                    mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    mp1.setMargins(w_left_curtain_arrow_right + curtain_jiantou_pic_width / 2, h_top_curtain_arrow_right + curtain_pic_width + run_pic_height, 0, 0);
                    params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_close_arrow_right.setLayoutParams(params1);
                    // The close pair reuses the same two animation objects, so both rows slide in
                    // step with the same offsets.
                    curtain_close_arrow_left.startAnimation(left_translate);
                    curtain_close_arrow_right.startAnimation(right_translate);
                    // The state flips before the command is sent, so the close listener and the
                    // touch listeners see the new state from the next event on.
                    curtain_Status = true;
                    // Sends the open command constant through Client.send_data once per change of
                    // state.
                    Client.send_data(Constant.DATA_CURTAIN_ON);
                }
            }
        });

        // Acts only while the curtain is open; otherwise the tap is left to the double-tap touch
        // listener.
        curtain_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curtain_Status == true) {
                    // Reverse of opening: the left arrow is laid out at its base x and drawn from
                    // half a width to its left, so it slides right onto it; with width 40 it
                    // travels from base - 20 to base.
                    TranslateAnimation left_translate = new TranslateAnimation(-curtain_jiantou_pic_width / 2, 0, 0, 0);
                    left_translate.setFillAfter(true);
                    left_translate.setDuration(200);
                    left_translate.setInterpolator(new LinearInterpolator());

                    // The right arrow starts half a width to the right of its base x and slides
                    // left, so the pair closes in toward each other.
                    TranslateAnimation right_translate = new TranslateAnimation(curtain_jiantou_pic_width / 2, 0, 0, 0);
                    right_translate.setFillAfter(true);
                    right_translate.setDuration(200);
                    right_translate.setInterpolator(new LinearInterpolator());

                    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(p);

                    ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    // Base margins with no shift, the same values the closed-state branch of
                    // onStart uses.
                    mp1.setMargins(w_left_curtain_arrow_left, h_top_curtain_arrow_left, 0, 0);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_open_arrow_left.setLayoutParams(params1);
                    mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    mp1.setMargins(w_left_curtain_arrow_right, h_top_curtain_arrow_right, 0, 0);
                    params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_open_arrow_right.setLayoutParams(params1);
                    curtain_open_arrow_left.startAnimation(left_translate);
                    curtain_open_arrow_right.startAnimation(right_translate);

                    mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    // The lower pair keeps its vertical offset of curtain_pic_width +
                    // run_pic_height below the upper pair.
                    mp1.setMargins(w_left_curtain_arrow_left, h_top_curtain_arrow_left + curtain_pic_width + run_pic_height, 0, 0);
                    params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_close_arrow_left.setLayoutParams(params1);
                    mp1 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(curtain_jiantou_pic_width, curtain_jiantou_pic_height));
                    mp1.setMargins(w_left_curtain_arrow_right, h_top_curtain_arrow_right + curtain_pic_width + run_pic_height, 0, 0);
                    params1 = new RelativeLayout.LayoutParams(mp1);
                    curtain_close_arrow_right.setLayoutParams(params1);
                    curtain_close_arrow_left.startAnimation(left_translate);
                    curtain_close_arrow_right.startAnimation(right_translate);
                    // Flipped before sending, so the open click listener and the close double-tap
                    // listener now act on the next tap.
                    curtain_Status = false;
                    // Sends the close command constant through Client.send_data.
                    Client.send_data(Constant.DATA_CURTAIN_OFF);
                }
            }
        });
    }

    /**
     * Only logs; the listeners and arrow layout are set in onStart, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
        UtilsLog.e(TAG + "    ------------    onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilsLog.e(TAG + "    ------------    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilsLog.e(TAG + "    ------------    onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UtilsLog.e(TAG + "    ------------    onDestroyView");
        // The cached tree must be taken out of its parent here, because onCreateView hands back
        // this same view and Android does not let a view that still has a parent be added to
        // another.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilsLog.e(TAG + "    ------------    onDestroy");
    }

    /**
     * Only logs; rootView and the tap counters live as long as this fragment instance.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        UtilsLog.e(TAG + "    ------------    onDetach");
    }

}

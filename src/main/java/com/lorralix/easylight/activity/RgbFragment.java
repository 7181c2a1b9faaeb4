/*
 * Builds and runs the RGB light control page. The layout is inflated once, and on each start the
 * buttons and sliders are wired so they open one control panel at a time and send fixed byte
 * packets through Client.send_data. Panel state lives in public static flags, where true means
 * closed or idle and false means open or active, so every instance and other classes see the same
 * state. Each visible/gone method pair flips a flag, swaps the button image and shows or hides
 * widgets. rgb_gone closes every panel, and music_gone stops any recording or song; the record and
 * song buttons also signal WgcFragment's handler and switch MainActivity's room and song-list
 * views.
 */
package com.lorralix.easylight.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easylight.adapter.SongAdapter;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.music.Music;
import com.lorralix.easylight.music.Song;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.view.CircleView;
import com.lorralix.easylight.view.VerticalSeekBar;
import com.lorralix.easylighting_pro.R;

public class RgbFragment extends Fragment {

    public static final String TAG = "RgbFragment";

    View rootView;
    ImageButton rgb_transparent_img = null;
    RelativeLayout rgb_circle = null;
    CircleView rgb_circleView = null;

    ImageButton rgb_logo = null;
    ImageButton rgb_run = null;
    ImageButton rgb_rgb = null;
    ImageButton rgb_white = null;
    ImageButton rgb_brightness = null;

    ImageButton rgb_run_seekbar_bg = null;
    ImageButton rgb_white_seekbar_bg = null;
    ImageButton rgb_brightness_seekbar_bg = null;
    VerticalSeekBar rgb_run_seekbar = null;
    VerticalSeekBar rgb_white_seekbar = null;
    VerticalSeekBar rgb_brightness_seekbar = null;

    ImageButton rgb_rgb_seekbar_bg = null;
    SeekBar rgb_rgb_seekbar_red = null;
    SeekBar rgb_rgb_seekbar_green = null;
    SeekBar rgb_rgb_seekbar_blue = null;
    TextView rgb_rgb_seekbar_value_red = null;
    TextView rgb_rgb_seekbar_value_green = null;
    TextView rgb_rgb_seekbar_value_blue = null;
    /**
     * Red, green and blue are kept in that order in both arrays, so index 0 of the seekbar array
     * goes with index 0 of the value array when both are passed to UtilsLayout.layout_rgb.
     */
    SeekBar[] rgb_rgb_seekbar = null;
    TextView[] rgb_rgb_seekbar_value = null;

    ImageButton rgb_music = null;
    ImageButton rgb_music_mode = null;
    ImageButton rgb_music_bg = null;
    ImageButton rgb_music_record = null;
    ImageButton rgb_music_song = null;
    ImageButton rgb_music_minus = null;
    ImageButton rgb_music_sensitivity = null;
    ImageButton rgb_music_add = null;
    SeekBar rgb_music_seekbar = null;

    /**
     * Value written into the third byte of DATA_RGB_RUN_OFF when the run panel opens. Closing the
     * panel steps it through 21 to 30 and back to 21, and any move of an RGB slider resets it to
     * 21.
     */
    public static int rgb_run_value = 21;

    /**
     * These flags are static, so they outlive a single fragment and are shared by every
     * RgbFragment instance. true means the panel or action is closed or idle; each *_visible
     * method sets its flag to false and each *_gone method sets it back to true.
     */
    public static boolean rgb_music_status = true;
    public static boolean rgb_run_status = true;
    public static boolean rgb_rgb_status = true;
    public static boolean rgb_white_status = true;
    public static boolean rgb_brightness_status = true;
    public static boolean rgb_music_record_status = true;
    public static boolean rgb_music_song_status = true;

    /**
     * Ranges from 1 to 4 and picks the mode button image at index rgb_music_mode_index - 1 in
     * Music.music_mode_bg.
     */
    public static int rgb_music_mode_index = 1;
    /**
     * Holds the latest music seekbar progress; nothing in this class sends it to the light.
     */
    public static int rgb_music_sensitivity_value = 0;

    /**
     * Per-instance toggle for the RGB long press: true sends the A1..A3 packets next, false sends
     * the B1..B3 packets next.
     */
    boolean rgb_rgb_long_flag = true;
    // Until an RgbFragment starts and replaces it, this drops the messages: no RGB music runs yet.
    static Handler rgbHandler = new Handler();
    /**
     * Per-instance toggle for the white long press: true sends the OFF packet next, false sends
     * the ON packet.
     */
    boolean rgb_white_long_status = true;
    /**
     * Recreated on every view_handle call over Song.list and installed on
     * MainActivity.song_listview, so the shared list view always shows the adapter of the instance
     * that started last.
     */
    private SongAdapter songAdapter;

    /**
     * Most lifecycle callbacks here only log; the real work happens in onCreateView, onStart and
     * onDestroyView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UtilsLog.e("RgbFragment    ------------    onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.e("RgbFragment    ------------    onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilsLog.e("RgbFragment    ------------    onCreateView");
        // The inflated view is cached in rootView, so a second onCreateView on the same instance
        // returns the same widgets with their visibility and slider positions unchanged, instead
        // of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rgb, container, false);
            // The rotating circle view is built in code from two drawables and then placed inside
            // the rgb_circle container, not declared in the layout.
            rgb_circleView = new CircleView(getActivity(), new int[]{R.drawable.rotate, R.drawable.rgb_circle}, Constant.TYPE_ROTATEVIEW_RGB);
            rgb_transparent_img = (ImageButton) rootView.findViewById(R.id.rgb_transparent_img);
            rgb_circle = (RelativeLayout) rootView.findViewById(R.id.rgb_circle);
            rgb_logo = (ImageButton) rootView.findViewById(R.id.rgb_logo);
            rgb_run = (ImageButton) rootView.findViewById(R.id.rgb_run);
            rgb_rgb = (ImageButton) rootView.findViewById(R.id.rgb_rgb);
            rgb_white = (ImageButton) rootView.findViewById(R.id.rgb_white);
            rgb_brightness = (ImageButton) rootView.findViewById(R.id.rgb_brightness);
            rgb_circle.addView(rgb_circleView);
            // rgb run seekbar
            rgb_run_seekbar_bg = (ImageButton) rootView.findViewById(R.id.rgb_run_seekbar_bg);
            rgb_white_seekbar_bg = (ImageButton) rootView.findViewById(R.id.rgb_white_seekbar_bg);
            rgb_brightness_seekbar_bg = (ImageButton) rootView.findViewById(R.id.rgb_brightness_seekbar_bg);
            rgb_run_seekbar = (VerticalSeekBar) rootView.findViewById(R.id.rgb_run_seekbar);
            rgb_white_seekbar = (VerticalSeekBar) rootView.findViewById(R.id.rgb_white_seekbar);
            rgb_brightness_seekbar = (VerticalSeekBar) rootView.findViewById(R.id.rgb_brightness_seekbar);

            // rgb seekbar
            rgb_rgb_seekbar_bg = (ImageButton) rootView.findViewById(R.id.rgb_rgb_seekbar_bg);
            rgb_rgb_seekbar_red = (SeekBar) rootView.findViewById(R.id.rgb_rgb_seekbar_red);
            rgb_rgb_seekbar_green = (SeekBar) rootView.findViewById(R.id.rgb_rgb_seekbar_green);
            rgb_rgb_seekbar_blue = (SeekBar) rootView.findViewById(R.id.rgb_rgb_seekbar_blue);
            rgb_rgb_seekbar_value_red = (TextView) rootView.findViewById(R.id.rgb_rgb_seekbar_value_red);
            rgb_rgb_seekbar_value_green = (TextView) rootView.findViewById(R.id.rgb_rgb_seekbar_value_green);
            rgb_rgb_seekbar_value_blue = (TextView) rootView.findViewById(R.id.rgb_rgb_seekbar_value_blue);
            rgb_rgb_seekbar = new SeekBar[]{rgb_rgb_seekbar_red, rgb_rgb_seekbar_green, rgb_rgb_seekbar_blue};
            rgb_rgb_seekbar_value = new TextView[]{rgb_rgb_seekbar_value_red, rgb_rgb_seekbar_value_green, rgb_rgb_seekbar_value_blue};
            // rgb music
            rgb_music = (ImageButton) rootView.findViewById(R.id.rgb_music);
            rgb_music_mode = (ImageButton) rootView.findViewById(R.id.rgb_music_mode);
            rgb_music_bg = (ImageButton) rootView.findViewById(R.id.rgb_music_bg);
            rgb_music_record = (ImageButton) rootView.findViewById(R.id.rgb_music_record);
            rgb_music_song = (ImageButton) rootView.findViewById(R.id.rgb_music_song);
            rgb_music_minus = (ImageButton) rootView.findViewById(R.id.rgb_music_minus);
            rgb_music_sensitivity = (ImageButton) rootView.findViewById(R.id.rgb_music_sensitivity);
            rgb_music_add = (ImageButton) rootView.findViewById(R.id.rgb_music_add);
            rgb_music_seekbar = (SeekBar) rootView.findViewById(R.id.rgb_music_seekbar);
            // All widgets are handed to UtilsLayout.layout_rgb in a single call once they are
            // found, so this call must stay after every findViewById above it.
            UtilsLayout.layout_rgb(rgb_logo, rgb_run, rgb_rgb, rgb_white, rgb_brightness, rgb_run_seekbar_bg, rgb_white_seekbar_bg, rgb_brightness_seekbar_bg,
                    rgb_run_seekbar, rgb_white_seekbar, rgb_brightness_seekbar,
                    rgb_rgb_seekbar_bg, rgb_rgb_seekbar,rgb_rgb_seekbar_value ,
                    rgb_music, rgb_music_mode, rgb_music_bg, rgb_music_record, rgb_music_song, rgb_music_minus, rgb_music_sensitivity, rgb_music_add, rgb_music_seekbar);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UtilsLog.e("RgbFragment    ------------    onActivityCreated");

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        UtilsLog.e("RgbFragment    ------------    onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        UtilsLog.e("RgbFragment    ------------    onStart");
        // Runs on every start, so the handler, listeners and song adapter are installed again each
        // time. The set* listener methods replace the old listener rather than add one, so
        // listeners do not pile up.
        view_handle();  // 控件的处理

    }

    @Override
    public void onResume() {
        super.onResume();
        UtilsLog.e("RgbFragment    ------------    onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        UtilsLog.e("RgbFragment    ------------    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilsLog.e("RgbFragment    ------------    onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UtilsLog.e("RgbFragment    ------------    onDestroyView");
        // The cached rootView is detached from its current parent so that returning it from a
        // later onCreateView can attach it again. Without this step Android refuses to add a view
        // that already has a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilsLog.e("RgbFragment    ------------    onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UtilsLog.e("RgbFragment    ------------    onDetach");
    }

    /**
     * Installs the message handler and every listener. It needs the widgets found in onCreateView,
     * so it must not run before the view exists. Each listener reads and writes the static flags
     * and the fields of this instance.
     */
    public void view_handle() {
        // This is a static handler replaced on each onStart, so other classes post to whichever
        // instance started last, which may be the pager's wrap copy (rgbFragment_b); MSG_RGB_MUSIC stops
        // the music of the RGB page shown, rgbFragment. It binds to the looper of the calling
        // thread, which is the main thread in onStart, so handleMessage may touch views.
        rgbHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.MSG_RGB_MUSIC:
                        // Only stops a running record or song; the music panel stays open.
                        MainActivity.rgbFragment.music_gone();
                        break;
                }
            }
        };
        rgb_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the run panel is closed, the current rgb_run_value is sent in
                // DATA_RGB_RUN_OFF, every panel is closed and the run panel opens. Otherwise the
                // value is stepped for the next opening, DATA_RGB_RUN_ON is sent and the run panel
                // closes. Example: a value of 30 steps to 31, which is over 30, so it becomes 21.
                if (rgb_run_status) {
                    Constant.DATA_RGB_RUN_OFF[2] = (byte) rgb_run_value;
                    Client.send_data(Constant.DATA_RGB_RUN_OFF);
                    rgb_gone();
                    rgb_run_visible();
                } else {
                    // The step happens only on closing, so the value just sent stays in place
                    // while the panel is open.
                    ++rgb_run_value;
                    if (rgb_run_value > 30) {
                        rgb_run_value = 21;
                    }
                    Client.send_data(Constant.DATA_RGB_RUN_ON);
                    rgb_run_gone();
                }
            }
        });
        rgb_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows or hides the music sub-controls; it sends no packet and does not stop
                // a running record or song.
                if (rgb_music_status) {
                    rgb_music_visible();
                } else {
                    rgb_music_gone();
                }
            }
        });
        rgb_music_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1, 2, 3, 4, then back to 1. Example: 4 becomes 5, which is over 4, so it
                // resets to 1 and the image at index 0 is used. Only the button image changes
                // here.
                rgb_music_mode_index++;
                if (rgb_music_mode_index > 4) {
                    rgb_music_mode_index = 1;
                }
                rgb_music_mode.setBackgroundResource(Music.music_mode_bg[rgb_music_mode_index - 1]);
            }
        });
        rgb_music_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before recording starts, WgcFragment is told with MSG_WGC_MUSIC, any playing
                // song is stopped and the song button reset, so recording and song playback are
                // never active together from this screen.
                if (rgb_music_record_status) {
                    WgcFragment.wgcHandler.sendEmptyMessage(Constant.MSG_WGC_MUSIC);
                    Music.stopSong();
                    rgb_music_song_gone();
                    rgb_music_record_visible();
                    // Going by the code, the OFF packet is sent when recording starts and the ON
                    // packet when it stops. Music.type is set before startRecord so the recorder
                    // runs as the RGB type.
                    Client.send_data(Constant.DATA_RGB_MUSIC_RECORD_OFF);
                    Music.type = Music.TYPE_RGB;
                    Music.startRecord();
                } else {
                    Client.send_data(Constant.DATA_RGB_MUSIC_RECORD_ON);
                    rgb_music_record_gone();
                    Music.stopRecord();
                }
            }
        });

        // Built here rather than in onCreateView, so each start resets the adapter on the shared
        // song list.
        songAdapter = new SongAdapter(MainActivity.inflater, Song.list);
        MainActivity.song_listview.setAdapter(songAdapter);
        rgb_music_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rgb_music_song_status) {
                    // Choosing a song only swaps the main screen from the room pager to the song
                    // list; playback is not started here. A running record ends as its own
                    // button ends it.
                    WgcFragment.wgcHandler.sendEmptyMessage(Constant.MSG_WGC_MUSIC);
                    music_gone();
                    rgb_music_song_visible();
                    // Marks the RGB page as the owner of the coming song choice before the list is
                    // shown.
                    Music.type = Music.TYPE_RGB;
                    // 隐藏房间视图，显示歌曲列表
                    MainActivity.enter_viewpager_layout.setVisibility(View.GONE);
                    MainActivity.choose_room_text.setVisibility(View.GONE);
                    MainActivity.dynamicViewPager.setVisibility(View.GONE);

                    // The song list and its transparent overlay are shown only after the three
                    // room views are hidden, so the two never appear together.
                    MainActivity.song_layout.setVisibility(View.VISIBLE);
                    MainActivity.song_transparent_img.setVisibility(View.VISIBLE);
                } else {
                    // The same button press that showed the list also ends the song and resets the
                    // button image.
                    rgb_music_song_gone();
                    Music.stopSong();
                }
            }
        });
        rgb_music_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the progress only; the listener sends nothing and ignores whether the
                // user made the change.
                rgb_music_sensitivity_value = progress;
            }
        });
        rgb_rgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the RGB panel first closes every panel and stops music through rgb_gone;
                // a second tap closes just this panel.
                if (rgb_rgb_status) {
                    rgb_gone();
                    rgb_rgb_visible();
                } else {
                    rgb_rgb_gone();
                }
            }
        });
        rgb_rgb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press sends one set of three packets, with Client.delay_between
                // between sends, and then flips the flag so the next long press sends the other
                // set. The first long press on a new instance sends the A set.
                if (rgb_rgb_long_flag) {
                    rgb_rgb_long_flag = false;
                    Client.send_data(Constant.DATA_RGB_LONGCLICK_A1);
                    Client.delay_between();
                    Client.send_data(Constant.DATA_RGB_LONGCLICK_A2);
                    Client.delay_between();
                    Client.send_data(Constant.DATA_RGB_LONGCLICK_A3);
                } else {
                    rgb_rgb_long_flag = true;
                    Client.send_data(Constant.DATA_RGB_LONGCLICK_B1);
                    Client.delay_between();
                    Client.send_data(Constant.DATA_RGB_LONGCLICK_B2);
                    Client.delay_between();
                    Client.send_data(Constant.DATA_RGB_LONGCLICK_B3);
                }
                // Returning true consumes the long press, so the click listener on the same button
                // does not also toggle the panel.
                return true;
            }
        });
        rgb_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the RGB button: opening closes everything else first, and a
                // second tap closes only the white panel.
                if (rgb_white_status) {
                    rgb_gone();
                    rgb_white_visible();
                } else {
                    rgb_white_gone();
                }
            }
        });
        rgb_white.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A single packet per long press, alternating OFF then ON starting from a new
                // instance. Returning true keeps the short-click toggle from firing as well.
                if (rgb_white_long_status) {
                    rgb_white_long_status = false;
                    Client.send_data(Constant.DATA_RGB_WHITE_LONGCLICK_OFF);
                } else {
                    rgb_white_long_status = true;
                    Client.send_data(Constant.DATA_RGB_WHITE_LONGCLICK_ON);

                }
                return true;
            }
        });
        rgb_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/close pattern as the other panels, using the brightness seekbar.
                if (rgb_brightness_status) {
                    rgb_gone();
                    rgb_brightness_visible();
                } else {
                    rgb_brightness_gone();
                }
            }
        });
        // rgb run seekbar
        rgb_run_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided down into a step number. Example: progress 60 gives 60 / 25
                // = 2 by integer division, plus 1 is 3, which goes into the third byte. A packet
                // is sent on every progress change, including changes made in code.
                Constant.DATA_RGB_RUN_SEEKBAR[2] = (byte) (progress / 25 + 1);
                Client.send_data(Constant.DATA_RGB_RUN_SEEKBAR);
            }
        });
        // rgb white seekbar
        rgb_white_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress goes into the third byte. The byte cast keeps only the low
                // eight bits, so progress 200 is stored as -56, which has the same bits as 200.
                Constant.DATA_RGB_WHITE_SEEKBAR[2] = (byte) progress;
                Client.send_data(Constant.DATA_RGB_WHITE_SEEKBAR);
            }
        });
        // rgb brightness seekbar
        rgb_brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 100 gives 100 / 32 = 3 by integer division, plus 1 is 4.
                Constant.DATA_RGB_BRIGHTNESS_SEEKBAR[2] = (byte) (progress / 32 + 1);
                Client.send_data(Constant.DATA_RGB_BRIGHTNESS_SEEKBAR);
            }
        });
        // rgb red seekbar
        rgb_rgb_seekbar_red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving any colour slider resets the run step to its start, so the next run-panel
                // opening sends 21. The label beside the slider shows the raw progress.
                rgb_run_value = 21;
                Constant.DATA_RGB_R_SEEKBAR[2] = (byte) progress;
                Client.send_data(Constant.DATA_RGB_R_SEEKBAR);
                rgb_rgb_seekbar_value_red.setText(String.valueOf(progress));
            }
        });

        // rgb green seekbar
        rgb_rgb_seekbar_green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same steps as the red slider, but for the green packet and label.
                rgb_run_value = 21;
                Constant.DATA_RGB_G_SEEKBAR[2] = (byte) progress;
                Client.send_data(Constant.DATA_RGB_G_SEEKBAR);
                rgb_rgb_seekbar_value_green.setText(String.valueOf(progress));
            }
        });

        // rgb blue seekbar
        rgb_rgb_seekbar_blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same steps as the red slider, but for the blue packet and label.
                rgb_run_value = 21;
                Constant.DATA_RGB_B_SEEKBAR[2] = (byte) progress;
                Client.send_data(Constant.DATA_RGB_B_SEEKBAR);
                rgb_rgb_seekbar_value_blue.setText(String.valueOf(progress));
            }
        });
    }

    /**
     * Opening the run panel also reveals the music button. That button is reachable only while
     * this panel is open, and the transparent overlay is shown with it.
     */
    public void rgb_run_visible() {
        rgb_run_status = false;
        rgb_run.setBackgroundResource(R.drawable.run_2);
        rgb_run_seekbar_bg.setVisibility(View.VISIBLE);
        rgb_run_seekbar.setVisibility(View.VISIBLE);
        rgb_music.setVisibility(View.VISIBLE);

        rgb_transparent_img.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the eight music sub-controls and marks the music panel open; nothing is sent to the
     * light.
     */
    public void rgb_music_visible() {
        rgb_music_status = false;
        rgb_music.setBackgroundResource(R.drawable.music_2);
        rgb_music_mode.setVisibility(View.VISIBLE);
        rgb_music_bg.setVisibility(View.VISIBLE);
        rgb_music_record.setVisibility(View.VISIBLE);
        rgb_music_song.setVisibility(View.VISIBLE);
        rgb_music_minus.setVisibility(View.VISIBLE);
        rgb_music_sensitivity.setVisibility(View.VISIBLE);
        rgb_music_add.setVisibility(View.VISIBLE);
        rgb_music_seekbar.setVisibility(View.VISIBLE);

    }

    /**
     * Changes only the flag and the image; starting the recorder happens in the click listener.
     */
    public void rgb_music_record_visible() {
        rgb_music_record_status = false;
        rgb_music_record.setBackgroundResource(R.drawable.music_record_2);
    }

    /**
     * Changes only the flag and the image; the song list is switched in the click listener.
     */
    public void rgb_music_song_visible() {
        rgb_music_song_status = false;
        rgb_music_song.setBackgroundResource(R.drawable.music_song_2);
    }

    /**
     * Shows the three colour sliders with their value labels and the shared overlay.
     */
    public void rgb_rgb_visible() {
        rgb_rgb_status = false;
        rgb_rgb.setBackgroundResource(R.drawable.rgb_2);
        rgb_rgb_seekbar_bg.setVisibility(View.VISIBLE);
        rgb_rgb_seekbar_red.setVisibility(View.VISIBLE);
        rgb_rgb_seekbar_green.setVisibility(View.VISIBLE);
        rgb_rgb_seekbar_blue.setVisibility(View.VISIBLE);
        rgb_rgb_seekbar_value_red.setVisibility(View.VISIBLE);
        rgb_rgb_seekbar_value_green.setVisibility(View.VISIBLE);
        rgb_rgb_seekbar_value_blue.setVisibility(View.VISIBLE);

        rgb_transparent_img.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the white slider and its background together with the overlay.
     */
    public void rgb_white_visible() {
        rgb_white_status = false;
        rgb_white.setBackgroundResource(R.drawable.white_2);
        rgb_white_seekbar_bg.setVisibility(View.VISIBLE);
        rgb_white_seekbar.setVisibility(View.VISIBLE);

        rgb_transparent_img.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the brightness slider and its background together with the overlay.
     */
    public void rgb_brightness_visible() {
        rgb_brightness_status = false;
        rgb_brightness.setBackgroundResource(R.drawable.brightness_2);
        rgb_brightness_seekbar_bg.setVisibility(View.VISIBLE);
        rgb_brightness_seekbar.setVisibility(View.VISIBLE);

        rgb_transparent_img.setVisibility(View.VISIBLE);
    }

    /**
     * Closing the run panel hides the music button and its sub-controls through rgb_music_gone.
     * That call only hides views; a running record or song keeps going unless music_gone is
     * called.
     */
    public void rgb_run_gone() {
        rgb_run_status = true;
        rgb_run.setBackgroundResource(R.drawable.run_1);
        rgb_run_seekbar_bg.setVisibility(View.GONE);
        rgb_run_seekbar.setVisibility(View.GONE);
        rgb_music.setVisibility(View.GONE);
        rgb_music_gone();

        rgb_transparent_img.setVisibility(View.GONE);
    }

    /**
     * Visibility and image reset only; it does not stop the recorder or the song, unlike
     * music_gone.
     */
    public void rgb_music_gone() {
        rgb_music_status = true;
        rgb_music.setBackgroundResource(R.drawable.music_1);
        rgb_music_mode.setVisibility(View.GONE);
        rgb_music_bg.setVisibility(View.GONE);
        rgb_music_record.setVisibility(View.GONE);
        rgb_music_song.setVisibility(View.GONE);
        rgb_music_minus.setVisibility(View.GONE);
        rgb_music_sensitivity.setVisibility(View.GONE);
        rgb_music_add.setVisibility(View.GONE);
        rgb_music_seekbar.setVisibility(View.GONE);
    }

    /**
     * Resets the flag and image only; the caller must stop the recorder itself.
     */
    public void rgb_music_record_gone() {
        rgb_music_record_status = true;
        rgb_music_record.setBackgroundResource(R.drawable.music_record_1);
    }

    /**
     * Resets the flag and image only; the caller must stop the song itself.
     */
    public void rgb_music_song_gone() {
        rgb_music_song_status = true;
        rgb_music_song.setBackgroundResource(R.drawable.music_song_1);
    }

    /**
     * Hides every colour slider and label. Slider positions are kept, so reopening shows the last
     * values.
     */
    public void rgb_rgb_gone() {
        rgb_rgb_status = true;
        rgb_rgb.setBackgroundResource(R.drawable.rgb_1);
        rgb_rgb_seekbar_bg.setVisibility(View.GONE);
        rgb_rgb_seekbar_red.setVisibility(View.GONE);
        rgb_rgb_seekbar_green.setVisibility(View.GONE);
        rgb_rgb_seekbar_blue.setVisibility(View.GONE);
        rgb_rgb_seekbar_value_red.setVisibility(View.GONE);
        rgb_rgb_seekbar_value_green.setVisibility(View.GONE);
        rgb_rgb_seekbar_value_blue.setVisibility(View.GONE);

        rgb_transparent_img.setVisibility(View.GONE);
    }

    /**
     * Hides the white slider and the overlay and marks the panel closed.
     */
    public void rgb_white_gone() {
        rgb_white_status = true;
        rgb_white.setBackgroundResource(R.drawable.white_1);
        rgb_white_seekbar_bg.setVisibility(View.GONE);
        rgb_white_seekbar.setVisibility(View.GONE);

        rgb_transparent_img.setVisibility(View.GONE);
    }

    /**
     * Hides the brightness slider and the overlay and marks the panel closed.
     */
    public void rgb_brightness_gone() {
        rgb_brightness_status = true;
        rgb_brightness.setBackgroundResource(R.drawable.brightness_1);
        rgb_brightness_seekbar_bg.setVisibility(View.GONE);
        rgb_brightness_seekbar.setVisibility(View.GONE);

        rgb_transparent_img.setVisibility(View.GONE);
    }

    /**
     * Closes all four panels and then stops any record or song, so opening one panel always starts
     * from a state where no other panel is open and no music is running.
     */
    public void rgb_gone() {
        rgb_run_gone();
        rgb_rgb_gone();
        rgb_white_gone();
        rgb_brightness_gone();
        music_gone();
    }

    /**
     * Reached from rgb_gone, the song button and the MSG_RGB_MUSIC handler. Each branch runs only
     * if its action is active, so calling this when nothing is running sends no packet. Stopping a
     * record sends the same ON packet as the record button's stop branch.
     */
    public void music_gone() {
        // 判断使用的是录制/单曲
        if (!rgb_music_record_status) { // 完全关闭
            Client.send_data(Constant.DATA_RGB_MUSIC_RECORD_ON);
            rgb_music_record_gone();
            Music.stopRecord();
        }
        if (!rgb_music_song_status) {
            rgb_music_song_gone();
            Music.stopSong();
        }
    }
}

/*
 * Drives one light-control page: the layout is inflated and its widgets looked up once per
 * fragment, and view_handle attaches the listeners that open and close four panels (run, three
 * colour sliders, brightness and music). Most controls write a value into byte 2 of a shared
 * Constant packet array and hand it to Client.send_data; the rest only change views or static
 * fields. Each panel's open state lives in a static boolean flag, where true means closed, so the
 * static music_gone and wgcHandler can read and reset them without an instance. Opening the run,
 * slider or brightness panel first calls wgc_gone, so only one of them is open at a time.
 * Recording and song playback exclude each other, and both are stopped by music_gone.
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

/**
 * All fields marked static are shared by every instance of this class, so two pages of this type
 * see and change the same flags and values.
 */
public class WgcFragment extends Fragment {

	public static final String TAG = "WgcFragment";
	
	View rootView;
	CircleView wgc_circleView;
	RelativeLayout wgc_circle;
	ImageButton wgc_transparent_img, wgc_logo, wgc_run, wgc_wgc, wgc_brightness, wgc_run_seekbar_bg, wgc_brightness_seekbar_bg,
			wgc_music,wgc_wgc_seekbar_bg;
	VerticalSeekBar wgc_run_seekbar, wgc_brightness_seekbar;

	/**
	 * Code sent in byte 2 of DATA_RGB_RUN_OFF when the run panel opens; each close advances it
	 * through 0x15 to 0x1e and wraps, and any colour slider resets it to 0x15.
	 */
	public static int wgc_run_value = 0x15;
	/**
	 * Each flag is true while its panel or mode is closed and set to false by the matching
	 * *_visible method, so every click handler branches on it to decide whether to open or close.
	 */
	public static boolean wgc_music_status = true, wgc_run_status = true,
			wgc_wgc_status = true, wgc_brightness_status = true,
			wgc_music_record_status = true, wgc_music_song_status = true;
	
	//wgc
	boolean wgc_wgc_long_flag = true, wgc_white_long_status = true;
	ImageButton wgc_music_mode,wgc_music_bg,wgc_music_minus,wgc_music_sensitivity,wgc_music_add;
	TextView wgc_wgc_seekbar_value_warm,wgc_wgc_seekbar_value_grey,wgc_wgc_seekbar_value_cold;
	SeekBar wgc_wgc_seekbar_warm,wgc_wgc_seekbar_grey,wgc_wgc_seekbar_cold;
	/**
	 * Both arrays hold warm, grey and cold in that order, so index i of one belongs with index i
	 * of the other.
	 */
	SeekBar[] wgc_wgc_seekbar;
	TextView[] wgc_wgc_seekbar_value;
	/**
	 * Static so the static music_gone, wgc_music_record_gone and wgc_music_song_gone can reset
	 * their backgrounds; they hold whichever views were last assigned here or in
	 * wgc_music_visible.
	 */
	static ImageButton wgc_music_record,wgc_music_song;
	SeekBar wgc_music_seekbar;
	/**
	 * wgc_music_mode_index runs from 1 to 4 and picks entry index-1 of Music.music_mode_bg;
	 * wgc_music_sensitivity_value mirrors the music seekbar's progress.
	 */
	public static int wgc_music_mode_index=1,wgc_music_sensitivity_value=0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		UtilsLog.e("WgcFragment    ------------    onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsLog.e("WgcFragment    ------------    onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UtilsLog.e("WgcFragment    ------------    onCreateView");
		// rootView is kept across view rebuilds, so a second onCreateView returns the same tree
		// with its widgets and listeners instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wgc, container, false);
			// The circle view is built in code from two drawables and the WGC type constant, then
			// added into the wgc_circle container further down.
			wgc_circleView = new CircleView(getActivity(), new int[] {
					R.drawable.rotate, R.drawable.wgc_circle }, Constant.TYPE_ROTATEVIEW_WGC);
			wgc_transparent_img = (ImageButton) rootView.findViewById(R.id.wgc_transparent_img);
			wgc_circle = (RelativeLayout) rootView.findViewById(R.id.wgc_circle);
			wgc_logo = (ImageButton) rootView.findViewById(R.id.wgc_logo);
			wgc_run = (ImageButton) rootView.findViewById(R.id.wgc_run);
			wgc_wgc = (ImageButton) rootView.findViewById(R.id.wgc_wgc);
			wgc_brightness = (ImageButton) rootView.findViewById(R.id.wgc_brightness);
			wgc_circle.addView(wgc_circleView);
			
			wgc_run_seekbar_bg = (ImageButton) rootView.findViewById(R.id.wgc_run_seekbar_bg);
			wgc_brightness_seekbar_bg = (ImageButton) rootView.findViewById(R.id.wgc_brightness_seekbar_bg);
			wgc_run_seekbar = (VerticalSeekBar) rootView.findViewById(R.id.wgc_run_seekbar);
			wgc_brightness_seekbar = (VerticalSeekBar) rootView.findViewById(R.id.wgc_brightness_seekbar);
			wgc_wgc_seekbar_bg = (ImageButton) rootView.findViewById(R.id.wgc_wgc_seekbar_bg);
			wgc_wgc_seekbar_warm = (SeekBar) rootView.findViewById(R.id.wgc_wgc_seekbar_warm);
			wgc_wgc_seekbar_grey = (SeekBar) rootView.findViewById(R.id.wgc_wgc_seekbar_grey);
			wgc_wgc_seekbar_cold = (SeekBar) rootView.findViewById(R.id.wgc_wgc_seekbar_cold);
			wgc_wgc_seekbar_value_warm = (TextView) rootView.findViewById(R.id.wgc_wgc_seekbar_value_warm);
			wgc_wgc_seekbar_value_grey = (TextView) rootView.findViewById(R.id.wgc_wgc_seekbar_value_grey);
			wgc_wgc_seekbar_value_cold = (TextView) rootView.findViewById(R.id.wgc_wgc_seekbar_value_cold);
			// The sliders and labels are also gathered into arrays so they can be handed to the
			// layout helper as groups.
			wgc_wgc_seekbar = new SeekBar[] { wgc_wgc_seekbar_warm,
					wgc_wgc_seekbar_grey, wgc_wgc_seekbar_cold };
			wgc_wgc_seekbar_value = new TextView[] { wgc_wgc_seekbar_value_warm,
					wgc_wgc_seekbar_value_grey, wgc_wgc_seekbar_value_cold };

			wgc_music = (ImageButton) rootView.findViewById(R.id.wgc_music);
			wgc_music_mode = (ImageButton) rootView.findViewById(R.id.wgc_music_mode);
			wgc_music_bg = (ImageButton) rootView.findViewById(R.id.wgc_music_bg);
			wgc_music_record = (ImageButton) rootView.findViewById(R.id.wgc_music_record);
			wgc_music_song = (ImageButton) rootView.findViewById(R.id.wgc_music_song);
			wgc_music_minus = (ImageButton) rootView.findViewById(R.id.wgc_music_minus);
			wgc_music_sensitivity = (ImageButton) rootView.findViewById(R.id.wgc_music_sensitivity);
			wgc_music_add = (ImageButton) rootView.findViewById(R.id.wgc_music_add);
			wgc_music_seekbar = (SeekBar) rootView.findViewById(R.id.wgc_music_seekbar);
			
			// Positions and sizes the widgets through the shared layout helper, passing null in
			// the slots for which this page supplies no widget.
			UtilsLayout.layout_rgb(wgc_logo, wgc_run, wgc_wgc, null,wgc_brightness, wgc_run_seekbar_bg, null, wgc_brightness_seekbar_bg, 
					wgc_run_seekbar, null, wgc_brightness_seekbar, wgc_wgc_seekbar_bg, wgc_wgc_seekbar,wgc_wgc_seekbar_value, wgc_music
					,wgc_music_mode,wgc_music_bg,wgc_music_record,wgc_music_song,wgc_music_minus,wgc_music_sensitivity,wgc_music_add,wgc_music_seekbar);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UtilsLog.e("WgcFragment    ------------    onActivityCreated");
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		UtilsLog.e("WgcFragment    ------------    onViewStateRestored");
	}

	@Override
	public void onStart() {
		super.onStart();
		UtilsLog.e("WgcFragment    ------------    onStart");
		// Listeners are attached on every start; each setter replaces the previous listener, so
		// repeated starts do not stack handlers.
		view_handle();
	}

	@Override
	public void onResume() {
		super.onResume();
		UtilsLog.e("WgcFragment    ------------    onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		UtilsLog.e("WgcFragment    ------------    onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		UtilsLog.e("WgcFragment    ------------    onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UtilsLog.e("WgcFragment    ------------    onDestroyView");
		// A View can have only one parent, so the cached rootView is taken out of its old
		// container here; otherwise returning it from the next onCreateView and adding it again
		// would throw.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilsLog.e("WgcFragment    ------------    onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		UtilsLog.e("WgcFragment    ------------    onDetach");
		
	}

	public void view_handle() {
		//run
		wgc_run.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closed: send the current run code, close every panel, then open the run panel.
				// Open: advance the code and close the run panel.
				if (wgc_run_status) {
					//run_visible
					Constant.DATA_RGB_RUN_OFF[2] = (byte) wgc_run_value;
					Client.send_data(Constant.DATA_RGB_RUN_OFF);
					wgc_gone();
					wgc_run_visible();
				} else {
					//run_gone
					if(++wgc_run_value>0x1e){
						wgc_run_value=0x15;
					}
					// The new code is only stored here; it is sent the next time the run panel
					// opens.
					Client.send_data(Constant.DATA_RGB_RUN_ON);
					wgc_run_gone();
					
				}
			}
		});

		//wgc_music
		wgc_music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wgc_music_status) {
					//wgc_music_visible
					wgc_music_visible();
				} else {
					//wgc_music_gone
					wgc_music_gone();
				}
			}
		});
		//wgc_music_mode
		wgc_music_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles 1, 2, 3, 4, 1: from 4 the increment gives 5, which is reset to 1, so the
				// background shown is entry 0.
				if((++wgc_music_mode_index)>4){
					wgc_music_mode_index=1;
				}
				wgc_music_mode.setBackgroundResource(Music.music_mode_bg[wgc_music_mode_index-1]);
			}
		});
		//wgc_music_record
		wgc_music_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting a recording first tells the RGB page through its handler, stops any
				// song and resets the song button, then marks recording active before any packet
				// is sent.
				if (wgc_music_record_status) {
					//wgc_music_record_visible
					RgbFragment.rgbHandler.sendEmptyMessage(Constant.MSG_RGB_MUSIC);
					Music.stopSong();
					wgc_music_song_gone();
					wgc_music_record_visible();
					Client.send_data(Constant.DATA_RGB_MUSIC_RECORD_OFF);//关所有
					// Music.type is assigned before startRecord, so anything startRecord reads
					// from it already sees TYPE_WGC.
					Music.type=Music.TYPE_WGC;
					Music.startRecord();
				} else {
					//wgc_music_record_gone
					Client.send_data(Constant.DATA_RGB_MUSIC_RECORD_ON);//开所有
					wgc_music_record_gone();
					Music.stopRecord();
				}
			}
		});
		//wgc_music_song
		wgc_music_song.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wgc_music_song_status) {
					//wgc_music_song_visible
					RgbFragment.rgbHandler.sendEmptyMessage(Constant.MSG_RGB_MUSIC);
					// The mirror of the record branch: recording is stopped before a song is
					// chosen, and the device told as the record button tells it.
					music_gone();
					wgc_music_song_visible();
					Music.type=Music.TYPE_WGC;
					// Hides the main screen's pager areas and shows its song list, built with a
					// new SongAdapter over Song.list on each opening.
					MainActivity.enter_viewpager_layout.setVisibility(View.GONE);
		    		MainActivity.choose_room_text.setVisibility(View.GONE);
		    		MainActivity.dynamicViewPager.setVisibility(View.GONE);
		    		MainActivity.song_layout.setVisibility(View.VISIBLE);
		    		SongAdapter songAdapter = new SongAdapter(MainActivity.inflater, Song.list);
		    		MainActivity.song_listview.setAdapter(songAdapter);
		    		MainActivity.song_transparent_img.setVisibility(View.VISIBLE);
				} else {
					//wgc_music_song_gone
					wgc_music_song_gone();
					// The button is reset before playback stops, the same order music_gone uses.
					Music.stopSong();
				}
			}
		});
		//wgc_music_seekbar
		wgc_music_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only stores the progress; no packet is sent from this listener.
				wgc_music_sensitivity_value=progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		//wgc
		wgc_wgc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same open-or-close toggle as run, but no packet is sent; the sliders send their
				// own values.
				if (wgc_wgc_status) {
					//wgc_wgc_visible
					wgc_gone();
					wgc_wgc_visible();
				} else {
					//wgc_wgc_gone
					wgc_wgc_gone();
				}
			}
		});
		wgc_wgc.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The flag alternates on each long press: the first press sends A1, A2 and A3, the
				// next sends B1, B2 and B3, each packet separated by Client.delay_between.
				if (wgc_wgc_long_flag) {
					wgc_wgc_long_flag = false;
					Client.send_data(Constant.DATA_RGB_LONGCLICK_A1);
					Client.delay_between();
					Client.send_data(Constant.DATA_RGB_LONGCLICK_A2);
					Client.delay_between();
					Client.send_data(Constant.DATA_RGB_LONGCLICK_A3);
				} else {
					wgc_wgc_long_flag = true;
					Client.send_data(Constant.DATA_RGB_LONGCLICK_B1);
					Client.delay_between();
					Client.send_data(Constant.DATA_RGB_LONGCLICK_B2);
					Client.delay_between();
					Client.send_data(Constant.DATA_RGB_LONGCLICK_B3);
				}
				// Returning true marks the long press as consumed, so the plain click toggle does
				// not also run for it.
				return true;
			}
		});
		
		//wgc_brightness
		wgc_brightness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wgc_brightness_status) {
					//wgc_brightness_visible
					wgc_gone();
					wgc_brightness_visible();
				} else {
					//wgc_brightness_gone
					wgc_brightness_gone();
				}
			}
		});
		wgc_run_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Integer division puts progress into bands of 25 with 1 added: progress 0
						// to 24 sends 1, and 60 gives 60/25 = 2, plus 1 = 3.
						Constant.DATA_RGB_RUN_SEEKBAR[2] = (byte) (progress / 25 + 0x01);
						Client.send_data(Constant.DATA_RGB_RUN_SEEKBAR);
					}
				});
		wgc_brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Same banding with width 32: progress 100 gives 100/32 = 3, plus 1 = 4.
						Constant.DATA_RGB_BRIGHTNESS_SEEKBAR[2] = (byte) (progress / 32 + 0x01);
						Client.send_data(Constant.DATA_RGB_BRIGHTNESS_SEEKBAR);
					}
				});
		wgc_wgc_seekbar_warm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Moving any colour slider returns the run code to its first value, 0x15.
						wgc_run_value=0x15;
						// The cast keeps the low eight bits, so progress 200 is stored as the Java
						// byte -56, the bit pattern 0xC8.
						Constant.DATA_RGB_R_SEEKBAR[2] = (byte) progress;
						Client.send_data(Constant.DATA_RGB_R_SEEKBAR);
						wgc_wgc_seekbar_value_warm.setText(String.valueOf(progress));
					}
				});
		wgc_wgc_seekbar_grey.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Grey writes DATA_RGB_G_SEEKBAR, using the same reset, cast and label
						// update as warm.
						wgc_run_value=0x15;
						Constant.DATA_RGB_G_SEEKBAR[2] = (byte) progress;
						Client.send_data(Constant.DATA_RGB_G_SEEKBAR);
						wgc_wgc_seekbar_value_grey.setText(String.valueOf(progress));
						
					}
				});
		wgc_wgc_seekbar_cold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Cold writes DATA_RGB_B_SEEKBAR, using the same reset, cast and label
						// update as warm.
						wgc_run_value=0x15;
						Constant.DATA_RGB_B_SEEKBAR[2] = (byte) progress;
						Client.send_data(Constant.DATA_RGB_B_SEEKBAR);
						wgc_wgc_seekbar_value_cold.setText(String.valueOf(progress));
					}
				});
	}

	
	//viewgone & viewvisible
	public void wgc_run_visible() {
		// Each *_visible method sets its flag to false, swaps the button to its "_2" drawable and
		// shows its widgets; opening run also reveals the music button, which is hidden otherwise.
		wgc_run_status = false;
		wgc_run.setBackgroundResource(R.drawable.run_2);
		wgc_run_seekbar_bg.setVisibility(View.VISIBLE);
		wgc_run_seekbar.setVisibility(View.VISIBLE);
		wgc_music.setVisibility(View.VISIBLE);
		wgc_transparent_img.setVisibility(View.VISIBLE);
	}
	public void wgc_music_visible() {
		// The pager holds a second WgcFragment, whose view may have taken the static record and
		// song buttons; the page whose panel opens takes them back.
		wgc_music_record = (ImageButton) rootView.findViewById(R.id.wgc_music_record);
		wgc_music_song = (ImageButton) rootView.findViewById(R.id.wgc_music_song);
		wgc_music_status = false;
		wgc_music.setBackgroundResource(R.drawable.music_2);
		wgc_music_mode.setVisibility(View.VISIBLE);
		wgc_music_bg.setVisibility(View.VISIBLE);
		wgc_music_record.setVisibility(View.VISIBLE);
		wgc_music_song.setVisibility(View.VISIBLE);
		wgc_music_minus.setVisibility(View.VISIBLE);
		wgc_music_sensitivity.setVisibility(View.VISIBLE);
		wgc_music_add.setVisibility(View.VISIBLE);
		wgc_music_seekbar.setVisibility(View.VISIBLE);
	}
	public void wgc_music_record_visible() {
		// Only the flag and background change here; the caller sends the packet and starts the
		// recorder.
		wgc_music_record_status = false;
		wgc_music_record.setBackgroundResource(R.drawable.music_record_2);
	}
	public void wgc_music_song_visible() {
		wgc_music_song_status = false;
		wgc_music_song.setBackgroundResource(R.drawable.music_song_2);
	}
	public void wgc_wgc_visible() {
		wgc_wgc_status = false;
		wgc_wgc.setBackgroundResource(R.drawable.wgc_2);
		wgc_wgc_seekbar_bg.setVisibility(View.VISIBLE);
		wgc_wgc_seekbar_warm.setVisibility(View.VISIBLE);
		wgc_wgc_seekbar_grey.setVisibility(View.VISIBLE);
		wgc_wgc_seekbar_cold.setVisibility(View.VISIBLE);
		wgc_wgc_seekbar_value_warm.setVisibility(View.VISIBLE);
		wgc_wgc_seekbar_value_grey.setVisibility(View.VISIBLE);
		wgc_wgc_seekbar_value_cold.setVisibility(View.VISIBLE);
		wgc_transparent_img.setVisibility(View.VISIBLE);
	}
	public void wgc_brightness_visible() {
		wgc_brightness_status = false;
		wgc_brightness.setBackgroundResource(R.drawable.brightness_2);
		wgc_brightness_seekbar_bg.setVisibility(View.VISIBLE);
		wgc_brightness_seekbar.setVisibility(View.VISIBLE);
		wgc_transparent_img.setVisibility(View.VISIBLE);
	}


	public void wgc_run_gone() {
		// Closing run also hides the music button and calls wgc_music_gone, which only changes
		// views, so any recording or song keeps going.
		wgc_run_status = true;
		wgc_run.setBackgroundResource(R.drawable.run_1);
		wgc_run_seekbar_bg.setVisibility(View.GONE);
		wgc_run_seekbar.setVisibility(View.GONE);
		wgc_music.setVisibility(View.GONE);
		wgc_music_gone();
		wgc_transparent_img.setVisibility(View.GONE);
	}

	public void wgc_music_gone() {
		wgc_music_status = true;
		wgc_music.setBackgroundResource(R.drawable.music_1);
		wgc_music_mode.setVisibility(View.GONE);
		wgc_music_bg.setVisibility(View.GONE);
		wgc_music_record.setVisibility(View.GONE);
		wgc_music_song.setVisibility(View.GONE);
		wgc_music_minus.setVisibility(View.GONE);
		wgc_music_sensitivity.setVisibility(View.GONE);
		wgc_music_add.setVisibility(View.GONE);
		wgc_music_seekbar.setVisibility(View.GONE);
	}
	/**
	 * Static because it touches only static fields, which lets music_gone and the handler reset
	 * the button without an instance.
	 */
	public static void wgc_music_record_gone() {
		wgc_music_record_status = true;
		wgc_music_record.setBackgroundResource(R.drawable.music_record_1);
	}
	public static void wgc_music_song_gone() {
		wgc_music_song_status = true;
		wgc_music_song.setBackgroundResource(R.drawable.music_song_1);
	}
	public void wgc_wgc_gone() {
		wgc_wgc_status = true;
		wgc_wgc.setBackgroundResource(R.drawable.wgc_1);
		wgc_wgc_seekbar_bg.setVisibility(View.GONE);
		wgc_wgc_seekbar_warm.setVisibility(View.GONE);
		wgc_wgc_seekbar_grey.setVisibility(View.GONE);
		wgc_wgc_seekbar_cold.setVisibility(View.GONE);
		wgc_wgc_seekbar_value_warm.setVisibility(View.GONE);
		wgc_wgc_seekbar_value_grey.setVisibility(View.GONE);
		wgc_wgc_seekbar_value_cold.setVisibility(View.GONE);
		wgc_transparent_img.setVisibility(View.GONE);
	}
	public void wgc_brightness_gone() {
		wgc_brightness_status = true;
		wgc_brightness.setBackgroundResource(R.drawable.brightness_1);
		wgc_brightness_seekbar_bg.setVisibility(View.GONE);
		wgc_brightness_seekbar.setVisibility(View.GONE);
		wgc_transparent_img.setVisibility(View.GONE);
	}
	/**
	 * Closes all four panels; music_gone runs last, so any active recording or song is also
	 * stopped and its packet sent.
	 */
	public void wgc_gone() {
		wgc_run_gone();
		wgc_wgc_gone();
		wgc_brightness_gone();
		music_gone();
	}
	
	/**
	 * An MSG_WGC_MUSIC message runs music_gone, so other code can stop this fragment's music without a
	 * reference to it.
	 */
	static Handler wgcHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message code is ignored.
			if(msg.what==Constant.MSG_WGC_MUSIC){
				music_gone();
			}
		}
	};

	// Stops any running record or song playback and resets their buttons
	public static void music_gone() {
		// Each branch runs only when its mode is active, so calling this with nothing playing
		// sends no packet; an active recording also gets a RECORD_ON packet before the recorder
		// stops.
		if (!wgc_music_record_status) {
			Client.send_data(Constant.DATA_RGB_MUSIC_RECORD_ON);
			wgc_music_record_gone();
			Music.stopRecord();
		}
		if (!wgc_music_song_status) {
			wgc_music_song_gone();
			Music.stopSong();
			
		}
	}

}

/*
 * Builds the lighting control screen: a board of up to four panel buttons (rgb, ssw, cdw,
 * brightness) and a vertical pager holding whichever panels every selected room supports.
 * ChooseRoomHandler decides which panels go into the pager and at what index, and each board
 * button calls verticalViewPager to open the pager at its panel and wire every control on all four
 * panels. Each control stores its value in a field, redraws a numeric readout where it has one,
 * and sends a three-byte command through MainActivity.tcp_client or udp_client, picked by
 * MainActivity.client_flag. The music controls share one static Music recorder and one MediaPlayer
 * per panel, so turning on one source releases the other. Slider values are loaded from
 * SharedPreferences in onCreate and written back in onStop.
 */
package com.lorralix.easylighting_pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lorralix.easylight.view.VerticalSeekBar;
import com.lorralix.easylight.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends Activity {
	final String TAG = "ContentActivity";

	/**
	 * Application object that owns the room handler, the room status table and the chosen-room
	 * text this activity shows.
	 */
	private ContextApp mApp = null;

	/**
	 * Both point at the "ContentActivity" preferences file; the editor is made once in onCreate
	 * and reused by every savePreferences call.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * One canvas reference shared by all six readouts; each draw locks its own holder, fills
	 * white, writes the text and posts before the field is reused.
	 */
	Canvas c;
	Paint paint;

	/**
	 * Stay null until the first verticalViewPager call, which is how that method tells whether the
	 * surface callbacks still need adding.
	 */
	SurfaceHolder holder_rgb_redValue;
	SurfaceHolder holder_rgb_greenValue;
	SurfaceHolder holder_rgb_blueValue;

	SurfaceHolder holder_ssw_nuanValue;
	SurfaceHolder holder_ssw_huiValue;
	SurfaceHolder holder_ssw_lengValue;

	/**
	 * Replaced with a new adapter every time ChooseRoomHandler rebuilds the page list.
	 */
	VerticalAdapter vAdapter1;
	VerticalViewPager verticalPager1;

	static LayoutInflater inflater = null;
	/**
	 * Static board of panel buttons; content shows either this or content_activity_main as its
	 * only child.
	 */
	static View main_board;

	/**
	 * Each panel is inflated once in onCreate; the same view objects are reused by every
	 * verticalViewPager call and by every page list.
	 */
	View cdw_set;
	View rgb_set;
	View ssw_set;
	View brightness_set;
	View content_activity_main;

	/**
	 * Static container whose single child is swapped by removeAllViews and addView between the
	 * board and the pager screen.
	 */
	static RelativeLayout content;
	TextView content_activity_text;

	ImageButton rgbImageButton;
	ImageButton sswImageButton;
	ImageButton cdwImageButton;
	ImageButton brightnessImageButton;

	/**
	 * Set in onCreate and used as the Context for RotateView, the song adapter and the no-songs
	 * dialog.
	 */
	static Activity thisActivity = null;
	/**
	 * Holds one view per supported panel, or, with more than one panel, those views repeated 100
	 * times.
	 */
	List<View> verticalViews1;
	View view1;

	/**
	 * Index into the matching mode image array; the mode buttons step it 0, 1, 2, 3 and then back
	 * to 0.
	 */
	static int rgb_set_music_mode_index = 0;
	static int ssw_set_music_mode_index = 0;

	ImageButton rgb_set_music_song;
	ImageButton ssw_set_music_song;

	/**
	 * Set true by the rgb mode button and false by the ssw mode button, so it records which panel
	 * changed its play mode last.
	 */
	static boolean rgb_select_songs = true;

	int[] bitmap;
	private int cdw_brightness_value;

	/**
	 * Current rgb slider values; restorePreferences loads them, the slider listeners overwrite
	 * them and savePreferences stores them on onStop.
	 */
	private int rgb_brightness_value;
	private int rgb_white_value;
	private int rgb_rgb_redValue;
	private int rgb_rgb_greenValue;
	private int rgb_rgb_blueValue;
	private int rgb_run_seekbar_value;
	/**
	 * Per-panel playback objects shared as statics; the player is created by showSongList(1), and
	 * the equalizer and visualizer are always released before the player.
	 */
	static MediaPlayer rgb_mPlayer;
	static Visualizer rgb_mVisualizer;
	static Equalizer rgb_mEqualizer;
	/**
	 * Stays in 21..30: the run button sends it when run is switched on and advances it when run is
	 * switched off, and any colour slider change puts it back to 21.
	 */
	static byte ssw_run_value = 21;
	static byte rgb_run_value = 21;

	/**
	 * Single recorder shared by both panels; created on the first recorder press with type 1 or 2
	 * and only retyped after that.
	 */
	static Music music = null;
	/**
	 * Set true when a recorder is turned on or a song button is turned off, false when a recorder
	 * is turned off or a song button is turned on.
	 */
	static boolean record_type = true;
	static int rgb_run_music_value;
	/**
	 * Last pager index chosen from the board; set by verticalViewPager.
	 */
	static int current_item_index = 0;
	private SongsListAdapter musicListAdapter;
	private ListView set_songs_listView;
	/**
	 * Page total of the current list: count times 100 with more than one panel, 1 with one panel,
	 * 0 with none.
	 */
	static int item_count = 0;

	/**
	 * Current ssw slider values, loaded and saved the same way as the rgb ones.
	 */
	private int ssw_brightness_value;
	private int ssw_ssw_nuanValue;
	private int ssw_ssw_huiValue;
	private int ssw_ssw_lengValue;
	private int ssw_run_seekbar_value;
	static int ssw_run_music_value;
	static MediaPlayer ssw_mPlayer;
	static Visualizer ssw_mVisualizer;
	static Equalizer ssw_mEqualizer;

	/**
	 * type 1 creates the rgb player and type 2 the ssw player, in place of the one before; any
	 * other type creates none. The list adapter is built only when the song list is non-empty.
	 */
	private void showSongList(int type) {
		// MainActivity.list holds the songs; when it is empty only the dialog is shown and no
		// player is created.
		if (MainActivity.list.size() > 0) {
			if (type == 1) {
				// The old player is released before the field is overwritten, because once
				// replaced nothing else refers to it.
				if (rgb_mPlayer != null) {
					rgb_mPlayer.release();
				}
				rgb_mPlayer = new MediaPlayer();
			} else if (type == 2) {
				if (ssw_mPlayer != null) {
					ssw_mPlayer.release();
				}
				ssw_mPlayer = new MediaPlayer();
			}
			// The song picker lives on content_activity_main and stays hidden until a song button
			// opens it.
			songs_img.setVisibility(View.VISIBLE);
			songs_list.setVisibility(View.VISIBLE);
			musicListAdapter = new SongsListAdapter(thisActivity,
					MainActivity.list, type);
			set_songs_listView.setAdapter(musicListAdapter);
		} else {
			// The dialog cannot be cancelled and its OK button does nothing beyond closing it.
			new AlertDialog.Builder(thisActivity)
					.setMessage("No songs found!")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setCancelable(false).create().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the task to the background instead of finishing, so this activity and its
		// static state stay alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The four images line up with mode index 0 to 3 used by the mode buttons.
	 */
	int rgb_set_music_mode_img[] = { R.drawable.player_mode_order,
			R.drawable.player_mode_single, R.drawable.player_mode_loop,
			R.drawable.player_mode_random, };
	int ssw_set_music_mode_img[] = { R.drawable.player_mode_order,
			R.drawable.player_mode_single, R.drawable.player_mode_loop,
			R.drawable.player_mode_random, };

	/**
	 * Field initialisers run when the activity instance is built, before onCreate, so the Utils
	 * sizes must be set by then; height 1280, rotate width 600 and button height 100 give (680) /
	 * 2 - 200 = 140.
	 */
	int pagerMarginTop = (Utils.height - Utils.content_rotate_pic_width) / 2
			- Utils.content_btn_pic_height * 2;
	/**
	 * Text origin inside a readout surface: a digit picture 60 wide and 40 high gives left 60 / 6
	 * - 2 = 8.0 and top 40 / 4 * 3 = 30.0.
	 */
	float drawText_left = Utils.content_seekbar_shuzi_pic_width / 6.0f - 2.0f;
	float drawText_Top = Utils.content_seekbar_shuzi_pic_height / 4.0f * 3.0f;
	/**
	 * Static so showSongList can show them for either panel.
	 */
	static ImageButton songs_img;

	static RelativeLayout songs_list;
	ImageView set_songs_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_main);

		// The inflater and thisActivity are set first because every later step uses them.
		inflater = LayoutInflater.from(this);
		thisActivity = this;

		mApp = (ContextApp) this.getApplication();
		// The handler is registered before message 0x789 is sent below; the message is queued on
		// this thread, so it runs after onCreate has found all the views it touches.
		mApp.setChooseRoomHandler(new ChooseRoomHandler());

		// Preferences are read before any panel is built, so sliders open at their saved values.
		preferences = getSharedPreferences("ContentActivity", Context.MODE_PRIVATE);
		editor = preferences.edit();
		restorePreferences();

		content = (RelativeLayout) findViewById(R.id.content_layout);
		RelativeLayout save_layout = (RelativeLayout) findViewById(R.id.save_layout);

		main_board = inflater.inflate(R.layout.main_board, null);
		inflater.inflate(R.layout.setting, null);
		inflater.inflate(R.layout.room, null);
		content.addView(main_board);

		// Every panel is inflated here once and only laid out by Utils.layout_layout;
		// verticalViewPager later finds and wires its controls.
		cdw_set = inflater.inflate(R.layout.cdw, null);
		rgb_set = inflater.inflate(R.layout.rgb, null);
		ssw_set = inflater.inflate(R.layout.ssw, null);
		brightness_set = inflater.inflate(R.layout.brightness, null);
		content_activity_main = inflater.inflate(R.layout.content_activity_main, null);

		View[] layout1 = { rgb_set, ssw_set, cdw_set, brightness_set,
				content_activity_main };
		Utils.layout_layout(layout1);

		rgbImageButton = (ImageButton) main_board
				.findViewById(R.id.rgbImageButton);
		sswImageButton = (ImageButton) main_board
				.findViewById(R.id.sswImageButton);
		cdwImageButton = (ImageButton) main_board
				.findViewById(R.id.cdwImageButton);
		brightnessImageButton = (ImageButton) main_board
				.findViewById(R.id.brightnessImageButton);

		// Utils.layout_main_board receives the buttons in this fixed order.
		ImageButton imgButton[] = { rgbImageButton, sswImageButton,
				cdwImageButton, brightnessImageButton, };
		Utils.layout_main_board(imgButton);

		// Song picker views come from content_activity_main, the same screen the pager is on.
		songs_img = (ImageButton) content_activity_main
				.findViewById(R.id.songs_img);
		songs_list = (RelativeLayout) content_activity_main
				.findViewById(R.id.songs_list_layout);
		set_songs_listView = (ListView) songs_list
				.findViewById(R.id.set_songs_listview);
		set_songs_bg = (ImageView) songs_list.findViewById(R.id.set_songs_bg);
		Utils.layout_songs_list(set_songs_bg, set_songs_listView);

		content_activity_text = (TextView) content_activity_main
				.findViewById(R.id.content_activity_text);

		verticalPager1 = (VerticalViewPager) content_activity_main
				.findViewById(R.id.pager1);

		// Builds the first page list from the current room selection.
		mApp.getChooseRoomHandler().sendEmptyMessage(0x789);

		// Each board button opens the pager at the index ChooseRoomHandler gave its panel.
		rgbImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				verticalViewPager(rgb_item_index);
			}
		});

		sswImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				verticalViewPager(ssw_item_index);
			}
		});

		cdwImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				verticalViewPager(cdw_item_index);
			}
		});

		brightnessImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				verticalViewPager(brightness_item_index);
			}
		});

	}

	/**
	 * Positions in the page list, assigned by ChooseRoomHandler; a panel left out of the list
	 * keeps its last value.
	 */
	static int rgb_item_index = 0;
	static int ssw_item_index = 0;
	static int cdw_item_index = 0;
	static int brightness_item_index = 0;

	/**
	 * Shows the pager screen at the chosen panel, then rebuilds every panel's rotate view and
	 * reattaches listeners to all of its controls. It runs on every board button press, so it
	 * reuses the panels inflated in onCreate and replaces what it added last time.
	 */
	@SuppressLint("NewApi")
	public void verticalViewPager(int item_index) {
		content.removeAllViews();
		content.addView(content_activity_main);

		current_item_index = item_index;
		// The list repeats the panels 100 times, so count * 50 + index lands in the middle copy;
		// three panels with the ssw panel at index 1 gives 151 of 300 pages. With one panel the
		// handler leaves count at 0 and no item is set.
		if (count > 1) {
			verticalPager1.setCurrentItem((count * 50) + item_index);
		} else if (count == 1) {
			verticalPager1.setCurrentItem(0);
		}
		/**********************************      rgb      **********************************/
		int[] rgb_bitmap = new int[] { R.drawable.neiyuan, R.drawable.rgb };
		// The last constructor argument selects the panel: 1 rgb, 2 ssw, 3 cdw, 4 brightness.
		RotateView rgb_rotateView = new RotateView(thisActivity, rgb_bitmap, 1);
		content.setBackgroundResource(R.drawable.zhu_beijing_light);

		ImageButton rgb_set_rotateView_img = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_rotateView_img);
		// This image is only shown as an overlay while the rgb sliders or the music controls are
		// open; it never takes clicks.
		rgb_set_rotateView_img.setEnabled(false);

		LinearLayout rgb_set_rotateView = (LinearLayout) rgb_set
				.findViewById(R.id.rgb_set_rotateView);

		/* 亮度 */
		final ImageButton rgb_set_brightness = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_brightness);

		final ImageView rgb_set_brightness_huatiao_beijing = (ImageView) rgb_set
				.findViewById(R.id.rgb_set_brightness_huatiao_beijing);

		final VerticalSeekBar rgb_set_brightness_seekBar = (VerticalSeekBar) rgb_set
				.findViewById(R.id.rgb_set_brightness_seekBar);

		/* w */
		final ImageButton rgb_set_white = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_white);

		final ImageView rgb_set_white_huatiao_beijing = (ImageView) rgb_set
				.findViewById(R.id.rgb_set_white_huatiao_beijing);

		final VerticalSeekBar rgb_set_white_seekBar = (VerticalSeekBar) rgb_set
				.findViewById(R.id.rgb_set_white_seekBar);

		/* rgb */
		final ImageButton rgb_set_rgb = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_rgb);

		final RelativeLayout rgb_set_rgb_layout = (RelativeLayout) rgb_set
				.findViewById(R.id.rgb_set_rgb_layout);

		final ImageView rgb_set_layout_bg = (ImageView) rgb_set
				.findViewById(R.id.rgb_set_layout_bg);

		/* r */
		final SeekBar rgb_set_rgb_red = (SeekBar) rgb_set
				.findViewById(R.id.rgb_set_rgb_red);

		final SurfaceView rgb_set_rgb_redValue = (SurfaceView) rgb_set
				.findViewById(R.id.rgb_set_rgb_redValue);

		/* g */
		final SeekBar rgb_set_rgb_green = (SeekBar) rgb_set
				.findViewById(R.id.rgb_set_rgb_green);

		final SurfaceView rgb_set_rgb_greenValue = (SurfaceView) rgb_set
				.findViewById(R.id.rgb_set_rgb_greenValue);

		/* b */
		final SeekBar rgb_set_rgb_blue = (SeekBar) rgb_set
				.findViewById(R.id.rgb_set_rgb_blue);

		final SurfaceView rgb_set_rgb_blueValue = (SurfaceView) rgb_set
				.findViewById(R.id.rgb_set_rgb_blueValue);

		/* 流水灯 */
		final ImageButton rgb_set_run = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_run);

		final ImageView rgb_set_run_huatiao_beijing = (ImageView) rgb_set
				.findViewById(R.id.rgb_set_run_huatiao_beijing);

		final VerticalSeekBar rgb_set_run_seekBar = (VerticalSeekBar) rgb_set
				.findViewById(R.id.rgb_set_run_seekBar);

		/* 音乐灯 */
		final ImageButton rgb_set_music = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_music);

		final ImageButton rgb_set_music_mode = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_music_mode);

		final RelativeLayout rgb_music_layout = (RelativeLayout) rgb_set
				.findViewById(R.id.rgb_set_music_layout);

		final ImageView rgb_set_music_layout_bg = (ImageView) rgb_set
				.findViewById(R.id.rgb_set_music_layout_bg);

		/* music song */
		rgb_set_music_song = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_music_bendiyinyue);

		/* music recorder */
		final ImageButton rgb_set_music_recorder = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_music_waibuyinyue);

		/* music minus */
		final ImageButton rgb_set_music_minus = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_music_minus);

		/* music add */
		final ImageButton rgb_set_music_add = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_music_add);

		/* 灵敏度 */
		final ImageButton rgb_set_music_sensitivity = (ImageButton) rgb_set
				.findViewById(R.id.rgb_set_music_sensitivity);

		/* music seekBar */
		final SeekBar rgb_set_music_seekBar = (SeekBar) rgb_set
				.findViewById(R.id.rgb_set_music_seekBar);

		// Slots follow one order in every call: run, brightness, colour, white. A null slot is a
		// control the panel lacks, such as the colour slot, which has no vertical bar.
		ImageButton img_Button[] = { rgb_set_run, rgb_set_brightness,
				rgb_set_rgb, rgb_set_white };
		ImageView huatiao[] = { rgb_set_run_huatiao_beijing,
				rgb_set_brightness_huatiao_beijing, null,
				rgb_set_white_huatiao_beijing };
		SeekBar seekbar[] = { rgb_set_rgb_red, rgb_set_rgb_green,
				rgb_set_rgb_blue };
		SurfaceView seekbar_value[] = { rgb_set_rgb_redValue,
				rgb_set_rgb_greenValue, rgb_set_rgb_blueValue };
		VerticalSeekBar verticalSeekbar[] = { rgb_set_run_seekBar,
				rgb_set_brightness_seekBar, null, rgb_set_white_seekBar };
		ImageButton voice[] = { rgb_set_music_recorder, rgb_set_music_song,
				rgb_set_music_minus, rgb_set_music_add,
				rgb_set_music_sensitivity, };

		Utils.layout_content(img_Button, rgb_set_music, rgb_set_music_mode,
				huatiao, rgb_set_rgb_layout, rgb_set_layout_bg, seekbar,
				seekbar_value, verticalSeekbar, rgb_music_layout,
				rgb_set_music_layout_bg, voice, rgb_set_music_seekBar);

		// A new RotateView is made on every call, so the old one is removed first to keep a single
		// view in the holder.
		rgb_set_rotateView.removeAllViews();
		rgb_set_rotateView.addView(rgb_rotateView);

		// Text size is half the digit picture width minus 6; a width of 60 gives 24. The surface
		// callbacks read this field, so they draw with the newest paint.
		paint = new Paint();
		paint.setTextSize((Utils.content_seekbar_shuzi_pic_width / 2) - 6);
		paint.setShader(null);
		paint.setAntiAlias(true);

		// The panels are inflated once, so their readouts get their callbacks at the first call
		// only.
		boolean first = holder_rgb_redValue == null;
		holder_rgb_redValue = rgb_set_rgb_redValue.getHolder();
		if (first) holder_rgb_redValue.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				// The readout is padded to three digits: 7 becomes "007", 42 becomes "042" and 255
				// stays "255"; the other five readouts use the same rule.
				String strValue = String.valueOf(rgb_rgb_redValue);

				if (rgb_rgb_redValue < 10) {
					strValue = "00" + strValue;
				}

				if (rgb_rgb_redValue >= 10 && rgb_rgb_redValue < 100) {
					strValue = "0" + strValue;
				}

				// Drawing when the surface is created shows the stored value before the slider is
				// ever moved.
				c = holder_rgb_redValue.lockCanvas();
				c.drawColor(Color.WHITE);
				c.drawText(strValue, drawText_left, drawText_Top, paint);
				holder_rgb_redValue.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});

		holder_rgb_greenValue = rgb_set_rgb_greenValue.getHolder();
		if (first) holder_rgb_greenValue.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				String strValue = String.valueOf(rgb_rgb_greenValue);

				if (rgb_rgb_greenValue < 10) {
					strValue = "00" + strValue;
				}

				if (rgb_rgb_greenValue >= 10 && rgb_rgb_greenValue < 100) {
					strValue = "0" + strValue;
				}

				c = holder_rgb_greenValue.lockCanvas();
				c.drawColor(Color.WHITE);
				c.drawText(strValue, drawText_left, drawText_Top, paint);
				holder_rgb_greenValue.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});

		holder_rgb_blueValue = rgb_set_rgb_blueValue.getHolder();
		if (first) holder_rgb_blueValue.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				String strValue = String.valueOf(rgb_rgb_blueValue);

				if (rgb_rgb_blueValue < 10) {
					strValue = "00" + strValue;
				}

				if (rgb_rgb_blueValue >= 10 && rgb_rgb_blueValue < 100) {
					strValue = "0" + strValue;
				}

				c = holder_rgb_blueValue.lockCanvas();
				c.drawColor(Color.WHITE);
				c.drawText(strValue, drawText_left, drawText_Top, paint);
				holder_rgb_blueValue.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});

		/**********************************      ssw      **********************************/
		int[] ssw_bitmap = new int[] { R.drawable.neiyuan, R.drawable.sansewen };
		RotateView ssw_rotateView = new RotateView(thisActivity, ssw_bitmap, 2);
		// Overwrites the background just set in the rgb section.
		content.setBackgroundResource(R.drawable.zhu_beijing_dark);

		ImageButton ssw_set_rotateView_img = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_rotateView_img);
		ssw_set_rotateView_img.setEnabled(false);

		ImageView ssw_set_layout_bg = (ImageView) ssw_set
				.findViewById(R.id.ssw_set_layout_bg);

		LinearLayout ssw_set_rotateView = (LinearLayout) ssw_set
				.findViewById(R.id.ssw_set_rotateView);

		/* 亮度 */
		final ImageButton ssw_set_brightness = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_brightness);

		final ImageView ssw_set_brightness_huatiao_beijing = (ImageView) ssw_set
				.findViewById(R.id.ssw_set_brightness_huatiao_beijing);

		final VerticalSeekBar ssw_set_brightness_seekBar = (VerticalSeekBar) ssw_set
				.findViewById(R.id.ssw_set_brightness_seekBar);

		/* 三色温 */
		final ImageButton ssw_set_ssw = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_ssw);

		final RelativeLayout ssw_set_ssw_layout = (RelativeLayout) ssw_set
				.findViewById(R.id.ssw_set_ssw_layout);

		/* 暖 */
		final SeekBar ssw_set_ssw_nuan = (SeekBar) ssw_set
				.findViewById(R.id.ssw_set_ssw_nuan);

		final SurfaceView ssw_set_ssw_nuanValue = (SurfaceView) ssw_set
				.findViewById(R.id.ssw_set_ssw_nuanValue);

		/* 灰 */
		final SeekBar ssw_set_ssw_hui = (SeekBar) ssw_set
				.findViewById(R.id.ssw_set_ssw_hui);

		final SurfaceView ssw_set_ssw_huiValue = (SurfaceView) ssw_set
				.findViewById(R.id.ssw_set_ssw_huiValue);

		/* 冷 */
		final SeekBar ssw_set_ssw_leng = (SeekBar) ssw_set
				.findViewById(R.id.ssw_set_ssw_leng);

		final SurfaceView ssw_set_ssw_lengValue = (SurfaceView) ssw_set
				.findViewById(R.id.ssw_set_ssw_lengValue);

		/* 流水灯 */
		final ImageButton ssw_set_run = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_run);

		final ImageView ssw_set_run_huatiao_beijing = (ImageView) ssw_set
				.findViewById(R.id.ssw_set_run_huatiao_beijing);

		final VerticalSeekBar ssw_set_run_seekBar = (VerticalSeekBar) ssw_set
				.findViewById(R.id.ssw_set_run_seekBar);

		/* 音乐灯 */
		final ImageButton ssw_set_music = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_music);

		final ImageButton ssw_set_music_mode = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_music_mode);

		final RelativeLayout ssw_music_layout = (RelativeLayout) ssw_set
				.findViewById(R.id.ssw_set_music_layout);

		final ImageView ssw_set_music_layout_bg = (ImageView) ssw_set
				.findViewById(R.id.ssw_set_music_layout_bg);

		/* music song */
		ssw_set_music_song = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_music_bendiyinyue);

		/* music recorder */
		final ImageButton ssw_set_music_recorder = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_music_waibuyinyue);

		/* music minus */
		final ImageButton ssw_set_music_minus = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_music_minus);

		/* music add */
		final ImageButton ssw_set_music_add = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_music_add);

		/* 灵敏度 */
		final ImageButton ssw_set_music_sensitivity = (ImageButton) ssw_set
				.findViewById(R.id.ssw_set_music_sensitivity);

		/* music seekBar */
		final SeekBar ssw_set_music_seekBar = (SeekBar) ssw_set
				.findViewById(R.id.ssw_set_music_seekBar);

		// The ssw panel has no white control, so the fourth slot is null in each array.
		ImageButton ssw_img_Button[] = { ssw_set_run, ssw_set_brightness,
				ssw_set_ssw, null };
		ImageView ssw_huatiao[] = { ssw_set_run_huatiao_beijing,
				ssw_set_brightness_huatiao_beijing, null, null };
		SeekBar ssw_seekbar[] = { ssw_set_ssw_nuan, ssw_set_ssw_hui,
				ssw_set_ssw_leng };
		SurfaceView ssw_seekbar_value[] = { ssw_set_ssw_nuanValue,
				ssw_set_ssw_huiValue, ssw_set_ssw_lengValue };
		VerticalSeekBar ssw_verticalSeekbar[] = { ssw_set_run_seekBar,
				ssw_set_brightness_seekBar, null, null };
		ImageButton ssw_voice[] = { ssw_set_music_recorder,
				ssw_set_music_song, ssw_set_music_minus, ssw_set_music_add,
				ssw_set_music_sensitivity, };

		Utils.layout_content(ssw_img_Button, ssw_set_music, ssw_set_music_mode,
				ssw_huatiao, ssw_set_ssw_layout, ssw_set_layout_bg, ssw_seekbar,
				ssw_seekbar_value, ssw_verticalSeekbar, ssw_music_layout,
				ssw_set_music_layout_bg, ssw_voice, ssw_set_music_seekBar);

		ssw_set_rotateView.removeAllViews();
		ssw_set_rotateView.addView(ssw_rotateView);

		holder_ssw_nuanValue = ssw_set_ssw_nuanValue.getHolder();
		// Same readout drawing as the rgb sliders, for the ssw values.
		if (first) holder_ssw_nuanValue.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				String strValue = String.valueOf(ssw_ssw_nuanValue);

				if (ssw_ssw_nuanValue < 10) {
					strValue = "00" + strValue;
				}

				if (ssw_ssw_nuanValue >= 10 && ssw_ssw_nuanValue < 100) {
					strValue = "0" + strValue;
				}

				c = holder_ssw_nuanValue.lockCanvas();
				c.drawColor(Color.WHITE);
				c.drawText(strValue, drawText_left, drawText_Top, paint);
				holder_ssw_nuanValue.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});

		holder_ssw_huiValue = ssw_set_ssw_huiValue.getHolder();
		if (first) holder_ssw_huiValue.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				String strValue = String.valueOf(ssw_ssw_huiValue);

				if (ssw_ssw_huiValue < 10) {
					strValue = "00" + strValue;
				}

				if (ssw_ssw_huiValue >= 10 && ssw_ssw_huiValue < 100) {
					strValue = "0" + strValue;
				}

				c = holder_ssw_huiValue.lockCanvas();
				c.drawColor(Color.WHITE);
				c.drawText(strValue, drawText_left, drawText_Top, paint);
				holder_ssw_huiValue.unlockCanvasAndPost(c);

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});

		holder_ssw_lengValue = ssw_set_ssw_lengValue.getHolder();
		if (first) holder_ssw_lengValue.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				String strValue = String.valueOf(ssw_ssw_lengValue);

				if (ssw_ssw_lengValue < 10) {
					strValue = "00" + strValue;
				}

				if (ssw_ssw_lengValue >= 10 && ssw_ssw_lengValue < 100) {
					strValue = "0" + strValue;
				}

				c = holder_ssw_lengValue.lockCanvas();
				c.drawColor(Color.WHITE);
				c.drawText(strValue, drawText_left, drawText_Top, paint);
				holder_ssw_lengValue.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});

		// Status true means closed. Opening brightness closes the white slider first, so only one
		// of the two bars shows; the listener is replaced on every open.
		rgb_set_brightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (rgb_set_brightness_Status) {
					if (!rgb_set_white_Status) {
						rgb_set_white_Status = true;
						rgb_set_white.setBackgroundResource(R.drawable.rgb_w_1);
						rgb_set_white_seekBar.setVisibility(View.GONE);
						rgb_set_white_huatiao_beijing
								.setVisibility(View.GONE);
					}

					rgb_set_brightness_Status = false;
					v.setBackgroundResource(R.drawable.rgb_liangdu_2);
					rgb_set_brightness_seekBar.setVisibility(View.VISIBLE);
					rgb_set_brightness_huatiao_beijing
							.setVisibility(View.VISIBLE);
					rgb_set_brightness_seekBar
							.setProgress(rgb_brightness_value);
					rgb_set_brightness_seekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									rgb_brightness_value = progress;

									// The third byte is progress / 32 + 1, so progress 0 sends 1
									// and progress 100 sends 4.
									byte[] data = {
											8,
											35,
											(byte) (rgb_brightness_value / 32 + 1) };

									// Only TCP_FLAG and UDP_FLAG send anything. Any
									// other value drops the command silently.
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});
				} else {
					rgb_set_brightness_Status = true;
					v.setBackgroundResource(R.drawable.rgb_liangdu_1);
					rgb_set_brightness_seekBar.setVisibility(View.GONE);
					rgb_set_brightness_huatiao_beijing
							.setVisibility(View.GONE);
				}
			}
		});

		// Each long press sends one of two commands in turn, starting with the -118 one because
		// the flag starts true. Returning true consumes the press so the click listener does not
		// also run.
		rgb_set_white.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (rgb_set_white_long_flag) {
					byte[] data = { 2, 5, -118 };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine, data);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine, data);
					}
					rgb_set_white_long_flag = false;
				} else {
					byte[] data = { 2, 5, -117 };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine, data);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine, data);
					}
					rgb_set_white_long_flag = true;
				}
				return true;
			}
		});

		// Mirror of the brightness toggle: opening white closes brightness first.
		rgb_set_white.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (rgb_set_white_Status) {
					if (!rgb_set_brightness_Status) {
						rgb_set_brightness_Status = true;
						rgb_set_brightness
								.setBackgroundResource(R.drawable.rgb_liangdu_1);
						rgb_set_brightness_seekBar.setVisibility(View.GONE);
						rgb_set_brightness_huatiao_beijing
								.setVisibility(View.GONE);
					}

					rgb_set_white_Status = false;
					v.setBackgroundResource(R.drawable.rgb_w_2);
					rgb_set_white_seekBar.setVisibility(View.VISIBLE);
					rgb_set_white_huatiao_beijing.setVisibility(View.VISIBLE);
					rgb_set_white_seekBar.setProgress(rgb_white_value);
					rgb_set_white_seekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									rgb_white_value = progress;
									// The progress is cast straight to a byte, so values above 127
									// wrap negative, for example 200 is sent as -56.
									byte[] data = { 8, 75,
											(byte) rgb_white_value };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});
				} else {
					rgb_set_white_Status = true;
					v.setBackgroundResource(R.drawable.rgb_w_1);
					rgb_set_white_seekBar.setVisibility(View.GONE);
					rgb_set_white_huatiao_beijing.setVisibility(View.GONE);
				}
			}
		});

		// Sends three commands in the order shown, alternating between the two sets on each long
		// press like the white button.
		rgb_set_rgb.setOnLongClickListener(new OnLongClickListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onLongClick(View v) {
				if (rgb_set_rgb_long_flag) {
					byte[] data1 = { 2, 2, -127 };
					byte[] data2 = { 2, 3, -124 };
					byte[] data3 = { 2, 4, -121 };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine,
								data1);
						MainActivity.tcp_client.send(MainActivity.machine,
								data2);
						MainActivity.tcp_client.send(MainActivity.machine,
								data3);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine,
								data1);
						MainActivity.udp_client.send(MainActivity.machine,
								data2);
						MainActivity.udp_client.send(MainActivity.machine,
								data3);
					}
					rgb_set_rgb_long_flag = false;
				} else {
					byte[] data1 = { 2, 2, -126 };
					byte[] data2 = { 2, 3, -123 };
					byte[] data3 = { 2, 4, -120 };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine,
								data1);
						MainActivity.tcp_client.send(MainActivity.machine,
								data2);
						MainActivity.tcp_client.send(MainActivity.machine,
								data3);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine,
								data1);
						MainActivity.udp_client.send(MainActivity.machine,
								data2);
						MainActivity.udp_client.send(MainActivity.machine,
								data3);
					}
					rgb_set_rgb_long_flag = true;
				}
				return true;
			}
		});

		// Opening the colour sliders lowers rgb_rotateView.enable_flag and disables run; closing
		// raises the flag and enables run again. Each decrement must be matched by an increment,
		// or the rotate view keeps the wrong state.
		rgb_set_rgb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rgb_set_rgb_Status) {
					rgb_rotateView.enable_flag--;
					rgb_set_rotateView_img.setVisibility(View.VISIBLE);

					rgb_set_rgb_Status = false;
					v.setBackgroundResource(R.drawable.rgb_honglvlan_2);
					rgb_set_rgb_layout.setVisibility(View.VISIBLE);
					rgb_set_run.setEnabled(false);

					rgb_set_rgb_red.setProgress(rgb_rgb_redValue);
					rgb_set_rgb_red
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									// Moving any colour slider puts rgb_run_value back to 21, so
									// the next run starts from its first value.
									rgb_run_value = 21;

									rgb_rgb_redValue = progress;

									String strValue = String
											.valueOf(rgb_rgb_redValue);

									if (rgb_rgb_redValue < 10) {
										strValue = "00" + strValue;
									}

									if (rgb_rgb_redValue >= 10
											&& rgb_rgb_redValue < 100) {
										strValue = "0" + strValue;
									}

									c = holder_rgb_redValue.lockCanvas();
									c.drawColor(Color.WHITE);
									c.drawText(strValue, drawText_left,
											drawText_Top, paint);
									holder_rgb_redValue
											.unlockCanvasAndPost(c);

									// Second bytes 72, 73 and 74 go with red, green and blue; the
									// ssw sliders send the same three.
									byte[] data = { 8, 72,
											(byte) rgb_rgb_redValue };

									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});

					rgb_set_rgb_green.setProgress(rgb_rgb_greenValue);
					rgb_set_rgb_green
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									rgb_run_value = 21;

									rgb_rgb_greenValue = progress;

									String strValue = String
											.valueOf(rgb_rgb_greenValue);

									if (rgb_rgb_greenValue < 10) {
										strValue = "00" + strValue;
									}

									if (rgb_rgb_greenValue >= 10
											&& rgb_rgb_greenValue < 100) {
										strValue = "0" + strValue;
									}

									c = holder_rgb_greenValue.lockCanvas();
									c.drawColor(Color.WHITE);
									c.drawText(strValue, drawText_left,
											drawText_Top, paint);
									holder_rgb_greenValue
											.unlockCanvasAndPost(c);

									byte[] data = { 8, 73,
											(byte) rgb_rgb_greenValue };

									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});

					rgb_set_rgb_blue.setProgress(rgb_rgb_blueValue);
					rgb_set_rgb_blue
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									rgb_run_value = 21;

									rgb_rgb_blueValue = progress;

									String strValue = String
											.valueOf(rgb_rgb_blueValue);

									if (rgb_rgb_blueValue < 10) {
										strValue = "00" + strValue;
									}

									if (rgb_rgb_blueValue >= 10
											&& rgb_rgb_blueValue < 100) {
										strValue = "0" + strValue;
									}

									c = holder_rgb_blueValue.lockCanvas();
									c.drawColor(Color.WHITE);
									c.drawText(strValue, drawText_left,
											drawText_Top, paint);
									holder_rgb_blueValue
											.unlockCanvasAndPost(c);

									byte[] data = { 8, 74,
											(byte) rgb_rgb_blueValue };

									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});
				} else {
					rgb_rotateView.enable_flag++;
					rgb_set_rotateView_img.setVisibility(View.INVISIBLE);

					rgb_set_rgb_Status = true;
					v.setBackgroundResource(R.drawable.rgb_honglvlan_1);
					rgb_set_rgb_layout.setVisibility(View.GONE);
					rgb_set_run.setEnabled(true);
				}
			}
		});

		// Opening run sends the current rgb_run_value, shows the run bar and music button,
		// disables the colour button and reattaches the run and music listeners.
		rgb_set_run.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rgb_set_run_Status) {
					rgb_set_run_Status = false;
					v.setBackgroundResource(R.drawable.rgb_run_2);
					rgb_set_run_seekBar.setVisibility(View.VISIBLE);
					rgb_set_run_huatiao_beijing.setVisibility(View.VISIBLE);
					rgb_set_music.setVisibility(View.VISIBLE);
					rgb_set_rgb.setEnabled(false);

					byte[] data = { 2, 78, rgb_run_value };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine, data);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine, data);
					}

					rgb_set_run_seekBar.setProgress(rgb_run_seekbar_value);
					rgb_set_run_seekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {
								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									rgb_run_seekbar_value = progress;

									// The third byte is progress / 20 + 1: progress 0 sends 1,
									// progress 59 sends 3.
									byte[] data = {
											8,
											34,
											(byte) (rgb_run_seekbar_value / 20 + 1) };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});

					// Opening music lowers enable_flag and shows the overlay, and reattaches the
					// recorder, song and mode listeners each time.
					rgb_set_music.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (rgb_set_music_Status) {
								rgb_set_music_Status = false;
								v.setBackgroundResource(R.drawable.rgb_music_2);
								rgb_music_layout.setVisibility(View.VISIBLE);
								rgb_set_music_mode.setVisibility(View.VISIBLE);
								rgb_rotateView.enable_flag--;
								rgb_set_rotateView_img
										.setVisibility(View.VISIBLE);
								rgb_set_music_seekBar
										.setProgress(rgb_run_music_value);
								rgb_set_music_seekBar
										.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
											@Override
											public void onStopTrackingTouch(
													SeekBar seekBar) {
											}

											@Override
											public void onStartTrackingTouch(
													SeekBar seekBar) {
											}

											@Override
											public void onProgressChanged(
													SeekBar seekBar,
													int progress,
													boolean fromUser) {
												// The music slider value is only stored and saved;
												// no command is sent for it.
												rgb_run_music_value = progress;
											}
										});

								// The microphone and the song player are the two music sources:
								// turning the recorder on turns the song button off and releases
								// any rgb playback before recording starts.
								rgb_set_music_recorder
										.setOnClickListener(new OnClickListener() {
											@SuppressLint("NewApi")
											@Override
											public void onClick(View v) {
												if (rgb_set_music_recorder_Status) {
													rgb_set_music_recorder_Status = false;
													rgb_set_music_recorder
															.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_2);
													// One Music object serves both panels, so the ssw
													// recorder is marked off whenever the rgb one
													// starts.
													ssw_set_music_recorder_Status = true;
													ssw_set_music_recorder
															.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_1);
													record_type = true;

													byte[] data = { 3, 80, 2 };
													if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
														MainActivity.tcp_client
																.send(MainActivity.machine,
																		data);
													} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
														MainActivity.udp_client
																.send(MainActivity.machine,
																		data);
													}

													rgb_set_music_song_Status = true;
													rgb_set_music_song
															.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_1);
													// The equalizer and visualizer come with the first
													// song played, so a list closed before any song
													// leaves a player without them. They are disabled
													// and released before the player.
													if (rgb_mEqualizer != null) {
														rgb_mEqualizer
																.setEnabled(false);
														rgb_mVisualizer
																.setEnabled(false);
														rgb_mVisualizer
																.release();
														rgb_mEqualizer
																.release();
														rgb_mVisualizer = null;
														rgb_mEqualizer = null;
													}
													if (rgb_mPlayer != null) {
														rgb_mPlayer.release();
														rgb_mPlayer = null;
													}

													// Reusing music and only changing its type keeps a
													// single recorder for both panels.
													if (music == null) {
														music = new Music(1);
													} else {
														music.setType(1);
													}
													music.startRecord();
													music.updateMicStatus();
												} else {
													// Turning the recorder off stops recording and sends
													// the closing command with third byte 3.
													rgb_set_music_recorder_Status = true;
													record_type = false;
													v.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_1);
													music.stopRecord();

													byte[] data = { 3, 80, 3 };
													if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
														MainActivity.tcp_client
																.send(MainActivity.machine,
																		data);
													} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
														MainActivity.udp_client
																.send(MainActivity.machine,
																		data);
													}
												}
											}
										});

								rgb_set_music_song
										.setOnClickListener(new OnClickListener() {
											@SuppressLint("NewApi")
											@Override
											public void onClick(View v) {
												// Turning songs on stops any recording and opens the
												// song list, which creates a new rgb player.
												if (rgb_set_music_song_Status) {
													record_type = false;

													rgb_set_music_song_Status = false;
													v.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_2);

													rgb_set_music_recorder_Status = true;
													rgb_set_music_recorder
															.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_1);
													if (music != null) {
														music.stopRecord();
													}

													showSongList(1);
												} else {
													// Turning songs off releases the equalizer,
													// visualizer and player in that order.
													record_type = true;

													rgb_set_music_song_Status = true;
													v.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_1);
													if (rgb_mEqualizer != null) {
														rgb_mEqualizer
																.setEnabled(false);
														rgb_mVisualizer
																.setEnabled(false);
														rgb_mVisualizer
																.release();
														rgb_mEqualizer
																.release();
														rgb_mVisualizer = null;
														rgb_mEqualizer = null;
													}
													if (rgb_mPlayer != null) {
														rgb_mPlayer.release();
														rgb_mPlayer = null;
													}
												}
											}
										});

								rgb_set_music_mode
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// Pre-increment then wrap: index 3 becomes 4, which
												// is over 3, so it goes back to 0.
												if (++rgb_set_music_mode_index > 3) {
													rgb_set_music_mode_index = 0;
												}

												v.setBackgroundResource(rgb_set_music_mode_img[rgb_set_music_mode_index]);
												rgb_select_songs = true;
											}
										});
							} else {
								// Closing music raises enable_flag, matching the decrement done
								// when it opened.
								rgb_set_music_Status = true;
								v.setBackgroundResource(R.drawable.rgb_music_1);
								rgb_music_layout.setVisibility(View.GONE);
								rgb_set_music_mode.setVisibility(View.GONE);
								rgb_rotateView.enable_flag++;
								rgb_set_rotateView_img
										.setVisibility(View.INVISIBLE);
							}
						}
					});
				} else {
					// Advances the value sent at the next open: 21, 22, up to 30, then 31 wraps
					// back to 21.
					rgb_run_value++;
					if (rgb_run_value > 30) {
						rgb_run_value = 21;
					}

					// Switching run off always sends the same command with third byte 21, whatever
					// value was sent on.
					byte[] data = { 2, 79, 21 };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine, data);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine, data);
					}

					rgb_set_run_Status = true;
					v.setBackgroundResource(R.drawable.rgb_run_1);
					// If music is still open, it is closed here and enable_flag raised to balance
					// its earlier decrement.
					if (!rgb_set_music_Status) {
						rgb_set_music_Status = true;
						rgb_set_music
								.setBackgroundResource(R.drawable.rgb_music_1);
						rgb_music_layout.setVisibility(View.GONE);
						rgb_rotateView.enable_flag++;
						rgb_set_rotateView_img
								.setVisibility(View.INVISIBLE);
					}

					rgb_set_music.setVisibility(View.GONE);
					rgb_set_music_mode.setVisibility(View.GONE);
					rgb_set_run_seekBar.setVisibility(View.GONE);

					rgb_set_run_huatiao_beijing.setVisibility(View.GONE);
					rgb_set_rgb.setEnabled(true);
				}
			}
		});

		// Unlike the rgb panel, ssw brightness has no white control to close when it opens.
		ssw_set_brightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (ssw_set_brightness_Status) {
					ssw_set_brightness_Status = false;
					v.setBackgroundResource(R.drawable.rgb_liangdu_2);
					ssw_set_brightness_seekBar.setVisibility(View.VISIBLE);
					ssw_set_brightness_huatiao_beijing
							.setVisibility(View.VISIBLE);
					ssw_set_brightness_seekBar
							.setProgress(ssw_brightness_value);
					ssw_set_brightness_seekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									ssw_brightness_value = progress;

									// Same scaling as rgb brightness: progress / 32 + 1.
									byte[] data = {
											8,
											35,
											(byte) (ssw_brightness_value / 32 + 1) };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});
				} else {
					ssw_set_brightness_Status = true;
					v.setBackgroundResource(R.drawable.rgb_liangdu_1);
					ssw_set_brightness_seekBar.setVisibility(View.GONE);
					ssw_set_brightness_huatiao_beijing
							.setVisibility(View.GONE);
				}
			}
		});

		ssw_set_ssw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same paired enable_flag and run-button handling as the rgb colour button.
				if (ssw_set_ssw_Status) {
					ssw_rotateView.enable_flag--;
					ssw_set_rotateView_img.setVisibility(View.VISIBLE);

					ssw_set_ssw_Status = false;
					v.setBackgroundResource(R.drawable.sansewen_2);
					ssw_set_ssw_layout.setVisibility(View.VISIBLE);
					ssw_set_run.setEnabled(false);

					ssw_set_ssw_nuan.setProgress(ssw_ssw_nuanValue);
					ssw_set_ssw_nuan
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									// Resets ssw_run_value to 21, as the rgb sliders do for
									// rgb_run_value.
									ssw_run_value = 21;

									ssw_ssw_nuanValue = progress;

									String strValue = String
											.valueOf(ssw_ssw_nuanValue);

									if (ssw_ssw_nuanValue < 10) {
										strValue = "00" + strValue;
									}

									if (ssw_ssw_nuanValue >= 10
											&& ssw_ssw_nuanValue < 100) {
										strValue = "0" + strValue;
									}

									c = holder_ssw_nuanValue.lockCanvas();
									c.drawColor(Color.WHITE);
									c.drawText(strValue, drawText_left,
											drawText_Top, paint);
									holder_ssw_nuanValue
											.unlockCanvasAndPost(c);
									
									// The byte cast wraps values above 127 here too.
									byte[] data = { 8, 72, (byte) ssw_ssw_nuanValue };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});

					ssw_set_ssw_hui.setProgress(ssw_ssw_huiValue);
					ssw_set_ssw_hui
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									ssw_run_value = 21;

									ssw_ssw_huiValue = progress;

									String strValue = String
											.valueOf(ssw_ssw_huiValue);

									if (ssw_ssw_huiValue < 10) {
										strValue = "00" + strValue;
									}

									if (ssw_ssw_huiValue >= 10
											&& ssw_ssw_huiValue < 100) {
										strValue = "0" + strValue;
									}

									c = holder_ssw_huiValue.lockCanvas();
									c.drawColor(Color.WHITE);
									c.drawText(strValue, drawText_left,
											drawText_Top, paint);
									holder_ssw_huiValue
											.unlockCanvasAndPost(c);
									
									byte[] data = { 8, 73, (byte) ssw_ssw_huiValue };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});

					ssw_set_ssw_leng.setProgress(ssw_ssw_lengValue);
					ssw_set_ssw_leng
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									ssw_run_value = 21;

									ssw_ssw_lengValue = progress;

									String strValue = String
											.valueOf(ssw_ssw_lengValue);

									if (ssw_ssw_lengValue < 10) {
										strValue = "00" + strValue;
									}

									if (ssw_ssw_lengValue >= 10
											&& ssw_ssw_lengValue < 100) {
										strValue = "0" + strValue;
									}

									c = holder_ssw_lengValue.lockCanvas();
									c.drawColor(Color.WHITE);
									c.drawText(strValue, drawText_left,
											drawText_Top, paint);
									holder_ssw_lengValue
											.unlockCanvasAndPost(c);

									byte[] data = { 8, 74, (byte) ssw_ssw_lengValue };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});
				} else {
					ssw_rotateView.enable_flag++;
					ssw_set_rotateView_img.setVisibility(View.INVISIBLE);

					ssw_set_ssw_Status = true;
					v.setBackgroundResource(R.drawable.sansewen_1);
					ssw_set_ssw_layout.setVisibility(View.GONE);
					ssw_set_run.setEnabled(true);
				}
			}
		});

		ssw_set_run.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Same flow as the rgb run button, using ssw_run_value and the ssw music controls.
				if (ssw_set_run_Status) {
					ssw_set_run_Status = false;
					v.setBackgroundResource(R.drawable.rgb_run_2);
					ssw_set_run_seekBar.setVisibility(View.VISIBLE);
					ssw_set_run_huatiao_beijing.setVisibility(View.VISIBLE);
					ssw_set_music.setVisibility(View.VISIBLE);
					ssw_set_ssw.setEnabled(false);

					byte[] data = { 2, 78, ssw_run_value };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine, data);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine, data);
					}

					ssw_set_run_seekBar.setProgress(ssw_run_seekbar_value);
					ssw_set_run_seekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {
								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									ssw_run_seekbar_value = progress;

									// progress / 20 + 1, as on the rgb run bar.
									byte[] data = {
											8,
											34,
											(byte) (ssw_run_seekbar_value / 20 + 1) };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});

					ssw_set_music.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (ssw_set_music_Status) {
								ssw_set_music_Status = false;
								v.setBackgroundResource(R.drawable.rgb_music_2);
								ssw_music_layout.setVisibility(View.VISIBLE);
								ssw_set_music_mode.setVisibility(View.VISIBLE);
								ssw_rotateView.enable_flag--;
								ssw_set_rotateView_img
										.setVisibility(View.VISIBLE);

								ssw_set_music_seekBar
										.setProgress(ssw_run_music_value);
								ssw_set_music_seekBar
										.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
											@Override
											public void onStopTrackingTouch(
													SeekBar seekBar) {
											}

											@Override
											public void onStartTrackingTouch(
													SeekBar seekBar) {
											}

											@Override
											public void onProgressChanged(
													SeekBar seekBar,
													int progress,
													boolean fromUser) {
												ssw_run_music_value = progress;
											}
										});

								ssw_set_music_recorder
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// Starting the ssw recorder marks the rgb recorder
												// off and releases any ssw playback before retyping
												// the shared Music to 2.
												if (ssw_set_music_recorder_Status) {
													record_type = true;

													ssw_set_music_recorder_Status = false;
													ssw_set_music_recorder
															.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_2);

													rgb_set_music_recorder_Status = true;
													rgb_set_music_recorder
															.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_1);

													byte[] data = { 3, 80, 2 };
													if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
														MainActivity.tcp_client
																.send(MainActivity.machine,
																		data);
													} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
														MainActivity.udp_client
																.send(MainActivity.machine,
																		data);
													}

													ssw_set_music_song_Status = true;
													ssw_set_music_song
															.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_1);
													// As on the rgb side, ssw_mEqualizer and
													// ssw_mVisualizer are there only once a song
													// played.
													if (ssw_mEqualizer != null) {
														ssw_mEqualizer
																.setEnabled(false);
														ssw_mVisualizer
																.setEnabled(false);
														ssw_mVisualizer
																.release();
														ssw_mEqualizer
																.release();
														ssw_mVisualizer = null;
														ssw_mEqualizer = null;
													}
													if (ssw_mPlayer != null) {
														ssw_mPlayer.release();
														ssw_mPlayer = null;
													}

													if (music == null) {
														music = new Music(2);
													} else {
														music.setType(2);
													}
													music.startRecord();
													music.updateMicStatus();
												} else {
													// Turning off stops the shared recorder and sends
													// the command with third byte 3.
													ssw_set_music_recorder_Status = true;
													record_type = false;
													v.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_1);
													music.stopRecord();

													byte[] data = { 3, 80, 3 };
													if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
														MainActivity.tcp_client
																.send(MainActivity.machine,
																		data);
													} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
														MainActivity.udp_client
																.send(MainActivity.machine,
																		data);
													}
												}
											}
										});

								ssw_set_music_song
										.setOnClickListener(new OnClickListener() {
											@SuppressLint("NewApi")
											@Override
											public void onClick(View v) {
												// Stops any recording and opens the song list with a
												// new ssw player.
												if (ssw_set_music_song_Status) {
													ssw_set_music_song_Status = false;
													record_type = false;
													v.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_2);

													ssw_set_music_recorder_Status = true;
													ssw_set_music_recorder
															.setBackgroundResource(R.drawable.rgb_music_waibuyinyue_1);
													if (music != null) {
														music.stopRecord();
													}

													showSongList(2);
												} else {
													ssw_set_music_song_Status = true;
													record_type = true;
													v.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_1);
													if (ssw_mEqualizer != null) {
														ssw_mEqualizer
																.setEnabled(false);
														ssw_mVisualizer
																.setEnabled(false);
														ssw_mVisualizer
																.release();
														ssw_mEqualizer
																.release();
														ssw_mVisualizer = null;
														ssw_mEqualizer = null;
													}
													if (ssw_mPlayer != null) {
														ssw_mPlayer.release();
														ssw_mPlayer = null;
													}
												}
											}
										});

								ssw_set_music_mode
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// Wraps 0 to 3 like the rgb mode button, and marks
												// the ssw panel as the last to change mode.
												if (++ssw_set_music_mode_index > 3) {
													ssw_set_music_mode_index = 0;
												}

												v.setBackgroundResource(ssw_set_music_mode_img[ssw_set_music_mode_index]);
												rgb_select_songs = false;
											}
										});
							} else {
								ssw_set_music_Status = true;
								v.setBackgroundResource(R.drawable.rgb_music_1);
								ssw_music_layout.setVisibility(View.GONE);
								ssw_set_music_mode.setVisibility(View.GONE);
								ssw_rotateView.enable_flag++;
								ssw_set_rotateView_img
										.setVisibility(View.INVISIBLE);
							}
						}
					});
				} else {
					// Same 21 to 30 cycle as the rgb run value.
					ssw_run_value++;
					if (ssw_run_value > 30) {
						ssw_run_value = 21;
					}

					byte[] data = { 2, 79, 21 };
					if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
						MainActivity.tcp_client.send(MainActivity.machine, data);
					} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
						MainActivity.udp_client.send(MainActivity.machine, data);
					}

					ssw_set_run_Status = true;
					v.setBackgroundResource(R.drawable.rgb_run_1);
					// Closes music if it is open so enable_flag stays balanced.
					if (!ssw_set_music_Status) {
						ssw_set_music_Status = true;
						ssw_set_music
								.setBackgroundResource(R.drawable.rgb_music_1);
						ssw_music_layout.setVisibility(View.GONE);
						ssw_rotateView.enable_flag++;
						ssw_set_rotateView_img
								.setVisibility(View.INVISIBLE);
					}

					ssw_set_music.setVisibility(View.GONE);
					ssw_set_music_mode.setVisibility(View.GONE);
					ssw_set_run_seekBar.setVisibility(View.GONE);
					ssw_set_run_huatiao_beijing.setVisibility(View.GONE);
					ssw_set_ssw.setEnabled(true);
				}
			}
		});

		/**********************************   cdw   **********************************/
		int[] cdw_bitmap = new int[] { R.drawable.neiyuan, R.drawable.cdw };
		// The cdw panel has only a rotate view and a brightness bar, so every other slot passed to
		// Utils.layout_content is null.
		RotateView cdw_rotateView = new RotateView(thisActivity, cdw_bitmap, 3);
		content.setBackgroundResource(R.drawable.zhu_beijing_light);

		LinearLayout cdw_set_rotateView = (LinearLayout) cdw_set
				.findViewById(R.id.cdw_set_rotateView);

		/* 亮度 */
		final ImageButton cdw_set_brightness = (ImageButton) cdw_set
				.findViewById(R.id.cdw_set_brightness);

		final ImageView cdw_set_brightness_huatiao_beijing = (ImageView) cdw_set
				.findViewById(R.id.cdw_set_brightness_huatiao_beijing);

		final VerticalSeekBar cdw_set_brightness_seekBar = (VerticalSeekBar) cdw_set
				.findViewById(R.id.cdw_set_brightness_seekBar);

		ImageButton cdw_imgButton[] = { null, cdw_set_brightness, null, null };
		ImageView cdw_huatiao[] = { null, cdw_set_brightness_huatiao_beijing,
				null, null };
		VerticalSeekBar cdw_verticalSeekbar[] = { null,
				cdw_set_brightness_seekBar, null, null };
		Utils.layout_content(cdw_imgButton, null, null, cdw_huatiao, null,
				null, null, null, cdw_verticalSeekbar, null, null, null, null);

		cdw_set_rotateView.removeAllViews();
		cdw_set_rotateView.addView(cdw_rotateView);

		// Sets the bar from the saved value before any listener is attached.
		cdw_set_brightness_seekBar.setProgress(cdw_brightness_value);
		cdw_set_brightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (cdw_set_brightness_Status) {
					cdw_set_brightness_Status = false;
					v.setBackgroundResource(R.drawable.rgb_liangdu_2);
					cdw_set_brightness_seekBar.setVisibility(View.VISIBLE);
					cdw_set_brightness_huatiao_beijing
							.setVisibility(View.VISIBLE);
					cdw_set_brightness_seekBar
							.setProgress(cdw_brightness_value);
					cdw_set_brightness_seekBar
							.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
								}

								@Override
								public void onProgressChanged(SeekBar arg0,
										int progress, boolean arg2) {
									cdw_brightness_value = progress;

									// The third byte is progress / 4 + 1: progress 30 sends 8.
									byte[] data = {
											8,
											51,
											(byte) (cdw_brightness_value / 4 + 1) };
									if (MainActivity.client_flag == MainActivity.TCP_FLAG) {
										MainActivity.tcp_client
												.send(MainActivity.machine, data);
									} else if (MainActivity.client_flag == MainActivity.UDP_FLAG) {
										MainActivity.udp_client
												.send(MainActivity.machine,
														data);
									}
								}
							});
				} else {
					cdw_set_brightness_Status = true;
					v.setBackgroundResource(R.drawable.rgb_liangdu_1);
					cdw_set_brightness_seekBar.setVisibility(View.GONE);
					cdw_set_brightness_huatiao_beijing
							.setVisibility(View.GONE);
				}
			}
		});

		/**********************************      brightness      **********************************/
		int[] brightness_bitmap = new int[] { R.drawable.neiyuan,
				R.drawable.brightness_1 };
		// The brightness panel has only its rotate view; no controls are wired.
		RotateView brightness_rotateView = new RotateView(thisActivity,
				brightness_bitmap, 4);
		// This is the last background set in the method, so it is the one the screen keeps after
		// the call.
		content.setBackgroundResource(R.drawable.zhu_beijing_dark);

		LinearLayout brightness_set_rotateView = (LinearLayout) brightness_set
				.findViewById(R.id.brightness_set_rotateView);
		brightness_set_rotateView.removeAllViews();
		brightness_set_rotateView.addView(brightness_rotateView);
	}

	/**
	 * Handles two messages on the main thread. 0x789 rebuilds the page list from the rooms with
	 * status 2, keeping only panels that every such room supports, and refreshes the title text;
	 * 0x778899 returns to the button board.
	 */
	@SuppressLint({ "HandlerLeak", "NewApi" })
	class ChooseRoomHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0x789) {
				mApp.chooseRoomText = "";
				// Counters for the rgb, ssw, cdw and brightness bits across selected rooms;
				// flag_count counts the selected rooms.
				int[] flag = { 0, 0, 0, 0 };
				int flag_count = 0;
				
				count = 0;
				verticalViews1 = new ArrayList<View>();
				List<View> tmp = new ArrayList<View>();

				// Eight room slots are checked; a status of 2 marks a room as selected.
				for (int j = 0; j < 8; j++) {
					if (ContextApp.room_status[j] == 2) {
						mApp.chooseRoomText += mApp.getRoomText(j) + ", ";
						flag_count++;

						// Bits 8, 4, 2 and 1 stand for rgb, ssw, cdw and brightness. Two rooms
						// with status 12 and 8 give flag[0] = 2 and flag[1] = 1, so only rgb
						// matches flag_count and is shown.
						if ((mApp.getStatus(j) & 8) == 8) {
							flag[0]++;
						}

						if ((mApp.getStatus(j) & 4) == 4) {
							flag[1]++;
						}

						if ((mApp.getStatus(j) & 2) == 2) {
							flag[2]++;
						}

						if ((mApp.getStatus(j) & 1) == 1) {
							flag[3]++;
						}
					}
				}

				// A panel is kept only when its count equals flag_count. With no room selected
				// every count is 0 and equals flag_count, so all four are added, though the board
				// is shown below.
				if (flag[0] == flag_count) {
					verticalViews1.add(rgb_set);
					tmp.add(rgb_set);
					// count++ hands out indices in the order rgb, ssw, cdw, brightness, matching
					// the order of tmp.
					rgb_item_index = count++;
					rgbImageButton.setVisibility(View.VISIBLE);
				} else {
					rgbImageButton.setVisibility(View.INVISIBLE);
				}
				
				if (flag[1] == flag_count) {
					verticalViews1.add(ssw_set);
					tmp.add(ssw_set);
					ssw_item_index = count++;
					sswImageButton.setVisibility(View.VISIBLE);
				} else {
					sswImageButton.setVisibility(View.INVISIBLE);
				}
				
				if (flag[2] == flag_count) {
					verticalViews1.add(cdw_set);
					tmp.add(cdw_set);
					cdw_item_index = count++;
					cdwImageButton.setVisibility(View.VISIBLE);
				} else {
					cdwImageButton.setVisibility(View.INVISIBLE);
				}
				
				if (flag[3] == flag_count) {
					verticalViews1.add(brightness_set);
					tmp.add(brightness_set);
					brightness_item_index = count++;
					brightnessImageButton.setVisibility(View.VISIBLE);
				} else {
					brightnessImageButton.setVisibility(View.INVISIBLE);
				}
				
				if (count > 1) {
					// repeat the pages so the pager can be scrolled in both directions
					verticalViews1 = new ArrayList<View>();
					
					for (int i = 0; i < 100; i++) {
						verticalViews1.addAll(tmp);
					}
					
					// Three panels give 300 pages.
					item_count = count * 100;
				} else if (count == 1) {
					// count goes back to 0 so verticalViewPager sets no item for a single page.
					count = 0;
					item_count = 1;
				} else if (count == 0) {
					item_count = 0;
				}
				
				vAdapter1 = new VerticalAdapter(verticalViews1);
				verticalPager1.setAdapter(vAdapter1);
				// The pager margin scales with screen density: density 2.0 gives 100.
				verticalPager1
						.set_margin(MainActivity.density * 50.0f);
				
				// With no room selected the prompt text replaces the room list and the board is
				// shown again.
				if (flag_count == 0) {
					mApp.chooseRoomText = "Please select room, ";
					content.removeAllViews();
					content.addView(main_board);
					content.setBackgroundResource(R.drawable.zhu_beijing_light);
				}
				
				if (mApp.chooseRoomText != "") {
					// drop the trailing ", "
					content_activity_text.setText(mApp.chooseRoomText
							.substring(
									0,
									mApp.chooseRoomText.length() - 2));
				}
			}

			// Closes the pager screen and shows the board on the light background.
			if (msg.what == 0x778899) {
				content.removeAllViews();
				content.addView(main_board);
				content.setBackgroundResource(R.drawable.zhu_beijing_light);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Slider values are written each time the activity stops, so they come back through
		// restorePreferences in onCreate.
		savePreferences();
	}
	
	/**
	 * Every status flag starts true, meaning the control is closed or off; each click handler
	 * flips its flag and changes the button image to match.
	 */
	boolean cdw_set_brightness_Status = true;

	boolean rgb_set_brightness_Status = true;
	boolean rgb_set_white_Status = true;
	boolean rgb_set_rgb_Status = true;
	boolean rgb_set_run_Status = true;
	boolean rgb_set_music_Status = true;
	boolean rgb_set_music_recorder_Status = true;
	boolean rgb_set_music_song_Status = true;
	
	boolean ssw_set_brightness_Status = true;
	boolean ssw_set_ssw_Status = true;
	boolean ssw_set_run_Status = true;
	boolean ssw_set_music_Status = true;
	boolean ssw_set_music_recorder_Status = true;
	boolean ssw_set_music_song_Status = true;
	
	/**
	 * Choose which of the two command sets the next long press sends.
	 */
	boolean rgb_set_white_long_flag = true;
	boolean rgb_set_rgb_long_flag = true;

	/**
	 * Handles request code 0 with result code 0: with data it opens AudioFxActivity for the picked
	 * song, without data it turns the song button back off.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == 0) {
				if (data != null) {
					// The chosen path comes back in the "music_file_path" extra.
					song_file_path = data.getExtras().getString("music_file_path");
					
					Intent intent = new Intent(ContentActivity.this, AudioFxActivity.class);
					Bundle bundle = new Bundle();

					// Using bundle extra, transfer information
					bundle.putString("song_file_path", song_file_path);
					// AudioFxActivity plays the song at its position in MainActivity.list
					for (int k = 0; k < MainActivity.list.size(); k++) {
						// If several entries share the path the last one wins; if none matches, no
						// position is put in the bundle.
						if (MainActivity.list.get(k)[2].equals(song_file_path)) {
							bundle.putInt("position", k);
						}
					}
					intent.putExtras(bundle);

					startActivity(intent);
				} else {
					// Music.type tells which panel opened the picker, so only that panel's song
					// button is reset.
					if (Music.type == 1) {
						rgb_set_music_song_Status = true;
						rgb_set_music_song.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_1);
					}
					
					if (Music.type == 2) {
						ssw_set_music_song_Status = true;
						ssw_set_music_song.setBackgroundResource(R.drawable.rgb_music_bendiyinyue_1);
					}
				}
			}
		}
	}

	String song_file_path = null;

	int begin_item = 0;

	/**
	 * Number of panels in the page list; ChooseRoomHandler leaves it at 0 for one or no panel and
	 * at 2 to 4 otherwise.
	 */
	int count=0;
	/**
	 * Each getInt falls back to the field's current value, which is 0 on a first run because int
	 * fields start at 0; the keys must match those in savePreferences.
	 */
	public void restorePreferences() {
		cdw_brightness_value = preferences.getInt("cdw_brightness_value", cdw_brightness_value);
		
		ssw_brightness_value = preferences.getInt("ssw_brightness_value", ssw_brightness_value);
		ssw_ssw_nuanValue = preferences.getInt("ssw_ssw_nuanValue", ssw_ssw_nuanValue);
		ssw_ssw_huiValue = preferences.getInt("ssw_ssw_huiValue", ssw_ssw_huiValue);
		ssw_ssw_lengValue = preferences.getInt("ssw_ssw_lengValue", ssw_ssw_lengValue);
		ssw_run_seekbar_value = preferences.getInt("ssw_run_seekbar_value", ssw_run_seekbar_value);
		ssw_run_music_value = preferences.getInt("ssw_run_music_value", ssw_run_music_value);
		
		rgb_brightness_value = preferences.getInt("rgb_brightness_value", rgb_brightness_value);
		rgb_white_value = preferences.getInt("rgb_white_value", rgb_white_value);
		rgb_rgb_redValue = preferences.getInt("rgb_rgb_redValue", rgb_rgb_redValue);
		rgb_rgb_greenValue = preferences.getInt("rgb_rgb_greenValue", rgb_rgb_greenValue);
		rgb_rgb_blueValue = preferences.getInt("rgb_rgb_blueValue", rgb_rgb_blueValue);
		rgb_run_seekbar_value = preferences.getInt("rgb_run_seekbar_value", rgb_run_seekbar_value);
		rgb_run_music_value = preferences.getInt("rgb_run_music_value", rgb_run_music_value);
	}

	/**
	 * Run values, music modes and status flags are not among the stored keys, so they start from
	 * their initial values in a new process. commit writes the file before returning.
	 */
	public void savePreferences() {
		editor.putInt("cdw_brightness_value", cdw_brightness_value);
		
		editor.putInt("ssw_brightness_value", ssw_brightness_value);
		editor.putInt("ssw_ssw_nuanValue", ssw_ssw_nuanValue);
		editor.putInt("ssw_ssw_huiValue", ssw_ssw_huiValue);
		editor.putInt("ssw_ssw_lengValue", ssw_ssw_lengValue);
		editor.putInt("ssw_run_seekbar_value", ssw_run_seekbar_value);
		editor.putInt("ssw_run_music_value", ssw_run_music_value);
		
		editor.putInt("rgb_brightness_value", rgb_brightness_value);
		editor.putInt("rgb_white_value", rgb_white_value);
		editor.putInt("rgb_rgb_redValue", rgb_rgb_redValue);
		editor.putInt("rgb_rgb_greenValue", rgb_rgb_greenValue);
		editor.putInt("rgb_rgb_blueValue", rgb_rgb_blueValue);
		editor.putInt("rgb_run_seekbar_value", rgb_run_seekbar_value);
		editor.putInt("rgb_run_music_value", rgb_run_music_value);
		
		editor.commit();
	}
}

/*
 * Runs the main control screen. It binds the activity_main views into static fields, builds a
 * vertical pager of light-control fragments, and keeps a fixed set of overlay fragments in
 * rl_fragment, so fragments and utility classes can drive the screen through static calls.
 * onCreate calls init, which creates the socket-result handler first and then lays out the views
 * and fragments, restores preferences and starts a device scan through Client. The scan result
 * arrives as SOCKET_SUCCESS or SOCKET_FAIL on connectSocketHandler. view_handle then wires the
 * buttons: the top four act as toggles tracked by the *Status flags, and the enter buttons pick a
 * pager page or an overlay.
 */
package com.lorralix.easylight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorralix.easylight.adapter.DynamicFragmentStatePagerAdapter;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.music.Song;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.net.TcpClient;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylight.view.CustomViewPager;
import com.lorralix.easylight.view.VerticalViewPager;
import com.lorralix.easylighting_pro.R;

import java.util.ArrayList;

/**
 * Most state is static, so it outlives a single call and is reached by name from other classes;
 * each onCreate rebinds every view field and recreates every fragment through view_init.
 */
public class MainActivity extends FragmentActivity {
	public static final String TAG = "MainActivity";

	/**
	 * Holds the chosen room names joined by set_choose_room_text, or the default prompt string
	 * when no room is chosen; it is only visible while the pager is shown.
	 */
	public static TextView choose_room_text;


	// -----------------------------------------
	// layout
	// -----------------------------------------

	public static ImageButton progressBar_transparent_img;
	/**
	 * Shown together with progressBar_transparent_img by progressBar_visible; each socket result
	 * hides both again.
	 */
	public static ProgressBar progressBar;
	/**
	 * Made visible while the power toggle is off and hidden again when it is turned back on.
	 */
	ImageButton on_off_transparent_img;
	/**
	 * Backdrop and frame of the prompt overlay; both prompt_visible and prompt_button_visible show
	 * them, and their gone methods hide them.
	 */
	public static ImageButton prompt_transparent_img, prompt_bg;
	/**
	 * prompt_text carries the message; prompt_yes and prompt_no appear only in the button variant
	 * of the prompt.
	 */
	public static Button prompt_text, prompt_yes, prompt_no;

	/**
	 * Bound together with the four toggle buttons and laid out as one row by
	 * UtilsLayout.layout_navigate.
	 */
	public static ImageButton navigate;
	public static ImageButton roomImageButton, settingImageButton,
			saveImageButton, on_offImageButton;

	/**
	 * The chooser grid: showViewPager(true) shows it instead of the pager while
	 * UtilsPreferences.enter_viewpager_index is 0.
	 */
	static RelativeLayout enter_viewpager_layout;
	public static ImageButton enter_rgb, enter_wgc, enter_cdw, enter_dim,
			enter_curtain, enter_fan;
	/**
	 * Order is rgb, wgc, cdw, dim, curtain, fan; room_choose_viewpager and setDefaultViewPager
	 * address the first four by position, so this order must match theirs.
	 */
	public static ImageButton[] enter_viewpager;

	RelativeLayout save_layout;
	ImageButton s1, s2, s3, s4, s5, s6, s7, s8, save_transparent_img, save_bg;
	/**
	 * The eight save slots s1 to s8; their listeners are attached each time the save panel opens.
	 */
	ImageButton[] save;
	/**
	 * The support manager; every overlay transaction and the pager adapter use it.
	 */
	static FragmentManager fragmentManager;

	/**
	 * Container for the room, setting, curtain and fan fragments; visible only while
	 * showViewPager(false) is in effect.
	 */
	static RelativeLayout rl_fragment;
	/**
	 * These are pager positions in the list from setDefaultViewPager: 0 holds wgcFragment_b, 1
	 * rgbFragment, 2 dimFragment.
	 */
	public final static int WGC_B_VIEWPAGER_INDEX = 0;
	public final static int RGB_VIEWPAGER_INDEX = 1;
	public final static int DIM_VIEWPAGER_INDEX = 2;

	/**
	 * rgbFragment, dimFragment, cdwFragment and wgcFragment fill the real pager pages;
	 * curtainFragment and fanFragment live in rl_fragment.
	 */
	static RgbFragment rgbFragment;
	static WgcFragment wgcFragment;
	static CdwFragment cdwFragment;
	static DimFragment dimFragment;
	static CurtainFragment curtainFragment;
	static FanFragment fanFragment;

	/**
	 * wgcFragment_b and rgbFragment_b fill the two end pages of the pager list.
	 */
	static RgbFragment rgbFragment_b;
	static WgcFragment wgcFragment_b;
	static CdwFragment cdwFragment_b;
	static DimFragment dimFragment_b;
	static CurtainFragment curtainFragment_b;
	static FanFragment fanFragment_b;

	/**
	 * Both are added hidden to rl_fragment in view_init and shown by the room and setting buttons.
	 */
	static RoomFragment roomFragment;
	static SettingFragment settingFragment;

	/**
	 * The song panel starts GONE; song_cancel closes it and returns to the pager area.
	 */
	public static ListView song_listview;
	public static RelativeLayout song_layout;
	public static ImageButton song_bg;
	public static ImageButton song_cancel;
	public static ImageButton song_transparent_img;

	/**
	 * Holds the fragment list from setDefaultViewPager; the page listener in view_handle wraps it
	 * at both ends.
	 */
	public static CustomViewPager dynamicViewPager;


	// -----------------------------------------
	// declare data
	// -----------------------------------------
	public static int widthPixels;
	/**
	 * Display size and density are read once in view_init and stay public for layout code.
	 */
	public static int heightPixels;
	public static float density;

	/**
	 * Read from the framework dimension named status_bar_height in view_init.
	 */
	public static int statusBarHeightPixels;


	/**
	 * When true at onStart the rescan is skipped; onStart clears it every time.
	 */
	public static boolean edit_room_img_flag = false;


	/**
	 * Each flag is true while its button is closed, so the next click opens its panel; opening one
	 * panel sets the others back to true.
	 */
	public static boolean roomStatus = true;
	public static boolean settingStatus = true;
	public static boolean saveStatus = true;
	public static boolean on_offStatus = true;

	/**
	 * Set in view_init and used by the static helpers that need strings, such as
	 * set_choose_room_text.
	 */
	public static Resources res;

	public static LayoutInflater inflater;

	/**
	 * Last index reported by onPageSelected, which can briefly be an end copy before the wrap
	 * jump.
	 */
	public static int current_viewPager_index = 0;

	/**
	 * Room slot whose room_*_choose_status entries gate the enter buttons; setViewPager stores 0
	 * to 7 here.
	 */
	static int viewPagerIndex = 0;
	/**
	 * Set from the fragment list size in setDefaultViewPager; onPageSelected uses it for the wrap
	 * limits.
	 */
	static int viewPagerCount = 0;

	static int preMainFragmentType = 0;

	/**
	 * Rebuilt by each setDefaultViewPager call and passed to the pager adapter.
	 */
	static ArrayList<Fragment> dynamicFragmentList;

	/**
	 * Cached by getIp.
	 */
	static String ip_address = null;
	/**
	 * Cached by getImei; stays 0 until that method runs.
	 */
	static long imei = 0;

	/**
	 * The message codes connectSocketHandler reacts to; they are also the values that
	 * socket_connect_flag takes.
	 */
	final static int SOCKET_SUCCESS = 256;
	final static int SOCKET_FAIL = 257;

	/**
	 * Starts at 0, is set to SOCKET_FAIL before each scan and becomes the result code when
	 * connectSocketHandler receives one.
	 */
	static int socket_connect_flag = 0;


	/**
	 * Created in socket_init while onCreate runs, so it is bound to the main looper and its
	 * handleMessage may touch views.
	 */
	public static Handler connectSocketHandler;
	/**
	 * True until the first socket result of either kind arrives; onStart skips its rescan while it
	 * holds.
	 */
	static boolean first_connect_socket_flag = true;


	/**
	 * Assigned in onCreate before init, so static helpers such as getImei and getIp have a context
	 * to call system services with.
	 */
	public static Activity instance;


	/**
	 * Reads the framework's status bar height by resource name, so the value follows the device
	 * rather than a fixed number.
	 */
	private int getStatusBarHeight() {
		return Resources.getSystem().getDimensionPixelSize(
				Resources.getSystem().getIdentifier("status_bar_height",
						"dimen", "android"));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since view_init looks up every view in it by id.
		setContentView(R.layout.activity_main);

		UtilsLog.e("----        onCreate()        ----");

		// instance is set first so that any call to getImei or getIp made during init finds a
		// context.
		instance = this;
		init();
		// view_handle comes after init because its listeners use the views bound in view_init, and
		// it reads preferences that view_init restored.
		view_handle();

	}


	@Override
	protected void onRestart() {
		super.onRestart();
		UtilsLog.e("----        onRestart()        ----");
	}

	@Override
	protected void onStart() {
		super.onStart();
		UtilsLog.e("----         onStart()         ----");

		Log.i("-------------", "--------------\tstart");

		// The first start skips the scan because view_init already began one in onCreate;
		// connectSocketHandler clears first_connect_socket_flag on the first result. Every later
		// start rescans, since onStop closed the socket; nothing sets edit_room_img_flag, not even
		// the room picture's return, whose onActivityResult comes after onStart.
		if (!first_connect_socket_flag) {
			if (!edit_room_img_flag) {
				// The flag reads as disconnected until connectSocketHandler reports a result.
				socket_connect_flag = SOCKET_FAIL;
				Client.scan_device();
			}
		}
		edit_room_img_flag = false;
		// The song list is scanned again on every start, including the first.
		Song.scan_song(instance);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		UtilsLog.e("----        onRestoreInstanceState        ----");
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilsLog.e("----        onResume()         ----");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UtilsLog.e("----         onPause()         ----");
	}

	/**
	 * super is not called, so the framework stores no view or fragment state here; a new instance
	 * builds everything again in view_init.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		UtilsLog.e("----        onSaveInstanceState()        ----");
	}

	@Override
	protected void onStop() {
		super.onStop();
		UtilsLog.e("----          onStop()         ----");
		// The socket is closed and preferences are written on every stop; the next onStart
		// rescans.
		Client.socket_close();
		UtilsPreferences.savePreferences();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("-----------", "socket关闭");
		UtilsLog.e("----        onDestroy()        ----");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		UtilsLog.e("----        onConfigurationChanged()        ----");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back sends the task to the background instead of finishing, so this instance and its
		// static state stay alive; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}


	/**
	 * Order matters: views are bound before setDefaultViewPager reads enter_viewpager and
	 * dynamicViewPager, fragments are created before the pager list uses them, and preferences are
	 * restored before the room loop reads room_status.
	 */
	public void view_init() {

		res = MainActivity.this.getResources();
		inflater = LayoutInflater.from(MainActivity.this);

		DisplayMetrics display = this.getResources().getDisplayMetrics();
		widthPixels = display.widthPixels;
		heightPixels = display.heightPixels;
		density = display.density;

		statusBarHeightPixels = getStatusBarHeight();
		// Stored statically so hideFragment and the button handlers can open transactions without
		// the activity.
		fragmentManager = this.getSupportFragmentManager();

		// -----------------------------------------
		// progressBar
		// -----------------------------------------
		progressBar_transparent_img = (ImageButton) this
				.findViewById(R.id.progressBar_transparent_img);


		progressBar = (android.widget.ProgressBar) this
				.findViewById(R.id.progressBar);


		on_off_transparent_img = (ImageButton) this
				.findViewById(R.id.on_off_transparent_img);


		// -----------------------------------------
		// prompt
		// -----------------------------------------
		prompt_transparent_img = (ImageButton) this
				.findViewById(R.id.prompt_transparent_img);

		prompt_bg = (ImageButton) this.findViewById(R.id.prompt_bg);
		prompt_text = (Button) findViewById(R.id.prompt_text);
		prompt_yes = (Button) findViewById(R.id.prompt_yes);
		prompt_no = (Button) findViewById(R.id.prompt_no);


		// -----------------------------------------
		// top 4 button
		// -----------------------------------------
		navigate = (ImageButton) this.findViewById(R.id.navigate);
		roomImageButton = (ImageButton) findViewById(R.id.roomImageButton);
		settingImageButton = (ImageButton) findViewById(R.id.settingImageButton);
		saveImageButton = (ImageButton) findViewById(R.id.saveImageButton);
		on_offImageButton = (ImageButton) findViewById(R.id.on_offImageButton);

		// Order is navigate, room, setting, save, on_off, the order passed to layout_navigate.
		ImageButton[] navigate_button = { navigate, roomImageButton,
				settingImageButton, saveImageButton, on_offImageButton };
		UtilsLayout.layout_navigate(navigate_button);

		// -----------------------------------------
		// enter_viewpager_layout
		// -----------------------------------------

		enter_viewpager_layout = (RelativeLayout) this
				.findViewById(R.id.enter_viewpager_layout);

		enter_rgb = (ImageButton) enter_viewpager_layout
				.findViewById(R.id.enter_rgb);
		enter_wgc = (ImageButton) enter_viewpager_layout
				.findViewById(R.id.enter_wgc);
		enter_cdw = (ImageButton) enter_viewpager_layout
				.findViewById(R.id.enter_cdw);
		enter_dim = (ImageButton) enter_viewpager_layout
				.findViewById(R.id.enter_dim);
		enter_curtain = (ImageButton) enter_viewpager_layout
				.findViewById(R.id.enter_curtain);
		enter_fan = (ImageButton) enter_viewpager_layout
				.findViewById(R.id.enter_fan);

		// Kept as an array so the room filtering code can switch buttons by position.
		enter_viewpager = new ImageButton[] { enter_rgb, enter_wgc, enter_cdw,
				enter_dim, enter_curtain, enter_fan };

		UtilsLayout.layout_enter_viewpager(getApplicationContext(),
				enter_viewpager);

		// -----------------------------------------
		// save_layout
		// -----------------------------------------

		save_layout = (RelativeLayout) this.findViewById(R.id.save_layout);
		UtilsLayout.layout_save_layout(save_layout);

		save_transparent_img = (ImageButton) this
				.findViewById(R.id.save_transparent_img);

		save_bg = (ImageButton) this.save_layout.findViewById(R.id.s_bg);

		s1 = (ImageButton) save_layout.findViewById(R.id.s1);
		s2 = (ImageButton) save_layout.findViewById(R.id.s2);
		s3 = (ImageButton) save_layout.findViewById(R.id.s3);
		s4 = (ImageButton) save_layout.findViewById(R.id.s4);
		s5 = (ImageButton) save_layout.findViewById(R.id.s5);
		s6 = (ImageButton) save_layout.findViewById(R.id.s6);
		s7 = (ImageButton) save_layout.findViewById(R.id.s7);
		s8 = (ImageButton) save_layout.findViewById(R.id.s8);
		// The eight slots are handed to layout_save together with their background.
		save = new ImageButton[] { s1, s2, s3, s4, s5, s6, s7, s8 };
		UtilsLayout.layout_save(save_bg, save);

		// -----------------------------------------
		// rl_fragment
		// -----------------------------------------

		rl_fragment = (RelativeLayout) this.findViewById(R.id.rl_fragment);
		UtilsLayout.layout_rl_fragment(rl_fragment);

		// -----------------------------------------
		// choose_room_text
		// -----------------------------------------

		choose_room_text = (TextView) this.findViewById(R.id.choose_room_text);
		UtilsLayout.layout_choose_room_text(choose_room_text);


		// -----------------------------------------
		// viewpager
		// -----------------------------------------

		dynamicViewPager = (CustomViewPager) this
				.findViewById(R.id.dynamicViewPager);


		// -----------------------------------------
		// song list
		// -----------------------------------------

		song_transparent_img = (ImageButton) findViewById(R.id.song_transparent_img);
		song_layout = (RelativeLayout) this.findViewById(R.id.song_layout);
		song_bg = (ImageButton) this.findViewById(R.id.song_bg);
		song_listview = (ListView) this.findViewById(R.id.song_listview);
		song_cancel = (ImageButton) this.findViewById(R.id.song_cancel);

		UtilsLayout.layout_song_list(song_bg, song_listview, song_cancel);

		// The song panel is hidden at start and opened from elsewhere.
		song_layout.setVisibility(View.GONE);


		// -----------------------------------------
		// fragment
		// -----------------------------------------

		rgbFragment = new RgbFragment();
		wgcFragment = new WgcFragment();
		cdwFragment = new CdwFragment();
		dimFragment = new DimFragment();
		curtainFragment = new CurtainFragment();
		fanFragment = new FanFragment();

		rgbFragment_b = new RgbFragment();
		wgcFragment_b = new WgcFragment();
		cdwFragment_b = new CdwFragment();
		dimFragment_b = new DimFragment();
		curtainFragment_b = new CurtainFragment();
		fanFragment_b = new FanFragment();


		roomFragment = new RoomFragment();
		settingFragment = new SettingFragment();

		// Leaves viewPagerIndex at 8 and the enter index at 0; the room loop below may then narrow
		// the buttons to one room.
		setDefaultViewPager();


		// -----------------------------------------
		// ====   reset data  ====
		// -----------------------------------------
		UtilsPreferences.restorePreferences();


		// Only the first chosen slot counts: with rooms 2 and 5 chosen, setViewPager(2) runs and
		// room 5 is ignored here. With none chosen the default from setDefaultViewPager stays.
		for (int i = 0; i < 8; i++) {
			if (UtilsPreferences.room_status[i] == UtilsPreferences.ROOM_STATUS_CHOSEN) {
				setViewPager(i);
				break;
			}
		}
		// Room, setting, curtain and fan fragments are added once into rl_fragment and hidden. The
		// top buttons and enter_curtain / enter_fan afterwards only show or hide them through
		// hideFragment.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Each fragment gets a tag in rl_fragment and is hidden in the same transaction, so none
		// shows until a button shows it.
		fragmentTransaction.add(R.id.rl_fragment, roomFragment, "room");
		fragmentTransaction.hide(roomFragment);
		fragmentTransaction.add(R.id.rl_fragment, settingFragment, "setting");
		fragmentTransaction.hide(settingFragment);
		fragmentTransaction.add(R.id.rl_fragment, curtainFragment, "curtain");
		fragmentTransaction.hide(curtainFragment);
		fragmentTransaction.add(R.id.rl_fragment, fanFragment, "fan");
		fragmentTransaction.hide(fanFragment);
		// commit schedules the transaction for a later main-loop pass rather than applying it at
		// once.
		fragmentTransaction.commit();

		// -----------------------------------------
		// startup
		// -----------------------------------------
		final ImageButton startup = (ImageButton) this
				.findViewById(R.id.startup);
		// This handler is not stored, so no message can reach it.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Constant.MSG_STARTUP)
					startup.setVisibility(View.GONE);

			}
		};
		// The startup image is hidden right here during onCreate, without waiting for any message.
		startup.setVisibility(View.GONE);


		// The main preferences are restored after the fragments and pager exist.
		UtilsPreferences.main_restorePreferences();


		// The flag is marked failed first; the outcome comes back later as a message on
		// connectSocketHandler.
		socket_connect_flag = SOCKET_FAIL;
		Client.scan_device();


	}


	/**
	 * Wires every listener, then restores the last entered pager page and shows either the chooser
	 * or the pager.
	 */
	public void view_handle() {
		// No only hides the prompt; the yes listener is set where the prompt is shown, in the
		// SOCKET_FAIL branch.
		prompt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prompt_button_gone();
			}
		});

		enter_rgb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A choose status of 1 means the type is offered for the current room; any other
				// value makes the tap do nothing.
				if (UtilsPreferences.room_rgb_choose_status[MainActivity.viewPagerIndex] == 1) {
					// The stored sum only needs to be non-zero so that showViewPager shows the
					// pager; the base of 3 makes sure of that. Example: dim 1, cdw 0, wgc 1 gives
					// 1 + 3 + 0 + 1 = 5. When the page changes, onPageSelected replaces it with
					// the real page index.
					UtilsPreferences.enter_viewpager_index = UtilsPreferences.room_dim_choose_status[MainActivity.viewPagerIndex]
							+ 3
							+ UtilsPreferences.room_cdw_choose_status[MainActivity.viewPagerIndex]
							+ UtilsPreferences.room_wgc_choose_status[MainActivity.viewPagerIndex];

					// The pager is made visible before the page is set, so the jump lands on a
					// shown view.
					MainActivity.showViewPager(true);
					MainActivity.dynamicViewPager.setCurrentItem(
							RGB_VIEWPAGER_INDEX, false);
				}
			}
		});
		enter_wgc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilsPreferences.room_wgc_choose_status[MainActivity.viewPagerIndex] == 1) {
					// Same scheme as rgb without the wgc term; for example dim 0 and cdw 1 gives 0
					// + 3 + 1 = 4.
					UtilsPreferences.enter_viewpager_index = UtilsPreferences.room_dim_choose_status[MainActivity.viewPagerIndex]
							+ 3
							+ UtilsPreferences.room_cdw_choose_status[MainActivity.viewPagerIndex];

					MainActivity.showViewPager(true);
					// Page 4 holds wgcFragment in the list from setDefaultViewPager.
					MainActivity.dynamicViewPager.setCurrentItem(4, false);
				}
			}
		});
		enter_cdw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (UtilsPreferences.room_cdw_choose_status[MainActivity.viewPagerIndex] == 1) {
					// dim plus 3 is at least 3, so the pager is shown; for example dim 1 gives 4.
					UtilsPreferences.enter_viewpager_index = UtilsPreferences.room_dim_choose_status[MainActivity.viewPagerIndex]
							+ 3;

					MainActivity.showViewPager(true);

					// Page 3 holds cdwFragment.
					MainActivity.dynamicViewPager.setCurrentItem(3, false);
				}
			}
		});

		enter_dim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (UtilsPreferences.room_dim_choose_status[MainActivity.viewPagerIndex] == 1) {
					// A fixed 3 is enough because only a non-zero value matters to showViewPager.
					UtilsPreferences.enter_viewpager_index = 3;

					MainActivity.showViewPager(true);
					MainActivity.dynamicViewPager.setCurrentItem(
							DIM_VIEWPAGER_INDEX, false);
				}
			}
		});

		enter_curtain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Curtain and fan are shown in rl_fragment without checking any choose status. An
				// index of 0 brings the chooser back, not a pager page, when the pager area returns.
				UtilsPreferences.enter_viewpager_index = 0;

				// Hiding the pager area first and then showing exactly one overlay keeps the other
				// three hidden.
				MainActivity.showViewPager(false);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				hideFragment(fragmentTransaction);
				fragmentTransaction.show(curtainFragment).commit();
			}
		});


		enter_fan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilsPreferences.enter_viewpager_index = 0;

				MainActivity.showViewPager(false);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				hideFragment(fragmentTransaction);
				fragmentTransaction.show(fanFragment).commit();
			}
		});

		// Falls back to the current value, which is 0 after setViewPager or setDefaultViewPager,
		// when the key is missing, so without a stored page the chooser is shown.
		UtilsPreferences.enter_viewpager_index = UtilsPreferences.preferences
				.getInt("key_enter_viewpager_index",
						UtilsPreferences.enter_viewpager_index);

		// The listener is registered after this jump, so restoring the saved page neither triggers
		// the wrap nor overwrites the stored index.
		showViewPager(true);
		dynamicViewPager.setCurrentItem(
				UtilsPreferences.enter_viewpager_index, false);
		dynamicViewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageSelected(int index) {
						// Both fields take the index; the stored enter index is what showViewPager
						// later checks.
						current_viewPager_index = index;
						Log.i("======", index + "======");
						UtilsPreferences.enter_viewpager_index = index;

						// Backgrounds alternate by position: 0, 2 and 4 are light, 1, 3 and 5
						// dark. Each copy therefore matches its twin: page 0 wgcFragment_b and
						// page 4 wgcFragment are light, page 1 rgbFragment and page 5
						// rgbFragment_b dark.
						if ((index % 2) == 0) {
							dynamicViewPager
									.setBackgroundResource(R.drawable.bg_light);
						} else {
							dynamicViewPager
									.setBackgroundResource(R.drawable.bg_dark);
						}

						// wrap around from the trailing copy page to the first real page
						if (index == (MainActivity.viewPagerCount) - 1) {
							// With six pages, reaching page 5 jumps without animation to page 1.
							MainActivity.dynamicViewPager.setCurrentItem(
									RGB_VIEWPAGER_INDEX, false);
						}

						// wrap around from the leading copy page to the last real page
						if (index == 0) {
							// With six pages, reaching page 0 jumps to page 4, that is 6 minus 2.
							MainActivity.dynamicViewPager.setCurrentItem(
									viewPagerCount - 2, false);
						}
					}

				});


		song_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both colour fragments are told through their static handlers before the panel
				// closes.
				RgbFragment.rgbHandler.sendEmptyMessage(Constant.MSG_RGB_MUSIC);
				WgcFragment.wgcHandler.sendEmptyMessage(Constant.MSG_WGC_MUSIC);
				// The panel is hidden and then the pager area comes back, or the chooser if the
				// enter index is 0.
				song_layout.setVisibility(View.GONE);
				showViewPager(true);
				song_transparent_img.setVisibility(View.GONE);
			}

		});


		roomImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening: the setting and save toggles are reset and the save panel closed, then
				// one transaction hides all overlays and shows only roomFragment.
				if (roomStatus) {
					settingStatus = true;
					saveStatus = true;
					settingImageButton
							.setBackgroundResource(R.drawable.setting_1);
					saveImageButton.setBackgroundResource(R.drawable.save_1);
					save_transparent_img.setVisibility(View.GONE);
					save_layout.setVisibility(View.GONE);


					roomStatus = false;
					roomImageButton.setBackgroundResource(R.drawable.room_2);

					MainActivity.showViewPager(false);

					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					hideFragment(fragmentTransaction);
					fragmentTransaction.show(roomFragment);
					fragmentTransaction.commit();


				} else {
					// Closing hides every overlay and returns to the pager area.
					roomStatus = true;
					roomImageButton.setBackgroundResource(R.drawable.room_1);
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					hideFragment(fragmentTransaction);
					MainActivity.showViewPager(true);
					fragmentTransaction.commit();
				}

			}
		});
		settingImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as the room toggle, showing settingFragment instead.
				if (settingStatus) {
					roomStatus = true;
					saveStatus = true;
					roomImageButton.setBackgroundResource(R.drawable.room_1);
					saveImageButton.setBackgroundResource(R.drawable.save_1);
					save_transparent_img.setVisibility(View.GONE);
					save_layout.setVisibility(View.GONE);


					settingStatus = false;
					settingImageButton
							.setBackgroundResource(R.drawable.setting_2);
					MainActivity.showViewPager(false);
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					hideFragment(fragmentTransaction);
					fragmentTransaction.show(settingFragment);
					fragmentTransaction.commit();

				} else {
					settingStatus = true;
					settingImageButton
							.setBackgroundResource(R.drawable.setting_1);
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					hideFragment(fragmentTransaction);
					MainActivity.showViewPager(true);

					fragmentTransaction.commit();
				}

			}
		});
		saveImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the save panel lays it over the current screen; it neither calls
				// showViewPager nor changes the overlay fragments.
				if (saveStatus) {
					roomStatus = true;
					settingStatus = true;

					roomImageButton.setBackgroundResource(R.drawable.room_1);
					settingImageButton
							.setBackgroundResource(R.drawable.setting_1);

					saveStatus = false;
					saveImageButton.setBackgroundResource(R.drawable.save_2);

					save_transparent_img.setVisibility(View.VISIBLE);
					// The backdrop is shown but disabled.
					save_transparent_img.setEnabled(false);
					save_layout.setVisibility(View.VISIBLE);

					// Listeners are attached each time the panel opens; setOnClickListener
					// replaces the earlier one, so they never stack.
					s1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Each slot sends the click marker, waits with Client.delay_between,
							// then sends that slot's code.
							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE1);
						}
					});
					s1.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							// A long press sends the long-click marker instead; returning true
							// consumes the press, so no click follows it.
							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE1);
							return true;
						}
					});

					// Slots 2 to 8 repeat the same click and long-press pattern with their own
					// DATA_SAVE code.
					s2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE2);
						}
					});
					s2.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE2);
							return true;
						}
					});

					s3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE3);
						}
					});
					s3.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE3);
							return true;
						}
					});

					s4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE4);
						}
					});
					s4.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE4);
							return true;
						}
					});

					s5.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE5);
						}
					});
					s5.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE5);
							return true;
						}
					});

					s6.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE6);
						}
					});
					s6.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE6);
							return true;
						}
					});

					s7.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE7);
						}
					});
					s7.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE7);
							return true;
						}
					});

					s8.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Client.send_data(Constant.DATA_SAVE_CLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE8);
						}
					});
					s8.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							Client.send_data(Constant.DATA_SAVE_LONGCLICK);
							Client.delay_between();
							Client.send_data(Constant.DATA_SAVE8);
							return true;
						}
					});

				} else {
					// Closing only hides the panel; the slot listeners stay attached.
					saveStatus = true;
					saveImageButton.setBackgroundResource(R.drawable.save_1);
					save_transparent_img.setVisibility(View.GONE);
					save_layout.setVisibility(View.GONE);
				}

			}
		});
		on_offImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning off resets the other three toggles, shows the off overlay, disables the
				// other buttons and sends DATA_OFF, then closes the save panel and every overlay
				// and returns to the pager area.
				if (on_offStatus) {
					roomStatus = true;
					settingStatus = true;
					saveStatus = true;


					roomImageButton.setBackgroundResource(R.drawable.room_1);
					settingImageButton
							.setBackgroundResource(R.drawable.setting_1);
					saveImageButton.setBackgroundResource(R.drawable.save_1);

					on_offStatus = false;
					on_offImageButton.setBackgroundResource(R.drawable.on_off_2);
					on_off_transparent_img.setVisibility(View.VISIBLE);

					// While off, room, setting and save cannot be used; turning on enables them
					// again.
					roomImageButton.setEnabled(false);
					settingImageButton.setEnabled(false);
					saveImageButton.setEnabled(false);

					Client.send_data(Constant.DATA_OFF);

					save_transparent_img.setVisibility(View.GONE);
					save_layout.setVisibility(View.GONE);
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					hideFragment(fragmentTransaction);
					MainActivity.showViewPager(true);

					fragmentTransaction.commit();


				} else {
					// Turning on only re-enables the buttons and sends DATA_ON; it does not reopen
					// any panel.
					on_offStatus = true;
					on_offImageButton.setBackgroundResource(R.drawable.on_off_1);
					on_off_transparent_img.setVisibility(View.GONE);

					roomImageButton.setEnabled(true);
					settingImageButton.setEnabled(true);
					saveImageButton.setEnabled(true);

					Client.send_data(Constant.DATA_ON);

				}
			}
		});


	}

	public void data_init() {
	}

	/**
	 * Must run before view_init, because view_init starts the scan whose result is posted to
	 * connectSocketHandler; init keeps that order. Client.machine is reset to 0 first.
	 */
	public void socket_init() {
		Client.machine = 0;
		connectSocketHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				if (msg.what == SOCKET_SUCCESS) {
					// On success TcpClient is initialised and the spinner hidden; if
					// SettingFragment.setting_control_status is set, it is cleared and the setting
					// panel closes back to the pager area.
					TcpClient.init();
					socket_connect_flag = SOCKET_SUCCESS;
					progressBar_gone();
					if (SettingFragment.setting_control_status) {
						SettingFragment.setting_control_status = false;
						settingStatus = true;
						settingImageButton
								.setBackgroundResource(R.drawable.setting_1);
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						hideFragment(fragmentTransaction);
						MainActivity.showViewPager(true);

						fragmentTransaction.commit();
					}


				} else if (msg.what == SOCKET_FAIL) {
					// On failure the spinner hides and a yes/no prompt with the scan_fail text
					// appears; yes opens the system Wi-Fi settings with request code 3.
					socket_connect_flag = SOCKET_FAIL;
					progressBar_gone();
					Log.i("------------", "ffffffffffff");
					prompt_button_visible(res
							.getString(R.string.scan_fail));
					// The yes listener is set again on each failure, so only the latest one stays
					// attached.
					prompt_yes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							prompt_button_gone();
							startActivityForResult(new Intent(
											android.provider.Settings.ACTION_WIFI_SETTINGS),
									3);
						}
					});


				}
				// Cleared by the first result of either kind, after which every onStart rescans.
				if (first_connect_socket_flag) {
					first_connect_socket_flag = false;
				}

			}
		};
		Client.send_heartbeat();
	}

	public void init() {
		socket_init();
		view_init();
		data_init();
	}


	/**
	 * The transparent image and the spinner are always shown and hidden as a pair.
	 */
	public static void progressBar_visible() {
		progressBar_transparent_img.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public static void progressBar_gone() {
		progressBar_transparent_img.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The plain variant enables prompt_text and leaves prompt_yes and prompt_no as they are.
	 */
	public static void prompt_visible(String text) {
		prompt_transparent_img.setVisibility(View.VISIBLE);
		prompt_bg.setVisibility(View.VISIBLE);
		prompt_text.setVisibility(View.VISIBLE);
		prompt_text.setEnabled(true);
		prompt_text.setText(text);
		UtilsLayout.layout_prompt(prompt_bg, prompt_text);
	}

	/**
	 * Uses GONE and does not touch the yes and no buttons.
	 */
	public static void prompt_gone() {
		prompt_transparent_img.setVisibility(View.GONE);
		prompt_bg.setVisibility(View.GONE);
		prompt_text.setVisibility(View.GONE);
	}

	/**
	 * The button variant disables prompt_text, so only yes and no respond, and lays out all four
	 * views together.
	 */
	public static void prompt_button_visible(String text) {
		prompt_transparent_img.setVisibility(View.VISIBLE);
		prompt_bg.setVisibility(View.VISIBLE);
		prompt_text.setVisibility(View.VISIBLE);
		prompt_yes.setVisibility(View.VISIBLE);
		prompt_no.setVisibility(View.VISIBLE);

		prompt_text.setEnabled(false);
		prompt_text.setText(text);
		UtilsLayout.layout_button_prompt(prompt_bg, prompt_text, prompt_yes,
				prompt_no);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the prompt views keep their layout space while hidden.
	 */
	public static void prompt_button_gone() {
		prompt_transparent_img.setVisibility(View.INVISIBLE);
		prompt_bg.setVisibility(View.INVISIBLE);
		prompt_text.setVisibility(View.INVISIBLE);
		prompt_yes.setVisibility(View.INVISIBLE);
		prompt_no.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides all four overlays in the given transaction; callers add one show to that same
	 * transaction, so at most one overlay is visible after commit.
	 */
	public static void hideFragment(FragmentTransaction fragmentTransaction) {

		fragmentTransaction.hide(roomFragment);
		fragmentTransaction.hide(settingFragment);
		fragmentTransaction.hide(curtainFragment);
		fragmentTransaction.hide(fanFragment);

	}

	public static void setDefaultViewPager() {

		// Only rgb, wgc, cdw and dim are reset to visible; curtain and fan are left as they are.
		MainActivity.enter_viewpager[0].setVisibility(View.VISIBLE);
		MainActivity.enter_viewpager[1].setVisibility(View.VISIBLE);
		MainActivity.enter_viewpager[2].setVisibility(View.VISIBLE);
		MainActivity.enter_viewpager[3].setVisibility(View.VISIBLE);

		// Old pager views are removed before the new adapter is set, since each call builds a new
		// list.
		MainActivity.dynamicViewPager.removeAllViews();
		MainActivity.dynamicViewPager.removeAllViewsInLayout();

		// Position order matters: 0 wgcFragment_b, 1 rgbFragment, 2 dimFragment, 3 cdwFragment, 4
		// wgcFragment, 5 rgbFragment_b. The _b instances sit at both ends, each a copy of the page
		// at the other end, so a swipe past either end lands on a copy that onPageSelected then
		// jumps away from to its page.
		MainActivity.dynamicFragmentList = new ArrayList<Fragment>();
		MainActivity.dynamicFragmentList.add(MainActivity.wgcFragment_b);
		MainActivity.dynamicFragmentList.add(MainActivity.rgbFragment);
		MainActivity.dynamicFragmentList.add(MainActivity.dimFragment);
		MainActivity.dynamicFragmentList.add(MainActivity.cdwFragment);
		MainActivity.dynamicFragmentList.add(MainActivity.wgcFragment);
		MainActivity.dynamicFragmentList.add(MainActivity.rgbFragment_b);
		MainActivity.dynamicViewPager
				.setAdapter(new DynamicFragmentStatePagerAdapter(
						MainActivity.fragmentManager,
						MainActivity.dynamicFragmentList));

		// The scroll margin passed to the pager is UtilsLayout.run_pic_width.
		MainActivity.dynamicViewPager
				.set_scroll_margin(UtilsLayout.run_pic_width);

		// The list built above has 6 entries, so viewPagerCount becomes 6. The wrap in
		// onPageSelected uses count-1 (5, rgbFragment_b) and count-2 (4, wgcFragment), so both
		// must follow the list size if pages are added or removed. The enter_* handlers read
		// viewPagerIndex as an index into the room_*_choose_status arrays: with no room chosen it
		// is 8, their ninth slot past the eight rooms, which offers every type.
		viewPagerIndex = 8;

		viewPagerCount = MainActivity.dynamicFragmentList.size();


		// 0 makes the next showViewPager(true) show the chooser instead of the pager.
		UtilsPreferences.enter_viewpager_index = 0;

	}


	/**
	 * The pager is reset to the default only when no room is chosen; otherwise it stays as it is.
	 */
	public static void setViewPager_default() {
		boolean defaultViewPager_flag = true;
		for (int i = 0; i < 8; i++) {
			if (UtilsPreferences.room_status[i] == UtilsPreferences.ROOM_STATUS_CHOSEN) {
				defaultViewPager_flag = false;
				break;
			}
		}
		if (defaultViewPager_flag)
			setDefaultViewPager();
	}

	/**
	 * index is a room slot (0 to 7 in the loops here). The enter buttons rgb, wgc, cdw and dim are
	 * toggled; curtain and fan keep their visibility.
	 */
	public static void room_choose_viewpager(int index) {
		// A status of 1 shows the button and any other value hides it.
		if (UtilsPreferences.room_rgb_choose_status[index] == 1) {
			MainActivity.enter_viewpager[0].setVisibility(View.VISIBLE);

		} else {
			MainActivity.enter_viewpager[0].setVisibility(View.GONE);
		}

		if (UtilsPreferences.room_wgc_choose_status[index] == 1) {
			MainActivity.enter_viewpager[1].setVisibility(View.VISIBLE);
		} else {
			MainActivity.enter_viewpager[1].setVisibility(View.GONE);
		}

		if (UtilsPreferences.room_cdw_choose_status[index] == 1) {
			MainActivity.enter_viewpager[2].setVisibility(View.VISIBLE);
		} else {
			MainActivity.enter_viewpager[2].setVisibility(View.GONE);
		}

		if (UtilsPreferences.room_dim_choose_status[index] == 1) {
			MainActivity.enter_viewpager[3].setVisibility(View.VISIBLE);
		} else {
			MainActivity.enter_viewpager[3].setVisibility(View.GONE);
		}

	}

	public static void setViewPager(int index) {
		// The pager list is not rebuilt here; only the room slot and the visible enter buttons
		// change, and the enter index returns to 0 so the chooser shows next.
		viewPagerIndex = index;
		room_choose_viewpager(index);
		UtilsPreferences.enter_viewpager_index = 0;
	}

	/**
	 * false shows rl_fragment, which hosts the room, setting, curtain and fan fragments, and hides
	 * the pager area. true hides rl_fragment and shows either the chooser or the pager.
	 */
	public static void showViewPager(boolean flag) {
		if (flag) {

			// Non-zero means a page was entered: enter_dim stores 3, so the pager and room text
			// show. Curtain, fan and room changes store 0, so the chooser shows instead.
			// rl_fragment is hidden either way.
			if (UtilsPreferences.enter_viewpager_index != 0) {
				MainActivity.enter_viewpager_layout.setVisibility(View.GONE);
				MainActivity.choose_room_text.setVisibility(View.VISIBLE);
				MainActivity.dynamicViewPager.setVisibility(View.VISIBLE);
			} else {
				MainActivity.enter_viewpager_layout.setVisibility(View.VISIBLE);
				MainActivity.choose_room_text.setVisibility(View.GONE);
				MainActivity.dynamicViewPager.setVisibility(View.GONE);
			}
			MainActivity.rl_fragment.setVisibility(View.GONE);

		} else {
			MainActivity.enter_viewpager_layout.setVisibility(View.GONE);
			MainActivity.choose_room_text.setVisibility(View.GONE);
			MainActivity.dynamicViewPager.setVisibility(View.GONE);

			MainActivity.rl_fragment.setVisibility(View.VISIBLE);
		}

	}

	public static void set_choose_room_text() {
		String str = "";
		boolean has_chosen = false;
		// Example: rooms 1 and 3 with texts Hall and Kitchen give "Hall, Kitchen, ", which is then
		// cut to "Hall, Kitchen".
		for (int i = 0; i < 8; i++) {
			if (UtilsPreferences.room_status[i] == UtilsPreferences.ROOM_STATUS_CHOSEN) {
				str = str + UtilsPreferences.room_text[i] + ", ";
				has_chosen = true;
			}
		}
		// With no room chosen the default string is shown and nothing is trimmed.
		if (!has_chosen)
			str = res.getString(R.string.choose_room_text);
		// drop the trailing ", "
		if (has_chosen)
			str = str.substring(0, str.length() - 2);

		MainActivity.choose_room_text.setText(str);
	}


	/**
	 * Uses the telephony device id, or a fallback built from build properties when that is null,
	 * and caches the number in imei.
	 */
	public static long getImei() {
		TelephonyManager telephonyManager = (TelephonyManager) instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei_str = telephonyManager.getDeviceId();

		if (imei_str == null) {
			// The fallback is "35" followed by one digit for each of 13 property lengths taken
			// modulo 10, so it is always 15 digits long.
			String m_szDevIDShort = "35"
					+ (Build.BOARD.length() % 10)
					+ (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10)
					+ (Build.DEVICE.length() % 10)
					+ (Build.DISPLAY.length() % 10)
					+ (Build.HOST.length() % 10)
					+ (Build.ID.length() % 10)
					+ (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10)
					+ (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10)
					+ (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10); // 13 位

			imei_str = m_szDevIDShort;
		}

		// Characters 6 onward of a 15-digit id are nine digits, at most 999999999, which fits in
		// an int.
		imei = Integer.parseInt(imei_str.substring(6));
		UtilsLog.e("$    imei = " + String.valueOf(imei));

		return imei;
	}


	public static String getIp() {
		WifiManager mWifiManager = (WifiManager) instance
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		// getIpAddress returns the address packed in an int; formatIpAddress turns it into dotted
		// form.
		ip_address = Formatter.formatIpAddress(mWifiInfo.getIpAddress());
		return ip_address;
	}


	/**
	 * Blocks the calling thread for delay milliseconds; if the sleep is interrupted, the trace is
	 * printed and the method returns early.
	 */
	public static void delay(int delay) {
		try {

			Thread.sleep(delay);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

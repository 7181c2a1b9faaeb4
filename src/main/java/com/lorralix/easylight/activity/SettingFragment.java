/*
 * Drives a settings screen for networked lighting modules. A row of six menu buttons each opens
 * one panel: joining a Wi-Fi network, scanning devices, restoring the module, editing rooms,
 * choosing devices, or changing the access point. Closing a panel shows the row again. Module work
 * runs on plain threads over the static UdpClient socket: first a discovery exchange, then a "+ok"
 * handshake, then AT command strings whose replies are checked for "+ok", with three tries per
 * step. Each thread reports back to the UI thread through a Handler message. Room names, pictures
 * and light-type choices are kept in UtilsPreferences and copied into RoomFragment's static views.
 * onCreateView must run before onStart, because view_handle attaches listeners to the view fields
 * that onCreateView sets.
 */
package com.lorralix.easylight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorralix.easylight.camera.CameraActivity;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.net.TcpClient;
import com.lorralix.easylight.net.UdpClient;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylighting_pro.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingFragment extends Fragment {
	public static final String TAG = "SettingFragment";

	/**
	 * The six menu buttons, found in onCreateView; every panel hides all of them while it is open
	 * and shows them again when it closes.
	 */
	ImageButton setting_wifi, setting_control, setting_restore, setting_room,
			setting_select, setting_ssid;
	/**
	 * Groups the six menu buttons so one loop can hide or show the whole row; the order is set in
	 * onCreateView and passed as is to UtilsLayout.layout_setting.
	 */
	ImageButton[] setting;
	/**
	 * Replaced by a fresh list on each scan attempt inside the scan thread, then handed to a new
	 * WifiAdapter when the scan reports success.
	 */
	List<String> wifi_list = new ArrayList<String>();
	/**
	 * Created anew on every tap of the Wi-Fi button; the scan thread and the keep-alive thread
	 * both post MSG_WSCAN_* messages to it.
	 */
	Handler wscanHandler;
	LayoutInflater inflater;

	RelativeLayout setting_wifi_layout;
	ImageButton setting_wifi_bg, setting_wifi_cancel;
	ListView setting_wifi_listview;
	WifiAdapter wifiAdapter;
	/**
	 * True while the network list is up. The keep-alive thread sends only while it is set, and the
	 * cancel button clears it so the remaining rounds pass without sending or sleeping.
	 */
	public boolean connectState;
	TextView passwd_label;
	EditText passwd_text;
	ImageButton passwd_bg;
	Button passwd_yes, passwd_no;
	ViewGroup container;
	/**
	 * setting_wifi_item_text is rebuilt for each row in WifiAdapter.getView.
	 * setting_wifi_item_passwd is the key the connect thread puts into its WSKEY command; it is
	 * set to empty for open networks.
	 */
	String setting_wifi_item_text = "", setting_wifi_item_passwd = "";
	/**
	 * Both handlers are created inside click listeners, so a thread may only post to them after
	 * that click has run.
	 */
	Handler wifiConnectHandler, restoreHandler;
	/**
	 * Scratch arrays shared by both adapters' getView and overwritten for every row bound; the
	 * click handlers read the row's TextViews, not these arrays.
	 */
	String[] s;
	String[] ss;

	/**
	 * Set to true on each tap of the control button; nothing in this class reads it.
	 */
	static boolean setting_control_status = true;

	RelativeLayout setting_room_layout;
	/**
	 * Static, so they can be reached without an instance; setting_room_button holds the four
	 * room-panel buttons in the order edit, save, learn, back.
	 */
	static ImageButton setting_room_bg, setting_room_button[];
	ImageButton setting_room_edit, setting_room_save,
			setting_room_learn, setting_room_back;

	/**
	 * One slot per room, 0 to 7, filled by layout_room_choose. They are static so the static
	 * helpers setting_room_choose_handle and setting_room_choose_edit can reach them. The icon
	 * arrays hold the four light-type buttons and the choose arrays hold the check marks drawn
	 * over them.
	 */
	static ImageButton room_rgb_choose_icon[] = new ImageButton[8];
	static ImageButton room_wgc_choose_icon[] = new ImageButton[8];
	static ImageButton room_cdw_choose_icon[] = new ImageButton[8];
	static ImageButton room_dim_choose_icon[] = new ImageButton[8];
	static ImageButton room_rgb_choose_choose[] = new ImageButton[8];
	static ImageButton room_wgc_choose_choose[] = new ImageButton[8];
	static ImageButton room_cdw_choose_choose[] = new ImageButton[8];
	static ImageButton room_dim_choose_choose[] = new ImageButton[8];

	/**
	 * Per-room container views that the type buttons above are looked up inside; index i is the
	 * same room as index i of setting_room_room_img.
	 */
	static View setting_room_choose_icon[], setting_room_choose_choose[];

	EditText setting_room_bedroom_text,
			setting_room_living_room_text, setting_room_kitchen_text,
			setting_room_bathroom_text, setting_room_washroom_text,
			setting_room_garden_text, setting_room_corridor_text,
			setting_room_stairway_text, setting_room_add_text;
	/**
	 * Holds nine text fields, the ninth being the add field; every loop in this class uses only
	 * the first eight.
	 */
	static EditText setting_room_room_text[];

	ImageView setting_room_bedroom_img,
			setting_room_living_room_img, setting_room_kitchen_img,
			setting_room_bathroom_img, setting_room_washroom_img,
			setting_room_garden_img, setting_room_corridor_img,
			setting_room_stairway_img;
	/**
	 * The eight room pictures; their click listener is set by the edit button, and the learn
	 * button replaces it.
	 */
	static ImageView setting_room_room_img[];
	
	View setting_room_bedroom_choose_icon ,
			setting_room_living_room_choose_icon ,
			setting_room_kitchen_choose_icon , setting_room_bathroom_choose_icon ,
			setting_room_washroom_choose_icon ,
			setting_room_garden_choose_icon ,
			setting_room_corridor_choose_icon ,
			setting_room_stairway_choose_icon ;
	View setting_room_bedroom_choose_choose ,
			setting_room_living_room_choose_choose ,
			setting_room_kitchen_choose_choose , setting_room_bathroom_choose_choose ,
			setting_room_washroom_choose_choose ,
			setting_room_garden_choose_choose ,
			setting_room_corridor_choose_choose ,
			setting_room_stairway_choose_choose ;
	
	/**
	 * Gates the room picture click; it is true only from a press of edit until save or back.
	 */
	boolean setting_room_room_img_editable = false;
	/**
	 * The room a picked picture belongs to. It is set in the picture click before CameraActivity
	 * starts, then read by onActivityResult for the file names and by roomHandler to pick the
	 * views.
	 */
	int setting_room_room_img_index;
	
	RelativeLayout setting_select_layout , setting_ssid_layout;
	ListView setting_select_listview;
	TextView setting_select_title;
	ImageButton setting_select_cancel,setting_select_ok;
	/**
	 * One flag per entry of UdpClient.select_device_list, at the same index. SelectAdapter rows
	 * toggle it, and the flags are written back to the device lists only when OK is pressed.
	 */
	List<Boolean> setting_select_item_choose_status;
	/**
	 * Starts true, so the default device names are built only on the first opening of the select
	 * panel.
	 */
	boolean setting_select_item_name_restorePreferences_once=true;
	/**
	 * roomHandler is created when the room panel opens; edit, save, back and onActivityResult all
	 * post to it, so the room panel must have been opened first.
	 */
	Handler roomHandler,changeHandler;
	
	TextView setting_ssid_result,setting_ssid_ssid_label,setting_ssid_password_label,setting_ssid_title;
	RelativeLayout setting_ssid_rl;
	LinearLayout setting_ssid_ll;
	EditText setting_ssid_password,setting_ssid_ssid;
	ImageButton setting_ssid_bg, setting_ssid_ok, setting_ssid_cancel;
	
	/**
	 * Trimmed copies taken when OK is pressed, so the change thread never reads the EditTexts.
	 */
	String setting_ssid_password_str,setting_ssid_ssid_str;
	
	/**
	 * State of the SSID panel. SETTING_SSID_CHANGE shows the form, and OK starts a change. SUCCESS
	 * and FAIL show the result, and OK returns to the form.
	 */
	static int setting_ssid_change_status = 1;
	public static final int SETTING_SSID_CHANGE = 1;
	public static final int SETTING_SSID_CHANGE_SUCCESS = 2;
	public static final int SETTING_SSID_CHANGE_FAIL = 3;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		UtilsLog.e("SettingFragment    ------------    onAttach");
	}

	/**
	 * Like the other lifecycle callbacks apart from onCreateView and onStart, this only logs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsLog.e("SettingFragment    ------------    onCreate");
	}

	/**
	 * Inflates the screen and caches every panel's views in fields and arrays, sizing them through
	 * UtilsLayout. No listener is attached here; view_handle does that in onStart.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UtilsLog.e("SettingFragment    ------------    onCreateView");
		// Kept for the adapters that are created later, when the Wi-Fi or select panel opens.
		this.inflater = inflater;
		this.container = container;
		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);

		setting_wifi = (ImageButton) view.findViewById(R.id.setting_wifi);
		setting_control = (ImageButton) view.findViewById(R.id.setting_control);
		setting_restore = (ImageButton) view.findViewById(R.id.setting_restore);
		setting_room = (ImageButton) view.findViewById(R.id.setting_room);
		setting_select = (ImageButton) view.findViewById(R.id.setting_select);
		setting_ssid = (ImageButton) view.findViewById(R.id.setting_ssid);
		setting_wifi_layout = (RelativeLayout) view
				.findViewById(R.id.setting_wifi_layout);
		setting_room_layout = (RelativeLayout) view
				.findViewById(R.id.setting_room_layout);
		setting_select_layout = (RelativeLayout) view
				.findViewById(R.id.setting_select_layout);
		setting_ssid_layout = (RelativeLayout) view
				.findViewById(R.id.setting_ssid_layout);
		
		setting = new ImageButton[] { setting_wifi, setting_control,
				setting_restore, setting_room, setting_select, setting_ssid };
		UtilsLayout.layout_setting(setting);

		// The Wi-Fi panel's views are looked up inside setting_wifi_layout; the cancel button's id
		// is spelled setting_wifi_cancle in the layout.
		setting_wifi_bg = (ImageButton) setting_wifi_layout
				.findViewById(R.id.setting_wifi_bg);
		setting_wifi_listview = (ListView) setting_wifi_layout
				.findViewById(R.id.setting_wifi_listview);
		setting_wifi_cancel = (ImageButton) setting_wifi_layout
				.findViewById(R.id.setting_wifi_cancle);
		UtilsLayout.layout_setting_wifi(setting_wifi_bg, setting_wifi_listview,
				setting_wifi_cancel);

		// The password prompt sits inside the Wi-Fi panel and is shown only for networks that need
		// a key.
		passwd_bg = (ImageButton) setting_wifi_layout
				.findViewById(R.id.passwd_bg);
		passwd_label = (TextView) setting_wifi_layout
				.findViewById(R.id.passwd_label);
		passwd_text = (EditText) setting_wifi_layout
				.findViewById(R.id.passwd_text);
		passwd_yes = (Button) setting_wifi_layout
				.findViewById(R.id.passwd_yes);
		passwd_no = (Button) setting_wifi_layout.findViewById(R.id.passwd_no);
		UtilsLayout.layout_passwd(passwd_bg, passwd_label, passwd_text,
				passwd_yes, passwd_no);

		setting_room_bg = (ImageButton) setting_room_layout
				.findViewById(R.id.setting_room_bg);
		setting_room_edit = (ImageButton) setting_room_layout
				.findViewById(R.id.setting_room_edit);
		setting_room_save = (ImageButton) setting_room_layout
				.findViewById(R.id.setting_room_save);
		setting_room_learn = (ImageButton) setting_room_layout
				.findViewById(R.id.setting_room_learn);
		setting_room_back = (ImageButton) setting_room_layout
				.findViewById(R.id.setting_room_back);

		// The order is edit, save, learn, back; UtilsLayout.layout_setting_room receives this
		// array.
		setting_room_button = new ImageButton[] { setting_room_edit,
				setting_room_save, setting_room_learn, setting_room_back, };

		setting_room_bedroom_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_bedroom_img);
		setting_room_living_room_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_living_room_img);
		setting_room_kitchen_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_kitchen_img);
		setting_room_bathroom_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_bathroom_img);
		setting_room_washroom_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_washroom_img);
		setting_room_garden_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_garden_img);
		setting_room_corridor_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_corridor_img);
		setting_room_stairway_img = (ImageView) setting_room_layout
				.findViewById(R.id.setting_room_stairway_img);

		// Index i is room i in every room array and in the UtilsPreferences status arrays.
		setting_room_room_img = new ImageView[] { setting_room_bedroom_img,
				setting_room_living_room_img, setting_room_kitchen_img,
				setting_room_bathroom_img, setting_room_washroom_img,
				setting_room_garden_img, setting_room_corridor_img,
				setting_room_stairway_img };

		setting_room_bedroom_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_bedroom_text);
		setting_room_living_room_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_living_room_text);
		setting_room_kitchen_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_kitchen_text);
		setting_room_bathroom_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_bathroom_text);
		setting_room_washroom_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_washroom_text);
		setting_room_garden_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_garden_text);
		setting_room_corridor_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_corridor_text);
		setting_room_stairway_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_stairway_text);
		setting_room_add_text = (EditText) setting_room_layout
				.findViewById(R.id.setting_room_add_text);

		// The add field becomes index 8, beyond the eight rooms the loops cover.
		setting_room_room_text = new EditText[] { setting_room_bedroom_text,
				setting_room_living_room_text, setting_room_kitchen_text,
				setting_room_bathroom_text, setting_room_washroom_text,
				setting_room_garden_text, setting_room_corridor_text,
				setting_room_stairway_text, setting_room_add_text };

		// The choose containers are looked up from the root view rather than from
		// setting_room_layout.
		setting_room_bedroom_choose_icon = view.findViewById(R.id.setting_room_bedroom_choose_icon) ;
		setting_room_living_room_choose_icon = view.findViewById(R.id.setting_room_living_room_choose_icon) ;
		setting_room_kitchen_choose_icon = view.findViewById(R.id.setting_room_kitchen_choose_icon) ;
		setting_room_bathroom_choose_icon = view.findViewById(R.id.setting_room_bathroom_choose_icon) ;
		setting_room_washroom_choose_icon = view.findViewById(R.id.setting_room_washroom_choose_icon);
		setting_room_garden_choose_icon = view.findViewById(R.id.setting_room_garden_choose_icon);
		setting_room_corridor_choose_icon = view.findViewById(R.id.setting_room_corridor_choose_icon);
		setting_room_stairway_choose_icon = view.findViewById(R.id.setting_room_stairway_choose_icon);
		
		// Must keep the same room order as setting_room_room_img, since layout_room_choose and the
		// status arrays use the same index.
		setting_room_choose_icon = new View[]{
				setting_room_bedroom_choose_icon ,
				setting_room_living_room_choose_icon ,
				setting_room_kitchen_choose_icon , setting_room_bathroom_choose_icon ,
				setting_room_washroom_choose_icon ,
				setting_room_garden_choose_icon ,
				setting_room_corridor_choose_icon ,
				setting_room_stairway_choose_icon ,
		};
		
		setting_room_bedroom_choose_choose = view.findViewById(R.id.setting_room_bedroom_choose_choose) ;
		setting_room_living_room_choose_choose = view.findViewById(R.id.setting_room_living_room_choose_choose) ;
		setting_room_kitchen_choose_choose = view.findViewById(R.id.setting_room_kitchen_choose_choose) ;
		setting_room_bathroom_choose_choose = view.findViewById(R.id.setting_room_bathroom_choose_choose) ;
		setting_room_garden_choose_choose = view.findViewById(R.id.setting_room_garden_choose_choose) ;
		setting_room_washroom_choose_choose = view.findViewById(R.id.setting_room_washroom_choose_choose);
		setting_room_corridor_choose_choose = view.findViewById(R.id.setting_room_corridor_choose_choose);
		setting_room_garden_choose_choose = view.findViewById(R.id.setting_room_garden_choose_choose);
		setting_room_stairway_choose_choose = view.findViewById(R.id.setting_room_stairway_choose_choose);
		
		setting_room_choose_choose = new View[]{
				setting_room_bedroom_choose_choose ,
				setting_room_living_room_choose_choose ,
				setting_room_kitchen_choose_choose , setting_room_bathroom_choose_choose ,
				setting_room_washroom_choose_choose ,
				setting_room_garden_choose_choose ,
				setting_room_corridor_choose_choose ,
				setting_room_stairway_choose_choose ,
		};
		
		// layout_room_choose reads both container arrays, so they must be built first. It fills
		// the static type-button arrays that the loop below needs.
		layout_room_choose();
		UtilsLayout.layout_setting_room(setting_room_bg, setting_room_button,
				setting_room_room_img, setting_room_room_text,
				setting_room_choose_icon,setting_room_choose_choose);

		// Applies the saved type choices so each room shows its icons as soon as the view exists.
		for (int i = 0; i < 8; i++) {
			setting_room_choose_handle(i);
		}
		
		setting_select_title = (TextView) setting_select_layout.findViewById(R.id.setting_select_title);
		setting_select_listview = (ListView) setting_select_layout.findViewById(R.id.setting_select_listview);
		setting_select_ok = (ImageButton) setting_select_layout.findViewById(R.id.setting_select_ok);
		setting_select_cancel = (ImageButton) setting_select_layout.findViewById(R.id.setting_select_cancel);
		UtilsLayout.layout_setting_select(setting_select_title, setting_select_listview, setting_select_ok, setting_select_cancel);
		
		setting_ssid_title = (TextView) setting_ssid_layout.findViewById(R.id.setting_ssid_title);
		setting_ssid_bg = (ImageButton) setting_ssid_layout.findViewById(R.id.setting_ssid_bg);
		setting_ssid_rl = (RelativeLayout) setting_ssid_layout.findViewById(R.id.setting_ssid_rl);
		setting_ssid_password_label = (TextView) setting_ssid_layout.findViewById(R.id.setting_ssid_password_label);
		setting_ssid_password = (EditText) setting_ssid_layout.findViewById(R.id.setting_ssid_password);
		setting_ssid_ssid_label = (TextView) setting_ssid_layout.findViewById(R.id.setting_ssid_ssid_label);
		setting_ssid_ssid = (EditText) setting_ssid_layout.findViewById(R.id.setting_ssid_ssid);
		setting_ssid_ll = (LinearLayout) setting_ssid_layout.findViewById(R.id.setting_ssid_ll);
		setting_ssid_result = (TextView) setting_ssid_layout.findViewById(R.id.setting_ssid_result);
		setting_ssid_ok = (ImageButton) setting_ssid_layout.findViewById(R.id.setting_ssid_ok);
		setting_ssid_cancel = (ImageButton) setting_ssid_layout.findViewById(R.id.setting_ssid_cancel);
	
		UtilsLayout.layout_setting_ssid(setting_ssid_title, setting_ssid_bg, setting_ssid_password_label, setting_ssid_password, setting_ssid_ssid_label, setting_ssid_ssid, setting_ssid_ll, setting_ssid_ok, setting_ssid_cancel);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UtilsLog.e("SettingFragment    ------------    onActivityCreated");
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		UtilsLog.e("SettingFragment    ------------    onViewStateRestored");
	}

	/**
	 * Calling view_handle here re-attaches every menu listener each time the fragment starts,
	 * replacing the earlier ones on the same views.
	 */
	@Override
	public void onStart() {
		super.onStart();
		UtilsLog.e("SettingFragment    ------------    onStart");
		view_handle();
	}

	@Override
	public void onResume() {
		super.onResume();
		UtilsLog.e("SettingFragment    ------------    onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
		UtilsLog.e("SettingFragment    ------------    onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		UtilsLog.e("SettingFragment    ------------    onStop");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UtilsLog.e("SettingFragment    ------------    onDestroyView");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilsLog.e("SettingFragment    ------------    onDestroy");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		UtilsLog.e("SettingFragment    ------------    onDetach");

	}

	/**
	 * Takes the picture returned by CameraActivity, shows it at once through roomHandler, then
	 * writes two scaled PNG copies on a background thread. REQUESTCODE_ADD_IMG also calls
	 * room_savePreferences first.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UtilsLog.e("SettingFragment    ------------    onActivityResult");

		if (requestCode == Constant.REQUESTCODE_IMG) {

			// A null Intent, for example when nothing was picked, leaves the room unchanged.
			if (data != null) {
				
				Uri imageUri = data.getData();
				
				// Decoded on the UI thread into the shared static room_bitmap, which the handler
				// and the writer thread both read.
				UtilsPreferences.room_bitmap = decodeUriAsBitmap(imageUri);
				// Posted before the files are written, so both image views update without waiting
				// for the disk.
				roomHandler.sendEmptyMessage(Constant.MSG_SETTING_ROOM_IMG);

				new Thread() {
					@Override
					public void run() {
						// a picture that could not be read leaves the room's files as they are
						if (UtilsPreferences.room_bitmap == null)
							return;
						try {
							// The file name uses the room index plus one: for room index 2 the
							// file is key_room3.png. MODE_PRIVATE overwrites any earlier file of
							// that name.
							FileOutputStream fos = getActivity().openFileOutput(
									"key_room"
											+ String.valueOf(setting_room_room_img_index + 1)
											+ ".png", Context.MODE_PRIVATE);
							if (UtilsPreferences.room_bitmap != null) {
								// The scaled copy replaces room_bitmap, so every later reader of
								// the shared field sees the 458 by 291 version.
								UtilsPreferences.room_bitmap = Bitmap.createScaledBitmap(
										UtilsPreferences.room_bitmap, 458, 291, true);
								UtilsPreferences.room_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							}
							try {
								fos.flush();
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// The same picture also goes to key_room_editN.png; the bitmap is
							// already 458 by 291 at this point, so scaling again keeps its size.
							FileOutputStream fos = getActivity().openFileOutput(
									"key_room_edit"
											+ String.valueOf(setting_room_room_img_index + 1)
											+ ".png", Context.MODE_PRIVATE);
							if (UtilsPreferences.room_bitmap != null) {
								UtilsPreferences.room_bitmap = Bitmap.createScaledBitmap(
										UtilsPreferences.room_bitmap, 458, 291, true);
								UtilsPreferences.room_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							}
							try {
								fos.flush();
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
		if (requestCode == Constant.REQUESTCODE_ADD_IMG) {
			if (data != null) {
				
				Uri imageUri = data.getData();
				
				UtilsPreferences.room_bitmap = decodeUriAsBitmap(imageUri);
				roomHandler.sendEmptyMessage(Constant.MSG_SETTING_ROOM_IMG);
				// Runs before the writer thread starts.
				UtilsPreferences.room_savePreferences();
				new Thread() {
					@Override
					public void run() {
						// a picture that could not be read leaves the room's files as they are
						if (UtilsPreferences.room_bitmap == null)
							return;
						try {
							FileOutputStream fos = getActivity().openFileOutput(
									"key_room"
											+ String.valueOf(setting_room_room_img_index + 1)
											+ ".png", Context.MODE_PRIVATE);
							if (UtilsPreferences.room_bitmap != null) {
								UtilsPreferences.room_bitmap = Bitmap.createScaledBitmap(
										UtilsPreferences.room_bitmap, 458, 291, true);
								UtilsPreferences.room_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							}
							try {
								fos.flush();
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							FileOutputStream fos = getActivity().openFileOutput(
									"key_room_edit"
											+ String.valueOf(setting_room_room_img_index + 1)
											+ ".png", Context.MODE_PRIVATE);
							if (UtilsPreferences.room_bitmap != null) {
								UtilsPreferences.room_bitmap = Bitmap.createScaledBitmap(
										UtilsPreferences.room_bitmap, 458, 291, true);
								UtilsPreferences.room_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							}
							try {
								fos.flush();
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
	}
	
	/**
	 * Returns null when the stream cannot be opened or decoded; exceptions are printed and not
	 * passed on.
	 */
	public Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Attaches one listener to each menu button. Each listener opens its panel and creates that
	 * panel's Handler and inner listeners, so inner buttons only work after their menu button has
	 * been tapped.
	 */
	public void view_handle() {
		setting_wifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress bar stays up until wscanHandler receives success; on failure the
				// socket handler in MainActivity takes over.
				MainActivity.progressBar_visible();
				wscanHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == Constant.MSG_WSCAN_SUCCESS) {

							MainActivity.progressBar_gone();
							// Hides the menu row so only the network list is shown.
							for (int i = 0; i < setting.length; i++)
								setting[i].setVisibility(View.GONE);
							setting_wifi_layout.setVisibility(View.VISIBLE);
							setting_wifi_listview.setAdapter(new WifiAdapter(
									inflater, wifi_list));
							
							// Set before the keep-alive thread starts so its first round sends.
							connectState = true;

							// Keep the module in its scan session while the list is shown
							new Thread() {
								public void run() {
									// Six rounds of 30 s each keep the session open for about 180
									// s. If cancel clears connectState, the rounds that follow
									// skip both the send and the sleep; a round already sleeping
									// finishes its 30 s first.
									int j = 0;
									for (j = 0; j < 6 ; j++) {
										if (connectState) {
											try {
												UdpClient
														.send_str("AT+W\r");
											} catch (SocketTimeoutException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}
											SystemClock
													.sleep(30000L);
										}
									}
									connectState = false;
									// six rounds with the list still shown end the session
									if(j==(6) && setting_wifi_layout.getVisibility() == View.VISIBLE){
										wscanHandler
										.sendEmptyMessage(Constant.MSG_WSCAN_TIMEOUT);
									}
								}
							}.start();
						} else if (msg.what == Constant.MSG_WSCAN_FAIL) {
							// A failed scan is handed to MainActivity as an unconnected socket.
							MainActivity.connectSocketHandler
									.sendEmptyMessage(Constant.MSG_SOCKET_UNCONNECTED);
						} else if (msg.what == Constant.MSG_WSCAN_TIMEOUT) {
							// The same command is sent as on cancel before the panel closes.
							try {
								UdpClient.send_str("AT+Q\r");
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.i("---------i", "xiaoshi============");
							passwd_gone();
							setting_wifi_layout.setVisibility(View.GONE);
							for (int i = 0; i < setting.length; i++)
								setting[i].setVisibility(View.VISIBLE);
						}
					}
				};

				// Scan sequence: discover the module, do the "+ok" handshake, send AT+WSCAN, then
				// collect matching network lines into wifi_list. Any step failing ends with
				// MSG_WSCAN_FAIL.
				new Thread() {
					@Override
					public void run() {
						// Each flow starts from a freshly set up datagram socket.
						UdpClient.initDatagramSocket();
						// Up to 30 discovery tries. A timeout or any other exception raises j and
						// allows one more pass; a pass counts as done only when the inner drain
						// loop ends with loop_flag false.
						int j = 1;
						for (int i = 0; i < j; i++) {

							if (j <= 30) {
								try {
									UdpClient
											.send_str("HF-A11ASSISTHREAD");
									// A 50 ms timeout makes each read end quickly once the replies
									// stop.
									if (UdpClient.ds != null)
										UdpClient.ds.setSoTimeout(50);

									UdpClient.recv_str();

									// Reads repeat until loop_flag turns false or a read throws.
									UdpClient.loop_flag = true;
									while (UdpClient.loop_flag) {
										UdpClient.recv_str();
									}
								} catch (SocketTimeoutException e) {
									e.printStackTrace();
									j++;
								} catch (Exception e) {
									e.printStackTrace();
									j++;
								}
							} else {
								break;
							}
						}

						if (j == 4) {
							wscanHandler
									.sendEmptyMessage(Constant.MSG_WSCAN_FAIL);
							return;
						}

						// Three-try pattern. j starts at 1, and each failure raises j, which lets
						// i run one more pass. After three failures j is 4, and the fourth pass
						// breaks, so j equal to 4 means every try failed. A success leaves j
						// alone, and the loop ends when i reaches j.
						j = 1;
						for (int i = 0; i < j; i++) {

							if (j <= 3) {
								try {
									UdpClient.send_str("+ok");
									UdpClient.recv_str();
									if (!UdpClient.receive_str.contains("+ok"))
										j++;
								} catch (Exception e) {
									e.printStackTrace();
									j++;
								}
							} else {
								break;
							}
						}

						if (j == 4) {
							wscanHandler
									.sendEmptyMessage(Constant.MSG_WSCAN_FAIL);
							return;
						}

						j = 1;
						for (int i = 0; i < j; i++) {

							if (j <= 3) {
								try {
									UdpClient
											.send_str("AT+WSCAN\r");
									// From here on reads wait up to 5 s, enough for the scan
									// reply.
									if (UdpClient.ds != null)
										UdpClient.ds.setSoTimeout(5000);
									// Two reads; only the second reply is tested for "+ok", and
									// parsing goes on even when that test raised j.
									UdpClient.recv_str();
									UdpClient.recv_str();
									if (!UdpClient.receive_str
											.contains("+ok"))
										j++;

									wifi_list = new ArrayList<String>();
									// A reply longer than 80 bytes is treated as the whole list in
									// one packet; it is parsed here and the retry loop is left at
									// once.
									if (UdpClient.receive_packet.getLength() > 80) {
										// The whole scan result arrived in one packet
										String[] s = UdpClient.receive_str.split("\n\r");
										for (int k = 0; k < s.length; k++) {
											if (s[k].contains(",")) {
												// A line is kept only if it has at least four comma
												// fields and the fourth holds "/", "WEP" or "NONE";
												// WifiAdapter depends on that fourth field.
												String[] ss = s[k].split(",");
												if (ss.length >= 4
														&& (ss[3].contains("/")
																|| ss[3].contains("WEP") || ss[3]
																	.contains("NONE"))) {
													wifi_list.add(s[k]);
												}
											}
										}
										break;
									}

									// One packet per network, ended by a single-byte packet
									while (true) {
										UdpClient.recv_str();
										if (UdpClient.receive_packet.getLength() == 1)
											break;
										if (UdpClient.receive_str.contains(",")) {
											String[] s = UdpClient.receive_str
													.split(",");
											if (s.length >= 4
													&& (s[3].contains("/") || s[3]
															.contains("WEP") || s[3]
																.contains("NONE"))) {
												wifi_list.add(UdpClient.receive_str);
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									j++;
								}
							} else {
								break;
							}
						}

						// Success needs the scan loop not to have used up its three tries and at
						// least one network kept; an empty list also reports failure.
						if (j != 4 && wifi_list.size() != 0) {
							Log.i("---------------", wifi_list.size()
									+ "=============");
							for (int i = 0; i < wifi_list.size(); i++) {
								UtilsLog.e("$    " + String.valueOf(i + 1) + "    "
										+ wifi_list.get(i));
							}
							wscanHandler
									.sendEmptyMessage(Constant.MSG_WSCAN_SUCCESS);
							return;
						}
						wscanHandler.sendEmptyMessage(Constant.MSG_WSCAN_FAIL);
					}
				}.start();

				// Registered on every Wi-Fi tap, replacing the previous cancel listener.
				setting_wifi_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("-----------", "--------------------");
						// Cleared first so the keep-alive thread stops sending, and so its final
						// check finds the list hidden and posts no timeout.
						connectState = false;
						
						setting_wifi_layout.setVisibility(View.GONE);
						for (int i = 0; i < setting.length; i++)
							setting[i].setVisibility(View.VISIBLE);
						try {
							UdpClient.send_str("AT+Q\r");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		});

		setting_control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set before a new device scan starts; the scan itself is in Client.
				setting_control_status=true;
				Client.scan_device();
			}
		});

		setting_restore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation; the restore only starts from the prompt's yes button,
				// which is re-bound on every tap.
				MainActivity.prompt_button_visible(getString(R.string.restore));
				MainActivity.prompt_yes
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.prompt_button_gone();
								MainActivity.progressBar_visible();
								restoreHandler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										// Any message other than success or fail shows an empty
										// prompt.
										String s = "";
										if (msg.what == Constant.MSG_RESTORE_SUCCESS) {
											s = getString(R.string.restore_success);
										}
										if (msg.what == Constant.MSG_RESTORE_FAIL) {
											s = getString(R.string.restore_fail);
										}
										MainActivity.progressBar_gone();
										MainActivity.prompt_visible(s);
										// Tapping the result text closes it and starts a new
										// device scan.
										MainActivity.prompt_text
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														MainActivity.prompt_gone();
														Client.scan_device();
													}
												});
									}
								};


								// Restore sequence: discovery, the "+ok" handshake with three
								// tries, then AT+RELD with three tries; each outcome posts one
								// restore message.
								new Thread() {
									
									@Override
									public void run() {
										UdpClient.initDatagramSocket();
										int j = 1;
										for (int i = 0; i < j; i++) {
											if (j <= 30) {
												try {
													UdpClient.send_str("HF-A11ASSISTHREAD");
													if (UdpClient.ds != null)
														UdpClient.ds.setSoTimeout(50);

													UdpClient.recv_str();

													UdpClient.loop_flag = true;
													while (UdpClient.loop_flag) {
														UdpClient.recv_str();
													}
												} catch (SocketTimeoutException e) {
													e.printStackTrace();
													j++;
												} catch (Exception e) {
													e.printStackTrace();
													j++;
												}

											} else {
												break;
											}
										}

										j = 1;
										for (int i = 0; i < j; i++) {

											if (j <= 3) {
												try {
													UdpClient
															.send_str("+ok");
													// Sets a 5 s timeout here, since discovery left it
													// at 50 ms.
													if (UdpClient.ds != null)
														UdpClient.ds
																.setSoTimeout(5000);

													UdpClient.recv_str();

													if (!UdpClient.receive_str
															.contains("+ok"))
														j++;
												} catch (Exception e) {
													e.printStackTrace();
													j++;
												}
											} else {
												break;
											}
										}

										// The reset is sent only after a successful handshake;
										// otherwise the restore fails at once.
										if (j != 4) {
											j = 1;
											for (int i = 0; i < j; i++) {
												if (j <= 3) {
													try {
														UdpClient
																.send_str("AT+RELD\r");

														// Two reads; a "+ok" in the second breaks out with j
														// below 4, which makes it a success.
														UdpClient.recv_str();

														UdpClient.recv_str();
														if (UdpClient.receive_str
																.contains("+ok")) {
															Log.i("-----------", "sss------------");
															break;
															}
														else j++;
														
													} catch (Exception e) {
														e.printStackTrace();
														j++;
													}
												} else {
													break;
												}
											}

											if (j == 4) {
												restoreHandler
														.sendEmptyMessage(Constant.MSG_RESTORE_FAIL);
											} else {
												restoreHandler
														.sendEmptyMessage(Constant.MSG_RESTORE_SUCCESS);
											}
										} else {
											restoreHandler
													.sendEmptyMessage(Constant.MSG_RESTORE_FAIL);
										}
									}
								}.start();
							}
						});
			}
		});

		// Opens the room panel in view mode and creates roomHandler. It also binds the panel's
		// four buttons, each re-bound on every opening.
		setting_room.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < setting.length; i++)
					setting[i].setVisibility(View.GONE);
				setting_room_layout.setVisibility(View.VISIBLE);
				// Only the eight rooms are refreshed. Each field gets its stored name, is locked,
				// and has its type icons redrawn from the saved choices.
				for (int i = 0; i < 8; i++) {
					setting_room_room_text[i].setText(UtilsPreferences.room_text[i]);
					setting_room_room_text[i].setEnabled(false);
					setting_room_room_text[i].setBackgroundResource(R.drawable.room_text_bg);
					setting_room_room_text[i].setTextColor(Color.WHITE);
					setting_room_choose_handle(i);
				}
				
				// Copies names and pictures into RoomFragment's static views so both screens stay
				// in step. EDIT and SAVE do the same work.
				roomHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.what==Constant.MSG_SETTING_ROOM_EDIT){
							for(int i=0;i<8;i++){
								RoomFragment.room_text[i].setText(UtilsPreferences.room_text[i]);
							}
						}
						if(msg.what==Constant.MSG_SETTING_ROOM_SAVE){
							for(int i=0;i<8;i++){
								RoomFragment.room_text[i].setText(UtilsPreferences.room_text[i]);
							}
						}
						if(msg.what==Constant.MSG_SETTING_ROOM_IMG){
							// Uses the index stored by the last picture click, so the picture
							// lands on the room that was tapped.
							RoomFragment.room_img[setting_room_room_img_index].setImageBitmap(UtilsPreferences.room_bitmap);
							setting_room_room_img[setting_room_room_img_index].setImageBitmap(UtilsPreferences.room_bitmap);
						}
					}
				};
				
				setting_room_edit
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Lets picture clicks open CameraActivity until save or back
								// clears it.
								setting_room_room_img_editable = true;
								// choose_edit first shows all four type buttons; edit_handle then
								// hides the wgc pair, so wgc stays hidden while editing.
								for (int i = 0; i < 8; i++) {
									setting_room_choose_edit(i);
								}
								for (int i = 0; i < 8; i++) {
									setting_room_edit_handle(
											setting_room_room_img[i],
											setting_room_room_text[i],
											i,room_rgb_choose_icon[i], room_wgc_choose_icon[i] , room_cdw_choose_icon[i] , room_dim_choose_icon[i] ,
											room_rgb_choose_choose[i] , room_wgc_choose_choose[i], room_cdw_choose_choose[i] , room_dim_choose_choose[i]);
								}
							}
						});
				setting_room_save
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								setting_room_room_img_editable = false;
								for (int i = 0; i < 8; i++) {
									setting_room_room_text[i].setEnabled(false);
									setting_room_room_text[i]
											.setBackgroundResource(R.drawable.room_text_bg);
									setting_room_room_text[i]
											.setTextColor(Color.WHITE);
									// The typed names go back into UtilsPreferences.room_text; the
									// handler then pushes them to RoomFragment.
									UtilsPreferences.room_text[i] = setting_room_room_text[i]
											.getText().toString();
									setting_room_choose_handle(i);
								}
								roomHandler.sendEmptyMessage(Constant.MSG_SETTING_ROOM_SAVE);
							}
						});
				setting_room_learn
						.setOnClickListener(new View.OnClickListener() {
							// Reset on every press, so the 5 s window counts from the latest
							// press.
							long beginTime;
							@Override
							public void onClick(View v) {
								// Sends the learn command first; room taps within the window then
								// add a room code.
								Client.send_data(Constant.DATA_LEARN);
								beginTime=System.currentTimeMillis();
								for (int i = 0; i < 8; i++) {
									final int index = i;
									
									// Replaces the picture listeners set by edit, so a picture
									// opens CameraActivity again only after another press of edit.
									setting_room_room_img[i].setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											long currentTime=System.currentTimeMillis();
											// Room taps only count within 5 s of starting the learn mode
											if(currentTime-beginTime<5000){
												byte machine=0;
												// Each room maps to one bit: index 3 gives 0x08, and
												// index 7 gives 0x80, which the cast stores as the
												// signed byte -128.
												switch(index){
												case 0:machine=0x01;break;
												case 1:machine=0x02;break;
												case 2:machine=0x04;break;
												case 3:machine=0x08;break;
												case 4:machine=0x10;break;
												case 5:machine=0x20;break;
												case 6:machine=0x40;break;
												case 7:machine=(byte) 0x80;break;
												default :break;
												}
												Client.send_machine_data(machine, Constant.DATA_LEARN_ROOM);	
										}
									}
								});
								}
							}
				});
				setting_room_back
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Does the same as save, then closes the panel and shows the menu
								// row.
								setting_room_room_img_editable = false;
								for (int i = 0; i < 8; i++) {
									setting_room_room_text[i].setEnabled(false);
									setting_room_room_text[i]
											.setBackgroundResource(R.drawable.room_text_bg);
									setting_room_room_text[i]
											.setTextColor(Color.WHITE);
									UtilsPreferences.room_text[i] = setting_room_room_text[i]
											.getText().toString();
									setting_room_choose_handle(i);
								}
								roomHandler.sendEmptyMessage(Constant.MSG_SETTING_ROOM_SAVE);
								setting_room_layout
										.setVisibility(View.GONE);
								for (int i = 0; i < setting.length; i++)
									setting[i].setVisibility(View.VISIBLE);
							}
						});
			}
		});

		setting_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<setting.length;i++){
					setting[i].setVisibility(View.GONE);
				}
				setting_select_layout.setVisibility(View.VISIBLE);
				// Rebuilt from select_device_list on every opening: an entry equal to "unselect"
				// is false, and any other entry is true.
				setting_select_item_choose_status = new ArrayList<Boolean>();
				for(int i=0;i<UdpClient.select_device_list.size();i++){
					if("unselect".equals(UdpClient.select_device_list.get(i))){
						setting_select_item_choose_status.add(false);
					}
					else{
						setting_select_item_choose_status.add(true);
					}
				}
				
				if(setting_select_item_name_restorePreferences_once){
					UtilsPreferences.setting_select_item_name = new HashMap<>();
					for (int i = 0; i < UdpClient.device_list.size(); i++) {
						// The MAC is the second comma field of a device_list entry. Defaults run
						// "WiFi1", "WiFi2" and so on by list position; the restore call that
						// follows may then apply saved names.
						String[] mac = UdpClient.device_list.get(i).split(",");
						UtilsPreferences.setting_select_item_name.put(mac[1], "WiFi"+String.valueOf(i+1));
					}
					UtilsPreferences.setting_select_item_name_restorePreferences();
					setting_select_item_name_restorePreferences_once=false;
				}
				
				// Row positions index setting_select_item_choose_status, so device_list and
				// select_device_list must match in length and order.
				setting_select_listview.setAdapter(new SelectAdapter(inflater, UdpClient.device_list));
				
				setting_select_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Writes the choices back. For example, flags true, false over two devices
						// store the first device_list entry and "unselect" at the two positions.
						for(int i = 0;i<UdpClient.select_device_list.size();i++){
							if(!setting_select_item_choose_status.get(i)){
								UdpClient.select_device_list.set(i, "unselect");
							}
							else{
								UdpClient.select_device_list.set(i, UdpClient.device_list.get(i));
							}
						}
						
						// Rebuilt from scratch so it holds only the chosen entries, in list order,
						// before TcpClient.init uses it.
						UdpClient.selected_device_list = new ArrayList<String>();
						for (int i = 0; i < UdpClient.select_device_list.size(); i++) {
							if(!UdpClient.select_device_list.get(i).equals("unselect")){
								UdpClient.selected_device_list.add(UdpClient.select_device_list.get(i));
							}
						}
						TcpClient.init();
						setting_select_layout.setVisibility(View.GONE);
						for (int i = 0; i < setting.length; i++)
							setting[i].setVisibility(View.VISIBLE);
					}
				});
				
				setting_select_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Discards the row toggles by rebuilding the flags from
						// select_device_list, which only OK changes.
						for (int i = 0; i < UdpClient.select_device_list.size(); i++) {							
							if("unselect".equals(UdpClient.select_device_list.get(i)))
								setting_select_item_choose_status.set(i, false);
							else setting_select_item_choose_status.set(i, true);
						}
						setting_select_layout.setVisibility(View.GONE);
						for (int i = 0; i < setting.length; i++)
							setting[i].setVisibility(View.VISIBLE);
					}
				});
			}
		});
		
		setting_ssid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				for(int i=0;i<setting.length;i++){
					setting[i].setVisibility(View.GONE);
				}
				setting_ssid_layout.setVisibility(View.VISIBLE);
				
				// Any message re-enables and clears the two fields, hides the form, and shows the
				// result text. Only CHANGE_SUCCESS or CHANGE_FAIL sets a new state.
				changeHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						setting_ssid_password.setEnabled(true);
						setting_ssid_ssid.setEnabled(true);
						MainActivity.progressBar_gone();
						setting_ssid_rl.setVisibility(View.GONE);
						setting_ssid_ll.setVisibility(View.VISIBLE);
						setting_ssid_result.setVisibility(View.VISIBLE);
						setting_ssid_password.setText("");
						setting_ssid_ssid.setText("");
						if(msg.what==Constant.MSG_CHANGE_SUCCESS){
							setting_ssid_change_status = SETTING_SSID_CHANGE_SUCCESS;
							setting_ssid_result.setText(R.string.ssid_change_success);
						}
						if(msg.what==Constant.MSG_CHANGE_FAIL){
							setting_ssid_change_status = SETTING_SSID_CHANGE_FAIL;
							setting_ssid_result.setText(R.string.ssid_change_fail);
						}
					}
				};
				
				// Every opening resets to an empty form in the CHANGE state.
				setting_ssid_rl.setVisibility(View.VISIBLE);
				setting_ssid_password.setText("");
				setting_ssid_ssid.setText("");
				setting_ssid_ll.setVisibility(View.GONE);
				setting_ssid_result.setVisibility(View.GONE);
				setting_ssid_change_status = SETTING_SSID_CHANGE;
				
				setting_ssid_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(setting_ssid_change_status == SETTING_SSID_CHANGE){
							// The fields stay locked while the thread runs; the handler unlocks
							// them.
							setting_ssid_password.setEnabled(false);
							setting_ssid_ssid.setEnabled(false);
							MainActivity.progressBar_visible();

							setting_ssid_password_str = setting_ssid_password.getText().toString().trim();
							setting_ssid_ssid_str = setting_ssid_ssid.getText().toString().trim();
							
							new Thread() {
								@Override
								public void run() {
									UdpClient.initDatagramSocket();
									// Discovery with up to 30 tries. hasDevice turns true once a
									// read inside the drain loop succeeds, so a later timeout ends
									// the loop without a failure. A timeout on the very first read
									// counts as a failed try.
									int j = 1;
									for (int i = 0; i < j; i++) {
										if (j <= 30) {
											boolean hasDevice = false;
											try {
												UdpClient.send_str("HF-A11ASSISTHREAD");
												if (UdpClient.ds != null)
													UdpClient.ds.setSoTimeout(50);
												UdpClient.recv_str();
												UdpClient.loop_flag = true;
												while (UdpClient.loop_flag) {
													UdpClient.recv_str();
													hasDevice = true;
												}
											} catch (SocketTimeoutException e) {
												e.printStackTrace();
												if (!hasDevice)
													j++;
											} catch (Exception e) {
												e.printStackTrace();
												j++;
											}
										} else {
											break;
										}
									}
									if (j == 4) {
										changeHandler.sendEmptyMessage(Constant.MSG_CHANGE_FAIL);
									} else {
										j = 1;
										for (int i = 0; i < j; i++) {
											if (j <= 3) {
												try {
													UdpClient.send_str("+ok");
													if (UdpClient.ds != null)
														UdpClient.ds.setSoTimeout(5000);
													UdpClient.recv_str();
													if (!UdpClient.receive_str.contains("+ok"))
														j++;
												} catch (Exception e) {
													e.printStackTrace();
													j++;
												}
											} else {
												break;
											}
										}
										if (j == 4) {
											changeHandler.sendEmptyMessage(Constant.MSG_CHANGE_FAIL);
										} else {
											j = 1;
											for (int i = 0; i < j; i++) {
												if (j <= 3) {
													try {
														// The trimmed password is put into the command after
														// the fixed "WPA2PSK,AES," prefix.
														UdpClient.send_str("AT+WAKEY=WPA2PSK,AES,"+setting_ssid_password_str+"\r");
														UdpClient.recv_str();
														UdpClient.recv_str();
														if (!UdpClient.receive_str.contains("+ok"))
															j++;
														
													} catch (Exception e) {
														e.printStackTrace();
														j++;
													}
													
												} else {
													break;
												}
											}
											
											
											if (j == 4) {
												changeHandler.sendEmptyMessage(Constant.MSG_CHANGE_FAIL);
											} else {
												j = 1;
												for (int i = 0; i < j; i++) {
													if (j <= 3) {
														try {
															// The trimmed SSID goes between the fixed "11BGN,"
															// prefix and ",auto".
															UdpClient.send_str("AT+WAP=11BGN,"+setting_ssid_ssid_str+",auto\r");
															UdpClient.recv_str();
															UdpClient.recv_str();
															if (!UdpClient.receive_str.contains("+ok"))
																j++;
														
														} catch (Exception e) {
															e.printStackTrace();
															j++;
														}
														
													} else {
														break;
													}
												}
												if (j == 4) {
													changeHandler.sendEmptyMessage(Constant.MSG_CHANGE_FAIL);
												} else {
													// AT+Z is sent three times; its replies and errors
													// are ignored, and success is reported after the
													// three sends.
													for (int i = 0; i < 3; i++) {
														try {
															UdpClient.send_str("AT+Z\r");
															UdpClient.recv_str();
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													changeHandler.sendEmptyMessage(Constant.MSG_CHANGE_SUCCESS);
												}
											}
										}
									}
								}
							}.start();
						}
						else if(setting_ssid_change_status == SETTING_SSID_CHANGE_SUCCESS){
							
							// After a result, OK shows the empty form again instead of starting a
							// change.
							setting_ssid_rl.setVisibility(View.VISIBLE);
							setting_ssid_ll.setVisibility(View.GONE);
							setting_ssid_result.setVisibility(View.GONE);
							setting_ssid_change_status = SETTING_SSID_CHANGE;
						}
						else if(setting_ssid_change_status == SETTING_SSID_CHANGE_FAIL){
							
							setting_ssid_rl.setVisibility(View.VISIBLE);
							setting_ssid_ll.setVisibility(View.GONE);
							setting_ssid_result.setVisibility(View.GONE);
							setting_ssid_change_status = SETTING_SSID_CHANGE;
						}
						
					}
				});
				
				setting_ssid_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setting_ssid_layout.setVisibility(View.GONE);
						for(int i=0;i<setting.length;i++){
							setting[i].setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
	}

	/**
	 * For each of the eight rooms, finds the four type buttons and four check marks inside that
	 * room's two containers and stores them in the static arrays. It then makes the containers
	 * visible and sizes the buttons.
	 */
	public void layout_room_choose() {
		for (int i = 0; i < 8; i++) {

			room_rgb_choose_icon[i] = (ImageButton) setting_room_choose_icon[i]
					.findViewById(R.id.room_rgb_choose_icon);
			room_cdw_choose_icon[i] = (ImageButton) setting_room_choose_icon[i]
					.findViewById(R.id.room_cdw_choose_icon);
			room_dim_choose_icon[i] = (ImageButton) setting_room_choose_icon[i]
					.findViewById(R.id.room_dim_choose_icon);
			room_wgc_choose_icon[i] = (ImageButton) setting_room_choose_icon[i]
					.findViewById(R.id.room_wgc_choose_icon);

			room_rgb_choose_choose[i] = (ImageButton) setting_room_choose_choose[i]
					.findViewById(R.id.room_rgb_choose_choose);
			room_wgc_choose_choose[i] = (ImageButton) setting_room_choose_choose[i]
					.findViewById(R.id.room_wgc_choose_choose);
			room_cdw_choose_choose[i] = (ImageButton) setting_room_choose_choose[i]
					.findViewById(R.id.room_cdw_choose_choose);
			room_dim_choose_choose[i] = (ImageButton) setting_room_choose_choose[i]
					.findViewById(R.id.room_dim_choose_choose);
			
			// Passed in the order rgb, cdw, dim, wgc, which is the order
			// UtilsLayout.layout_room_choose receives.
			ImageButton room_choose_icon[] = new ImageButton[]{
					room_rgb_choose_icon[i],room_cdw_choose_icon[i],room_dim_choose_icon[i],room_wgc_choose_icon[i]};
			
			ImageButton room_choose_choose[] = new ImageButton[]{
					room_rgb_choose_choose[i],room_cdw_choose_choose[i],room_dim_choose_choose[i],room_wgc_choose_choose[i]};
			
			setting_room_choose_icon[i].setVisibility(View.VISIBLE);
			setting_room_choose_choose[i].setVisibility(View.VISIBLE);
			
			UtilsLayout.layout_room_choose(room_choose_icon,room_choose_choose);
		}
	}

	/**
	 * The five password views are always shown together here and hidden together in passwd_gone.
	 */
	public void passwd_visible() {
		passwd_bg.setVisibility(View.VISIBLE);
		passwd_label.setVisibility(View.VISIBLE);
		passwd_text.setVisibility(View.VISIBLE);
		passwd_yes.setVisibility(View.VISIBLE);
		passwd_no.setVisibility(View.VISIBLE);
	}

	public void passwd_gone() {
		passwd_bg.setVisibility(View.GONE);
		passwd_label.setVisibility(View.GONE);
		passwd_text.setVisibility(View.GONE);
		passwd_yes.setVisibility(View.GONE);
		passwd_no.setVisibility(View.GONE);
	}

	/**
	 * Puts one room into edit mode. The picture opens CameraActivity, and each name change goes
	 * into UtilsPreferences and on to RoomFragment. Each type button flips that room's 0 or 1
	 * status and redraws both screens.
	 */
	public void setting_room_edit_handle(final ImageView room_img,
			final EditText room_text, final int index,final ImageButton room_rgb_choose_icon,final ImageButton room_wgc_choose_icon,final ImageButton room_cdw_choose_icon,final ImageButton room_dim_choose_icon,final ImageButton room_rgb_choose_choose,final ImageButton room_wgc_choose_choose,final ImageButton room_cdw_choose_choose,final ImageButton room_dim_choose_choose) {
		room_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (setting_room_room_img_editable) {
					// Stored before CameraActivity starts so onActivityResult can name the files
					// after this room.
					setting_room_room_img_index = index;
					Intent intent = new Intent();
					intent.setClass(getActivity(), CameraActivity.class);
					startActivityForResult(intent, Constant.REQUESTCODE_IMG);
				}
			}
		});
		room_text.setEnabled(true);
		room_text.setBackgroundResource(R.color.white);
		room_text.setTextColor(Color.BLACK);
		// Each edit press adds a watcher to the field; every change stores the text and posts
		// EDIT.
		room_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				UtilsPreferences.room_text[index] = room_text.getText().toString();
				roomHandler.sendEmptyMessage(Constant.MSG_SETTING_ROOM_EDIT);
			}
		});
		
		room_rgb_choose_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the stored status. For example, rgb at 1 becomes 0 and its check mark
				// hides, then RoomFragment's icons are redrawn.
				if(UtilsPreferences.room_rgb_choose_status[index]==1){
					UtilsPreferences.room_rgb_choose_status[index]=0;
					room_rgb_choose_choose.setVisibility(View.GONE);
				}
				else{
					UtilsPreferences.room_rgb_choose_status[index]=1;
					room_rgb_choose_choose.setVisibility(View.VISIBLE);
				}
				room_choose_handle(index);
			}
		});
		// The wgc pair is hidden in edit mode even though its listener is set below.
		room_wgc_choose_icon.setVisibility(View.GONE);
		room_wgc_choose_choose.setVisibility(View.GONE);
		room_wgc_choose_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UtilsPreferences.room_wgc_choose_status[index]==1){
					UtilsPreferences.room_wgc_choose_status[index]=0;
					room_wgc_choose_choose.setVisibility(View.GONE);
				}
				else{
					UtilsPreferences.room_wgc_choose_status[index]=1;
					room_wgc_choose_choose.setVisibility(View.VISIBLE);
				}
				room_choose_handle(index);
			}
		});
		room_cdw_choose_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UtilsPreferences.room_cdw_choose_status[index]==1){
					UtilsPreferences.room_cdw_choose_status[index]=0;
					room_cdw_choose_choose.setVisibility(View.GONE);
				}
				else{
					UtilsPreferences.room_cdw_choose_status[index]=1;
					room_cdw_choose_choose.setVisibility(View.VISIBLE);
				}
				room_choose_handle(index);
			}
		});
		room_dim_choose_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UtilsPreferences.room_dim_choose_status[index]==1){
					UtilsPreferences.room_dim_choose_status[index]=0;
					room_dim_choose_choose.setVisibility(View.GONE);
				}
				else{
					UtilsPreferences.room_dim_choose_status[index]=1;
					room_dim_choose_choose.setVisibility(View.VISIBLE);
				}
				room_choose_handle(index);
			}
		});
	}
	
	/**
	 * Redraws room i's type icons on RoomFragment from the four stored statuses. For example, with
	 * rgb 1, cdw 0, dim 1 and wgc 0 the room shows rgb and dim and hides cdw.
	 */
	public static void room_choose_handle(int i){
		boolean b = UtilsPreferences.room_rgb_choose_status[i]==1&&UtilsPreferences.room_wgc_choose_status[i]==1&&UtilsPreferences.room_cdw_choose_status[i]==1&&UtilsPreferences.room_dim_choose_status[i]==1;
		
		boolean c = UtilsPreferences.room_rgb_choose_status[i]==0&&UtilsPreferences.room_wgc_choose_status[i]==0&&UtilsPreferences.room_cdw_choose_status[i]==0&&UtilsPreferences.room_dim_choose_status[i]==0;
		
		// All or none chosen: no type icons are shown
		if(b|c){
			
			RoomFragment.room_rgb_choose_icon[i].setVisibility(View.GONE);
			RoomFragment.room_wgc_choose_icon[i].setVisibility(View.GONE);
			RoomFragment.room_cdw_choose_icon[i].setVisibility(View.GONE);
			RoomFragment.room_dim_choose_icon[i].setVisibility(View.GONE);
			RoomFragment.room_rgb_choose_choose[i].setVisibility(View.GONE);
			RoomFragment.room_wgc_choose_choose[i].setVisibility(View.GONE);
			RoomFragment.room_cdw_choose_choose[i].setVisibility(View.GONE);
			RoomFragment.room_dim_choose_choose[i].setVisibility(View.GONE);
		}
		else{
			// Only rgb, cdw and dim are set in this branch; the wgc views keep whatever visibility
			// they had.
			if(UtilsPreferences.room_rgb_choose_status[i]==1){
				RoomFragment.room_rgb_choose_icon[i].setVisibility(View.VISIBLE);
				RoomFragment.room_rgb_choose_choose[i].setVisibility(View.VISIBLE);
			}
			else{
				RoomFragment.room_rgb_choose_icon[i].setVisibility(View.GONE);
				RoomFragment.room_rgb_choose_choose[i].setVisibility(View.GONE);
			}
			if(UtilsPreferences.room_cdw_choose_status[i]==1){
				RoomFragment.room_cdw_choose_icon[i].setVisibility(View.VISIBLE);
				RoomFragment.room_cdw_choose_choose[i].setVisibility(View.VISIBLE);
			}
			else{
				RoomFragment.room_cdw_choose_icon[i].setVisibility(View.GONE);
				RoomFragment.room_cdw_choose_choose[i].setVisibility(View.GONE);
			}
			if(UtilsPreferences.room_dim_choose_status[i]==1){
				RoomFragment.room_dim_choose_icon[i].setVisibility(View.VISIBLE);
				RoomFragment.room_dim_choose_choose[i].setVisibility(View.VISIBLE);
			}
			else{
				RoomFragment.room_dim_choose_icon[i].setVisibility(View.GONE);
				RoomFragment.room_dim_choose_choose[i].setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Edit-mode drawing: all four type buttons are visible, and each check mark follows its stored
	 * status.
	 */
	public static void setting_room_choose_edit(int i){
		room_rgb_choose_icon[i].setVisibility(View.VISIBLE);
		room_wgc_choose_icon[i].setVisibility(View.VISIBLE);
		room_cdw_choose_icon[i].setVisibility(View.VISIBLE);
		room_dim_choose_icon[i].setVisibility(View.VISIBLE);
		if(UtilsPreferences.room_rgb_choose_status[i]==1){
			room_rgb_choose_choose[i].setVisibility(View.VISIBLE);
		}
		else{
			room_rgb_choose_choose[i].setVisibility(View.GONE);
		}
		if(UtilsPreferences.room_wgc_choose_status[i]==1){
			room_wgc_choose_choose[i].setVisibility(View.VISIBLE);
		}
		else{
			room_wgc_choose_choose[i].setVisibility(View.GONE);
		}
		if(UtilsPreferences.room_cdw_choose_status[i]==1){
			room_cdw_choose_choose[i].setVisibility(View.VISIBLE);
		}
		else{
			room_cdw_choose_choose[i].setVisibility(View.GONE);
		}
		if(UtilsPreferences.room_dim_choose_status[i]==1){
			room_dim_choose_choose[i].setVisibility(View.VISIBLE);
		}
		else{
			room_dim_choose_choose[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 * The same rules as room_choose_handle, applied to this fragment's static arrays.
	 */
	public static void setting_room_choose_handle(int i){
		boolean b = UtilsPreferences.room_rgb_choose_status[i]==1&&UtilsPreferences.room_wgc_choose_status[i]==1&&UtilsPreferences.room_cdw_choose_status[i]==1&&UtilsPreferences.room_dim_choose_status[i]==1;
		
		boolean c = UtilsPreferences.room_rgb_choose_status[i]==0&&UtilsPreferences.room_wgc_choose_status[i]==0&&UtilsPreferences.room_cdw_choose_status[i]==0&&UtilsPreferences.room_dim_choose_status[i]==0;
		
		// All or none chosen: no type icons are shown
		if(b|c){
			
			room_rgb_choose_icon[i].setVisibility(View.GONE);
			room_wgc_choose_icon[i].setVisibility(View.GONE);
			room_cdw_choose_icon[i].setVisibility(View.GONE);
			room_dim_choose_icon[i].setVisibility(View.GONE);
			room_rgb_choose_choose[i].setVisibility(View.GONE);
			room_wgc_choose_choose[i].setVisibility(View.GONE);
			room_cdw_choose_choose[i].setVisibility(View.GONE);
			room_dim_choose_choose[i].setVisibility(View.GONE);
		}
		else{
			if(UtilsPreferences.room_rgb_choose_status[i]==1){
				room_rgb_choose_icon[i].setVisibility(View.VISIBLE);
				room_rgb_choose_choose[i].setVisibility(View.VISIBLE);
			}
			else{
				room_rgb_choose_icon[i].setVisibility(View.GONE);
				room_rgb_choose_choose[i].setVisibility(View.GONE);
			}
			if(UtilsPreferences.room_cdw_choose_status[i]==1){
				room_cdw_choose_icon[i].setVisibility(View.VISIBLE);
				room_cdw_choose_choose[i].setVisibility(View.VISIBLE);
			}
			else{
				room_cdw_choose_icon[i].setVisibility(View.GONE);
				room_cdw_choose_choose[i].setVisibility(View.GONE);
			}
			if(UtilsPreferences.room_dim_choose_status[i]==1){
				room_dim_choose_icon[i].setVisibility(View.VISIBLE);
				room_dim_choose_choose[i].setVisibility(View.VISIBLE);
			}
			else{
				room_dim_choose_icon[i].setVisibility(View.GONE);
				room_dim_choose_choose[i].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Lists the scanned networks. Each row splits its scan line on commas, showing the second
	 * field as the SSID and turning the fourth into an authentication and encryption pair. Tapping
	 * a row connects the module to that network.
	 */
	public class WifiAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<String> list;

		public WifiAdapter(LayoutInflater inflater, List<String> list) {
			this.inflater = inflater;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the scan line.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public View getView(final int index, View view, ViewGroup parent) {
			final WifiViewHolder wifiViewHolder;
			if (view == null) {
				wifiViewHolder = new WifiViewHolder();
				// Inflated with a null parent, and the holder is cached in the view's tag for
				// reuse.
				view = inflater.inflate(R.layout.fragment_setting_wifi_item,
						null);
				wifiViewHolder.setting_wifi_item_lock = (ImageButton) view
						.findViewById(R.id.setting_wifi_item_lock);
				wifiViewHolder.setting_wifi_item_btn = (Button) view
						.findViewById(R.id.setting_wifi_item_btn);
				wifiViewHolder.setting_wifi_item_ssid = (TextView) view
						.findViewById(R.id.setting_wifi_item_ssid);
				wifiViewHolder.setting_wifi_item_authentication = (TextView) view
						.findViewById(R.id.setting_wifi_item_authentication);
				wifiViewHolder.setting_wifi_item_encryption = (TextView) view
						.findViewById(R.id.setting_wifi_item_encryption);
				view.setTag(wifiViewHolder);
			} else {
				wifiViewHolder = (WifiViewHolder) view.getTag();
			}

			wifiViewHolder.setting_wifi_item_btn.setTextColor(Color.BLACK);
			UtilsLayout.layout_setting_wifi_item(
					wifiViewHolder.setting_wifi_item_btn,
					wifiViewHolder.setting_wifi_item_lock);

			s = null;
			ss = null;
			String wifi = list.get(index);
			// For a line whose fourth field is "WPA2PSK/AES", the row shows authentication WPA2PSK
			// and encryption AES.
			s = wifi.split(",");
			if (s[3].contains("NONE")) {
				ss = new String[2];
				ss[0] = "OPEN";
				ss[1] = "NONE";
			} else if (s[3].contains("WEP")) {
				ss = new String[2];
				ss[0] = "OPEN";
				ss[1] = "WEP-H";
			} else if (s[3].contains("/")) {
				ss = s[3].split("/");
				// The first matching check wins, so longer names are tested before their parts;
				// for example "WPA1PSK" becomes "WPAPSK". A part that matches nothing is kept as
				// it is.
				if (ss[0].contains("WPA2PSK"))
					ss[0] = "WPA2PSK";
				else if (ss[0].contains("WPA1PSK"))
					ss[0] = "WPAPSK";
				else if (ss[0].contains("WPAPSK"))
					ss[0] = "WPAPSK";
				else if (ss[0].contains("WPAWPA2"))
					ss[0] = "WPAWPA2";
				else if (ss[0].contains("WPA1WPA2"))
					ss[0] = "WPA1WPA2";
				else if (ss[0].contains("WPA2"))
					ss[0] = "WPA2";
				else if (ss[0].contains("WPA1"))
					ss[0] = "WPA";
				else if (ss[0].contains("WPA"))
					ss[0] = "WPA";
				else if (ss[0].contains("SHARED"))
					ss[0] = "SHARED";
				else if (ss[0].contains("OPEN"))
					ss[0] = "OPEN";

				if (ss[1].contains("AES"))
					ss[1] = "AES";
				else if (ss[1].contains("TKIP"))
					ss[1] = "TKIP";
				else if (ss[1].contains("NONE"))
					ss[1] = "NONE";
			}

			// The second line is indented to sit under the name. Row index 9 gives "10   "
			// followed by the name, then a newline and seven spaces before the fourth field; row 0
			// uses five spaces.
			if (index + 1 < 10)
				setting_wifi_item_text = String.valueOf(index + 1)
						+ "   "
						+ s[1]
						+ "\n     " + s[3];

			else
				setting_wifi_item_text = String.valueOf(index + 1)
						+ "   "
						+ s[1]
						+ "\n       " + s[3];

			// INVISIBLE keeps the lock's space, so rows stay aligned.
			if (s[3].contains("NONE"))
				wifiViewHolder.setting_wifi_item_lock
						.setVisibility(View.INVISIBLE);
			else
				wifiViewHolder.setting_wifi_item_lock
						.setVisibility(View.VISIBLE);

			wifiViewHolder.setting_wifi_item_btn
					.setText(setting_wifi_item_text);
			wifiViewHolder.setting_wifi_item_ssid.setText(s[1]);
			wifiViewHolder.setting_wifi_item_authentication.setText(ss[0]);
			wifiViewHolder.setting_wifi_item_encryption.setText(ss[1]);

			// Re-bound on every bind, so a reused row connects to the network it currently shows.
			wifiViewHolder.setting_wifi_item_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Created on each tap. MSG_WIFI_CONNECT starts the command thread, and
							// the success and fail messages end it with a prompt.
							wifiConnectHandler = new Handler() {

								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									String m = "";
									if (msg.what == Constant.MSG_WIFI_CONNECT_SUCCESS) {
										m = getString(R.string.wifi_connect_success);
										setting_wifi_layout
												.setVisibility(View.GONE);
										for (int i = 0; i < setting.length; i++)
											setting[i]
													.setVisibility(View.VISIBLE);
									}
									if (msg.what == Constant.MSG_WIFI_CONNECT_FAIL) {
										m = getString(R.string.wifi_connect_fail);
									}
									// Bitwise or on the two comparisons; both sides are evaluated,
									// with the same result as a logical or.
									if (msg.what == Constant.MSG_WIFI_CONNECT_SUCCESS
											| msg.what == Constant.MSG_WIFI_CONNECT_FAIL) {
										MainActivity.progressBar_gone();
										MainActivity.prompt_visible(m);
										MainActivity.prompt_visible(m);
										MainActivity.prompt_text
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														MainActivity
																.prompt_gone();
														// Tapping the result prompt reports the socket as
														// unconnected to MainActivity.
														MainActivity.connectSocketHandler
																.sendEmptyMessage(Constant.MSG_SOCKET_UNCONNECTED);
													}
												});
									}
									if (msg.what == Constant.MSG_WIFI_CONNECT) {
										MainActivity.progressBar_visible();
										new Thread() {
											
											@Override
											public void run() {
												// Join sequence: WSSSID, WSKEY, WMODE and the fixed
												// LANN command, each with three tries. Any step that
												// fails posts CONNECT_FAIL and stops.
												UdpClient.initDatagramSocket();
												
												int j = 1;
												for (int i = 0; i < j; i++) {

													if (j <= 3) {
														try {
															// The SSID comes from the row's TextView, so it
															// matches the network shown on the row.
															UdpClient
																	.send_str("AT+WSSSID="
																			+ wifiViewHolder.setting_wifi_item_ssid
																					.getText()
																			+ "\r");
															UdpClient.recv_str();
															UdpClient.recv_str();
															if (!UdpClient.receive_str
																	.contains("+ok"))
																j++;
														} catch (Exception e) {
															e.printStackTrace();
															j++;
														}
													} else {
														break;
													}
												}

												if (j == 4) {
													wifiConnectHandler
															.sendEmptyMessage(Constant.MSG_WIFI_CONNECT_FAIL);
													return;
												}

												j = 1;
												for (int i = 0; i < j; i++) {

													if (j <= 3) {
														try {
															// Built from the row's mapped authentication and
															// encryption and the stored password; open networks
															// send an empty key.
															UdpClient
																	.send_str("AT+WSKEY="
																			+ wifiViewHolder.setting_wifi_item_authentication
																					.getText()
																			+ ","
																			+ wifiViewHolder.setting_wifi_item_encryption
																					.getText()
																			+ ","
																			+ setting_wifi_item_passwd
																			+ "\r");
															UdpClient
																	.recv_str();
															UdpClient
																	.recv_str();

															if (UdpClient.receive_str
																	.contains("+ok")) {
																break;
															} else
																j++;
														} catch (Exception e) {
															e.printStackTrace();
															j++;
														}
													} else {
														break;
													}
												}

												if (j == 4) {
													wifiConnectHandler
															.sendEmptyMessage(Constant.MSG_WIFI_CONNECT_FAIL);
													return;
												}

												j = 1;
												for (int i = 0; i < j; i++) {

													if (j <= 3) {
														try {
															UdpClient
																	.send_str("AT+WMODE=STA\r");
															UdpClient
																	.recv_str();
															UdpClient
																	.recv_str();
															if (!UdpClient.receive_str
																	.contains("+ok")) {
																j++;
															}
														} catch (Exception e) {
															e.printStackTrace();
															j++;
														}
													} else {
														break;
													}
												}

												if (j == 4) {
													wifiConnectHandler
															.sendEmptyMessage(Constant.MSG_WIFI_CONNECT_FAIL);
													return;
												}

												j = 1;
												for (int i = 0; i < j; i++) {

													if (j <= 3) {
														try {
															UdpClient
																	.send_str("AT+LANN=10.10.10.254,255.255.255.0\r");
															UdpClient
																	.recv_str();
															UdpClient
																	.recv_str();

															if (!UdpClient.receive_str
																	.contains("+ok"))
																j++;
														} catch (Exception e) {
															e.printStackTrace();
															j++;
														}
													} else {
														break;
													}
												}

												if (j == 4) {
													wifiConnectHandler
															.sendEmptyMessage(Constant.MSG_WIFI_CONNECT_FAIL);
													return;
												}

												// AT+Z is sent three times; its replies and errors
												// are ignored before success is posted.
												for (int i = 0; i < 3; i++) {
													try {
														UdpClient
																.send_str("AT+Z\r");
														UdpClient
																.recv_str();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												wifiConnectHandler
														.sendEmptyMessage(Constant.MSG_WIFI_CONNECT_SUCCESS);
											}
										}.start();
									}
								}
							};
							
							// A row with authentication "OPEN" and encryption other than "WEP-H"
							// connects at once with an empty key; any other row asks for a
							// password first.
							if ("OPEN".equals(wifiViewHolder.setting_wifi_item_authentication
									.getText())
									&& !"WEP-H"
											.equals(wifiViewHolder.setting_wifi_item_encryption
													.getText())) { 
									setting_wifi_item_passwd = "";
									wifiConnectHandler
											.sendEmptyMessage(Constant.MSG_WIFI_CONNECT);
							} else {
								passwd_visible();
								passwd_text.setText("");
								passwd_text.setEnabled(true);
								passwd_text.requestFocus();
								passwd_yes
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												passwd_text.setEnabled(false);
												// The key is taken trimmed; the prompt is hidden
												// before the connect message is posted.
												setting_wifi_item_passwd = passwd_text
														.getText().toString()
														.trim();
												passwd_gone();
												wifiConnectHandler
														.sendEmptyMessage(Constant.MSG_WIFI_CONNECT);
											}
										});
								passwd_no
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Dismissing the prompt leaves the list open and
												// sends nothing.
												passwd_gone();
											}
										});
							}
						}
					});
			return view;
		}
	}

	/**
	 * Caches a Wi-Fi row's views in its tag so reused rows skip findViewById.
	 */
	public class WifiViewHolder {
		ImageButton setting_wifi_item_lock;
		Button setting_wifi_item_btn;
		TextView setting_wifi_item_ssid;
		TextView setting_wifi_item_authentication;
		TextView setting_wifi_item_encryption;
	}
	
	/**
	 * Lists UdpClient.device_list entries, whose first comma field is shown as IP and second as
	 * MAC. Each row's check mark toggles that position in setting_select_item_choose_status, and
	 * each row can rename its device under its MAC.
	 */
	public class SelectAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<String> list;


		public SelectAdapter(LayoutInflater inflater, List<String> list) {
			this.inflater = inflater;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			final SelectViewHolder selectViewHolder;
			if (view == null) {
				selectViewHolder = new SelectViewHolder();
				view = inflater.inflate(R.layout.fragment_setting_select_item,
						null);
				selectViewHolder.setting_select_item_index = (TextView) view
						.findViewById(R.id.setting_select_item_index);
				selectViewHolder.setting_select_item_ip = (TextView) view
						.findViewById(R.id.setting_select_item_ip);
				selectViewHolder.setting_select_item_mac = (TextView) view
						.findViewById(R.id.setting_select_item_mac);

				selectViewHolder.setting_select_item_choose_bg = (ImageButton) view
						.findViewById(R.id.setting_select_item_choose_bg);
				selectViewHolder.setting_select_item_choose = (ImageButton) view
						.findViewById(R.id.setting_select_item_choose);
				selectViewHolder.setting_select_item_label = (TextView) view
						.findViewById(R.id.setting_select_item_label);
				selectViewHolder.setting_select_item_name = (EditText) view
						.findViewById(R.id.setting_select_item_name);
				selectViewHolder.setting_select_item_edit = (ImageButton) view
						.findViewById(R.id.setting_select_item_edit);
				selectViewHolder.setting_select_item_save = (ImageButton) view
						.findViewById(R.id.setting_select_item_save);
				
				view.setTag(selectViewHolder);
			} else {
				selectViewHolder = (SelectViewHolder) view.getTag();
			}

			UtilsLayout.layout_setting_select_item(
					selectViewHolder.setting_select_item_index,
					selectViewHolder.setting_select_item_ip,
					selectViewHolder.setting_select_item_mac,
					selectViewHolder.setting_select_item_choose_bg,
					selectViewHolder.setting_select_item_choose,
					selectViewHolder.setting_select_item_label,
					selectViewHolder.setting_select_item_name,
					selectViewHolder.setting_select_item_edit,
					selectViewHolder.setting_select_item_save);

			s = null;
			String select = list.get(position);
			s = select.split(",");
			
			selectViewHolder.setting_select_item_index.setText(String.valueOf(position+1));
			selectViewHolder.setting_select_item_ip.setText("IP:"+s[0]);
			selectViewHolder.setting_select_item_mac.setText("MAC:"+s[1]);
			
			// A saved name for the MAC wins; otherwise the row shows "WiFi " plus its position.
			if(UtilsPreferences.setting_select_item_name.get(s[1]) != null)
				selectViewHolder.setting_select_item_name.setText(UtilsPreferences.setting_select_item_name.get(s[1]));
			else selectViewHolder.setting_select_item_name.setText("WiFi "+String.valueOf(position+1));
			
			if(setting_select_item_choose_status.get(position)){
				selectViewHolder.setting_select_item_choose.setVisibility(View.VISIBLE);
			}
			else{
				selectViewHolder.setting_select_item_choose.setVisibility(View.GONE);
			}
			
			// Tapping the check mark only clears the choice, and tapping the background only sets
			// it, so each tap moves in a single direction.
			selectViewHolder.setting_select_item_choose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(setting_select_item_choose_status.get(position)){
						setting_select_item_choose_status.set(position, false);
						selectViewHolder.setting_select_item_choose.setVisibility(View.GONE);
					}
				}
			});
			selectViewHolder.setting_select_item_choose_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!setting_select_item_choose_status.get(position)){
						setting_select_item_choose_status.set(position, true);
						selectViewHolder.setting_select_item_choose.setVisibility(View.VISIBLE);
					}
				}
			});
			
			selectViewHolder.setting_select_item_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The name field becomes editable only after edit is tapped; save locks it
					// again.
					selectViewHolder.setting_select_item_name.requestFocus(Gravity.CENTER);
					selectViewHolder.setting_select_item_name.setEnabled(true);
					selectViewHolder.setting_select_item_name.setCursorVisible(true);
				}
			});
			
			selectViewHolder.setting_select_item_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The key is taken from the list entry rather than the shared s array, which
					// other rows may have overwritten since this row was bound.
					UtilsPreferences.setting_select_item_name.put(list.get(position).split(",")[1], selectViewHolder.setting_select_item_name.getText().toString());
					selectViewHolder.setting_select_item_name.setEnabled(false);
				}
			});
			
			return view;
		}
	}

	/**
	 * Caches a device row's views in its tag so reused rows skip findViewById.
	 */
	public class SelectViewHolder {
		TextView setting_select_item_index;
		TextView setting_select_item_ip;
		TextView setting_select_item_mac;
		ImageButton setting_select_item_choose_bg;
		ImageButton setting_select_item_choose;
		TextView setting_select_item_label;
		EditText setting_select_item_name;
		ImageButton setting_select_item_edit;
		ImageButton setting_select_item_save;
	}
}

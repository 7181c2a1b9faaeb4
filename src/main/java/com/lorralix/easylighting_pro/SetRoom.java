/*
 * Binds one room row of a settings screen to ContextApp's record at index: a name field, a
 * picture, and four function toggles held as bits of one status value (0x08 rgb, 0x04 sansewen,
 * 0x02 cdw, 0x01 brightness). Each toggle has an icon button in one container and a marker in the
 * other, and a set bit shows its marker. The constructor loads the saved values, then init() and
 * save() leave the row read-only. edit() unlocks the name and icons and installs listeners that
 * write changes back to mApp and post 0x1234 to its handler, and a later save() locks the row
 * again.
 */
package com.lorralix.easylighting_pro;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

class SetRoom {
	final String TAG = "SetRoom";

	private EditText set_room_text;
	private ImageView set_room_img;
	private View set_room_choose_choose;
	private View set_room_choose_icon;

	/**
	 * Four-bit mask of the row's functions; every toggle writes it back through mApp.setStatus.
	 */
	private int set_room_choose_status;

	ImageButton set_room_rgb_choose_choose = null;
	ImageButton set_room_sansewen_choose_choose = null;
	ImageButton set_room_cdw_choose_choose = null;
	ImageButton set_room_brightness_choose_choose = null;

	ImageButton set_room_rgb_choose_icon = null;
	ImageButton set_room_sansewen_choose_icon = null;
	ImageButton set_room_cdw_choose_icon = null;
	ImageButton set_room_brightness_choose_icon = null;

	ContextApp mApp;
	Handler handler;
	/**
	 * This room's position in ContextApp's per-room getters and setters.
	 */
	private int index;
	/** the name field's watcher, one however often the row is edited */
	private TextWatcher watcher;

	public SetRoom(EditText set_room_text, ImageView set_room_img,
			View set_room_choose_choose, View set_room_choose_icon, ContextApp g_app,
			int index) {
		this.set_room_text = set_room_text;
		this.set_room_img = set_room_img;
		this.set_room_choose_choose = set_room_choose_choose;
		this.set_room_choose_icon = set_room_choose_icon;

		// Each child is looked up inside its own container, so both containers must come from the
		// layout holding these ids.
		set_room_rgb_choose_choose = (ImageButton) set_room_choose_choose
				.findViewById(R.id.set_room_rgb_choose_choose);
		set_room_sansewen_choose_choose = (ImageButton) set_room_choose_choose
				.findViewById(R.id.set_room_sansewen_choose_choose);
		set_room_cdw_choose_choose = (ImageButton) set_room_choose_choose
				.findViewById(R.id.set_room_cdw_choose_choose);
		set_room_brightness_choose_choose = (ImageButton) set_room_choose_choose
				.findViewById(R.id.set_room_brightness_choose_choose);
		set_room_rgb_choose_icon = (ImageButton) set_room_choose_icon
				.findViewById(R.id.set_room_rgb_choose_icon);
		set_room_sansewen_choose_icon = (ImageButton) set_room_choose_icon
				.findViewById(R.id.set_room_sansewen_choose_icon);
		set_room_cdw_choose_icon = (ImageButton) set_room_choose_icon
				.findViewById(R.id.set_room_cdw_choose_icon);
		set_room_brightness_choose_icon = (ImageButton) set_room_choose_icon
				.findViewById(R.id.set_room_brightness_choose_icon);

		this.index = index;
		this.mApp = g_app;
		this.handler = g_app.getHandler();

		// Loaded once; after this, the local copy is the one toggled and pushed back.
		this.set_room_choose_status = g_app.getStatus(index);

		// A null saved picture or name leaves the layout's default in place.
		if (g_app.getBitmap(index) != null)
			set_room_img.setImageBitmap(g_app.getBitmap(index));
		if (g_app.getRoomText(index) != null)
			set_room_text.setText(g_app.getRoomText(index));

		// init() then save() gives the read-only view. E.g. status 0x0A shows the rgb and cdw
		// icons with their markers, hides the sansewen and brightness icons, and keeps both
		// containers because 0x0A is neither 0x00 nor 0x0F.
		init();
		save();
	}

	/**
	 * Makes both containers and all four icons visible again, undoing save(), then hides the
	 * marker of each clear bit; markers of set bits are left as they are.
	 */
	public void init() {
		set_room_choose_choose.setVisibility(View.VISIBLE);
		set_room_choose_icon.setVisibility(View.VISIBLE);

		set_room_rgb_choose_icon.setVisibility(View.VISIBLE);
		set_room_sansewen_choose_icon.setVisibility(View.VISIBLE);
		set_room_cdw_choose_icon.setVisibility(View.VISIBLE);
		set_room_brightness_choose_icon.setVisibility(View.VISIBLE);

		if ((set_room_choose_status & 0x08) == 0)
			set_room_rgb_choose_choose.setVisibility(View.INVISIBLE);
		if ((set_room_choose_status & 0x04) == 0)
			set_room_sansewen_choose_choose.setVisibility(View.INVISIBLE);
		if ((set_room_choose_status & 0x02) == 0)
			set_room_cdw_choose_choose.setVisibility(View.INVISIBLE);
		if ((set_room_choose_status & 0x01) == 0)
			set_room_brightness_choose_choose.setVisibility(View.INVISIBLE);
	}

	public void edit() {
		set_room_text.setEnabled(true);
		set_room_text.setBackgroundResource(R.color.white);

		// 对编辑框文字改变进行监听
		set_room_text.removeTextChangedListener(watcher);
		// The watcher is assigned in the same expression, so the next edit() can remove this exact
		// instance.
		set_room_text.addTextChangedListener(watcher = new TextWatcher() {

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
				// Runs on every keystroke, storing the whole current text and notifying both
				// handlers each time.
				mApp.setRoomText(set_room_text.getText().toString(), index);
				handler.sendEmptyMessage(0x1234);
				mApp.getChooseRoomHandler().sendEmptyMessage(0x789);
			}
		});
		// Brings back the icons and containers that save() hid, so functions that are off can be
		// switched on.
		init();
		handler.sendEmptyMessage(0x1234);

		// save() disabled these; without re-enabling them, the listeners below never receive
		// clicks.
		set_room_rgb_choose_icon.setEnabled(true);
		set_room_sansewen_choose_icon.setEnabled(true);
		set_room_cdw_choose_icon.setEnabled(true);
		set_room_brightness_choose_icon.setEnabled(true);

		// Each icon flips its own bit: a set bit is cleared with a mask of the other three, a
		// clear bit is set. E.g. 0x0F becomes 0x07 on the first click and 0x0F again on the
		// second. The status is stored and 0x1234 posted before the marker changes.
		set_room_rgb_choose_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ((set_room_choose_status & 0x08) == 0x08) {
					// 0x07 keeps 0x04, 0x02 and 0x01 and drops 0x08 along with anything above the
					// four bits.
					set_room_choose_status &= 0x07;
					mApp.setStatus(set_room_choose_status, index);
					handler.sendEmptyMessage(0x1234);
					set_room_rgb_choose_choose.setVisibility(View.INVISIBLE);
				} else if ((set_room_choose_status & 0x08) == 0) {
					set_room_choose_status |= 0x08;
					mApp.setStatus(set_room_choose_status, index);
					handler.sendEmptyMessage(0x1234);
					set_room_rgb_choose_choose.setVisibility(View.VISIBLE);
				}
			}
		});
		set_room_sansewen_choose_icon
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if ((set_room_choose_status & 0x04) == 0x04) {
							// 0x0B keeps 0x08, 0x02 and 0x01.
							set_room_choose_status &= 0x0B;
							mApp.setStatus(set_room_choose_status, index);
							handler.sendEmptyMessage(0x1234);
							set_room_sansewen_choose_choose
									.setVisibility(View.INVISIBLE);
						} else if ((set_room_choose_status & 0x04) == 0) {
							set_room_choose_status |= 0x04;
							mApp.setStatus(set_room_choose_status, index);
							handler.sendEmptyMessage(0x1234);
							set_room_sansewen_choose_choose
									.setVisibility(View.VISIBLE);
						}
					}

				});
		set_room_cdw_choose_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ((set_room_choose_status & 0x02) == 0x02) {
					// 0x0D keeps 0x08, 0x04 and 0x01.
					set_room_choose_status &= 0x0D;
					mApp.setStatus(set_room_choose_status, index);
					handler.sendEmptyMessage(0x1234);
					set_room_cdw_choose_choose.setVisibility(View.INVISIBLE);
				} else if ((set_room_choose_status & 0x02) == 0) {
					set_room_choose_status |= 0x02;
					mApp.setStatus(set_room_choose_status, index);
					handler.sendEmptyMessage(0x1234);
					set_room_cdw_choose_choose.setVisibility(View.VISIBLE);
				}

			}
		});
		set_room_brightness_choose_icon
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if ((set_room_choose_status & 0x01) == 0x01) {
							// 0x0E keeps 0x08, 0x04 and 0x02.
							set_room_choose_status &= 0x0E;
							mApp.setStatus(set_room_choose_status, index);
							handler.sendEmptyMessage(0x1234);
							set_room_brightness_choose_choose
									.setVisibility(View.INVISIBLE);
						} else if ((set_room_choose_status & 0x01) == 0) {
							set_room_choose_status |= 0x01;
							mApp.setStatus(set_room_choose_status, index);
							handler.sendEmptyMessage(0x1234);
							set_room_brightness_choose_choose
									.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void save() {
		set_room_text.setEnabled(false);
		set_room_text.setBackgroundResource(R.drawable.setting_5_room_biaoti_1);

		// Hides the icon of each clear function; icons of set functions stay as init() or edit()
		// left them.
		if ((set_room_choose_status & 0x08) == 0)
			set_room_rgb_choose_icon.setVisibility(View.INVISIBLE);
		if ((set_room_choose_status & 0x04) == 0)
			set_room_sansewen_choose_icon.setVisibility(View.INVISIBLE);
		if ((set_room_choose_status & 0x02) == 0)
			set_room_cdw_choose_icon.setVisibility(View.INVISIBLE);
		if ((set_room_choose_status & 0x01) == 0)
			set_room_brightness_choose_icon.setVisibility(View.INVISIBLE);

		// With all four functions set or none set, both containers are hidden entirely.
		if (set_room_choose_status == 0x0F || set_room_choose_status == 0x00) {
			set_room_choose_choose.setVisibility(View.INVISIBLE);
			set_room_choose_icon.setVisibility(View.INVISIBLE);
		}

		// Disabled icons ignore clicks, so the listeners set in edit() stay idle until the next
		// edit().
		set_room_rgb_choose_icon.setEnabled(false);
		set_room_sansewen_choose_icon.setEnabled(false);
		set_room_cdw_choose_icon.setEnabled(false);
		set_room_brightness_choose_icon.setEnabled(false);

	}
}

/*
 * Builds the settings screen and wires its clicks. It finds the four setting buttons and the room
 * editor's views, and hands them to Utils.layout_setting and Utils.layout_set_room. It then wraps
 * each of the eight rooms in a SetRoom. The room button shows the editor layer and its back button
 * hides it. Edit and save are passed to all eight SetRoom objects in turn. The control button
 * closes MainActivity's shared static clients before a new UdpClient takes the field.
 */
package com.lorralix.easylighting_pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * The settings that MainActivity embeds in its content: four buttons and the room editor. The
 * reconnect scans again (UdpClient type 1), and MainActivity's handler goes back to the content
 * when a module is found. The room editor holds one SetRoom per room. The network and restore
 * buttons, and the editor's learn button, have no work in this version.
 */
public class SettingActivity extends Activity {

	/**
	 * Stays null until onCreate; each SetRoom below receives it with its room index.
	 */
	private ContextApp mApp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Read before the SetRoom objects are built, since each one takes it.
		mApp = (ContextApp) getApplication();

		ImageButton setting_wifi = (ImageButton) findViewById(R.id.setting_wifi);
		ImageButton setting_control = (ImageButton) findViewById(R.id.setting_control);
		ImageButton setting_room = (ImageButton) findViewById(R.id.setting_room);
		ImageButton setting_restore = (ImageButton) findViewById(R.id.setting_restore);
		// The four buttons go to Utils.layout_setting in the order wifi, control, room, restore.
		ImageButton[] setting_button = { setting_wifi, setting_control, setting_room, setting_restore };
		Utils.layout_setting(setting_button);

		// Final because the room and back listeners capture it to toggle its visibility.
		final View setting_room_layout = findViewById(R.id.setting_room_layout);
		ImageView set_room_bg = (ImageView) findViewById(R.id.setting_room_bg);
		ImageButton set_room_edit = (ImageButton) findViewById(R.id.setting_room_edit);
		ImageButton set_room_save = (ImageButton) findViewById(R.id.setting_room_save);
		ImageButton set_room_learn = (ImageButton) findViewById(R.id.setting_room_learn);
		ImageButton set_room_back = (ImageButton) findViewById(R.id.setting_room_back);
		ImageButton[] set_room_btn = { set_room_edit, set_room_save, set_room_learn, set_room_back };

		// The four id arrays are parallel: index i names the same room in each, from bedroom at 0
		// to stairway at 7. SetRoom i gets the views found at index i.
		int[] img_id = { R.id.setting_room_bedroom_img, R.id.setting_room_living_room_img,
				R.id.setting_room_kitchen_img, R.id.setting_room_bathroom_img,
				R.id.setting_room_washroom_img, R.id.setting_room_garden_img,
				R.id.setting_room_corridor_img, R.id.setting_room_stairway_img };
		int[] text_id = { R.id.setting_room_bedroom_text, R.id.setting_room_living_room_text,
				R.id.setting_room_kitchen_text, R.id.setting_room_bathroom_text,
				R.id.setting_room_washroom_text, R.id.setting_room_garden_text,
				R.id.setting_room_corridor_text, R.id.setting_room_stairway_text };
		int[] choose_choose_id = { R.id.setting_room_bedroom_choose_choose,
				R.id.setting_room_living_room_choose_choose, R.id.setting_room_kitchen_choose_choose,
				R.id.setting_room_bathroom_choose_choose, R.id.setting_room_washroom_choose_choose,
				R.id.setting_room_garden_choose_choose, R.id.setting_room_corridor_choose_choose,
				R.id.setting_room_stairway_choose_choose };
		int[] choose_icon_id = { R.id.setting_room_bedroom_choose_icon,
				R.id.setting_room_living_room_choose_icon, R.id.setting_room_kitchen_choose_icon,
				R.id.setting_room_bathroom_choose_icon, R.id.setting_room_washroom_choose_icon,
				R.id.setting_room_garden_choose_icon, R.id.setting_room_corridor_choose_icon,
				R.id.setting_room_stairway_choose_icon };
		// Eight is fixed in the array sizes and in every loop bound. Adding a room means
		// lengthening all four id arrays and changing each 8 together, or the loops throw or skip
		// a room.
		ImageView[] set_room_img = new ImageView[8];
		EditText[] set_room_text = new EditText[8];
		View[] set_room_choose_choose = new View[8];
		View[] set_room_choose_icon = new View[8];
		for (int i = 0; i < 8; i++) {
			set_room_img[i] = (ImageView) findViewById(img_id[i]);
			set_room_text[i] = (EditText) findViewById(text_id[i]);
			set_room_choose_choose[i] = findViewById(choose_choose_id[i]);
			set_room_choose_icon[i] = findViewById(choose_icon_id[i]);
		}
		// Runs before any SetRoom exists, so the views are already laid out when the editors take
		// them.
		Utils.layout_set_room(set_room_bg, set_room_btn, set_room_img, set_room_text,
				set_room_choose_choose, set_room_choose_icon);
		// Built once per onCreate and captured by the edit and save listeners. A room's editor
		// object therefore lives on while the layer is hidden and shown again.
		final SetRoom[] set_room = new SetRoom[8];
		for (int i = 0; i < 8; i++) {
			set_room[i] = new SetRoom(set_room_text[i], set_room_img[i], set_room_choose_choose[i],
					set_room_choose_icon[i], mApp, i);
		}

		setting_control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new scan binds the discovery port again, and the handler connects a new
				// TcpClient when the old one has no sockets.
				if (MainActivity.tcp_client != null) {
					MainActivity.tcp_client.close();
				}
				if (MainActivity.udp_client != null) {
					MainActivity.udp_client.close();
				}
				MainActivity.udp_client = new UdpClient(1);
			}
		});
		setting_room.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the visibility changes here; the rooms' texts and choices are left as they
				// were.
				setting_room_layout.setVisibility(View.VISIBLE);
			}
		});
		set_room_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setting_room_layout.setVisibility(View.GONE);
			}
		});
		set_room_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < 8; i++) {
					// Every room enters edit mode at once; no single room can be chosen.
					set_room[i].edit();
				}
			}
		});
		set_room_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < 8; i++) {
					// Saves all eight rooms in index order, whether or not each one was changed.
					set_room[i].save();
				}
			}
		});
	}
}

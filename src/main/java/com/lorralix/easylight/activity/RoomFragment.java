/*
 * Shows eight rooms, each as an image, a name label, a choose button and two nested groups of four
 * buttons, and mirrors each room's stored status into one bit of Client.machine. onCreateView
 * finds the views and gathers them into parallel arrays indexed 0 to 7, then hands those arrays to
 * UtilsLayout and calls SettingFragment.room_choose_handle for each index. onStart reloads saved
 * preferences, writes the stored names, pictures and statuses onto this screen and onto
 * SettingFragment's room views, and attaches a RoomChooseListener to each room image. Several
 * arrays are static, so every instance shares them and each new view replaces their contents.
 */
package com.lorralix.easylight.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylight.util.UtilsPreferences;
import com.lorralix.easylighting_pro.R;

/**
 * Every per-room array here uses the same index for the same room, and onStart reads
 * UtilsPreferences' arrays with that index too, so a room's label, image, button and status always
 * sit at one shared position from 0 to 7.
 */
public class RoomFragment extends Fragment{
	public static final String TAG = "RoomFragment";
	
	/**
	 * Rebuilt in each onCreateView; being static, they keep pointing at the views of the most
	 * recently created layout.
	 */
	static ImageView[] room_img;
	static TextView[] room_text;
	static ImageButton[] room_choose;
	/**
	 * Container views, one per room; layout_room_choose searches inside each of them to fill the
	 * static button arrays below.
	 */
	View[] room_choose_icon;
	/**
	 * Fixed at eight slots, one per room, and filled only by layout_room_choose.
	 */
	static ImageButton[] room_rgb_choose_icon = new ImageButton[8], room_wgc_choose_icon = new ImageButton[8], 
			room_cdw_choose_icon = new ImageButton[8],	room_dim_choose_icon = new ImageButton[8];
	View[] room_choose_choose;
	static ImageButton[] room_rgb_choose_choose = new ImageButton[8], room_wgc_choose_choose = new ImageButton[8], 
			room_cdw_choose_choose = new ImageButton[8],	room_dim_choose_choose = new ImageButton[8];
	
	/**
	 * Found by id in onCreateView and used only to build the indexed arrays.
	 */
	ImageView bedroom_img, living_room_img, kitchen_img, bathroom_img, washroom_img, garden_img, corridor_img, stairway_img;
	TextView bedroom_text, living_room_text, kitchen_text, bathroom_text, washroom_text, garden_text, corridor_text, stairway_text;
	ImageButton bedroom_choose, living_room_choose, kitchen_choose, bathroom_choose, washroom_choose, 
		garden_choose, corridor_choose, stairway_choose;
	View room_bedroom_choose_icon, room_living_room_choose_icon, room_kitchen_choose_icon, room_bathroom_choose_icon, room_washroom_choose_icon, 
		room_garden_choose_icon, room_corridor_choose_icon, room_stairway_choose_icon;
	View room_bedroom_choose_choose, room_living_room_choose_choose, room_kitchen_choose_choose, room_bathroom_choose_choose, room_washroom_choose_choose, 
		room_garden_choose_choose, room_corridor_choose_choose, room_stairway_choose_choose;
	
	/**
	 * Apart from onCreateView and onStart, each lifecycle callback only calls through to the
	 * superclass and logs the stage through UtilsLog.e.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		UtilsLog.e("RoomFragment    ------------    onAttach");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsLog.e("RoomFragment    ------------    onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilsLog.e("RoomFragment    ------------    onCreateView");
		// attachToRoot is false because the returned view is attached by the fragment manager, not
		// here.
		View rootView = inflater.inflate(R.layout.fragment_room, container, false);
		
		
		bedroom_img = (ImageView)rootView.findViewById(R.id.bedroom_img);
		living_room_img = (ImageView)rootView.findViewById(R.id.living_room_img);
		kitchen_img = (ImageView)rootView.findViewById(R.id.kitchen_img);
		bathroom_img = (ImageView)rootView.findViewById(R.id.bathroom_img);
		washroom_img = (ImageView)rootView.findViewById(R.id.washroom_img);
		garden_img = (ImageView)rootView.findViewById(R.id.garden_img);
		corridor_img = (ImageView)rootView.findViewById(R.id.corridor_img);
		stairway_img = (ImageView)rootView.findViewById(R.id.stairway_img);
		// The order written in this initializer fixes which room each index stands for.
		room_img = new ImageView[]{bedroom_img, living_room_img, kitchen_img, bathroom_img, washroom_img, 
				garden_img, corridor_img, stairway_img};
		
		
		bedroom_text = (TextView)rootView.findViewById(R.id.bedroom_text);
		living_room_text = (TextView)rootView.findViewById(R.id.living_room_text);
		kitchen_text = (TextView)rootView.findViewById(R.id.kitchen_text);
		bathroom_text = (TextView)rootView.findViewById(R.id.bathroom_text);
		washroom_text = (TextView)rootView.findViewById(R.id.washroom_text);
		garden_text = (TextView)rootView.findViewById(R.id.garden_text);
		corridor_text = (TextView)rootView.findViewById(R.id.corridor_text);
		stairway_text = (TextView)rootView.findViewById(R.id.stairway_text);
		room_text = new TextView[]{bedroom_text, living_room_text, kitchen_text, bathroom_text, washroom_text,
				garden_text, corridor_text, stairway_text};
		
		
		bedroom_choose = (ImageButton)rootView.findViewById(R.id.bedroom_choose);
		living_room_choose = (ImageButton)rootView.findViewById(R.id.living_room_choose);
		kitchen_choose = (ImageButton)rootView.findViewById(R.id.kitchen_choose);
		bathroom_choose = (ImageButton)rootView.findViewById(R.id.bathroom_choose);
		washroom_choose = (ImageButton)rootView.findViewById(R.id.washroom_choose);
		garden_choose = (ImageButton)rootView.findViewById(R.id.garden_choose);
		corridor_choose = (ImageButton)rootView.findViewById(R.id.corridor_choose);
		stairway_choose = (ImageButton)rootView.findViewById(R.id.stairway_choose);
		room_choose = new ImageButton[]{bedroom_choose, living_room_choose, kitchen_choose, bathroom_choose, 
				washroom_choose, garden_choose, corridor_choose, stairway_choose};
		
		
		room_bedroom_choose_icon = rootView.findViewById(R.id.room_bedroom_choose_icon);
		room_living_room_choose_icon = rootView.findViewById(R.id.room_living_room_choose_icon);
		room_kitchen_choose_icon = rootView.findViewById(R.id.room_kitchen_choose_icon);
		room_bathroom_choose_icon = rootView.findViewById(R.id.room_bathroom_choose_icon);
		room_washroom_choose_icon = rootView.findViewById(R.id.room_washroom_choose_icon);
		room_garden_choose_icon = rootView.findViewById(R.id.room_garden_choose_icon);
		room_corridor_choose_icon = rootView.findViewById(R.id.room_corridor_choose_icon);
		room_stairway_choose_icon = rootView.findViewById(R.id.room_stairway_choose_icon);
		room_choose_icon = new View[]{room_bedroom_choose_icon, room_living_room_choose_icon, room_kitchen_choose_icon, 
				room_bathroom_choose_icon, room_washroom_choose_icon, room_garden_choose_icon, room_corridor_choose_icon, 
				room_stairway_choose_icon};
		
		
		room_bedroom_choose_choose = rootView.findViewById(R.id.room_bedroom_choose_choose);
		room_living_room_choose_choose = rootView.findViewById(R.id.room_living_room_choose_choose);
		room_kitchen_choose_choose = rootView.findViewById(R.id.room_kitchen_choose_choose);
		room_bathroom_choose_choose = rootView.findViewById(R.id.room_bathroom_choose_choose);
		room_garden_choose_choose = rootView.findViewById(R.id.room_garden_choose_choose);
		room_washroom_choose_choose = rootView.findViewById(R.id.room_washroom_choose_choose);
		room_corridor_choose_choose = rootView.findViewById(R.id.room_corridor_choose_choose);
		room_garden_choose_choose = rootView.findViewById(R.id.room_garden_choose_choose);
		room_stairway_choose_choose = rootView.findViewById(R.id.room_stairway_choose_choose);
		// Same room order as the other arrays, so index i here matches room_img[i] and
		// room_choose_icon[i].
		room_choose_choose = new View[]{room_bedroom_choose_choose, room_living_room_choose_choose, room_kitchen_choose_choose,
				 room_bathroom_choose_choose, room_washroom_choose_choose, room_garden_choose_choose, room_corridor_choose_choose, 
				 room_stairway_choose_choose};
		
		
		// Must run after room_choose_icon and room_choose_choose are built, because it searches
		// inside their elements.
		layout_room_choose();
		
		UtilsLayout.layout_room(room_img, room_text, room_choose, room_choose_icon, room_choose_choose);
		
		// Runs for each of the eight indices once the views exist; onStart repeats it after
		// preferences are reloaded.
		for(int i=0; i<8; i++){
			SettingFragment.room_choose_handle(i);
		}
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UtilsLog.e("RoomFragment    ------------    onActivityCreated");
	}
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		UtilsLog.e("RoomFragment    ------------    onViewStateRestored");
	}
	@Override
	public void onStart() {
		super.onStart();
		UtilsLog.e("RoomFragment    ------------    onStart");
		
		// Loads saved state first, because the loop below reads UtilsPreferences.room_text and
		// room_img, and init_room_choose reads room_status.
		UtilsPreferences.restorePreferences();
		// Reads SettingFragment's static view arrays directly, so they must already be filled when
		// this fragment starts; the loop below also writes
		// SettingFragment.setting_room_room_img[i].
		UtilsLayout.layout_setting_room(SettingFragment.setting_room_bg, SettingFragment.setting_room_button, 
				SettingFragment.setting_room_room_img, SettingFragment.setting_room_room_text, 
				SettingFragment.setting_room_choose_icon, SettingFragment.setting_room_choose_choose);
		UtilsLayout.layout_room(room_img, room_text, room_choose, room_choose_icon, room_choose_choose);
		for(int i=0; i<8; i++){
			room_text[i].setText(UtilsPreferences.room_text[i]);
			room_img[i].setImageBitmap(UtilsPreferences.room_img[i]);
			// Applies the stored status to the button and label and sets or clears this room's bit
			// in Client.machine.
			init_room_choose(room_text[i], room_choose[i], i);
			// A new listener per room on every start, carrying the label, button and index;
			// registering it for both taps and long presses replaces any listener from an earlier
			// start.
			RoomChooseListener listener = new RoomChooseListener(room_text[i], room_choose[i], i);
			room_img[i].setOnClickListener(listener);
			room_img[i].setOnLongClickListener(listener);
			SettingFragment.room_choose_handle(i);
			// Copies the same bitmap onto the settings screen so both screens show the same room
			// picture.
			SettingFragment.setting_room_room_img[i].setImageBitmap(UtilsPreferences.room_img[i]);
		}
		// Runs once, after all eight rooms have had their status applied.
		MainActivity.set_choose_room_text();
	}
	@Override
	public void onResume() {
		super.onResume();
		UtilsLog.e("RoomFragment    ------------    onResume");
	}
	@Override
	public void onPause() {
		super.onPause();
		UtilsLog.e("RoomFragment    ------------    onPause");
	}
	@Override
	public void onStop() {
		super.onStop();
		UtilsLog.e("RoomFragment    ------------    onStop");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UtilsLog.e("RoomFragment    ------------    onDestroyView");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilsLog.e("RoomFragment    ------------    onDestroy");
	}
	@Override
	public void onDetach() {
		super.onDetach();
		UtilsLog.e("RoomFragment    ------------    onDetach");
	}
	
	// Each room index maps to one bit of Client.machine; the bit is set only while the room is chosen.
	public void init_room_choose(TextView v, ImageButton b, int num){
		// Unchosen: button hidden, label white, bit cleared. A status matching none of the three
		// constants leaves the views and Client.machine as they were.
		if(UtilsPreferences.room_status[num] == UtilsPreferences.ROOM_STATUS_UNCHOSEN){
			b.setVisibility(View.GONE);
			v.setTextColor(Color.WHITE);
			switch(num){
			case 0:
				// Each mask is the bit's complement within one byte, e.g. room 3: bit 0x08, mask
				// 0xff ^ 0x08 = 0xf7.
				Client.machine &= 0xfe;break;
			case 1:
				Client.machine &= 0xfd;break;
			case 2:
				Client.machine &= 0xfb;break;
			case 3:
				Client.machine &= 0xf7;break;
			case 4:
				Client.machine &= 0xef;break;
			case 5:
				Client.machine &= 0xdf;break;
			case 6:
				Client.machine &= 0xbf;break;
			case 7:
				Client.machine &= 0x7f;break;
			}
		}else if(UtilsPreferences.room_status[num] == UtilsPreferences.ROOM_STATUS_CHOSEN){
			// Chosen: the button shows the room_choose drawable and the bit is set; for example
			// machine 0x05 with room 4 chosen becomes 0x05 | 0x10 = 0x15, and setting a bit that
			// is already set leaves the value unchanged.
			b.setBackgroundResource(R.drawable.room_choose);
			b.setVisibility(View.VISIBLE);
			v.setTextColor(Color.WHITE);
			switch(num){
			case 0:
				Client.machine |= 0x01;break;
			case 1:
				Client.machine |= 0x02;break;
			case 2:
				Client.machine |= 0x04;break;
			case 3:
				Client.machine |= 0x08;break;
			case 4:
				Client.machine |= 0x10;break;
			case 5:
				Client.machine |= 0x20;break;
			case 6:
				Client.machine |= 0x40;break;
			case 7:
				Client.machine |= 0x80;break;
			}
		}else if(UtilsPreferences.room_status[num] == UtilsPreferences.ROOM_STATUS_OFF){
			// Off: the button stays visible with the room_off drawable and the label turns red,
			// but the bit is cleared exactly as for unchosen, so Client.machine tells chosen rooms
			// from the rest but not off rooms from unchosen ones.
			b.setVisibility(View.VISIBLE);
			b.setBackgroundResource(R.drawable.room_off);
			v.setTextColor(Color.RED);
			switch(num){
			case 0:
				Client.machine &= 0xfe;break;
			case 1:
				Client.machine &= 0xfd;break;
			case 2:
				Client.machine &= 0xfb;break;
			case 3:
				Client.machine &= 0xf7;break;
			case 4:
				Client.machine &= 0xef;break;
			case 5:
				Client.machine &= 0xdf;break;
			case 6:
				Client.machine &= 0xbf;break;
			case 7:
				Client.machine &= 0x7f;break;
			}
		}
	}
	
	/**
	 * Fills slot i of the eight static button arrays by searching inside room i's two containers;
	 * findViewById returns null for an id not found in that container, which leaves null in the
	 * slot.
	 */
	public void layout_room_choose(){
		for(int i=0; i<8; i++){
			room_rgb_choose_icon[i] = (ImageButton)room_choose_icon[i].findViewById(R.id.room_rgb_choose_icon);
			room_wgc_choose_icon[i] = (ImageButton)room_choose_icon[i].findViewById(R.id.room_wgc_choose_icon);
			room_cdw_choose_icon[i] = (ImageButton)room_choose_icon[i].findViewById(R.id.room_cdw_choose_icon);
			room_dim_choose_icon[i] = (ImageButton)room_choose_icon[i].findViewById(R.id.room_dim_choose_icon);
			room_rgb_choose_choose[i] = (ImageButton)room_choose_choose[i].findViewById(R.id.room_rgb_choose_choose);
			room_wgc_choose_choose[i] = (ImageButton)room_choose_choose[i].findViewById(R.id.room_wgc_choose_choose);
			room_cdw_choose_choose[i] = (ImageButton)room_choose_choose[i].findViewById(R.id.room_cdw_choose_choose);
			room_dim_choose_choose[i] = (ImageButton)room_choose_choose[i].findViewById(R.id.room_dim_choose_choose);
			// Both arrays use the order rgb, cdw, dim, wgc rather than the field order, so entry k
			// of icon pairs with entry k of choose when both are passed to
			// UtilsLayout.layout_room_choose.
			ImageButton[] icon = {room_rgb_choose_icon[i], room_cdw_choose_icon[i], room_dim_choose_icon[i],
					room_wgc_choose_icon[i]};
			ImageButton[] choose = {room_rgb_choose_choose[i], room_cdw_choose_choose[i], room_dim_choose_choose[i],
					room_wgc_choose_choose[i]};
			// Both containers are made visible every time, before UtilsLayout lays out their
			// buttons.
			room_choose_icon[i].setVisibility(View.VISIBLE);
			room_choose_choose[i].setVisibility(View.VISIBLE);
			UtilsLayout.layout_room_choose(icon, choose);
		}
	}
}

/*
 * Checks the room panel and the room settings through the UI, each test with its own Older
 * connection. Choosing rooms by their images sets the room bits in MainActivity.machine, and a
 * room whose type differs from those already chosen is refused. The room type, set through
 * ContextApp statuses or the room editor, decides whether the content shows the ssw or the cdw
 * button. The settings' reconnect runs a new scan and returns to the content on a fresh
 * connection.
 */
package com.lorralix.easylighting_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorralix.easylight.FreshProcessRunner;
import com.lorralix.easylight.activity.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The older version's rooms: the room panel, and the room editor and reconnect of its settings.
 */
@RunWith(FreshProcessRunner.class)
public class RoomTest {

	@Test
	public void roomsOfOneTypeAreChosenByTheirBitsAndTheBoardFollowsTheirTypes() throws Exception {
		try (Older older = new Older()) {
			ContextApp app = (ContextApp) older.main.getApplication();
			// Statuses 1 and 2 get type 0x0C and status 3 gets 0x08, so two rooms share one type
			// and the third differs.
			app.setStatus(0x0C, 1);
			app.setStatus(0x0C, 2);
			app.setStatus(0x08, 3);
			Pages.click(older.main.findViewById(R.id.roomImageButton));
			Pages.click(older.main.findViewById(R.id.Living_room_img));
			Pages.click(older.main.findViewById(R.id.Kitchen_img));
			// Living room and Kitchen together give 0x06; removing Kitchen below leaves 0x02, so
			// Kitchen adds 0x04 and Living room 0x02.
			assertEquals(0x06, MainActivity.machine);
			assertTrue(older.main.findViewById(R.id.Kitchen_choose).isShown());
			assertEquals("Living room, Kitchen", older.content().content_activity_text.getText().toString());
			assertEquals(View.VISIBLE, older.content().sswImageButton.getVisibility());
			assertEquals(View.INVISIBLE, older.content().cdwImageButton.getVisibility());
			// a room of other types does not join them
			Pages.click(older.main.findViewById(R.id.Bathroom_img));
			assertEquals(0x06, MainActivity.machine);
			assertFalse(older.main.findViewById(R.id.Bathroom_choose).isShown());

			Pages.click(older.main.findViewById(R.id.Kitchen_img));
			assertEquals(0x02, MainActivity.machine);
			assertFalse(older.main.findViewById(R.id.Kitchen_choose).isShown());
			Pages.click(older.main.findViewById(R.id.Living_room_img));
			// With no room left, the machine is 0, the text asks for a room and the cdw button
			// shows again.
			assertEquals(0, MainActivity.machine);
			assertEquals("Please select room", older.content().content_activity_text.getText().toString());
			assertEquals(View.VISIBLE, older.content().cdwImageButton.getVisibility());
		}
	}

	@Test
	public void longClickTurnsARoomOffAndOn() throws Exception {
		try (Older older = new Older()) {
			Pages.click(older.main.findViewById(R.id.roomImageButton));
			View kitchen = older.main.findViewById(R.id.Kitchen_img);
			TextView text = (TextView) older.main.findViewById(R.id.Kitchen_text);
			Older.longClick(kitchen);
			// The long click's frames go to machine 0x04, Kitchen's bit: off ends in 0x98 and
			// turns the name red, on ends in 0x99 and turns it white.
			older.expect(0x04, 0x02, 0x0A, 0x98);
			assertEquals(Color.RED, text.getCurrentTextColor());
			Older.longClick(kitchen);
			older.expect(0x04, 0x02, 0x0A, 0x99);
			assertEquals(Color.WHITE, text.getCurrentTextColor());
		}
	}

	@Test
	public void roomEditorRenamesAndRetypesTheRoomsThatThePanelShows() throws Exception {
		try (Older older = new Older()) {
			Pages.click(older.main.findViewById(R.id.settingImageButton));
			SettingActivity setting = (SettingActivity) older.main.getLocalActivityManager().getActivity("SettingActivity");
			Pages.click(setting.findViewById(R.id.setting_room));
			EditText name = (EditText) setting.findViewById(R.id.setting_room_kitchen_text);
			// The name field stays disabled until setting_room_edit is pressed, and save disables
			// it again.
			assertFalse(name.isEnabled());
			View icons = setting.findViewById(R.id.setting_room_kitchen_choose_icon);

			Pages.click(setting.findViewById(R.id.setting_room_edit));
			assertTrue(name.isEnabled());
			name.setText("Hall");
			// Choosing set_room_sansewen_choose_icon changes Kitchen's type; after save the icon
			// is invisible, and the renamed room then shows cdw instead of ssw.
			Pages.click(icons.findViewById(R.id.set_room_sansewen_choose_icon));
			Pages.click(setting.findViewById(R.id.setting_room_save));
			assertFalse(name.isEnabled());
			assertEquals(View.INVISIBLE, icons.findViewById(R.id.set_room_sansewen_choose_icon).getVisibility());
			Pages.click(setting.findViewById(R.id.setting_room_back));
			assertFalse(name.isShown());

			Pages.click(older.main.findViewById(R.id.roomImageButton));
			assertEquals("Hall", ((TextView) older.main.findViewById(R.id.Kitchen_text)).getText().toString());
			Pages.click(older.main.findViewById(R.id.Kitchen_img));
			assertEquals("Hall", older.content().content_activity_text.getText().toString());
			assertEquals(View.INVISIBLE, older.content().sswImageButton.getVisibility());
			assertEquals(View.VISIBLE, older.content().cdwImageButton.getVisibility());
		}
	}

	@Test
	public void reconnectScansAgainAndGoesBackToTheContent() throws Exception {
		try (Older older = new Older()) {
			Pages.click(older.main.findViewById(R.id.settingImageButton));
			Pages.click(older.main.getLocalActivityManager().getActivity("SettingActivity").findViewById(R.id.setting_control));
			// Reconnect shows the progress bar while it scans, hides it once the RGB button is
			// back, and the module reports the old connection closed.
			assertTrue(MainActivity.progressBar.isShown());
			assertTrue(Older.until(() -> older.content().rgbImageButton.isShown()));
			assertFalse(MainActivity.progressBar.isShown());
			assertTrue(older.module.await(" closed", 0));

			// A frame sent afterwards still reaches the module, so commands go over the new
			// connection.
			Pages.click(older.main.findViewById(R.id.on_offImageButton));
			older.expect(0, 0x02, 0x12, 0xA9);
		}
	}
}

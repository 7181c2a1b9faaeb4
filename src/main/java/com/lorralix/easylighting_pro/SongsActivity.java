/*
 * Shows the music list screen: onCreate inflates songs_list into content_main's container, sizes
 * it through Utils, and fills the list with a SongsListAdapter over MainActivity.list and
 * Music.type. The static fields are overwritten by each onCreate, so they refer to the newest
 * instance. Back sends the whole task to the background rather than closing the screen.
 */
package com.lorralix.easylighting_pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class SongsActivity extends Activity {

	static Activity thisActivity = null;
	static LayoutInflater inflater;

	private ListView set_songs_listView;
	private SongsListAdapter musicListAdapter;

	ImageView set_songs_bg;

	static View songs_list;
	static RelativeLayout content;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returns true without calling super, so the default back handling does not run and
			// the activity stays alive behind other tasks.
			moveTaskToBack(true);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_main);

		thisActivity = this;
		inflater = LayoutInflater.from(this);
		// Inflated with no parent, then attached to content two lines below.
		songs_list = inflater.inflate(R.layout.songs_list, null);
		content = (RelativeLayout) findViewById(R.id.content_layout);
		content.addView(songs_list);

		set_songs_listView = (ListView) songs_list
				.findViewById(R.id.set_songs_listview);
		set_songs_bg = (ImageView) songs_list.findViewById(R.id.set_songs_bg);
		// Must come after both findViewById calls, since it receives those two views.
		Utils.layout_songs_list(set_songs_bg, set_songs_listView);
		showSongList();
	}

	private void showSongList() {
		// the side that chose its music last, as in ContentActivity.onActivityResult
		musicListAdapter = new SongsListAdapter(this, MainActivity.list, Music.type);
		set_songs_listView.setAdapter(musicListAdapter);

	}

}

package com.lorralix.easylight.music;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The songs of the media store, each row {title, artist, path}, sorted by title.
 */
public class Song {
	public static ArrayList<String[]> list = new ArrayList<String[]>();

	static final String[] media_music_info = { MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA };

	/**
	 * Replaces the list with a new one; an adapter made earlier keeps the rows it was given.
	 */
	public static void scan_song(Activity activity) {
		ArrayList<String[]> songs = new ArrayList<String[]>();
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, media_music_info, null, null,
				MediaStore.Audio.Media.TITLE_KEY);
		// query gives null where no media store answers
		if (cursor != null) {
			while (cursor.moveToNext()) {
				songs.add(new String[] { cursor.getString(0), cursor.getString(1),
						cursor.getString(2) });
			}
			cursor.close();
		}
		list = songs;
	}
}

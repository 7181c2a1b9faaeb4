/*
 * Backs a list view of songs, one row per String[] entry of song_list: the row's button shows the
 * 1-based number and entry [0], with entry [1] on a second, indented line, and a text view shows
 * entry [2]. Rows are recycled through a SongViewHolder kept as the view's tag. Pressing a title
 * hides MainActivity's song layout, shows its view pager and hands the position and the whole list
 * to Music.startSong.
 */
package com.lorralix.easylight.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorralix.easylight.activity.MainActivity;
import com.lorralix.easylight.music.Music;
import com.lorralix.easylight.util.UtilsLayout;
import com.lorralix.easylighting_pro.R;

import java.util.List;

public class SongAdapter extends BaseAdapter {
	public static final String	TAG		= "SongsListAdapter";
	LayoutInflater				inflater;
	List<String[]>				song_list;

	public SongAdapter(LayoutInflater inflater, List<String[]> song_list) {
		super();
		this.inflater = inflater;
		this.song_list = song_list;
	}

	@Override
	public int getCount() {
		return song_list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SongViewHolder song_holder;
		// Only a row the list does not recycle is inflated and looked up; later binds reuse the
		// holder from its tag.
		if (convertView == null) {
			song_holder = new SongViewHolder();
			convertView = inflater.inflate(R.layout.song_list_item, null);

			song_holder.song_title = (Button) convertView.findViewById(R.id.song_title);
			song_holder.song_title.setTextColor(Color.BLACK);

			song_holder.song_path = (TextView) convertView.findViewById(R.id.song_path);

			UtilsLayout.layout_song_list_item(song_holder.song_title);

			convertView.setTag(song_holder);
		} else {
			song_holder = (SongViewHolder) convertView.getTag();
		}

		song_holder.song_path.setText(song_list.get(position)[2]);

		// indent the second line further for each extra digit of the number
		String space = "\n    ";
		// Adds two spaces per digit past the first: for position 9 the number is 10, tmp drops to
		// 1 after one pass, so the second line starts with six spaces.
		int tmp = position + 1;
		while (tmp > 9) {
			tmp = tmp / 10;
			space += "  ";
		}
		song_holder.song_title.setText(String.valueOf(position + 1) + " " + song_list.get(position)[0] + space
				+ song_list.get(position)[1]);

		// Set again on every bind so a recycled button starts the song at the position it shows
		// now, not the one it was first built for.
		song_holder.song_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.song_layout.setVisibility(View.GONE);

				MainActivity.showViewPager(true);
				MainActivity.song_transparent_img.setVisibility(View.GONE);
				Music.startSong(position, song_list);
			}
		});

		return convertView;
	}

}

/*
 * Holds a song row's title button and path text view so rebinding a recycled row needs no
 * findViewById.
 */
package com.lorralix.easylight.adapter;

import android.widget.Button;
import android.widget.TextView;

class SongViewHolder {
	public Button	song_title;
	public TextView	song_path;
}

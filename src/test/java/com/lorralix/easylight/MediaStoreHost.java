package com.lorralix.easylight;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store, the host's part in tests: a query of the audio table gives the songs
 * of the list (title, artist, path), an insert gives a new item whose contents are a file.
 */
public class MediaStoreHost extends ContentProvider {
	public static final List<String[]> songs = new ArrayList<String[]>();
	/** the store takes no writes, as without the permission to write it */
	public static boolean readOnly;
	private int lastId;

	/**
	 * Registers the media store for the test that calls it.
	 */
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (String[] song : songs) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (projection[i].equals(MediaStore.Audio.Media.TITLE)) {
					row[i] = song[0];
				} else if (projection[i].equals(MediaStore.Audio.Media.ARTIST)) {
					row[i] = song[1];
				} else if (projection[i].equals(MediaStore.Audio.Media.DATA)) {
					row[i] = song[2];
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, ++lastId);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (readOnly && mode.contains("w")) {
			throw new SecurityException("no permission to write the media store");
		}
		File file = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

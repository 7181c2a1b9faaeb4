/*
 * Keeps app-wide state for eight rooms: a name, an image, a status number and a selection state.
 * It also holds two Handlers that screens register so that other code can message them. Every
 * per-room array is indexed 0..7, and the constructor fills in defaults and preference keys for
 * all eight rooms. savePreferences and restorePreferences move names and statuses through
 * MainActivity.editor and MainActivity.preferences, so those must be set before either is called.
 * Images are only read back, from private files.
 */
package com.lorralix.easylighting_pro;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ContextApp extends Application
{
	
	Bitmap[] bitmap;
	
	private Handler handler=null;
	private Handler chooseRoomhandler=null;
	
	String chooseRoomText="";
	String[] roomText={"Bedroom","Living room","Kitchen","Bathroom","Washroom","Garden","Corridor","Stairway"};	
	/**
	 * Static and shared with RoomChooseListener, which uses 1 for unselected, 2 for selected and 3
	 * for switched off; every room starts at 1.
	 */
	static int[] room_status={1,1,1,1,1,1,1,1};
	
	int[] status;
	public ContextApp()
	{
		status=new int[8];
		bitmap=new Bitmap[8];
		bitmap_file_name=new String[8];
		room_status_preferences_key=new String[8];
		status_preferences_key=new String[8];
		bitmap_preferences_key=new String[8];
		roomText_preferences_key=new String[8];
		for(int i=0;i<8;i++)
		{
			// Each room starts at status 15 until restorePreferences or setStatus changes it.
			status[i]=15;
			bitmap[i]=null;
			// Room i's image is read from the app's private file bitmap_i.png, e.g. bitmap_3.png
			// for index 3.
			bitmap_file_name[i]="bitmap_"+i+".png";
			room_status_preferences_key[i]="room_statusKey"+i;
			status_preferences_key[i]="statusKey"+i;
			bitmap_preferences_key[i]="bitmapKey"+i;
			roomText_preferences_key[i]="roomTextKey"+i;
		}
	}
	
	public void setHandler(Handler handler)
	{
		this.handler=handler;
	}
	
	public Handler getHandler()
	{
		return handler;
	}
	
	public void setChooseRoomHandler(Handler handler)
	{
		this.chooseRoomhandler=handler;
	}
	
	public Handler getChooseRoomHandler()
	{
		return chooseRoomhandler;
	}
	
	public void setStatus(int status,int index)
	{
		this.status[index]=status;
	}
	
	public int getStatus(int index)
	{
		return this.status[index];
	}
	
	public void setBitmap(Bitmap bitmap,int index)
	{
		this.bitmap[index]=bitmap;
	}
	
	public Bitmap getBitmap(int index)
	{
		return bitmap[index];
	}
	
	public void setRoomText(String text,int index)
	{
		roomText[index]=text;
	}
	
	public String getRoomText(int index)
	{
		return roomText[index];
	}
	
	String[] bitmap_file_name;
	private String[] room_status_preferences_key;
	private String[] status_preferences_key;
	private String[] bitmap_preferences_key;
	private String[] roomText_preferences_key;
	
	public void savePreferences()
	{
		for(int i=0;i<8;i++)
		{
			MainActivity.editor.putInt(room_status_preferences_key[i], room_status[i]);
			MainActivity.editor.putInt(status_preferences_key[i], status[i]);
			MainActivity.editor.putString(roomText_preferences_key[i], roomText[i]);
		}
		// commit writes synchronously and returns only after the write is done.
		MainActivity.editor.commit();
	}
	
	public void restorePreferences()
	{
		for(int i=0;i<8;i++)
		{
			// The current values serve as defaults, so a key that was never saved keeps the
			// constructor's value.
			room_status[i]=MainActivity.preferences.getInt(room_status_preferences_key[i], room_status[i]);
			status[i]=MainActivity.preferences.getInt(status_preferences_key[i], status[i]);
			roomText[i]=MainActivity.preferences.getString(roomText_preferences_key[i], roomText[i]);
			try
			{
				// A missing file throws FileNotFoundException and leaves that room's bitmap
				// unchanged, which is null on a first start.
				FileInputStream fis=openFileInput(bitmap_file_name[i]);
				bitmap[i]=BitmapFactory.decodeStream(fis);
				try
				{
					fis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
}

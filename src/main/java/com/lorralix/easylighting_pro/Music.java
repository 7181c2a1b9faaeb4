/*
 * Watches the microphone level to flash the selected lights when it passes a threshold, and plays
 * a single song file. startRecord starts a MediaRecorder that writes to a file on external
 * storage. updateMicStatus then reads the recorder's peak amplitude and sends a command to the
 * rooms in MainActivity.machine when the level is above the RGB or SSW threshold from
 * ContentActivity. It reschedules itself every 100 ms, and stopRecord releases the recorder, which
 * ends that loop at its next run. type is static, so the last constructor or setType call sets it
 * for every instance.
 */
package com.lorralix.easylighting_pro;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Music
{
	
	final String TAG="Music";
	private String FileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"audiorecord.arm";
	static int type=0;
	private String song_file_path="";
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	public Music(int type)
	{
		Music.type=type;
	}
	
	public void setType(int type)
	{
		Music.type=type;
	}
	public MediaPlayer getMediaPlayer()
	{
		return mPlayer;
	}
	
	public void setMediaPlayer()
	{
		if(mPlayer ==null)
		{
			mPlayer=new MediaPlayer();
		}
	}
	
	public void setSongFilePath(String song_file_path)
	{
		this.song_file_path=song_file_path;
	}
		
	/**
	 * Built on the constructing thread's Looper, so Music must be created on a thread that has
	 * one; the polling timer runs on that thread.
	 */
	final Handler mHandler = new Handler( );
	Runnable mUpdateMicStatusTimer = new Runnable()
	{
		public void run( )
		{
			updateMicStatus( );
		}
	};
	
	/**
	 * Polls only while a recorder exists; one outside call starts the loop, and it continues only
	 * for type 1 or 2.
	 */
	public void updateMicStatus( )
	{
		if( mRecorder != null )
		{
			int ratio = mRecorder.getMaxAmplitude( );
			// Stays 0 when ContentActivity.record_type is false, so the level then never exceeds a
			// threshold of 0 or more.
			int db = 0;
			//scale the amplitude to 0..255
			if (ContentActivity.record_type)
			{
				// getMaxAmplitude returns the peak since its last call, in 0..32767; e.g.
				// 16384*255/32768 = 127. The product stays within int range.
				db = ratio * 255 / 32768;
				
			}
			if(type==1)
			{
				if(db>ContentActivity.rgb_run_music_value)//rgb
				{
					// Both types send the same three-byte command and differ only in the
					// threshold; it goes to every room set in MainActivity.machine.
					byte[] data=new byte[3];
					data[0]=0x03;
					data[1]=0x50;
					data[2]=0x01;
					
					// Any client_flag other than TCP_FLAG and UDP_FLAG sends nothing.
					if(MainActivity.client_flag==MainActivity.TCP_FLAG)
					{
						MainActivity.tcp_client.send(MainActivity.machine, data);
					}else if(MainActivity.client_flag==MainActivity.UDP_FLAG)
					{
						MainActivity.udp_client.send(MainActivity.machine, data);
					}
					Log.e(TAG, "rgb  "+String.valueOf(db)+"  >  "+String.valueOf(ContentActivity.rgb_run_music_value));
				}
				// Rescheduled whether or not a command was sent, which gives a fixed 100 ms
				// polling period.
				mHandler.postDelayed( mUpdateMicStatusTimer, 100 );
			}
			if(type==2)
			{
				if(db>ContentActivity.ssw_run_music_value)//ssw
				{
					byte[] data=new byte[3];
					data[0]=0x03;
					data[1]=0x50;
					data[2]=0x01;
					if(MainActivity.client_flag==MainActivity.TCP_FLAG)
					{
						MainActivity.tcp_client.send(MainActivity.machine, data);
					}else if(MainActivity.client_flag==MainActivity.UDP_FLAG)
					{
						MainActivity.udp_client.send(MainActivity.machine, data);
					}
					Log.e(TAG, "ssw  "+String.valueOf(db)+"  >  "+String.valueOf(ContentActivity.ssw_run_music_value));
				}
				mHandler.postDelayed( mUpdateMicStatusTimer, 100 );
			}
		}
	}
	
	
	public void startRecord()
	{
		if( mRecorder == null )
		{
			mRecorder = new MediaRecorder( );
			mRecorder.setAudioSource( MediaRecorder.AudioSource.MIC );
			mRecorder.setOutputFormat( MediaRecorder.OutputFormat.DEFAULT );
			mRecorder.setOutputFile( FileName );
			mRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.DEFAULT );
			try
			{
				mRecorder.prepare( );
				
			}catch( IOException e)
			{
				e.printStackTrace( );
				// an unprepared recorder cannot start: no beats from the microphone
				mRecorder.release( );
				mRecorder = null;
				return;
			}
		
			mRecorder.start( );
		}
	}
	
	public void stopRecord()
	{		
		if( mRecorder != null )
		{
			try
			{
				mRecorder.stop( );
			}catch( RuntimeException e)
			{
				// stopped before any audio came: the recorder is released all the same
				e.printStackTrace( );
			}
			mRecorder.release( );
			mRecorder = null;
		}
	}
	
	public void startPlay()
	{
		
		if(mPlayer==null)
		{
			mPlayer=new MediaPlayer();
		}
		if( mPlayer != null )
		{
			try
			{
				// song_file_path must be set with setSongFilePath before this call; an unreadable
				// file only prints a stack trace and leaves the player unstarted.
				mPlayer.setDataSource( song_file_path);
				mPlayer.prepare( );
				mPlayer.start( );
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void stopPlay()
	{
		if( mPlayer != null )
		{
			// Releasing and dropping the player means the next startPlay builds a fresh one.
			mPlayer.release( );
			mPlayer = null;
		}
	}
}

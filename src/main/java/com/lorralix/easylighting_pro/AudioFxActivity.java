/*
 * Plays one song from MainActivity.list, chosen by the "position" extra, through a MediaPlayer and
 * shows its live waveform. onCreate builds a vertical layout of two text views and a
 * VisualizerView, then prepares the player. It then attaches a Visualizer and an Equalizer to the
 * player's audio session, so the player must exist before either is created. When a song ends, the
 * completion listener picks the next song using the music mode index held in ContentActivity, and
 * plays it on the same player. The back key only moves the task to the background, so playback
 * goes on; the effects and the player are released in onPause only once the activity is finishing.
 */
package com.lorralix.easylighting_pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Random;

@SuppressLint("NewApi")
public class AudioFxActivity extends Activity
{
	private final static float VISUALIZER_HEIGHT_DIP=50f;
	private TextView mWave,mStatusTextView;
	private VisualizerView mVisualizerView;
	private Visualizer mVisualizer;
	private Equalizer mEqualizer;
	private MediaPlayer mMediaPlayer;
	private LinearLayout mLinearLayout;
	private static final String TAG="AudioFxDemo";
	/**
	 * Index into MainActivity.list of the current song; column 2 of each entry is the file path
	 * handed to the player. The completion listener advances it in modes 0 and 2.
	 */
	int i=0;
	/**
	 * Copied from ContentActivity at each song completion; the waveform callback reads it to tell
	 * whether a random pick is playing.
	 */
	int mode_index=0;
	/**
	 * Index of the last random pick; i does not follow random picks, so the display uses this
	 * value in mode 3.
	 */
	int random_value=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back does not finish the activity, so onPause never releases the player here and the
		// music keeps playing in the background.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mWave=new TextView(this);
		mStatusTextView=new TextView(this);
		mLinearLayout=new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.addView(mWave);
		mLinearLayout.addView(mStatusTextView);
		setContentView(mLinearLayout);
		
		i=getIntent().getExtras().getInt("position");
		
		mMediaPlayer=new MediaPlayer();
		try
		{
			mMediaPlayer.setDataSource(MainActivity.list.get(i)[2]);	
			Log.e(TAG, "song_path:    "+ getIntent().getExtras().getString("song_file_path"));
			mMediaPlayer.prepare();
		}catch (IOException e1)
		{
			e1.printStackTrace();
			// the song cannot be read: there is nothing to play
			mMediaPlayer.release();
			mMediaPlayer=null;
			finish();
			return;
		}
		
		
		Log.d(TAG,"MediaPlayer audio session ID: " + mMediaPlayer.getAudioSessionId());

		// Both effects bind to the player's audio session id, so they are created only after the
		// player is prepared; the visualizer also adds its view to mLinearLayout, which must
		// already exist.
		setupVisualizerFxAndUI();
		setupEqualizerFxAndUI();

		//We need to link the visualizer view to the media player so that 
		//it displays something 
		mVisualizer.setEnabled(true);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			
			@Override
			public void onCompletion(MediaPlayer mediaPlayer)
			{
				// The mode comes from the RGB or the SSW settings, depending on which screen chose
				// the songs.
				if(ContentActivity.rgb_select_songs==true)
				{
					mode_index=ContentActivity.rgb_set_music_mode_index;
				}else
				{
					mode_index=ContentActivity.ssw_set_music_mode_index;
				}
				try
				{
					// Mode 0 plays the list in order and stops after the last song, because reset
					// leaves the player idle when there is no next entry; e.g. with 5 songs and
					// i=4, nothing more plays.
					if(mode_index==0)
					{
						
						mMediaPlayer.reset();
						if(i<MainActivity.list.size()-1)
						{
							mMediaPlayer.setDataSource(MainActivity.list.get(++i)[2]);
							mMediaPlayer.prepare();
							mMediaPlayer.start();
						}
						
					}else if(mode_index==1)//single
					{
						mMediaPlayer.reset();
						mMediaPlayer.setDataSource(MainActivity.list.get(i)[2]);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}else if(mode_index==2)
					{
						mMediaPlayer.reset();
						//wrap around to the first song after the last one
						if(i>=MainActivity.list.size()-1)
						{
							// Set to -1 so that the ++i below yields 0; with 5 songs, i=4 wraps to
							// 0.
							i=-1;
						}
						mMediaPlayer.setDataSource(MainActivity.list.get(++i)[2]);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}else if(mode_index==3)//random
					{
						mMediaPlayer.reset();
						Random r = new Random();
						// The pick may repeat the song that just ended, since nextInt covers every
						// index from 0 to size-1.
						random_value = r.nextInt(MainActivity.list.size());
						mMediaPlayer.setDataSource(MainActivity.list.get(random_value)[2]);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
		mMediaPlayer.start();
		mStatusTextView.setText("Playing audio...");
	
	}

	private void setupEqualizerFxAndUI()
	{
		// Create the Equalizer object (an AudioEffect subclass) and attach it to our media player, 
        // with a default priority (0).
		mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
		mEqualizer.setEnabled(true);
	}

	private void setupVisualizerFxAndUI()
	{
		mVisualizerView=new VisualizerView(this);
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 256));
		mLinearLayout.addView(mVisualizerView);
		//Create the Visualizer objet and attach it to our media player.
		mVisualizer=new Visualizer(mMediaPlayer.getAudioSessionId());
		// Uses the largest capture size the device allows, so each waveform frame holds as many
		// samples as possible.
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		// Capture runs at half the maximum rate, waveform only (true) and no FFT (false), which is
		// why onFftDataCapture is empty.
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener()
		{
			
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, final byte[] bytes, int samplingRate)
			{
				// Shows the song path and the first waveform sample; in random mode the next line
				// overwrites this with the path of the random pick.
				mWave.setText(MainActivity.list.get(i)[2]+"\n"+bytes[0]);
				
				if(mode_index==3)
				{
					mWave.setText(MainActivity.list.get(random_value)[2]+"\n"+bytes[0]);
				}
				
				mVisualizerView.updateVisualizer(bytes);
			}
			
			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)
			{				
			}
		}, Visualizer.getMaxCaptureRate()/2, true, false);	
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The null check covers an onCreate that returned early because the song could not be
		// prepared; in that case no effects were ever created.
		if(isFinishing() && mMediaPlayer!=null)
		{
			// The effects are released before the player whose session they are attached to.
			mVisualizer.release();
			mEqualizer.release();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
	}
}

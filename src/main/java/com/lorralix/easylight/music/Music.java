/*
 * Turns sound into light commands. While a song plays through MediaPlayer, a Visualizer on its
 * audio session reads waveform samples. While recording, the microphone level is polled through
 * MediaRecorder every DELAY ms on mHandler. Either source scales its level to about 0 to 255 and
 * compares it with the sensitivity of RgbFragment or WgcFragment, chosen by type. A level above it
 * sends Constant.DATA_RGB_MUSIC through Client.send_data. All state is static: type must be set
 * before starting, startSong sets up the player before its visualizer, and stopSong or stopRecord
 * tear them down.
 */
package com.lorralix.easylight.music;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Handler;

import com.lorralix.easylight.activity.RgbFragment;
import com.lorralix.easylight.activity.WgcFragment;
import com.lorralix.easylight.constant.Constant;
import com.lorralix.easylight.net.Client;
import com.lorralix.easylight.util.UtilsLog;
import com.lorralix.easylighting_pro.R;

import java.io.File;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class Music {
	
	public static final String TAG="Music";
	/**
	 * Used only by the microphone poll, as the delay in milliseconds between checks.
	 */
	public static final int DELAY=100;
	
	public static final int TYPE_RGB=1;
	public static final int TYPE_WGC=2;
	
	/**
	 * Matched against RgbFragment.rgb_music_mode_index or WgcFragment.wgc_music_mode_index when a
	 * song completes.
	 */
	public static final int MUSIC_MODE_SEQUENCE=1;
	public static final int MUSIC_MODE_SINGLE=2;
	public static final int MUSIC_MODE_CYCLE=3;
	public static final int MUSIC_MODE_RANDOM=4;
	
	static Equalizer mEqualizer;
	static Visualizer mVisualizer;
	
	public static String record_file_name=Environment.getExternalStorageDirectory().getAbsolutePath()
			+File.separator+"audiorecord.arm";
	public static File record_file=new File(Environment.getExternalStorageDirectory(),"audiorecord.arm");
	
	public static MediaPlayer mPlayer=null;
	public static MediaRecorder mRecorder=null;
	
	/**
	 * Chooses whose sensitivity and play mode apply. If type is 0 or matches neither constant, the
	 * mic poll stops reposting, the visualizer sends nothing, and a finished song gets no next
	 * source.
	 */
	public static int type=0;
	
	protected static long lastTime;
	
	public static final int[] music_mode_bg={R.drawable.player_mode_sequence, R.drawable.player_mode_single,
			R.drawable.player_mode_cycle, R.drawable.player_mode_random};
	
	public static int song_index=0;
	
	/**
	 * Created when the class loads, so it posts to the looper of that thread.
	 */
	static Handler mHandler=new Handler();
	static Runnable mUpdateMicStatusTimer=new Runnable(){

		@Override
		public void run() {
			updateMicStatus();
		}
	};
					
	public static void updateMicStatus(){
		if(mRecorder!=null){
			long currentTime=System.currentTimeMillis();
			// lastTime is shared with the visualizer callback, so both sources together send at
			// most one command per 50 ms. A poll that comes too soon only polls again later.
			if((currentTime-lastTime)<50){
				mHandler.postDelayed(mUpdateMicStatusTimer, DELAY);
				return;
			}
			lastTime=currentTime;
			int amplitude=mRecorder.getMaxAmplitude();
			// getMaxAmplitude gives the peak since the previous call, at most 32767, so value runs
			// from 0 to 254. For example, 16384 * 255 / 32768 = 127.
			int value=(amplitude*255)/32768;
			// Each branch reposts the poll. When type matches neither constant, nothing is posted
			// and the polling ends.
			if(type==TYPE_RGB){
				if(value>RgbFragment.rgb_music_sensitivity_value){
					Client.send_data(Constant.DATA_RGB_MUSIC);
					UtilsLog.e("rgb"+"  "+String.valueOf(value)+"  >  "+String.valueOf(RgbFragment.rgb_music_sensitivity_value));
				}
				mHandler.postDelayed(mUpdateMicStatusTimer, DELAY);
			}
			if(type==TYPE_WGC){
				if(value>WgcFragment.wgc_music_sensitivity_value){
					Client.send_data(Constant.DATA_RGB_MUSIC);
					UtilsLog.e("wgc"+"  "+String.valueOf(value)+"  >  "+String.valueOf(WgcFragment.wgc_music_sensitivity_value));
				}
				mHandler.postDelayed(mUpdateMicStatusTimer, DELAY);
			}
		}
	}
	
	public static void startRecord(){
		// An existing recorder is reused. Only stopRecord releases it and sets it to null.
		if(mRecorder==null){
			mRecorder=new MediaRecorder();
		}
		if(mRecorder!=null){
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			// Same path as record_file, which stopRecord deletes, so no recording is kept after
			// stopping.
			mRecorder.setOutputFile(record_file_name);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			try{
				mRecorder.prepare();
			}catch(Exception e){
				e.printStackTrace();
				// an unprepared recorder cannot start: no beats from the microphone
				mRecorder.release();
				mRecorder=null;
				return;
			}
			mRecorder.start();
			// The first poll runs at once, then reposts itself every DELAY ms until stopRecord
			// removes it.
			updateMicStatus();
		}
	}
	
	public static void stopRecord(){
		if(mRecorder!=null){
			try{
				mRecorder.stop();
			}catch(RuntimeException e){
				// stopped before any audio came: the recorder is released all the same
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder=null;
		}
		if(record_file.exists()){
			record_file.delete();
		}
		// Drops a poll already queued, so the chain in updateMicStatus ends even if it had just
		// reposted.
		mHandler.removeCallbacks(mUpdateMicStatusTimer);
	}
	
	public static void startSong(int index,final List<String[]> song_list){
		startPlayer(index,song_list);
		// The visualizer attaches to the player's audio session, so the player must exist first.
		startVisualizer();
	}
	
	public static void stopSong(){
		stopVisualizer();
		stopPlayer();
	}
	
	public static void startPlayer(int index,final List<String[]> song_list){
		// Index 2 of each song_list entry is handed to setDataSource. song_index is where the
		// completion listener steps from.
		song_index=index;
		if(mPlayer==null){
			mPlayer=new MediaPlayer();
		}
		if(mPlayer!=null){
			try{
				mPlayer.setDataSource(song_list.get(song_index)[2]);
				mPlayer.prepare();
				mPlayer.start();
			} catch (Exception e){
				e.printStackTrace();
			}
			// On completion, MUSIC_MODE_SINGLE replays the same index. SEQUENCE advances and stops
			// after the last song. CYCLE wraps the last song to 0. RANDOM picks any index without
			// storing it in song_index.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					int music_mode_index=0;
					if(type==TYPE_RGB){
						music_mode_index=RgbFragment.rgb_music_mode_index;
					}
					if(type==TYPE_WGC){
						music_mode_index=WgcFragment.wgc_music_mode_index;
					}
					try{
						mPlayer.reset();
						if(music_mode_index==MUSIC_MODE_SINGLE){
							if (song_index < song_list.size()) {
								mPlayer.setDataSource(song_list.get(song_index)[2]);
							}
						} else if (music_mode_index == MUSIC_MODE_SEQUENCE){
							song_index++;
							// For example, with 3 songs, finishing index 2 gives 3, and playback
							// stops with the player reset.
							if (song_index >= song_list.size()) {
								return;
							}
							mPlayer.setDataSource(song_list.get(song_index)[2]);
						} else if (music_mode_index == MUSIC_MODE_CYCLE){
							// For example, with 3 songs, index 2 wraps to 0; any other index moves
							// to the next.
							if (song_index == (song_list.size() - 1)) {
								song_index = 0;
							} else {
								song_index++;
							}
							mPlayer.setDataSource(song_list.get(song_index)[2]);
						}else if (music_mode_index == MUSIC_MODE_RANDOM){
							Random random = new Random();
							// Any index from 0 to size-1, including the one just played.
							int random_value=random.nextInt(song_list.size());
							mPlayer.setDataSource(song_list.get(random_value)[2]);
						}
						mPlayer.prepare();
						mPlayer.start();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public static void stopPlayer(){
		if(mPlayer!=null){
			mPlayer.release();
			mPlayer=null;
		}
		mHandler.removeCallbacks(mUpdateMicStatusTimer);
	}
	
	public static void startEqualizer(){
		if(mPlayer!=null){
			// Priority 0 on the player's session. With no player, nothing is created.
			mEqualizer=new Equalizer(0, mPlayer.getAudioSessionId());
			mEqualizer.setEnabled(true);
		}
	}
	
	public static void stopEqualizer(){
		if(mEqualizer!=null){
			mEqualizer.setEnabled(false);
			mEqualizer.release();
			mEqualizer=null;
		}
	}
	
	private static void startVisualizer(){
		if(mPlayer!=null){
			mVisualizer=new Visualizer(mPlayer.getAudioSessionId());
			// The largest capture size the device allows, taken from index 1 of the [min, max]
			// range.
			mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			// Captures at half the highest rate, in millihertz, with waveform data only and no
			// FFT.
			mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
				public void onWaveFormDataCapture(Visualizer visualizer,byte[] waveform, int samplingRate) {
					long currentTime=System.currentTimeMillis();
					if((currentTime-lastTime)<50){
						return;
					}
					lastTime=currentTime;
					if(type==TYPE_RGB){
						UtilsLog.e(String.valueOf(waveform[0]+128)+"  >  "+String.valueOf(RgbFragment.rgb_music_sensitivity_value));
						// A signed byte from -128 to 127 plus 128 gives 0 to 255, so -28 becomes
						// 100. Only the first sample of each capture is tested.
						if((waveform[0]+128)>RgbFragment.rgb_music_sensitivity_value){
							Client.send_data(Constant.DATA_RGB_MUSIC);
						}
					}
					if(type==TYPE_WGC){
						UtilsLog.e(String.valueOf(waveform[0]+128)+"  >  "+String.valueOf(WgcFragment.wgc_music_sensitivity_value));
						if((waveform[0]+128)>WgcFragment.wgc_music_sensitivity_value){
							Client.send_data(Constant.DATA_RGB_MUSIC);
						}
					}
				}
				public void onFftDataCapture(Visualizer visualizer,byte[] fft, int samplingRate) {
				}
			}, Visualizer.getMaxCaptureRate() / 2, true, false);
		}
		// Captures reach the listener only once the visualizer is enabled.
		mVisualizer.setEnabled(true);
	}
	
	public static void stopVisualizer(){
		if(mVisualizer!=null){
			mVisualizer.setEnabled(false);
			mVisualizer.release();
			mVisualizer=null;
		}
	}
}

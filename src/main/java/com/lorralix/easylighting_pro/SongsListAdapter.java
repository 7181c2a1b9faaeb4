/*
 * Shows songs as numbered buttons and, when one is tapped, plays it through one of two shared
 * media players in ContentActivity, picked by type. Before playback it replaces the shared
 * Visualizer and Equalizer for that player's audio session. The Visualizer's waveform callback
 * sends a fixed three-byte command through MainActivity's TCP or UDP client whenever the first
 * sample passes a threshold. A completion listener then picks the next song by the current music
 * mode index. The button text comes from the list given to the constructor, but the song played is
 * looked up in MainActivity.list at the same position.
 */
package com.lorralix.easylighting_pro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Each row of list is a String array: index 0 and 1 make the button text, and index 2 is the path
 * shown beneath it.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SongsListAdapter extends BaseAdapter{
	private Context context;
	final String TAG = " SongsListAdapter";
	List<String[]> list;
	/**
	 * Index into MainActivity.list of the song now playing; a tap sets it, and modes 0 and 2 move
	 * it on completion.
	 */
	int songIndex = 0;
	/**
	 * Points at one of ContentActivity's shared players, chosen again on each tap; this adapter
	 * neither creates nor releases it.
	 */
	private MediaPlayer mMediaPlayer;
	int mode_index = 0;
	int random_value =0;
	/**
	 * 1 selects the rgb player, visualizer and equalizer in ContentActivity; any other value
	 * selects the ssw ones.
	 */
	int type = 0;

	public SongsListAdapter(Context mContext, List<String[]> mlist,int type){
		this.list = mlist;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the row array.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {
		public Button btn_title;
	}

	/**
	 * Reuses convertView's holder when one is given; the path TextView is looked up on every call
	 * because the holder keeps only the button.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = ContentActivity.inflater.inflate(R.layout.songs_list_item, null);
			holder.btn_title = (Button) vi.findViewById(R.id.set_songs_title);
			holder.btn_title.setTextColor(Color.BLACK);
			Utils.layout_songs_list_item(holder.btn_title);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts at 1: position 0 with row {"A","B",path} shows "1 A" and then "B" on an
		// indented second line.
		holder.btn_title.setText(String.valueOf(position+1)+" "+list.get(position)[0]+"\n      "+list.get(position)[1]);
		TextView tv_path = (TextView)vi.findViewById(R.id.set_songs_path);
		tv_path.setText(list.get(position)[2]);
		holder.btn_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the picture and the list so the playback screen shows.
				ContentActivity.songs_img.setVisibility(View.GONE);
				ContentActivity.songs_list.setVisibility(View.GONE);
				songIndex = position;
				try {
					if (type==1) {
						mMediaPlayer =ContentActivity.rgb_mPlayer;
					} else {
						mMediaPlayer =ContentActivity.ssw_mPlayer;
					}
					// Position indexes MainActivity.list here, so that list must be in the same
					// order as this adapter's. If prepare throws IOException, the click ends
					// before any effect is set up or playback starts.
					mMediaPlayer.setDataSource(MainActivity.list.get(songIndex)[2]);
					mMediaPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
					// the song cannot be played
					return;
				}
				// Both effects attach to the audio session of the prepared player. The visualizer
				// is enabled only after its capture size and listener are set, because Android's
				// Visualizer accepts a capture size only while disabled.
				setupVisualizerFxAndUI();
				setupEqualizerFxAndUI();
				if (type==1) {
					ContentActivity.rgb_mVisualizer.setEnabled(true);
				} else {
					ContentActivity.ssw_mVisualizer.setEnabled(true);
				}
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						// The mode is read when a song ends, so a change made during playback
						// takes effect; the choice depends on rgb_select_songs, not on type.
						if (ContentActivity.rgb_select_songs) {
							mode_index = ContentActivity.rgb_set_music_mode_index;
						} else {
							mode_index = ContentActivity.ssw_set_music_mode_index;
						}
						try {
							// Mode 0 plays the next row; it does not wrap, so after the last row the
							// player stays reset and silent.
							if (mode_index==0) {
								mMediaPlayer.reset();
								if (songIndex<MainActivity.list.size()-1) {
									mMediaPlayer.setDataSource(MainActivity.list.get(++songIndex)[2]);
									mMediaPlayer.prepare();
									mMediaPlayer.start();
								}
							} else if(mode_index==1){
								// Mode 1 replays the same song.
								mMediaPlayer.reset();
								mMediaPlayer.setDataSource(MainActivity.list.get(songIndex)[2]);
								mMediaPlayer.prepare();
								mMediaPlayer.start();
							} else if (mode_index==2) {
								mMediaPlayer.reset();
								// wrap around to the first song after the last one: -1 so that the
								// pre-increment below lands on 0
								if (songIndex>=MainActivity.list.size()-1) {
									// With 5 songs at index 4: -1 here, then 0 after the
									// increment.
									songIndex =-1;
								}
								mMediaPlayer.setDataSource(MainActivity.list.get(++songIndex)[2]);
								mMediaPlayer.prepare();
								mMediaPlayer.start();
							} else if(mode_index==3) {
								mMediaPlayer.reset();
								// Mode 3 picks any index from 0 to size-1, possibly the same song,
								// and leaves songIndex unchanged, so a later switch to mode 0 or 2
								// continues from the last tapped or sequential song.
								Random random = new Random();
								int random_value = random.nextInt(MainActivity.list.size());
								mMediaPlayer.setDataSource(MainActivity.list.get(random_value)[2]);
								mMediaPlayer.prepare();
								mMediaPlayer.start();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				// Playback starts only after the completion listener is in place, so the first
				// completion is handled.
				mMediaPlayer.start();
			}
		});
		return vi;
	}

	/**
	 * Converts milliseconds to "mm:ss".
	 */
	public String toTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		// Whole hours drop out here: 3,725,000 ms gives 3725 s, minute 62 becomes 2, and second is
		// 5, so the result is "02:05".
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
	@SuppressLint("NewApi")
	private void setupEqualizerFxAndUI() {
		// Releases the previous song's equalizer before creating one on the new session, with
		// priority 0, so only one is held per player.
		if (type==1) {
			if (ContentActivity.rgb_mEqualizer != null) {
				ContentActivity.rgb_mEqualizer.release();
			}
			ContentActivity.rgb_mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
			ContentActivity.rgb_mEqualizer.setEnabled(true);
		} else {
			if (ContentActivity.ssw_mEqualizer != null) {
				ContentActivity.ssw_mEqualizer.release();
			}
			ContentActivity.ssw_mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
			ContentActivity.ssw_mEqualizer.setEnabled(true);
		}

	}
	private void setupVisualizerFxAndUI() {
		// the effects of the song played before go with it
		if (type==1) {
			if (ContentActivity.rgb_mVisualizer != null) {
				ContentActivity.rgb_mVisualizer.release();
			}
			ContentActivity.rgb_mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
			// Uses the largest size from getCaptureSizeRange; this must happen while the
			// visualizer is still disabled.
			ContentActivity.rgb_mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			ContentActivity.rgb_mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
				public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
					if (ContentActivity.rgb_select_songs) {
						Log.e(TAG, String.valueOf(bytes[0]+128)+"    "+String.valueOf(ContentActivity.rgb_run_music_value));
						// bytes[0]+128 maps the signed first waveform byte into 0..255. For
						// example, -28 gives 100, which beats a threshold of 90 and sends the
						// command once for this capture.
						if ((bytes[0]+128) > ContentActivity.rgb_run_music_value) {
							byte[] data = {0x03,0x50,0x01};
							// Only the transport chosen by UdpClient's subnet check gets the
							// frame; with any other client_flag nothing is sent.
							if (MainActivity.client_flag==MainActivity.TCP_FLAG) {
								MainActivity.tcp_client.send(MainActivity.machine,data);
							}else if (MainActivity.client_flag==MainActivity.UDP_FLAG) {
								MainActivity.udp_client.send(MainActivity.machine,data);
							}
						}
					} else {
						if ((bytes[0]+128) > ContentActivity.ssw_run_music_value) {
							byte[] data = {0x03,0x50,0x01};
							if (MainActivity.client_flag==MainActivity.TCP_FLAG) {
								MainActivity.tcp_client.send(MainActivity.machine,data);
							}else if (MainActivity.client_flag==MainActivity.UDP_FLAG) {
								MainActivity.udp_client.send(MainActivity.machine,data);
							}
						}
					}

				}
				// Capture is registered at half the maximum rate with waveform on and FFT off, so
				// this callback stays empty.
				public void onFftDataCapture(Visualizer visualizer, byte[] bytes,int samplingRate) {
				}
			}, Visualizer.getMaxCaptureRate() / 2, true, false);
		} else {
			if (ContentActivity.ssw_mVisualizer != null) {
				ContentActivity.ssw_mVisualizer.release();
			}
			ContentActivity.ssw_mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
			ContentActivity.ssw_mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			ContentActivity.ssw_mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
				public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
					// Same body as the rgb listener: it also reads rgb_select_songs to choose
					// which threshold applies.
					if (ContentActivity.rgb_select_songs) {
						Log.e(TAG, String.valueOf(bytes[0]+128)+"    "+String.valueOf(ContentActivity.rgb_run_music_value));
						if ((bytes[0]+128) > ContentActivity.rgb_run_music_value) {
							byte[] data = {0x03,0x50,0x01};
							if (MainActivity.client_flag==MainActivity.TCP_FLAG) {
								MainActivity.tcp_client.send(MainActivity.machine,data);
							}else if (MainActivity.client_flag==MainActivity.UDP_FLAG) {
								MainActivity.udp_client.send(MainActivity.machine,data);
							}
						}
					} else {
						if ((bytes[0]+128) > ContentActivity.ssw_run_music_value) {
							byte[] data = {0x03,0x50,0x01};
							if (MainActivity.client_flag==MainActivity.TCP_FLAG) {
								MainActivity.tcp_client.send(MainActivity.machine,data);
							}else if (MainActivity.client_flag==MainActivity.UDP_FLAG) {
								MainActivity.udp_client.send(MainActivity.machine,data);
							}
						}
					}

				}
				public void onFftDataCapture(Visualizer visualizer, byte[] bytes,int samplingRate) {
				}
			}, Visualizer.getMaxCaptureRate() / 2, true, false);
		}

	}
}

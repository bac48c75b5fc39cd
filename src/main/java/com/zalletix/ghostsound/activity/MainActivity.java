/*
 * Lists the audio files under the assets "sound" folder and shows them in a grid, each paired with
 * an image from the assets "image" folder; tapping a cell plays its file through the single
 * MediaPlayer held in mp. A switch sets whether playback loops, and a seek bar drives the music
 * stream volume. onCreate must call initMedia before initData, because initData installs the
 * adapter on the grid that initMedia looks up. Leaving by the Back key takes two presses within
 * two seconds.
 */
package com.zalletix.ghostsound.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import com.zalletix.ghostsound.R;
import com.zalletix.ghostsound.adapter.SoundAdapter;
import com.zalletix.ghostsound.object.ObjSound;
import com.zalletix.ghostsound.utils.Utils;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	Context mContext;

	// TODO Grid_Sound
	String[] mListFileSound;
	String[] mListFileImage;
	List<ObjSound> mListSound;
	ObjSound obj;
	SoundAdapter mMusicalAdapter;
	GridView gridMusicalMenu;

	MediaPlayer mp, mp2;

	public boolean muteBtnSelection;

	// TODO Tool bar
	private SeekBar mediaVlmSeekBar = null;
	private AudioManager audioManager = null;
	/**
	 * Read when Play starts a sound and again when that sound completes, so a switch change also
	 * affects the sound already playing.
	 */
	public boolean isReplay = false;

	// TODO Back press
	private static final int PERIOD = 2000;
	/**
	 * Starts at 0, so the first Back press shows the toast once uptime passes two seconds.
	 */
	private long lastPressedTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//TODO Start App
		StartAppSDK.init(this, Utils.StartIDApp, true);
		
		//TODO Init layout
		setContentView(R.layout.main_activity);

		// Must be set before initData, which reads assets through this context.
		mContext = this;

		//TODO Init Media
		initMedia();
		
		//TODO Init Data
		initData();
		
		//TODO Init Ads
		initAds();
		
		
		final Switch mSwitchReplay = findViewById(R.id.main_switch_replay);
		mSwitchReplay.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View view) {
	    		isReplay = mSwitchReplay.isChecked();
	    	}
	    });

	}

	// TODO Initialize variables
	private void initData() {
		// Musical Menu
		mListSound = new ArrayList<ObjSound>();

		AssetManager assetManager = mContext.getAssets();
		try {
			mListFileSound = assetManager.list("sound");
			mListFileImage = assetManager.list("image");

			for (int i = 0; i < mListFileSound.length; i++) {

				// With fewer images than sounds, later sounds reuse the last image: with 5 sounds
				// and 3 images, sounds 3 and 4 get image 2. With no images, index -1 throws, the
				// exception is caught below and the list stays empty.
				if (i >= mListFileImage.length) {
					
					obj = new ObjSound("image/"+mListFileImage[mListFileImage.length-1]);
				} else {
					obj = new ObjSound("image/"+mListFileImage[i]);
				}
				mListSound.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when asset listing failed, so the grid shows whatever entries were added.
		mMusicalAdapter = new SoundAdapter(mContext, mListSound);
		gridMusicalMenu.setAdapter(mMusicalAdapter);
		mMusicalAdapter.notifyDataSetChanged();

		gridMusicalMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Play Sound
					Play(mListFileSound[position]);

				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});

	}

	// TODO initBanner
	public void initAds() {
		
		try {
			RelativeLayout adview = findViewById(R.id.adview); 
			Utils.initAdview(mContext, adview);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// TODO Play Sound
	public void Play(String fileName) {

		try {

			// Releases the previous player first, so only one sound plays at a time.
			stopPlaying();

			mp = new MediaPlayer();

			AssetFileDescriptor afd = mContext.getAssets().openFd(
					"sound/" + fileName);

			mp.reset();

			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// The player already has the descriptor, offset and length, so the asset descriptor
			// can be closed.
			afd.close();

			mp.prepare();

			mp.setLooping(isReplay);

			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});

			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {

					// Restarts the sound if replay is on now, otherwise frees the player.
					if (isReplay) {
					
						mp.setLooping(isReplay);
						mp.start();
					} else
						mp.release();
						
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initMedia() {
		mp = new MediaPlayer();

		gridMusicalMenu = findViewById(R.id.gridview_menu_musical);

		// Lets the hardware volume keys adjust the same stream the seek bar controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		mediaVlmSeekBar = findViewById(R.id.seekbar_volume);

		// The bar's range becomes 0 to the stream maximum, so each step is one system volume step.
		mediaVlmSeekBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		mediaVlmSeekBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));

		mediaVlmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Flags 0 change the volume without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);

			}
		});

	}

	private void stopPlaying() {
		// Clearing the field makes repeated calls do nothing.
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Rotation or the system can destroy the screen without the double Back press.
		stopPlaying();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				// Example: a press at 10000 ms stores 10000; a second press at 11500 gives 1500,
				// under 2000, so the activity finishes, while a press at 12500 gives 2500 and only
				// repeats the toast.
				if (event.getDownTime() - lastPressedTime < PERIOD) {
					stopPlaying();
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Press again to exit.", Toast.LENGTH_SHORT).show();
					lastPressedTime = event.getEventTime();
				}
				// Only Back key-down events are consumed; other keys and actions return false.
				handled = true;
				break;
			default:
				break;
			}
		}
		return handled;
	}

}

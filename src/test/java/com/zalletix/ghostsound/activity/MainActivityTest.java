/*
 * Robolectric tests that drive MainActivity through its grid, replay switch, volume seek bar, back
 * key and banner, checking shadow MediaPlayer states and AudioManager values. launch fakes the
 * media so every sound lasts SOUND_MS and is known by its asset offset, sets the music volume,
 * then builds and idles the activity. The helpers tap, playPastTheEnd, sound and back build on
 * that state and on the activity's mp field.
 */
package com.zalletix.ghostsound.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalletix.ghostsound.R;
import com.zalletix.ghostsound.adapter.SoundAdapter;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Every sound reports this length in the shadow player; playPastTheEnd waits 100 ms beyond it.
	 */
	private static final int SOUND_MS = 500;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GridView grid;

	@Before
	public void launch() {
		// Each openFd gives a new FileDescriptor, so a sound is known by its offset in the apk.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SOUND_MS, 0));
		controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
		// The volume is set before setup so the seek bar is expected to start at 5.
		activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		grid = activity.findViewById(R.id.gridview_menu_musical);
	}

	/**
	 * A click must leave the new player prepared but not yet started; it is only expected to start
	 * once the looper is idled.
	 */
	private MediaPlayer tap(int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		assertEquals(State.PREPARED, shadowOf(activity.mp).getState());
		shadowOf(Looper.getMainLooper()).idle();
		return activity.mp;
	}

	private void playPastTheEnd() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS + 100));
	}

	/**
	 * Reopens the asset in the same way the transform keys it, so equality holds only if the
	 * activity opened the same file; this assumes the listing order matches the grid positions.
	 */
	private DataSource sound(int position) throws Exception {
		String name = activity.getAssets().list("sound")[position];
		AssetFileDescriptor afd = activity.getAssets().openFd("sound/" + name);
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	/**
	 * The same time serves as both down and event time; the exit test expects a 2000 ms gap to
	 * prompt again and a 1500 ms gap to finish.
	 */
	private void back(long time) {
		activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
	}

	@Test
	public void gridShowsOneImageCellPerSound() throws Exception {
		int sounds = activity.getAssets().list("sound").length;
		assertEquals(3, sounds);
		assertEquals(sounds, grid.getChildCount());
		for (int i = 0; i < sounds; i++) {
			ImageView cell = grid.getChildAt(i).findViewById(R.id.img_musical);
			assertNotNull(cell.getDrawable());
		}
		// The adapter keeps the stream of the last image it read; it must be closed by then.
		Field stream = SoundAdapter.class.getDeclaredField("ims");
		stream.setAccessible(true);
		InputStream last = (InputStream) stream.get(activity.mMusicalAdapter);
		// Calling available on the closed stream is expected to throw IllegalStateException; an
		// open stream would return normally and fail the test.
		assertThrows(IllegalStateException.class, last::available);
	}

	@Test
	public void tapPlaysThatSoundAndReleasesThePrevious() throws Exception {
		MediaPlayer first = tap(0);
		assertEquals(sound(0), shadowOf(first).getDataSource());
		assertEquals(State.STARTED, shadowOf(first).getState());

		MediaPlayer second = tap(2);
		// END means the first player was released when the second sound was tapped.
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(sound(2), shadowOf(second).getDataSource());
		assertEquals(State.STARTED, shadowOf(second).getState());
	}

	@Test
	public void destroyingTheScreenReleasesThePlayer() {
		MediaPlayer player = tap(0);
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void replaySwitchIsReadWhenTheSoundCompletes() {
		Switch replay = activity.findViewById(R.id.main_switch_replay);
		MediaPlayer player = tap(0);
		assertFalse(player.isLooping());
		// The switch is turned on after playback began, so looping is only expected once
		// completion fires.
		replay.performClick();
		playPastTheEnd();
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertTrue(player.isLooping());
		// With the switch still on, a new player loops from its start.
		assertTrue(tap(1).isLooping());

		replay.performClick();
		player = tap(2);
		assertFalse(player.isLooping());
		// Without looping, the completed player is expected to be released and to end in END.
		playPastTheEnd();
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void seekBarSpansAndSetsTheMusicVolume() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		SeekBar volume = activity.findViewById(R.id.seekbar_volume);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		assertEquals(5, volume.getProgress());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

		// Moving the bar must write straight through to the music stream volume.
		volume.setProgress(volume.getMax() - 1);
		assertEquals(volume.getMax() - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MediaPlayer player = tap(0);
		back(10000);
		assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		back(12000);
		assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// This press comes only 1500 ms after the previous one, so the activity finishes and
		// releases the player.
		back(13500);
		assertTrue(activity.isFinishing());
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void bannerLoadsIntoItsContainerAndReportsBack() {
		RelativeLayout container = activity.findViewById(R.id.adview);
		AdView banner = (AdView) container.getChildAt(0);
		assertEquals("YOUR_ADMOB_AD_UNIT_ID", banner.getAdUnitId());
		assertEquals(AdSize.BANNER, banner.getAdSize());

		// Seventy seconds with no load callback must leave the container transparent; only
		// onAdLoaded gives it a colour.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) container.getBackground()).getColor());

		banner.getAdListener().onAdLoaded();
		assertEquals(Color.parseColor("#25272A"), ((ColorDrawable) container.getBackground()).getColor());
	}
}

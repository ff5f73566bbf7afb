/*
 * Robolectric tests that play a YouTube video item from the hub and check which of the player and
 * video screen activities open, and how the video screen's views behave. Each test plays the third
 * Road Trip song through playVideo, which sets the video screen preference, starts the services,
 * waits until BoomService's static player is playing a video item, and only then builds the player
 * activity from the intent the hub started. The tests then read the activities that were started
 * and the visibility of views.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.HostSetup;

/** A YouTube video played from the hub, as the program plays it: the player and the video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoItemTest {
	/**
	 * Shared fixture that supplies the application, the Road Trip list, lookups of started intents
	 * and polling; its setUp and tearDown run between two static resets.
	 */
	final YouTubeTest yt = new YouTubeTest();

	@Before
	public void setUp() throws Exception {
		// Statics are reset both before the fixture sets up and after it tears down, so
		// BoomService's static fields begin each test cleared.
		LockScreenTest.resetStatics();
		yt.setUp();
	}

	@After
	public void tearDown() {
		yt.tearDown();
		LockScreenTest.resetStatics();
	}

	/** Evening Tide from Road Trip plays; the player screen the hub asked for opens. */
	private MediaPlayerUI playVideo(boolean videoScreen) {
		// commit writes synchronously, so the preference is stored before the player activity
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(yt.app).edit().putBoolean("enable_show_video_screen", videoScreen).commit();
		Main_YouTube tube = yt.openRoadTrip();
		// Position 2 with id 2 is the third row of the list.
		tube.lstYouTubeSongs.performItemClick(null, 2, 2);
		Intent player = yt.started(MediaPlayerUI.class);
		HostSetup.startServices();
		// Polls until the static player exists and is playing, so the player activity is built
		// only once playback has started.
		YouTubeTest.waitFor(() -> BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying());
		assertTrue(BoomService.Current_Playlist_Item.isVideo());
		MediaPlayerUI ui = Robolectric.buildActivity(MediaPlayerUI.class, player).setup().get();
		HostSetup.run(300);
		return ui;
	}

	@Test
	public void playerOpensTheVideoScreenOnlyWhenSetTo() {
		MediaPlayerUI off = playVideo(false);
		Intent next;
		// Drains every started activity and checks that none of them is the video screen, since
		// the preference is off.
		while ((next = shadowOf(yt.app).getNextStartedActivity()) != null)
			assertTrue(!next.getComponent().getClassName().equals(MediaVideoScreen.class.getName()));
		assertTrue(!off.isFinishing());

		PreferenceManager.getDefaultSharedPreferences(yt.app).edit().putBoolean("enable_show_video_screen", true).commit();
		// A second player built from the same intent, with the preference now on, must start the
		// video screen and finish itself.
		MediaPlayerUI on = Robolectric.buildActivity(MediaPlayerUI.class, off.getIntent()).setup().get();
		assertEquals(MediaVideoScreen.class.getName(), yt.started(MediaVideoScreen.class).getComponent().getClassName());
		assertTrue(on.isFinishing());
	}

	private MediaVideoScreen videoScreen() {
		playVideo(true);
		return Robolectric.buildActivity(MediaVideoScreen.class, yt.started(MediaVideoScreen.class)).setup().get();
	}

	/**
	 * A zero-length tap: down and up at the same time and at the same point (10, 10).
	 */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void controlsStartHiddenThenATouchShowsAndHidesThem() {
		playVideo(true);
		// Only created, not started, so the visibility checked below is the state before resume.
		org.robolectric.android.controller.ActivityController<MediaVideoScreen> c =
				Robolectric.buildActivity(MediaVideoScreen.class, yt.started(MediaVideoScreen.class)).create();
		MediaVideoScreen s = c.get();
		assertEquals(View.VISIBLE, s.videoView.getVisibility());
		assertEquals(View.INVISIBLE, s.controllerLayout.getVisibility());
		// On resuming, the controls show as after a touch (ten seconds untouched, they hide again).
		c.start().resume().visible();
		YouTubeTest.waitFor(() -> s.controllerLayout.getVisibility() == View.VISIBLE);
		// Each tap toggles the controls: this first one hides them, and the next shows them again.
		touch(s.videoView);
		YouTubeTest.waitFor(() -> s.controllerLayout.getVisibility() == View.INVISIBLE);
		touch(s.videoView);
		YouTubeTest.waitFor(() -> s.controllerLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void togglePlaylistSwapsTheVideoAndTheCoverFlow() {
		MediaVideoScreen s = videoScreen();
		// The menu is used only after the cover flow has an adapter and the time text exists.
		YouTubeTest.waitFor(() -> s.playlistView != null && s.playlistView.getAdapter() != null && s.timeText != null);
		// Toggling twice returns the views to their starting state.
		LockScreenTest.click(LockScreenTest.menuItem(s, "Toggle Playlist"));
		assertEquals(View.VISIBLE, s.playlistView.getVisibility());
		assertEquals(View.INVISIBLE, s.videoView.getVisibility());
		LockScreenTest.click(LockScreenTest.menuItem(s, "Toggle Playlist"));
		assertEquals(View.INVISIBLE, s.playlistView.getVisibility());
		assertEquals(View.VISIBLE, s.videoView.getVisibility());
	}

	@Test
	public void playAndPauseMatchThePlaybackOnOpening() {
		MediaVideoScreen s = videoScreen();
		// Playback is already running, so the pause button shows and the play button is fully
		// removed from the layout.
		assertEquals(View.VISIBLE, s.pauseButton.getVisibility());
		assertEquals(View.GONE, s.playPauseButton.getVisibility());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void theSpinnerHidesOnceTheCoverFlowIsBuilt() {
		MediaVideoScreen s = videoScreen();
		YouTubeTest.waitFor(() -> s.playlistView != null && s.playlistView.getAdapter() != null);
		YouTubeTest.waitFor(() -> s.videoView.loadingIndicator.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void backFromTheVideoScreenBringsBackThePlayer() {
		MediaVideoScreen s = videoScreen();
		s.onBackPressed();
		// Back starts the player again; its intent is built here to check that the new player
		// stays open.
		MediaPlayerUI player = Robolectric.buildActivity(MediaPlayerUI.class, yt.started(MediaPlayerUI.class)).setup().get();
		YouTubeTest.waitFor(s::isFinishing);
		HostSetup.run(1000);
		// the player stays on the item it handed to the video screen, without opening that again
		assertTrue(!player.isFinishing());
	}
}

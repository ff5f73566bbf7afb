/*
 * Drives MediaVideoScreen under Robolectric while a song list is already playing, and checks its
 * window flags, labels, transport buttons, seek bar, menu and cover flow against the static state
 * in BoomService and AudioController. Each test calls open(), which starts playback through
 * LockScreenTest.playSongs, builds the activity from a plain intent and waits until the title
 * label is filled, so later checks see a loaded track. The shared statics are reset both before
 * and after each test, because they outlive any single activity. Clicks take effect
 * asynchronously, so most checks poll with waitFor rather than reading state at once.
 */
package dorroLor.beatbox.media.flash;

import static dorroLor.beatbox.media.flash.LockScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video screen on a song (not a video): started here with a plain intent while the library
 * plays the song list. The player opens it for a video item (VideoItemTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
	private Application app;

	@Before
	public void setUp() {
		// Runs before HostSetup.install, so each test starts from the same static state however
		// the previous test left it.
		LockScreenTest.resetStatics();
		host.HostSetup.install();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		LockScreenTest.resetStatics();
	}

	private MediaVideoScreen open() throws InterruptedException {
		LockScreenTest.playSongs(app, 0);
		MediaVideoScreen s = Robolectric.buildActivity(MediaVideoScreen.class, new Intent(app, MediaVideoScreen.class)).setup().get();
		// The title is filled in after setup returns, so open() polls for a non-empty title;
		// callers can then read the labels directly.
		waitFor("title", () -> s.titleView.getText().length() > 0);
		return s;
	}

	@Test
	public void opensFullscreenWithTheCurrentTrack() throws Exception {
		MediaVideoScreen s = open();
		// FLAG_FULLSCREEN is one bit among the window flags, so it is tested by masking rather
		// than by comparing the whole flags value.
		assertTrue((s.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Copper Wire", s.titleView.getText().toString());
		assertEquals("The Static Pines", s.infoView.getText().toString());
		// Not a video: the video surface is hidden, the controls show.
		assertEquals(View.INVISIBLE, s.videoView.getVisibility());
		assertEquals(View.VISIBLE, s.controllerLayout.getVisibility());
		// The screen records the file it plays under last_file_played in the shared media
		// preferences; only the end of the stored path is compared.
		assertTrue(BoomService.sharedMediaPrefs.getString("last_file_played", "").endsWith("copper_wire.flac"));
	}

	@Test
	public void pauseAndPlayButtons() throws Exception {
		MediaVideoScreen s = open();
		// After pause, the play button takes the pause button's place: one becomes VISIBLE and the
		// other GONE, and a second click swaps them back.
		s.pauseButton.performClick();
		waitFor("paused", () -> !BoomService.AudioMusicPlayer.isPlaying());
		assertEquals(View.VISIBLE, s.playPauseButton.getVisibility());
		assertEquals(View.GONE, s.pauseButton.getVisibility());
		s.playPauseButton.performClick();
		waitFor("resumed", () -> BoomService.AudioMusicPlayer.isPlaying());
		assertFalse(BoomService.isPaused);
		assertEquals(View.VISIBLE, s.pauseButton.getVisibility());
	}

	@Test
	public void shuffleAndRepeatButtons() throws Exception {
		MediaVideoScreen s = open();
		s.shuffleButton.performClick();
		waitFor("shuffle on", () -> BoomService.isShuffleOn);
		assertTrue(BoomService.sharedMediaPrefs.getBoolean("toggle_shuffle", false));
		// With shuffle on, the temporary now-playing list is expected to hold five entries.
		assertEquals(5, AudioController.Arr_Now_Playing_TempList.size());
		s.repeatButton.performClick();
		// One click from the starting repeat mode is expected to reach RepeatMode.All, which is
		// stored as 2 under toggle_repeat.
		waitFor("repeat all", () -> BoomService.repeatStatus == RepeatMode.All);
		assertEquals(2, BoomService.sharedMediaPrefs.getInt("toggle_repeat", 0));
	}

	@Test
	public void seekBarDragSeeksThePlayer() throws Exception {
		MediaVideoScreen s = open();
		// The listener is taken from the Robolectric shadow, so the test can replay a drag by
		// hand: start, change, then stop.
		android.widget.SeekBar.OnSeekBarChangeListener l = shadowOf(s.seekBar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(s.seekBar);
		// fromUserSeekBar is set while the thumb is held and cleared again on stop.
		assertTrue(BoomService.fromUserSeekBar);
		// A user change to progress 1 is expected to seek the player to 1000 ms, so one step of
		// this bar equals one second of playback.
		l.onProgressChanged(s.seekBar, 1, true);
		l.onStopTrackingTouch(s.seekBar);
		assertFalse(BoomService.fromUserSeekBar);
		waitFor("seek", () -> BoomService.AudioMusicPlayer.getCurrentPosition() == 1000);
	}

	@Test
	public void menuOpensSettingsHelpAndTheFacebookShare() throws Exception {
		MediaVideoScreen s = open();
		LockScreenTest.click(LockScreenTest.menuItem(s, "Settings"));
		assertEquals(Preferences.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		LockScreenTest.click(LockScreenTest.menuItem(s, "Help"));
		assertEquals(Help.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		LockScreenTest.click(LockScreenTest.menuItem(s, "Share with Facebook"));
		// The share dialog is shown through work posted to the main looper, so the looper is idled
		// before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
	}

	@Test
	public void backClosesTheScreen() throws Exception {
		MediaVideoScreen s = open();
		s.onBackPressed();
		// The activity may finish after posted work has run, so the test waits for isFinishing
		// instead of asserting it straight away.
		waitFor("finished", s::isFinishing);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "xxhdpi")
	public void coverFlowTapPlaysThatTrackAndButtonsSkipFromIt() throws Exception {
		MediaVideoScreen s = open();
		// The cover flow view and its adapter appear some time after the screen opens, so both are
		// awaited before an item is clicked.
		waitFor("cover flow", () -> s.playlistView != null && s.playlistView.getAdapter() != null);
		// Position 1 of the cover flow is expected to be Evening Tide.
		s.playlistView.performItemClick(null, 1, 1);
		// Each wait checks the service's current item, its task, the player state and the label
		// together, so the step passes only once the whole switch of track has finished.
		waitFor("Evening Tide", () -> BoomService.Current_Playlist_Item.getTitle().equals("Evening Tide") && BoomService.droidAudioTask != null
				&& BoomService.AudioMusicPlayer.isPlaying() && s.titleView.getText().toString().equals("Evening Tide"));
		// Next moves from Evening Tide to Low Water, and prev then returns to Evening Tide.
		s.nextButton.performClick();
		waitFor("Low Water", () -> BoomService.Current_Playlist_Item.getTitle().equals("Low Water") && BoomService.droidAudioTask != null
				&& BoomService.AudioMusicPlayer.isPlaying() && s.titleView.getText().toString().equals("Low Water"));
		s.prevButton.performClick();
		waitFor("Evening Tide again", () -> BoomService.Current_Playlist_Item.getTitle().equals("Evening Tide")
				&& BoomService.AudioMusicPlayer.isPlaying() && s.titleView.getText().toString().equals("Evening Tide"));
	}
}

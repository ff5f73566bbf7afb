/*
 * Plays the five sample songs through Main_Songs.PlaySongs with BoomService started, sends a
 * screen-on broadcast and builds MediaPlayerUI_LockScreen from the intent that broadcast started.
 * Each test then works one control: a button, a list tap, a swipe, a media key, the menu, a double
 * tap or a row drag. It checks BoomService's statics, the shown title and which of the play and
 * pause buttons is visible. Those statics live on across tests in one sandbox, so resetStatics
 * runs before and after every test. Waits poll through waitFor, which keeps starting services and
 * idling the main looper while the app's threads run in real time.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import com.commonsware.cwac.tlv.TouchListView;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock-screen player: a track is played from the song list as the library does, the screen
 * turns on, ScreenOnOffBroadcaster opens MediaPlayerUI_LockScreen, and each of its jobs is used.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	/**
	 * Taken in setUp after the host setup is installed, and used to send broadcasts and to read
	 * started activities.
	 */
	private Application app;

	/**
	 * Starts whatever services the app has asked for; the waits call it on every round, because
	 * requests can arrive at any point during playback.
	 */
	static void startServices() {
		host.HostSetup.startServices();
	}

	/** Lets the main looper and the app's threads run (the clock stands still, so no track ends) until cond holds. */
	static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		// Polls every 20 ms for up to 20 seconds (1000 rounds), starting services and draining the
		// main looper before each test of cond; on timeout it reports the playing title and the
		// queue.
		for (int t = 0; t < 20000; t += 20) {
			startServices();
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what + "; playing " + (BoomService.Current_Playlist_Item == null ? null
				: BoomService.Current_Playlist_Item.getTitle()) + ", list " + AudioController.Arr_Now_Playing_List);
	}

	/** Statics kept from an earlier test in this sandbox: the service, the playback and the lists. */
	static void resetStatics() {
		// A playback thread left from an earlier test is asked to stop, and a pause is lifted with
		// notifyAll, so any thread waiting on PauseSyncer wakes up rather than staying blocked.
		if (BoomService.droidAudioTask != null)
			BoomService.droidAudioTask.stopRequested = true;
		synchronized (BoomService.PauseSyncer) {
			BoomService.isPaused = false;
			BoomService.PauseSyncer.notifyAll();
		}
		// Every static the lock screen or the service reads is nulled or set back to its default,
		// so the next test builds its own service, players, lists and handlers.
		BoomService.droidAudioTask = null;
		BoomService.globalContext = null;
		BoomService.AudioMusicPlayer = null;
		BoomService.AudioMusicPlayer2 = null;
		BoomService.Current_Playlist_Item = null;
		BoomService.PlaylistBuilderNewTask = null;
		BoomService.isShuffleOn = false;
		BoomService.repeatStatus = RepeatMode.Off;
		AudioController.Arr_Now_Playing_List = null;
		AudioController.Arr_Now_Playing_TempList = null;
		AudioController.NowDataAdapter = null;
		Main_Songs.mHandler = null;
		MediaPlayerUI_LockScreen.MediaLockActivity = null;
		MediaPlayerUI_LockScreen.uiHandler = null;
		TouchListView.globalContext = null;
		// The add-on preferences and skin are cleared too, so settings from an earlier test do not
		// carry over.
		AddOn_Manager_Service.setPreferences(null);
		AddOn_Manager_Service.setSkin(null, null);
	}

	@Before
	public void setUp() {
		resetStatics();
		host.HostSetup.install();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		resetStatics();
	}

	/** The service runs (the library starts it when it opens), then the song list (by title) plays from the given row as the library does. */
	static void playSongs(Application app, int row) throws InterruptedException {
		// No hub activity runs here, so the service is started directly before anything is played.
		app.startService(new Intent(app, BoomService.class));
		startServices();
		// The wait below expects five queued songs, so this cursor must yield all five sample
		// songs; row picks the track that plays first.
		Main_Songs.PlaySongs(app, Main_Songs.GetSongsCursor(app, "", "", "", "", ""), row, "playAll");
		// Playback counts as started only when the monitor task and the first player exist, the
		// player is playing, all five songs are queued and the queue builder has finished.
		waitFor("playback", () -> BoomService.droidAudioTask != null && BoomService.AudioMusicPlayer != null
				&& BoomService.AudioMusicPlayer.isPlaying() && AudioController.Arr_Now_Playing_List != null
				&& AudioController.Arr_Now_Playing_List.size() == 5 && BoomService.PlaylistBuilderNewTask == null);
		// The library opens a player screen as well, so its intent is drained and screenOn can
		// then read only what the broadcast started.
		while (shadowOf(app).getNextStartedActivity() != null)
			; // the player screen the library opens is not needed here
	}

	/** The screen turns on: returns the intent ScreenOnOffBroadcaster started, or null. */
	private Intent screenOn() throws InterruptedException {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Waits up to one second in real time for a started activity, idling the main looper so
		// the receiver can run; the null it returns when nothing started is what the tests use to
		// assert that no launch happened.
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end && shadowOf(app).peekNextStartedActivity() == null) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return shadowOf(app).getNextStartedActivity();
	}

	private MediaPlayerUI_LockScreen openLockScreen() throws InterruptedException {
		playSongs(app, 0);
		Intent opened = screenOn();
		assertNotNull("lock screen opened on screen-on", opened);
		// The started intent becomes a real activity, so its views, menu and touch handling can be
		// driven.
		MediaPlayerUI_LockScreen s = Robolectric.buildActivity(MediaPlayerUI_LockScreen.class, opened).setup().get();
		// The title and the now-playing adapter are filled later, so they are awaited before any
		// test reads them.
		waitFor("track shown", () -> s.actionBarTitle.getText().length() > 0 && s.nowPlayingList.getAdapter() != null);
		return s;
	}

	private static String playing() {
		return BoomService.Current_Playlist_Item.getTitle();
	}

	@Test
	public void screenOnShowsTheCurrentTrackOverTheKeyguard() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		assertEquals(MediaPlayerUI_LockScreen.class.getName(), s.getIntent().getComponent().getClassName());
		assertEquals(s, MediaPlayerUI_LockScreen.MediaLockActivity);
		int flags = s.getWindow().getAttributes().flags;
		// The window must show over the keyguard and take the full screen.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The title bar shows the track and artist as "title - artist".
		assertEquals("Copper Wire - The Static Pines", s.actionBarTitle.getText().toString());
		assertEquals(5, s.nowPlayingList.getAdapter().getCount());
		assertEquals(View.GONE, s.playPauseButton.getVisibility()); // Pause alone, as the track plays
		assertEquals(View.VISIBLE, s.pauseButton.getVisibility());
		// A second screen-on while it is open starts nothing more.
		assertNull(screenOn());
	}

	@Test
	public void screenOnWithTheLockScreenSwitchedOffOpensNothing() throws Exception {
		playSongs(app, 0);
		// With the toggle_lock_screen_widget preference switched off, screen-on must start
		// nothing.
		BoomService.sharedMediaPrefs.edit().putBoolean("toggle_lock_screen_widget", false).commit();
		assertNull(screenOn());
	}

	@Test
	public void pauseButtonPausesThePlayer() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		s.pauseButton.performClick();
		waitFor("paused", () -> !BoomService.AudioMusicPlayer.isPlaying());
		// Pausing must set BoomService.isPaused and swap the pause button for the play button.
		assertTrue(BoomService.isPaused);
		assertEquals(View.VISIBLE, s.playPauseButton.getVisibility());
		assertEquals(View.GONE, s.pauseButton.getVisibility());
	}

	@Test
	public void playButtonResumesThePausedTrack() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		s.pauseButton.performClick();
		waitFor("paused", () -> !BoomService.AudioMusicPlayer.isPlaying());
		s.playPauseButton.performClick();
		// Play must resume the same track, Copper Wire, and not move on to another one.
		waitFor("resumed", () -> BoomService.AudioMusicPlayer.isPlaying());
		assertFalse(BoomService.isPaused);
		assertEquals("Copper Wire", playing());
		assertEquals(View.GONE, s.playPauseButton.getVisibility());
		assertEquals(View.VISIBLE, s.pauseButton.getVisibility());
	}

	/** Taps a row of the now-playing list and waits until that track plays and shows. */
	private static void tapRow(MediaPlayerUI_LockScreen s, int row) throws InterruptedException {
		// The title is read from the queue before the tap, so the wait knows which track to
		// expect; performItemClick gets no view, with the row as both position and id.
		String title = AudioController.Arr_Now_Playing_List.get(row).getTitle();
		s.nowPlayingList.performItemClick(null, row, row);
		waitUntilPlaying(s, title);
	}

	private static void waitUntilPlaying(MediaPlayerUI_LockScreen s, String title) throws InterruptedException {
		// Matches the title with its " - " separator, so a track whose title only starts the same
		// way cannot pass.
		waitFor(title, () -> BoomService.Current_Playlist_Item.getTitle().equals(title) && BoomService.droidAudioTask != null
				&& BoomService.AudioMusicPlayer.isPlaying() && s.actionBarTitle.getText().toString().startsWith(title + " - "));
	}

	@Test
	public void tappingANowPlayingRowPlaysIt() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// The queue rows are Copper Wire, Evening Tide, Low Water, Morning Tide and Paper
		// Lanterns, so row 3 is Morning Tide; its file and the iterator's nextIndex of 3 are
		// checked as well.
		tapRow(s, 3);
		assertEquals("Morning Tide", playing());
		assertTrue(BoomService.mFilename.endsWith("morning_tide.ogg"));
		assertEquals(3, AudioController.NowPlaying_Iterator.nextIndex());
	}

	@Test
	public void nextButtonPlaysTheNextTrack() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// From row 1, Evening Tide, Next must reach row 2, Low Water.
		tapRow(s, 1);
		s.nextButton.performClick();
		waitUntilPlaying(s, "Low Water");
	}

	@Test
	public void prevButtonPlaysTheTrackBefore() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// From Low Water, Prev goes back to Evening Tide; from row 0, Prev wraps to row 4, Paper
		// Lanterns, and then goes on to row 3, Morning Tide.
		tapRow(s, 2);
		s.prevButton.performClick();
		waitUntilPlaying(s, "Evening Tide");
		// At the head of the list Prev wraps to the last track, and goes on back from there.
		tapRow(s, 0);
		s.prevButton.performClick();
		waitUntilPlaying(s, "Paper Lanterns");
		s.prevButton.performClick();
		waitUntilPlaying(s, "Morning Tide");
	}

	@Test
	public void shuffleButtonTogglesShuffle() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// Turning shuffle on stores toggle_shuffle, sets the icon level to 2 and keeps all five
		// queued songs in the temp list; turning it off stores false and sets level 1.
		s.shuffleButton.performClick();
		assertTrue(BoomService.isShuffleOn);
		assertTrue(BoomService.sharedMediaPrefs.getBoolean("toggle_shuffle", false));
		assertEquals(2, s.shuffleDrawable.getLevel());
		assertTrue(AudioController.Arr_Now_Playing_TempList.containsAll(AudioController.Arr_Now_Playing_List));
		assertEquals(5, AudioController.Arr_Now_Playing_TempList.size());
		s.shuffleButton.performClick();
		assertFalse(BoomService.isShuffleOn);
		assertFalse(BoomService.sharedMediaPrefs.getBoolean("toggle_shuffle", true));
		assertEquals(1, s.shuffleDrawable.getLevel());
	}

	@Test
	public void repeatButtonCyclesOffAllOne() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// Clicks step the mode from Off to All to One and back to Off; the stored toggle_repeat
		// and the drawable level go 2, 3, 1, which is (i + 1) % 3 + 1 for i = 0, 1, 2.
		RepeatMode[] modes = { RepeatMode.All, RepeatMode.One, RepeatMode.Off };
		for (int i = 0; i < 3; i++) {
			s.repeatButton.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(modes[i], BoomService.repeatStatus);
			assertEquals((i + 1) % 3 + 1, BoomService.sharedMediaPrefs.getInt("toggle_repeat", 0));
			assertEquals((i + 1) % 3 + 1, s.repeatDrawable.getLevel());
		}
	}

	@Test
	public void endOfTheListFollowsTheRepeatRule() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// All: the last track is followed by the first.
		BoomService.repeatStatus = RepeatMode.All;
		tapRow(s, 4);
		s.nextButton.performClick();
		waitUntilPlaying(s, "Copper Wire");
		// One: the same track starts again.
		BoomService.repeatStatus = RepeatMode.One;
		tapRow(s, 2);
		// Under One the title does not change, so a new decode thread is what shows that the track
		// restarted.
		Thread started = BoomService.mDecodeThread;
		s.nextButton.performClick();
		waitFor("restart", () -> BoomService.mDecodeThread != started);
		waitUntilPlaying(s, "Low Water");
		// Off: Next on the last track tells that the list has ended; the next one stops playback.
		BoomService.repeatStatus = RepeatMode.Off;
		tapRow(s, 4);
		s.nextButton.performClick();
		waitFor("end notice", () -> "End of the playlist.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// The monitor is kept aside, so its stop flag can still be checked after the second Next,
		// even if the static is replaced.
		PlaybackMonitorThread monitor = BoomService.droidAudioTask;
		assertFalse(monitor.stopRequested);
		s.nextButton.performClick();
		waitFor("stopped", () -> monitor.stopRequested && s.playPauseButton.getVisibility() == View.VISIBLE);
		assertTrue(BoomService.willPlayBackTerminate);
		assertEquals(View.GONE, s.pauseButton.getVisibility());
		// After stopping, the current item is still the last track, Paper Lanterns.
		assertEquals("Paper Lanterns", playing());
	}

	@Test
	public void swipingAcrossTheArtSkipsTracks() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		tapRow(s, 1);
		// At height 200, a swipe from right to left (300 to 60) skips ahead to Low Water, and one
		// from left to right goes back to Evening Tide.
		swipe(s, 300, 60);
		waitUntilPlaying(s, "Low Water");
		swipe(s, 60, 300);
		waitUntilPlaying(s, "Evening Tide");
	}

	/**
	 * The four moves cover fifths of the way and the up covers the rest; from 300 to 60 the moves
	 * fall at 252, 204, 156 and 108, and the up at 60.
	 */
	private static void swipe(MediaPlayerUI_LockScreen s, float fromX, float toX) {
		long t = android.os.SystemClock.uptimeMillis();
		s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 4; i++)
			s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 200, 0));
		s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void hardwareKeysPauseAndSkip() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		tapRow(s, 1);
		// Media keys are sent as up events only; MEDIA_NEXT skips and PLAY_PAUSE pauses.
		s.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_NEXT));
		waitUntilPlaying(s, "Low Water");
		s.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		waitFor("paused", () -> !BoomService.AudioMusicPlayer.isPlaying());
		assertTrue(BoomService.isPaused);
		assertEquals(View.VISIBLE, s.playPauseButton.getVisibility());
	}

	/** The item of the lock screen's menu with that title, as the action bar shows it. */
	static android.view.MenuItem menuItem(android.app.Activity s, String title) {
		// The action bar's menu is read by reflection from the window's options-panel state, and
		// its entries sit in the submenu of the first item.
		Object panel = org.robolectric.util.ReflectionHelpers.callInstanceMethod(s.getWindow(), "getPanelState",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, android.view.Window.FEATURE_OPTIONS_PANEL),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false));
		android.view.Menu menu = org.robolectric.util.ReflectionHelpers.getField(panel, "menu");
		android.view.Menu sub = menu.getItem(0).getSubMenu();
		for (int i = 0; i < sub.size(); i++)
			if (sub.getItem(i).getTitle().toString().equals(title))
				return sub.getItem(i);
		throw new AssertionError("no menu item " + title);
	}

	static void click(android.view.MenuItem item) {
		// Calls invoke on the item by reflection, which runs the entry as HubMenuTest's click does
		// through MenuItemImpl.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(item, "invoke");
	}

	@Test
	public void menuTogglesThePlaylistOpensHelpAndUnlocks() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// Each toggle swaps which layout shows, the now-playing list or the media image, and a
		// second toggle swaps them back.
		click(menuItem(s, "Toggle Playlist"));
		assertEquals(View.VISIBLE, s.nowListLayout.getVisibility());
		assertEquals(View.GONE, s.mediaImageLayout.getVisibility());
		click(menuItem(s, "Toggle Playlist"));
		assertEquals(View.GONE, s.nowListLayout.getVisibility());
		assertEquals(View.VISIBLE, s.mediaImageLayout.getVisibility());
		click(menuItem(s, "Help"));
		assertEquals(Help.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Unlock must finish the lock screen.
		click(menuItem(s, "Unlock"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(s.isFinishing());
	}

	@Test
	public void doubleTapShowsTapHereToUnlockWhichClosesTheLockScreen() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		// The unlock text sits in a row that starts hidden, and the double tap shows that parent
		// row.
		View row = (View) s.unlockText.getParent();
		assertEquals(View.GONE, row.getVisibility());
		long t = android.os.SystemClock.uptimeMillis();
		// Two down-up pairs at the same point, 100 ms apart with each touch lasting 30 ms, make
		// the double tap.
		for (int i = 0; i < 2; i++) {
			s.dispatchTouchEvent(android.view.MotionEvent.obtain(t + i * 100, t + i * 100, android.view.MotionEvent.ACTION_DOWN, 150, 150, 0));
			s.dispatchTouchEvent(android.view.MotionEvent.obtain(t + i * 100, t + i * 100 + 30, android.view.MotionEvent.ACTION_UP, 150, 150, 0));
		}
		waitFor("unlock row shown", () -> row.getVisibility() == View.VISIBLE);
		assertEquals("Tap here to Unlock", s.unlockText.getText().toString());
		s.unlockText.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(s.isFinishing());
	}

	/** Drags the grabber (icon) of a row of the shown now-playing list by dx, dy, as a finger does. */
	private static void drag(TouchListView list, int row, float dx, float dy) {
		// Positions are shifted by the first visible row, and the coordinates add only the row's
		// and the grabber's offsets, so this assumes the grabber is a direct child of the row.
		View r = list.getChildAt(row - list.getFirstVisiblePosition());
		View grabber = r.findViewById(TouchListView.grabberId);
		float x = r.getLeft() + grabber.getLeft() + grabber.getWidth() / 2f, y = r.getTop() + grabber.getTop() + grabber.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves 20 ms apart spread the offset evenly, and the up at 120 ms lands on the full
		// offset.
		for (int i = 1; i <= 5; i++)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String titles() {
		StringBuilder b = new StringBuilder();
		// Each title is followed by a bar, so the expected strings end with one.
		for (PlaylistItem2 item : AudioController.Arr_Now_Playing_List)
			b.append(item.getTitle()).append('|');
		return b.toString();
	}

	@Test
	public void draggingANowPlayingRowMovesIt() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		tapRow(s, 1);
		// The list is switched into view first, because rows can be dragged only once they are
		// shown.
		click(menuItem(s, "Toggle Playlist"));
		shadowOf(Looper.getMainLooper()).idle();
		View row = s.nowPlayingList.getChildAt(0);
		// Row 0, Copper Wire, dragged down two row heights lands after Low Water; Next from
		// Evening Tide, now first in the queue, must then reach Low Water.
		drag(s.nowPlayingList, 0, 0, row.getHeight() * 2);
		assertEquals("Evening Tide|Low Water|Copper Wire|Morning Tide|Paper Lanterns|", titles());
		// Skips follow the new order from the playing track.
		s.nextButton.performClick();
		waitUntilPlaying(s, "Low Water");
	}

	@Test
	public void draggingANowPlayingRowAsideRemovesIt() throws Exception {
		MediaPlayerUI_LockScreen s = openLockScreen();
		tapRow(s, 1);
		click(menuItem(s, "Toggle Playlist"));
		shadowOf(Looper.getMainLooper()).idle();
		// Swiping row 2, Low Water, aside takes it out of the queue and the adapter; Next from
		// Evening Tide then reaches Morning Tide.
		drag(s.nowPlayingList, 2, s.nowPlayingList.getWidth() * 0.7f, 0);
		assertEquals("Copper Wire|Evening Tide|Morning Tide|Paper Lanterns|", titles());
		assertEquals(4, s.nowPlayingList.getAdapter().getCount());
		s.nextButton.performClick();
		waitUntilPlaying(s, "Morning Tide");
	}
}

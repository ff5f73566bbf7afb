package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import com.commonsware.cwac.tlv.TouchListView;
import host.HostSetup;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player screen, opened as the library opens it: the launcher's Songs list, a tapped row.
 * Sample songs by title: 0 Copper Wire (2 s), 1 Evening Tide (4 s), 2 Low Water (3 s),
 * 3 Morning Tide (3 s), 4 Paper Lanterns (5 s).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPlayerUITest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		freshProcess();
		HostSetup.install();
	}

	private static void freshProcess() {
		// The app's statics outlive a test inside one sandbox: start as a fresh process would.
		HostSetup.endServices();
		BoomService.globalContext = null;
		BoomService.Current_Playlist_Item = null;
		BoomService.PlaylistBuilderNewTask = null;
		BoomService.AudioMusicPlayer = BoomService.AudioMusicPlayer2 = null;
		BoomService.droidAudioTask = null;
		BoomService.isShuffleOn = BoomService.isPaused = BoomService.mIsUserInteracting = BoomService.surfaceCreated = false;
		BoomService.repeatStatus = RepeatMode.Off;
		AudioController.Arr_Now_Playing_List = null;
		AudioController.Arr_Now_Playing_TempList = null;
		AudioController.NowDataAdapter = null;
		AudioController.NowPlaying_Iterator = null;
		AudioController.Shuffle_Iterator = null;
		AddOn_Manager_Service.sharedPrefs = null;
		MediaPlayerUI.globalContext = null;
		MediaPlayerUI.lstNowPlaying = null;
		MediaPlayerUI.surfaceCreated = false;
		MediaPlayerUI.AnimPosition = -1;
		Main_Songs.playlistID = 0L;
		MediaPlayerUI.portraitView = MediaPlayerUI.landscapeView = MediaPlayerUI.tempClassView = null;
		MediaPlayerUI_LockScreen.uiHandler = null;
		PlaybackHolder.isAnimating = false;
		TouchListView.globalContext = null;
	}

	@After
	public void tearDown() {
		if (BoomService.PlaylistBuilderNewTask != null)
			BoomService.PlaylistBuilderNewTask.cancel(true);
		MediaPlayerUI.stopBeforeSkip();
		synchronized (BoomService.PauseSyncer) {
			BoomService.isPaused = false;
			BoomService.PauseSyncer.notifyAll();
		}
		HostSetup.run(300);
	}

	/** Launcher → Songs → tap a row: the player screen opens with the service's intent, its surface made. */
	private MediaPlayerUI playFromLibrary(int row) {
		MediaLibraryUI library = Robolectric.buildActivity(MediaLibraryUI.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		for (int i = 0; i < 3; i++) {
			HostSetup.startServices();
			HostSetup.run(200);
		}
		library.btnSongs.performClick();
		HostSetup.run(300);
		library.lstSongs.performItemClick(null, row, row);
		// As on a device, the service starts the track before the list builder (on the main looper) gets far.
		for (int i = 0; i < 400 && playingFile() == null; i++) {
			HostSetup.startServices();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		MediaPlayerUI ui = openStartedPlayer();
		// the user acts once the list is complete: the builder's end moves skips back to just after the pick
		waitFor(() -> AudioController.Arr_Now_Playing_List != null && AudioController.Arr_Now_Playing_List.size() == 5
				&& MediaPlayerUI.lstNowPlaying.getCount() == 5 && BoomService.PlaylistBuilderNewTask == null && playing(row));
		return ui;
	}

	/** Builds the MediaPlayerUI the app asked to start, and makes its visualizer surface as a device does. */
	private MediaPlayerUI openStartedPlayer() {
		Intent intent = null;
		for (int i = 0; i < 400 && intent == null; i++) {
			HostSetup.startServices(); // as soon as asked, as a device does
			// the clock stands still, so a slow machine does not play the song on to its end meanwhile
			shadowOf(android.os.Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			intent = shadowOf(app).getNextStartedActivity();
			if (intent != null && !MediaPlayerUI.class.getName().equals(intent.getComponent().getClassName()))
				intent = null;
		}
		assertNotNull("the player screen was started", intent);
		MediaPlayerUI ui = Robolectric.buildActivity(MediaPlayerUI.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) ui.findViewById(R.id.surfVisualizer)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 320, 64);
		}
		HostSetup.run(100);
		return ui;
	}

	/** The list's item at index is the current one and its file plays. */
	private static boolean playing(int index) {
		String path = AudioController.Arr_Now_Playing_List.get(index).getFilePath();
		return path.equals(BoomService.Current_Playlist_Item.getFilePath()) && path.equals(playingFile());
	}

	private static String playingFile() {
		for (dorroLor.beatbox.media.flash.audio.FFmpegPlayer p : new dorroLor.beatbox.media.flash.audio.FFmpegPlayer[] {
				BoomService.AudioMusicPlayer, BoomService.AudioMusicPlayer2 })
			if (p != null && p.isPlaying())
				return ReflectionHelpers.getField(p, "path");
		return null;
	}

	private static String title() {
		return BoomService.Current_Playlist_Item.getTitle();
	}

	/**
	 * Waits up to 20 s for the app's threads and main looper; the clock (and so the tracks) stand still. Then
	 * the main looper takes up what was posted meanwhile, as a device does at once (a started player's
	 * prepared callback shows its track), so that the next step acts on what is shown.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue("condition met in 20 s; now " + (BoomService.Current_Playlist_Item == null ? null : title()) + ", playing "
				+ playingFile() + " paused " + BoomService.isPaused + " p1 " + BoomService.AudioMusicPlayer + " p2 " + BoomService.AudioMusicPlayer2
				+ " monitor " + BoomService.droidAudioTask + " decode " + BoomService.mDecodeThread + " lock " + BoomService.globalLock
				+ " list " + (AudioController.Arr_Now_Playing_List == null ? null : AudioController.Arr_Now_Playing_List.size()), condition.getAsBoolean());
	}

	@Test
	public void showsCurrentTrackTimeAndNowPlayingList() {
		MediaPlayerUI ui = playFromLibrary(1);
		HostSetup.run(100);
		assertEquals("Evening Tide", ui.txtTitle.getText().toString());
		assertEquals("Harbor Lights", ui.txtArtist.getText().toString());
		assertEquals("Coastal Drives", ui.txtAlbum.getText().toString());
		assertEquals("00:04", ui.totalDurationText.getText().toString());
		// A time of an hour or more keeps its hours.
		assertEquals("1:02:05", MediaPlayerUI_LockScreen.formatDuration(3725));
		assertNotNull(ui.imgAlbumArt.getDrawable());
		ListView list = MediaPlayerUI.lstNowPlaying;
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("Paper Lanterns", ((android.widget.TextView) row.findViewById(R.id.txtNowPlayingTitle)).getText().toString());
		// The time follows the playing track (the playback monitor shows it on its next pass).
		HostSetup.run(1500);
		waitFor(() -> ui.seekBar.getProgress() >= 1);
		assertNotEquals("00:00", ui.durationText.getText().toString());
	}

	@Test
	public void pauseAndPlay() {
		MediaPlayerUI ui = playFromLibrary(4);
		ui.pauseButton.performClick();
		waitFor(() -> !BoomService.AudioMusicPlayer.isPlaying());
		int at = BoomService.AudioMusicPlayer.getCurrentPosition();
		HostSetup.run(500);
		assertEquals(at, BoomService.AudioMusicPlayer.getCurrentPosition());
		assertEquals(View.VISIBLE, ui.playPauseButton.getVisibility());
		ui.playPauseButton.performClick();
		waitFor(() -> BoomService.AudioMusicPlayer.isPlaying());
		assertEquals(View.VISIBLE, ui.pauseButton.getVisibility());
		assertEquals("Paper Lanterns", title());
	}

	@Test
	public void nextAndPreviousFollowShuffleAndRepeat() {
		MediaPlayerUI ui = playFromLibrary(1);
		List<AudioController.Now_Playing_List> list = AudioController.Arr_Now_Playing_List;
		ui.nextButton.performClick();
		waitFor(() -> playing(2));
		HostSetup.run(100);
		assertEquals("Low Water", ui.txtTitle.getText().toString());
		ui.prevButton.performClick();
		waitFor(() -> playing(1));
		// Repeat One: next plays the same track again.
		ui.repeatButton.performClick();
		ui.repeatButton.performClick();
		assertEquals(RepeatMode.One, BoomService.repeatStatus);
		ui.nextButton.performClick();
		HostSetup.run(300);
		waitFor(() -> playing(1));
		// Repeat All: next after the last row wraps to the first.
		ui.repeatButton.performClick();
		ui.repeatButton.performClick();
		assertEquals(RepeatMode.All, BoomService.repeatStatus);
		MediaPlayerUI.lstNowPlaying.performItemClick(null, 3, 3);
		waitFor(() -> playing(3));
		ui.nextButton.performClick();
		waitFor(() -> playing(4));
		ui.nextButton.performClick();
		waitFor(() -> playing(0));
		// Shuffle: next follows the shuffled copy of the list from its head.
		ui.shuffleButton.performClick();
		PlaylistItem2 first = AudioController.Arr_Now_Playing_TempList.get(0);
		PlaylistItem2 expected = first == list.get(0) ? AudioController.Arr_Now_Playing_TempList.get(1) : first;
		ui.nextButton.performClick();
		waitFor(() -> BoomService.Current_Playlist_Item == expected && BoomService.AudioMusicPlayer.isPlaying());
	}

	@Test
	public void atTheEndWithRepeatOffNextStops() {
		MediaPlayerUI ui = playFromLibrary(3);
		assertEquals(RepeatMode.Off, BoomService.repeatStatus);
		ui.nextButton.performClick();
		waitFor(() -> playing(4));
		ui.nextButton.performClick();
		waitFor(() -> playingFile() == null);
		assertEquals("Paper Lanterns", title());
		waitFor(() -> ui.playPauseButton.getVisibility() == View.VISIBLE && ui.pauseButton.getVisibility() == View.GONE);
		// Next on the tapped last row: the track goes on and the user is told.
		MediaPlayerUI.lstNowPlaying.performItemClick(null, 4, 4);
		waitFor(() -> playing(4));
		ui.nextButton.performClick();
		waitFor(() -> "End of the playlist.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertTrue(playing(4));
	}

	@Test
	public void seekMovesThePlayer() {
		MediaPlayerUI ui = playFromLibrary(4);
		// A tap at three fifths of the bar (5 s) seeks to 3 s; the time follows.
		float x = ui.seekBar.getPaddingLeft() + 0.6f * (ui.seekBar.getWidth() - ui.seekBar.getPaddingLeft() - ui.seekBar.getPaddingRight());
		long now = SystemClock.uptimeMillis();
		ui.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		ui.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals(3, ui.seekBar.getProgress());
		assertEquals(3, MediaPlayerUI.viz_seek_progress);
		HostSetup.run(900);
		assertTrue(BoomService.AudioMusicPlayer.getCurrentPosition() >= 3000);
		assertTrue(ui.durationText.getText().toString().matches("00:0[34]"));
	}

	@Test
	public void shuffleAndRepeatAreKeptInPreferences() {
		MediaPlayerUI ui = playFromLibrary(1);
		ui.shuffleButton.performClick();
		ui.repeatButton.performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertTrue(prefs.getBoolean("toggle_shuffle", false));
		assertEquals(2, prefs.getInt("toggle_repeat", 1));
		// A new player screen starts with them.
		BoomService.isShuffleOn = false;
		BoomService.repeatStatus = RepeatMode.Off;
		Intent resume = new Intent(app, MediaPlayerUI.class).putExtra("Action", "Resume");
		MediaPlayerUI again = Robolectric.buildActivity(MediaPlayerUI.class, resume).setup().get();
		assertTrue(BoomService.isShuffleOn);
		assertEquals(RepeatMode.All, BoomService.repeatStatus);
		assertEquals(2, again.shuffleButton.getDrawable().getLevel());
		assertEquals(2, again.repeatButton.getDrawable().getLevel());
		ui.shuffleButton.performClick();
		assertFalse(prefs.getBoolean("toggle_shuffle", true));
	}

	@Test
	public void tappedRowOfNowPlayingListPlays() {
		MediaPlayerUI ui = playFromLibrary(1);
		MediaPlayerUI.lstNowPlaying.performItemClick(null, 3, 3);
		waitFor(() -> playing(3));
		HostSetup.run(100);
		assertEquals("Morning Tide", ui.txtTitle.getText().toString());
		// Skips go on from the tapped row.
		ui.nextButton.performClick();
		waitFor(() -> playing(4));
	}

	@Test
	public void flipsBetweenArtAndList() {
		MediaPlayerUI ui = playFromLibrary(1);
		assertEquals(View.VISIBLE, ui.linMediaArt.getVisibility());
		ui.findViewById(R.id.btnPlaylistView).performClick();
		HostSetup.run(1200); // the two halves of the turn
		waitFor(() -> ui.linNowList.getVisibility() == View.VISIBLE && !PlaybackHolder.isAnimating);
		assertEquals(View.VISIBLE, MediaPlayerUI.lstNowPlaying.getVisibility());
		assertNotEquals(View.VISIBLE, ui.linMediaArt.getVisibility());
		ui.findViewById(R.id.btnPlaylistView).performClick();
		HostSetup.run(1200); // the two halves of the turn
		waitFor(() -> ui.linMediaArt.getVisibility() == View.VISIBLE && !PlaybackHolder.isAnimating);
		assertNotEquals(View.VISIBLE, ui.linNowList.getVisibility());
	}

	@Test
	public void dragReordersAndRemovesNowPlayingRows() {
		MediaPlayerUI ui = playFromLibrary(1);
		ui.findViewById(R.id.btnPlaylistView).performClick();
		HostSetup.run(1200); // the two halves of the turn
		waitFor(() -> ui.linNowList.getVisibility() == View.VISIBLE && !PlaybackHolder.isAnimating);
		TouchListView list = MediaPlayerUI.lstNowPlaying;
		HostSetup.run(100);
		List<AudioController.Now_Playing_List> items = AudioController.Arr_Now_Playing_List;
		// The first row shown is dragged by its icon two rows down.
		int top = list.getFirstVisiblePosition();
		List<PlaylistItem2> before = new ArrayList<>(items);
		drag(list, top, 0, 2);
		assertSame(before.get(top), items.get(top + 2));
		assertSame(before.get(top + 1), items.get(top));
		assertEquals(before.get(top).getTitle(), rowTitle(list, top + 2));
		// A row dragged right leaves the list.
		PlaylistItem2 removed = items.get(top + 1);
		drag(list, top + 1, list.getWidth() * 3 / 4, 0);
		assertEquals(4, items.size());
		assertFalse(items.contains(removed));
		assertEquals(4, list.getAdapter().getCount());
	}

	private static void drag(TouchListView list, int row, int dx, int rows) {
		View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
		View grabber = rowView.findViewById(TouchListView.grabberId);
		assertNotNull("row " + row + " has a grabber", grabber);
		float x = rowView.getLeft() + grabber.getLeft() + grabber.getWidth() / 2f;
		float y = rowView.getTop() + grabber.getTop() + grabber.getHeight() / 2f;
		float dy = rows * rowView.getHeight();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y + dy * i / 4f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		HostSetup.run(100);
	}

	private static String rowTitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((android.widget.TextView) row.findViewById(R.id.txtNowPlayingTitle)).getText().toString();
	}

	@Test
	public void addsCurrentTrackToAPlaylist() {
		Main_Playlists.CreatePlaylist(app, "Road Trip");
		MediaPlayerUI ui = playFromLibrary(2);
		ui.findViewById(R.id.btnAddToPlaylist).performClick();
		HostSetup.run(100);
		android.app.Dialog chooser = ShadowDialog.getLatestDialog();
		ListView rows = chooser.findViewById(R.id.lstPlaylistChooser);
		int roadTrip = -1;
		long playlistId = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Cursor c = (Cursor) rows.getAdapter().getItem(i);
			if ("Road Trip".equals(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)))) {
				roadTrip = i;
				playlistId = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
			}
		}
		assertTrue(roadTrip >= 0);
		rows.performItemClick(null, roadTrip, rows.getAdapter().getItemId(roadTrip));
		HostSetup.run(100);
		assertFalse(chooser.isShowing());
		Cursor members = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				null, null, null, null);
		assertEquals(1, members.getCount());
		members.moveToFirst();
		assertEquals(AudioController.Arr_Now_Playing_List.get(2).getID(),
				members.getString(members.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
		members.close();
	}

	@Test
	@org.robolectric.annotation.Config(shadows = host.ShadowHostVisualizer.class)
	public void visualizerDrawsOnItsSurface() throws Exception {
		MediaPlayerUI ui = playFromLibrary(4);
		assertNotNull(ui.Viz_Speaker0);
		// The device's surface: frames land in a bitmap.
		Bitmap frame = Bitmap.createBitmap(320, 64, Bitmap.Config.ARGB_8888);
		int[] posted = new int[1];
		ui.surfHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				posted[0]++;
			}
		};
		// The audio effect the engine listens to reports loud sound.
		android.media.audiofx.Visualizer visualizer = null;
		for (int i = 0; i < 400 && visualizer == null; i++) {
			HostSetup.run(50);
			visualizer = ReflectionHelpers.getStaticField(VisualEngineThread.class, "visualizer");
		}
		assertNotNull("the visualizer engine runs", visualizer);
		shadowOf(visualizer).setSource(new org.robolectric.shadows.ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				for (int i = 0; i < fft.length; i++)
					fft[i] = (byte) (i % 2 == 0 ? 127 : -127);
				return 0;
			}
		});
		shadowOf(visualizer).triggerDataCapture();
		assertTrue("a frame was posted", posted[0] > 0);
		boolean drawn = false;
		for (int x = 0; x < frame.getWidth() && !drawn; x += 4)
			for (int y = 0; y < frame.getHeight() && !drawn; y += 4)
				drawn = frame.getPixel(x, y) != 0;
		assertTrue("a speaker picture was drawn", drawn);
	}

	@Test
	public void resumeFromNotificationShowsWhatPlaysOrTheLastPlayed() {
		playFromLibrary(2);
		HostSetup.run(300);
		// The notification of the playing track opens the player with Action=Resume.
		android.app.Notification notification = shadowOf((android.app.Service) BoomService.globalContext).getLastForegroundNotification();
		Intent resume = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("Resume", resume.getStringExtra("Action"));
		MediaPlayerUI resumed = Robolectric.buildActivity(MediaPlayerUI.class, resume).setup().get();
		HostSetup.run(100);
		assertEquals("Low Water", resumed.txtTitle.getText().toString());
		assertEquals(5, MediaPlayerUI.lstNowPlaying.getCount());
		// After a restart nothing plays: the service rebuilds the last list, the player shows the last track.
		tearDown();
		freshProcess();
		Robolectric.buildActivity(MediaLibraryUI.class, new Intent(Intent.ACTION_MAIN)).setup();
		HostSetup.startServices();
		HostSetup.run(300);
		MediaPlayerUI restored = Robolectric.buildActivity(MediaPlayerUI.class, resume).setup().get();
		waitFor(() -> MediaPlayerUI.lstNowPlaying.getCount() == 5 && "Low Water".equals(restored.txtTitle.getText().toString()));
	}
}

package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import host.HostSetup;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** BoomService under the host: its start, binding and edition rule, and playing the songs of a list. */
@RunWith(RobolectricTestRunner.class)
public class BoomServiceTest {
	private Application app;
	private File music;

	@Before
	public void setUp() {
		music = HostSetup.install();
		app = RuntimeEnvironment.getApplication();
		// The service's state is static and outlives a test's application.
		BoomService.globalContext = null;
		BoomService.Current_Playlist_Item = null;
		BoomService.AudioMusicPlayer = null;
		BoomService.droidAudioTask = null;
		BoomService.PlaylistBuilderNewTask = null;
		BoomService.repeatStatus = RepeatMode.Off;
		BoomService.isShuffleOn = false;
		AudioController.Arr_Now_Playing_List = null;
		MediaPlayerUI_LockScreen.uiHandler = null;
		MediaPlayerUI.lstNowPlaying = null;
		Main_Songs.isNowPlaylistReady = false;
		BoomService.tunesActive = false;
	}

	@After
	public void tearDown() {
		if (BoomService.droidAudioTask != null)
			BoomService.droidAudioTask.stopRequested = true;
	}

	@Test
	public void freeEditionServiceStartsBindsAndLeavesCrossfadeEffectsAndEqLocked() {
		// A play request as the song lists send it: InitAudio writes the edition's allow_* flags.
		Intent play = new Intent(app, BoomService.class).putExtra("Action", "Play")
				.putExtra("Filename", new File(music, "low_water.flac").getPath());
		BoomService service = Robolectric.buildService(BoomService.class, play).create().startCommand(0, 1).get();
		assertSame(service, BoomService.globalContext);
		assertSame(service, ((BoomService.BoomServiceBinder) service.onBind(play)).getService());

		// Headset, screen and call state reach the service.
		assertTrue(receives(Intent.ACTION_HEADSET_PLUG, HeadsetPlugIntentReceiver.class));
		assertTrue(receives(Intent.ACTION_SCREEN_OFF, ScreenOnOffBroadcaster.class));
		assertTrue(shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener() instanceof MyPhoneStateListener);

		// Free edition (no unlock add-on here): the flags are stored obfuscated and read back as the code reads them.
		assertEquals("Lite", EditionResolver.getEdition(service, BoomService.sharedMediaPrefs));
		Object stored = PreferenceManager.getDefaultSharedPreferences(app).getAll().get("allow_crossfading");
		assertNotNull(stored);
		assertFalse("false".equals(stored));
		assertFalse(BoomService.mObsPreferences.getBoolean("allow_crossfading", true));
		assertFalse(BoomService.mObsPreferences.getBoolean("allow_effects", true));
		assertFalse(BoomService.mObsPreferences.getBoolean("allow_eq", true));
		assertTrue(BoomService.mObsPreferences.getBoolean("allow_dsp", false));
		// The trial (on until something turns it off) still lends the graphic EQ.
		assertTrue(BoomService.mObsPreferences.getBoolean("allow_graphic_eq", false));
	}

	@Test
	public void choosingASongPlaysItAndTheNextSongFollowsAtItsEnd() throws Exception {
		chooseSong("morning_tide.ogg");
		FFmpegPlayer first = BoomService.AudioMusicPlayer;
		assertTrue(first.isPlaying());
		assertEquals(3000, first.getDuration());
		// The service plays in the foreground, with its notification.
		assertNotNull(shadowOf((android.app.Service) BoomService.globalContext).getLastForegroundNotification());
		int at = first.getCurrentPosition();
		HostSetup.run(1000);
		assertTrue(first.getCurrentPosition() >= at + 800);
		// Titles sort Morning Tide before Paper Lanterns (5 s).
		HostSetup.run(1500);
		waitFor(() -> BoomService.AudioMusicPlayer != first && playing("paper_lanterns.ogg"), 20000);
		assertEquals(5000, BoomService.AudioMusicPlayer.getDuration());
		assertFalse(first.isPlaying());
	}

	@Test
	public void skipsAndTheEndOfTheListFollowTheRepeatSetting() throws Exception {
		MediaPlayerUI screen = chooseSong("morning_tide.ogg");
		FFmpegPlayer chosen = BoomService.AudioMusicPlayer;
		// Repeat cycles Off, All, One: One plays the song again.
		screen.repeatButton.performClick();
		screen.repeatButton.performClick();
		screen.nextButton.performClick();
		FFmpegPlayer again = nextPlayer(chosen, "morning_tide.ogg");
		// Off: the next song, and at the end of the last one playback stops.
		screen.repeatButton.performClick();
		screen.nextButton.performClick();
		FFmpegPlayer last = nextPlayer(again, "paper_lanterns.ogg");
		waitFor(() -> !last.isPlaying(), 20000);
		HostSetup.run(1000);
		assertSame(last, BoomService.AudioMusicPlayer);
		assertFalse(last.isPlaying());
		// All: a skip past the last song wraps to the first.
		screen.repeatButton.performClick();
		screen.nextButton.performClick();
		nextPlayer(last, "copper_wire.flac");
	}

	/** Waits until a player other than the given one plays the file after a skip, and returns it. */
	private static FFmpegPlayer nextPlayer(FFmpegPlayer previous, String file) {
		MediaPlayerUITest.waitFor(() -> BoomService.AudioMusicPlayer != previous && playing(file));
		return BoomService.AudioMusicPlayer;
	}

	/** Picks the song in the all-songs list, as the user does, and returns the player screen it opens. */
	private MediaPlayerUI chooseSong(String file) throws InterruptedException {
		// The launcher has started the service before the lists are opened.
		Robolectric.buildService(BoomService.class, new Intent(app, BoomService.class)).create().startCommand(0, 1);
		Main_Songs songs = Robolectric.buildActivity(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("listType", ""))
				.setup().get();
		waitFor(() -> songs.lstSongs != null && ((ListView) songs.lstSongs).getAdapter() != null, 20000);
		ListView list = (ListView) songs.lstSongs;
		int row = -1;
		android.database.Cursor c = Main_Songs.MediaCursor.c;
		for (int i = 0; i < c.getCount(); i++)
			if (c.moveToPosition(i) && c.getString(c.getColumnIndexOrThrow("_data")).endsWith(file))
				row = i;
		list.performItemClick(null, row, row);
		// As on a device, the play request reaches the service and the track starts while the queue is
		// still built row by row on the main thread.
		for (int t = 0; t < 20000 && shadowOf(app).peekNextStartedService() == null; t += 10)
			Thread.sleep(10);
		HostSetup.startServices();
		for (int t = 0; t < 20000 && !BoomService.tunesActive; t += 10)
			Thread.sleep(10);
		MediaPlayerUITest.waitFor(() -> playing(file) && Main_Songs.isNowPlaylistReady);
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaPlayerUI.class.getName(), player.getComponent().getClassName());
		return Robolectric.buildActivity(MediaPlayerUI.class, player).setup().get();
	}

	private static boolean playing(String file) {
		return BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying()
				&& BoomService.Current_Playlist_Item != null && BoomService.Current_Playlist_Item.getPath().endsWith(file);
	}

	private static void waitFor(BooleanSupplier condition, long millis) {
		for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100)
			HostSetup.run(100);
		assertTrue("now " + (BoomService.Current_Playlist_Item == null ? null : BoomService.Current_Playlist_Item.getPath()),
				condition.getAsBoolean());
	}

	private boolean receives(String action, Class<?> receiver) {
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.intentFilter.hasAction(action) && receiver.isInstance(w.broadcastReceiver))
				return true;
		return false;
	}
}

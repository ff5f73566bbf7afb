/*
 * Exercises the app's background jobs (widget, media-button and headset receivers, calls, alarms
 * and their prompts, album-art and folder scans, Upgrade_Info and Help) under Robolectric. setUp
 * calls freshProcess to reset the statics these jobs read, and tearDown lets the queue builder
 * finish and wakes any thread waiting to resume. Most tests begin with play, which opens the
 * library, plays the second song and opens the player, then act through broadcasts, widget views
 * or dialogs. waitFor polls HostSetup.run and fails with the awaited step's name. Art searches go
 * to NOWHERE unless artServer points the search property at a local HTTP server, which its tests
 * restore afterwards.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.commonsware.cwac.tlv.TouchListView;
import host.HostSetup;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget, the receivers, the alarms and prompts, the album-art scanner, Upgrade_Info and Help. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
	/** The album-art search never leaves this machine: a closed local port unless a test serves it. */
	static final String NOWHERE = "http://127.0.0.1:9/";
	private Application app;
	private org.robolectric.android.controller.ActivityController<MediaLibraryUI> library;
	private org.robolectric.android.controller.ActivityController<MediaPlayerUI> player;

	@Before
	public void setUp() throws Exception {
		// The reset comes first so HostSetup.install and the test start from statics as a new
		// process has them.
		freshProcess();
		HostSetup.install();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// The queue builder hands each row to the main looper: let it finish before the next test
		// (Robolectric drops the looper's queue between tests, and later AsyncTasks would wait behind it).
		Main_Songs.PlaylistBuilderTask builder = BoomService.PlaylistBuilderNewTask;
		if (builder != null) {
			// Steps of 100 up to 20000 make up to 200 rounds of HostSetup.run(100); cancel then
			// stops a builder still running.
			for (int t = 0; t < 20000 && builder.getStatus() != android.os.AsyncTask.Status.FINISHED; t += 100)
				HostSetup.run(100);
			builder.cancel(true);
		}
		if (BoomService.droidAudioTask != null)
			BoomService.droidAudioTask.stopRequested = true;
		BoomService.isWidgetVisible = false;
		// notifyAll needs the PauseSyncer monitor held; any thread waiting on it wakes with
		// isPaused already false.
		synchronized (BoomService.PauseSyncer) {
			BoomService.isPaused = false;
			BoomService.PauseSyncer.notifyAll();
		}
	}

	/** What a new process starts with: the statics these jobs read (Robolectric keeps the app's statics). */
	static void freshProcess() throws Exception {
		// Every static field of AddOn_Manager_Service that is neither final nor primitive is set
		// to null; finals can't be set this way and Field.set(null, null) on a primitive would
		// throw, so both are left alone.
		for (Field f : AddOn_Manager_Service.class.getDeclaredFields())
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive())
				f.set(null, null);
		// The running audio task is asked to stop before its reference is dropped.
		if (BoomService.droidAudioTask != null)
			BoomService.droidAudioTask.stopRequested = true;
		BoomService.droidAudioTask = null;
		if (BoomService.PlaylistBuilderNewTask != null)
			BoomService.PlaylistBuilderNewTask.cancel(true);
		synchronized (BoomService.PauseSyncer) {
			BoomService.isPaused = false;
			BoomService.PauseSyncer.notifyAll();
		}
		BoomService.globalContext = null;
		BoomService.AudioMusicPlayer = BoomService.AudioMusicPlayer2 = null;
		BoomService.Current_Playlist_Item = null;
		BoomService.sharedMediaPrefs = null;
		BoomService.mObsPreferences = null;
		BoomService.isPaused = BoomService.alreadyPaused = false;
		BoomService.isUiActivity_Visible = BoomService.isMediaActivity_Visible = false;
		BoomService.isScreenOn = true;
		AudioController.Arr_Now_Playing_List = null;
		AudioController.NowDataAdapter = null;
		MediaLibraryUI.globalContext = null;
		MediaLibraryUI.mHandler = null;
		MediaLibraryUI.ScannerDialog = null;
		MediaPlayerUI.globalContext = null;
		MediaPlayerUI.lstNowPlaying = null;
		TouchListView.globalContext = null;
		Main_YouTube.globalContext = null;
		MediaWidgetProvider.widgetViews = null;
		MediaWidgetProvider.widgetManager = MediaWidgetProvider.defaultWidgetManager = null;
		MediaWidgetProvider.widgetComponent = null;
		MediaWidgetProvider.appContext = null;
		MediaWidgetProvider.lastUpdateTime = -1000000000L; // long ago (the app's clock here starts near 0)
		AlbumArt_Service.globalCursor = AlbumArt_Service.folderCursor = null;
		AlbumArt_Service.scanCancelled = false;
		AlbumArt_Service.mediaArtDownloadTimer = null;
		// Art lookups go to NOWHERE by default; artServer replaces the property and its tests put
		// it back in finally.
		System.setProperty("albumart.search.url", NOWHERE);
		Upgrade_Info.globalContext = null;
		MyPhoneStateListener.isRinging = false;
		LockScreen.mLockScreen = null;
		MediaPlayerUI_LockScreen.MediaLockActivity = null;
	}

	static void waitFor(String what, BooleanSupplier done, long ms) {
		// done is checked before each round; ms/100 rounds at most, so 20000 gives up to 200
		// rounds of HostSetup.run(100).
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100)
			HostSetup.run(100);
		if (!done.getAsBoolean()) {
			// On timeout, prints each thread whose stack mentions the app package or AsyncTask,
			// cut to 1500 characters, before the assertion fails.
			for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				String st = Arrays.toString(t.getValue());
				if (st.contains("dorroLor") || st.contains("AsyncTask")) System.out.println("DIAG thread " + t.getKey() + " " + t.getKey().getState() + " " + st.substring(0, Math.min(1500, st.length())));
			}
		}
		assertTrue("timed out waiting for " + what, done.getAsBoolean());
	}

	/** The library opens, the services start, and a song is played from the song list. */
	private void play() {
		library = Robolectric.buildActivity(MediaLibraryUI.class, new Intent(Intent.ACTION_MAIN)).setup();
		// Three rounds of starting services and running the host let services started during
		// setup, and any they start, come up.
		for (int i = 0; i < 3; i++) {
			HostSetup.startServices();
			HostSetup.run(300);
		}
		library.get().btnSongs.performClick();
		ListView songs = library.get().lstSongs;
		waitFor("songs", () -> songs.getAdapter() != null && songs.getAdapter().getCount() > 1, 20000);
		// Taps position 1, the second row, which is why the wait above needs more than one row.
		songs.performItemClick(null, 1, songs.getAdapter().getItemId(1));
		// The play thread clears the library's lists as it opens the player: the looper waits meanwhile.
		for (int t = 0; t < 20000 && shadowOf(app).peekNextStartedActivity() == null; t += 50)
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		waitFor("player", () -> shadowOf(app).peekNextStartedActivity() != null, 20000);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaPlayerUI.class.getName(), open.getComponent().getClassName());
		// The library is paused and stopped before the player is built, as when one screen gives
		// way to another.
		library.pause().stop();
		player = Robolectric.buildActivity(MediaPlayerUI.class, open).setup();
		HostSetup.startServices();
		// Playback counts as started only when the audio task, the player, its playing state and
		// the current item are all set.
		waitFor("playback", () -> BoomService.droidAudioTask != null && BoomService.AudioMusicPlayer != null
				&& BoomService.AudioMusicPlayer.isPlaying() && BoomService.Current_Playlist_Item != null, 20000);
		// Drains every started intent left, so later reads see only what the test causes next.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
	}

	private static int id(String name) {
		// getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "dorroLor.beatbox.media.flash");
	}

	private static String title() {
		return BoomService.Current_Playlist_Item.getTitle();
	}

	private View widget(int widgetId, String view) {
		// Reads the widget's current rendering, so each call sees its latest update.
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(id(view));
	}

	private String widgetText(int widgetId, String view) {
		return ((TextView) widget(widgetId, view)).getText().toString();
	}

	/** The user goes to the home screen (the player keeps playing) and places the widget there. */
	private int placeWidget() {
		player.pause().stop();
		int w = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MediaWidgetProvider.class, R.layout.media_widget_ui);
		// The wait ends once the info text contains " - ", that is once title and artist are
		// filled in.
		waitFor("widget", () -> widgetText(w, "txt_Widget_MediaInfo").contains(" - "), 20000);
		return w;
	}

	@Test // the placed widget shows the title - artist and the time of the track playing
	public void widgetShowsTrack() {
		play();
		int w = placeWidget();
		assertEquals(MediaWidgetProvider.toTitleCase(title()) + " - " + BoomService.Current_Playlist_Item.getArtist(),
				widgetText(w, "txt_Widget_MediaInfo"));
		// The time must read as two mm:ss values joined by " | ", for example "00:12 | 03:45".
		assertTrue(widgetText(w, "txt_Widget_DurationInfo"), widgetText(w, "txt_Widget_DurationInfo").matches("\\d\\d:\\d\\d \\| \\d\\d:\\d\\d"));
		waitFor("pause button", () -> widget(w, "btn_Widget_Pause").getVisibility() == View.VISIBLE, 20000);
	}

	@Test // the widget's pause and play buttons pause and resume playback
	public void widgetPausesAndPlays() {
		play();
		int w = placeWidget();
		widget(w, "btn_Widget_Pause").performClick();
		// Each wait checks both the player and which button the widget shows, so the widget's
		// update is verified, not only the pause.
		waitFor("pause", () -> !BoomService.AudioMusicPlayer.isPlaying() && widget(w, "btn_Widget_PlayPause").getVisibility() == View.VISIBLE, 20000);
		widget(w, "btn_Widget_PlayPause").performClick();
		waitFor("play", () -> BoomService.AudioMusicPlayer.isPlaying() && widget(w, "btn_Widget_Pause").getVisibility() == View.VISIBLE, 20000);
	}

	@Test // the widget's next and previous buttons skip through the queue
	public void widgetSkips() {
		play();
		int w = placeWidget();
		String first = title();
		widget(w, "btn_Widget_Next").performClick();
		// Next must change the title and Prev must bring back the first; the queue needs at least
		// two tracks.
		waitFor("next", () -> !first.equals(title()), 20000);
		widget(w, "btn_Widget_Prev").performClick();
		waitFor("previous", () -> first.equals(title()), 20000);
	}

	@Test // a tap on the widget's art opens the player on the track playing
	public void widgetOpensPlayer() {
		play();
		int w = placeWidget();
		widget(w, "widget_mediaImage").performClick();
		waitFor("player", () -> {
			Intent i = shadowOf(app).peekNextStartedActivity();
			return i != null && MediaPlayerUI.class.getName().equals(i.getComponent().getClassName());
		}, 20000);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals("Resume", i.getStringExtra("Action"));
		assertEquals("FromWidget", i.getStringExtra("Action2"));
	}

	private void mediaKey(Class<?> receiver, int key) {
		// An explicit ordered broadcast to the given receiver carrying one ACTION_DOWN key event;
		// no ACTION_UP follows.
		Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, receiver)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		app.sendOrderedBroadcast(i, null);
		HostSetup.run(300);
	}

	private void mediaKeys(Class<?> receiver) {
		play();
		mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		// PLAY_PAUSE toggles: the first press must pause, the second resume.
		waitFor("pause", () -> BoomService.isPaused, 20000);
		mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		waitFor("resume", () -> !BoomService.isPaused, 20000);
		String first = title();
		mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_NEXT);
		waitFor("next", () -> !first.equals(title()), 20000);
		mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		waitFor("previous", () -> first.equals(title()), 20000);
		// Playback must be running again before STOP, so the stop is seen moving from playing to
		// paused.
		waitFor("playing", () -> BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying(), 20000);
		mediaKey(receiver, KeyEvent.KEYCODE_MEDIA_STOP);
		waitFor("stop", () -> BoomService.isPaused, 20000);
	}

	@Test // the media buttons (MediaButtonReceiver): play/pause, next, previous, stop
	public void mediaButtons() {
		mediaKeys(MediaButtonReceiver.class);
	}

	@Test // the same keys through MediaActionIntentReceiver
	public void mediaActionKeys() {
		mediaKeys(MediaActionIntentReceiver.class);
	}

	@Test // unplugging the headset pauses, plugging it back resumes
	public void headsetUnplugPausesAndPlugResumes() {
		play();
		// In the headset-plug broadcast, "state" 0 means unplugged and 1 plugged.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		waitFor("pause", () -> BoomService.isPaused && !BoomService.AudioMusicPlayer.isPlaying(), 20000);
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		waitFor("resume", () -> !BoomService.isPaused && BoomService.AudioMusicPlayer.isPlaying(), 20000);
	}

	@Test // plugging the headset in before anything played opens the library when the setting asks for it
	public void headsetPlugOpensLibrary() {
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("headset_insert_start_app", true).commit();
		// Only the service is created, with nothing played and no screen, so the plug alone must
		// start Main_Artists.
		Robolectric.buildService(BoomService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		HostSetup.run(300);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(Main_Artists.class.getName(), i.getComponent().getClassName());
	}

	@Test // a call pauses playback and the end of the call resumes it
	public void callPausesAndResumes() {
		play();
		TelephonyManager tm = (TelephonyManager) BoomService.globalContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses; going through OFFHOOK before IDLE follows an answered call to its end,
		// which must resume.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		waitFor("pause", () -> BoomService.isPaused && !BoomService.AudioMusicPlayer.isPlaying(), 20000);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		waitFor("resume", () -> !BoomService.isPaused && BoomService.AudioMusicPlayer.isPlaying(), 20000);
	}

	@Test // boot and SD unmount mark a folder re-scan as needed
	public void bootMarksFolderScan() {
		android.content.SharedPreferences p = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
		// The flag is cleared first so the assertion proves the boot broadcast set it.
		p.edit().putBoolean("folder_scan_needed", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		HostSetup.run(100);
		// The boot broadcast must also have started AlbumArt_Service, the service startServices
		// returns.
		assertTrue(HostSetup.startServices() instanceof AlbumArt_Service);
		assertTrue(p.getBoolean("folder_scan_needed", false));
	}

	@Test // the service's foreground notification opens the player with Action=Resume
	public void notificationOpensPlayer() throws Exception {
		play();
		BoomService service = (BoomService) BoomService.globalContext;
		// The last notification passed to startForeground; sending its content intent must open
		// the player with Action "Resume".
		android.app.Notification n = shadowOf(service).getLastForegroundNotification();
		assertNotNull(n);
		n.contentIntent.send();
		HostSetup.run(100);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaPlayerUI.class.getName(), i.getComponent().getClassName());
		assertEquals("Resume", i.getStringExtra("Action"));
	}

	@Test // the widget's art follows the track: when the next track is ready, BoomService's alarm refreshes it
	public void widgetShowsArt() throws Exception {
		play();
		int w = placeWidget();
		android.database.Cursor c = app.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "album_id" }, null, null, null);
		// Writes a 700-pixel PNG for every album id in the media store, named by that id, into the
		// art folder the scanner test also checks.
		while (c.moveToNext())
			writePng(new File(Environment.getExternalStorageDirectory(), "Boom-Box Album Arts/" + c.getString(0) + ".png"), 700);
		c.close();
		String first = title();
		widget(w, "btn_Widget_Next").performClick();
		waitFor("next", () -> !first.equals(title()), 20000);
		HostSetup.run(500);
		// The art alarm is fired directly instead of waiting for its time.
		fireAlarms("UpdateAlbumArt");
		waitFor("art", () -> {
			android.graphics.drawable.Drawable d = ((ImageView) widget(w, "widget_mediaImage")).getDrawable();
			// The files are 700 pixels wide and the wait ends only on a 350-pixel bitmap, so it
			// must be art from these files as the app sizes it for the widget.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 350;
		}, 20000);
	}

	private void fireAlarms(String action) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) BoomService.globalContext.getSystemService(Context.ALARM_SERVICE));
		boolean fired = false;
		// Fires every scheduled alarm whose PendingIntent carries this action and fails if none is
		// scheduled.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				alarms.fireAlarm(a);
				fired = true;
			}
		assertTrue("no alarm " + action, fired);
	}

	static void writePng(File f, int size) throws Exception {
		f.getParentFile().mkdirs();
		// size must be at least 2 for setRGB(1, 1); every other pixel stays black.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
		img.setRGB(1, 1, 0xff8800);
		javax.imageio.ImageIO.write(img, "png", f);
	}

	@Test // with "keep screen on", screen off holds the dim wake lock and screen on opens the keep-awake screen
	public void screenEventsKeepScreenOn() {
		// Keep-screen-on is set and the lock-screen widget off, so screen-on must open LockScreen.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("toggle_keep_screen_on", true)
				.putBoolean("toggle_lock_screen_widget", false).commit();
		play();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitFor("wake lock", () -> {
			android.os.PowerManager.WakeLock l = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
			// The held lock must carry MediaPlayer's class name as tag, the tag MediaPlayer gives
			// the wake lock it holds in wake mode.
			return l != null && l.isHeld() && android.media.MediaPlayer.class.getName().equals(shadowOf(l).getTag());
		}, 20000);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		waitFor("keep-awake screen", () -> {
			Intent i = shadowOf(app).peekNextStartedActivity();
			return i != null && LockScreen.class.getName().equals(i.getComponent().getClassName());
		}, 20000);
	}

	private MediaLibraryUI openLibrary() {
		// Same start as play without a song: three rounds let the services come up.
		MediaLibraryUI lib = Robolectric.buildActivity(MediaLibraryUI.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		for (int i = 0; i < 3; i++) {
			HostSetup.startServices();
			HostSetup.run(300);
		}
		return lib;
	}

	private Dialog alarm(String action) {
		// The earlier dialog is kept so the wait requires a new one; a null action sends the
		// broadcast without one, which here brings the scanner dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		app.sendBroadcast(new Intent(app, GlobalAlarmReceiver.class).setAction(action));
		waitFor(action + " prompt", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 20000);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d) {
		StringBuilder b = new StringBuilder();
		// Walks the dialog's views depth-first, adding each TextView's text and a newline; buttons
		// are TextViews, so their labels count too.
		collect(d.getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), b);
	}

	@Test // the Like and Rate alarms prompt on the library; OK opens the page and is remembered
	public void likeAndRatePrompts() {
		openLibrary();
		android.content.SharedPreferences p = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
		Dialog like = alarm("Facebook");
		// The dialog text is the assertion message, so a failure shows what was on screen.
		assertTrue(text(like), text(like).contains("Like Boom Player"));
		like.findViewById(id("btnOK")).performClick();
		HostSetup.run(100);
		assertFalse(like.isShowing());
		// OK must close the prompt, store the flag and start an activity; for Rate the link is
		// compared too.
		assertTrue(p.getBoolean("hasLikedUsOnFacebook", false));
		assertNotNull(shadowOf(app).getNextStartedActivity());
		Dialog rate = alarm("Rate");
		assertTrue(text(rate), text(rate).contains("Rate Boom Player"));
		rate.findViewById(id("btnOK")).performClick();
		HostSetup.run(100);
		assertTrue(p.getBoolean("hasRatedUsOnGooglePlay", false));
		assertEquals("market://search?q=dorroLor.beatbox.media.flash", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test // the Share alarm offers to share the video playing; Yes shares it through the Facebook stand-in
	public void sharePrompt() {
		openLibrary();
		PlaylistItem2 video = new PlaylistItem2();
		video.setTitle("Harbor Lights Live");
		video.setVideoId("abc123");
		// A video item with id "abc123" is made current so the share text can be checked for its
		// watch link.
		BoomService.Current_Playlist_Item = video;
		Dialog share = alarm("Share");
		assertTrue(text(share), text(share).contains("Share with Facebook Friends"));
		share.findViewById(id("btnOK")).performClick();
		HostSetup.run(200);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertNotNull(chooser);
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.youtube.com/watch?v=abc123"));
	}

	@Test // the hourly alarm shows the media scanner dialog; away from the screens, Like and Rate become notifications
	public void scannerPromptAndNotifications() {
		// Startup and pending scans are off so that the scanner dialog that appears comes from the
		// alarm.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("toggle_scan_startup", false)
				.putBoolean("folder_scan_needed", false).commit();
		org.robolectric.android.controller.ActivityController<MediaLibraryUI> lib = Robolectric.buildActivity(MediaLibraryUI.class, new Intent(Intent.ACTION_MAIN)).setup();
		for (int i = 0; i < 3; i++) {
			HostSetup.startServices();
			HostSetup.run(300);
		}
		Dialog scanner = alarm(null);
		assertTrue(text(scanner), text(scanner).contains("Scanning Media folders"));
		scanner.dismiss();
		// With the library stopped no screen is visible, so Rate must arrive as notification 100
		// with this title.
		lib.pause().stop();
		app.sendBroadcast(new Intent(app, GlobalAlarmReceiver.class).setAction("Rate"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("notification", () -> shadowOf(nm).getNotification(100) != null, 20000);
		assertEquals("Rate Boom Player on Google Play", shadowOf(shadowOf(nm).getNotification(100)).getContentTitle().toString());
	}

	@Test // the trial alarm (AlarmReceiver) ends the graphic-EQ trial of the free edition
	public void trialAlarmEndsTrial() {
		Robolectric.buildService(BoomService.class).create();
		// configureAppPermissions sets the free edition's flags with graphic EQ allowed during the
		// trial; the alarm must turn trial_enabled and allow_graphic_eq off. Each fallback is the
		// opposite of the expected value, so a missing key fails.
		BoomService.configureAppPermissions();
		assertTrue(BoomService.mObsPreferences.getBoolean("allow_graphic_eq", false));
		app.sendBroadcast(new Intent(app, AlarmReceiver.class));
		HostSetup.run(100);
		assertFalse(BoomService.mObsPreferences.getBoolean("trial_enabled", true));
		assertFalse(BoomService.mObsPreferences.getBoolean("allow_graphic_eq", true));
	}

	/** A local stand-in for the image search: every query answers one PNG served here (each answer after delayMs). */
	private HttpServer artServer(int delayMs, java.util.List<String> queries) throws Exception {
		// Port 0 lets the system pick a free port, read back to build both the search base and the
		// image link.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		int port = server.getAddress().getPort();
		File png = new File(app.getCacheDir(), "served.png");
		writePng(png, 40);
		byte[] image = Files.readAllBytes(png.toPath());
		server.createContext("/search/images", x -> {
			queries.add(x.getRequestURI().getRawQuery());
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
			}
			// Every search answers one result whose link is /a.png on this server, which serves
			// the 40-pixel PNG.
			byte[] b = ("{\"responseData\":{\"results\":[{\"unescapedUrl\":\"http://127.0.0.1:" + port + "/a.png\"}]}}").getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(b);
			}
		});
		server.createContext("/a.png", x -> {
			x.sendResponseHeaders(200, image.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(image);
			}
		});
		server.start();
		// The app's search base is redirected here; the settings turn art fetching on and startup
		// and folder scans off.
		System.setProperty("albumart.search.url", "http://127.0.0.1:" + port + "/");
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("toggle_get_art", true)
				.putBoolean("toggle_scan_startup", false).putBoolean("folder_scan_needed", false).commit();
		return server;
	}

	@Test // the Album Art Scanner scans in the background with progress; missing art is looked up and cached as PNG
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void artScannerCachesMissingArt() throws Exception {
		// CopyOnWriteArrayList because the server thread adds queries while the test reads them.
		java.util.List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();
		HttpServer server = artServer(0, queries);
		try {
			openLibrary();
			Robolectric.buildActivity(AlbumArt_Scanner.class).setup();
			HostSetup.startServices();
			// The scan counts as over once the download timer is null, after which the dialog must
			// report completion.
			waitFor("scan", () -> AlbumArt_Service.mediaArtDownloadTimer == null, 20000);
			assertTrue(String.valueOf(shadowOf(MediaLibraryUI.ScannerDialog).getMessage()).startsWith("Scan completed!"));
			// The raw query is compared exactly as sent, percent-encoded.
			assertTrue(queries.toString(), queries.contains("v=1.0&rsz=8&q=Harbor%20Coastal%20Drives"));
			File dir = new File(Environment.getExternalStorageDirectory(), "Boom-Box Album Arts");
			android.database.Cursor c = app.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { "album_id" }, null, null, null);
			while (c.moveToNext()) {
				File png = new File(dir, c.getString(0) + ".png");
				// Each album's file must begin with 0x89 'P' 'N' 'G', the first four bytes of the
				// PNG signature.
				byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
				assertArrayEquals(png.toString(), new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
			}
			c.close();
		} finally {
			// Runs even when an assertion fails: stops any scan, restores NOWHERE and stops the
			// server, so later tests reach no local server.
			AlbumArt_Service.scanCancelled = true;
			System.setProperty("albumart.search.url", NOWHERE);
			server.stop(0);
		}
	}

	@Test // Cancel on the Album Art Scanner stops the scan
	public void artScannerCancel() throws Exception {
		java.util.List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();
		// A 1500 ms delay per answer keeps the first lookup pending while Cancel is pressed.
		HttpServer server = artServer(1500, queries);
		try {
			openLibrary();
			AlbumArt_Scanner screen = Robolectric.buildActivity(AlbumArt_Scanner.class).setup().get();
			HostSetup.startServices();
			waitFor("first lookup", () -> queries.size() == 1, 20000);
			// btnPrefsReset is the button this screen uses for Cancel; it must finish the screen.
			screen.findViewById(id("btnPrefsReset")).performClick();
			assertTrue(screen.isFinishing());
			waitFor("scan end", () -> AlbumArt_Service.mediaArtDownloadTimer == null, 20000);
			// At most two lookups may reach the server: the pending one and at most one more
			// before the cancel takes hold.
			assertTrue(queries.toString(), queries.size() <= 2);
		} finally {
			AlbumArt_Service.scanCancelled = true;
			System.setProperty("albumart.search.url", NOWHERE);
			server.stop(0);
		}
	}

	@Test // H3: the first run's folder scan (AlbumArt_Service, FolderScanTask) adds the storage's audio files that the media database lacks
	public void folderScanAddsMissingFiles() throws Exception {
		// A copy of an .ogg file in a new subfolder, not yet in the media database; the loop keeps
		// the last .ogg the listing returns.
		File extra = new File(HostSetup.musicFolder(), "extra/added.ogg");
		extra.getParentFile().mkdirs();
		File source = null;
		for (File f : HostSetup.musicFolder().listFiles())
			if (f.getName().endsWith(".ogg"))
				source = f;
		Files.copy(source.toPath(), extra.toPath());
		openLibrary();
		// The scan must add a row whose _data is the copy's path, then show the finished toast.
		waitFor("folder scan", () -> {
			android.database.Cursor c = app.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { "_data" }, "_data=?", new String[] { extra.getPath() }, null);
			boolean found = c != null && c.getCount() == 1;
			if (c != null)
				c.close();
			return found;
		}, 20000);
		waitFor("message", () -> "Folder Scan Finished.".equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	private void menuHelp(android.app.Activity screen) {
		// MENU key-up opens the menu dialog; its btnMenuHelp must start Help, whose views must
		// contain "Library".
		screen.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(id("btnMenuHelp")).performClick();
		HostSetup.run(100);
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		Help page = Robolectric.buildActivity(Help.class, help).setup().get();
		StringBuilder b = new StringBuilder();
		collect(page.getWindow().getDecorView(), b);
		assertTrue(b.toString().contains("Library"));
	}

	@Test // Upgrade_Info shows the text it is given; its menu's Help opens Help
	public void upgradeInfo() {
		openLibrary();
		Upgrade_Info info = Robolectric.buildActivity(Upgrade_Info.class,
				new Intent(app, Upgrade_Info.class).putExtra("Message", "Upgrade to unlock the equalizer")).setup().get();
		assertEquals("Upgrade to unlock the equalizer", ((TextView) info.findViewById(id("txtMessage"))).getText().toString());
		// Drains started intents so the next one read is the Help start.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		menuHelp(info);
	}

	@Test // 40: Help from the Album Art Scanner's menu
	public void scannerMenuHelp() {
		openLibrary();
		AlbumArt_Scanner screen = Robolectric.buildActivity(AlbumArt_Scanner.class).setup().get();
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		menuHelp(screen);
	}
}

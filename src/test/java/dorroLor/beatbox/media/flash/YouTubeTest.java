/*
 * Exercises the Main_YouTube screen, opened from the media library's YouTube button, against a
 * local YouTubeApiServer started for each test. The tests cover the hub, choosing an account,
 * paging, playback, long-press actions, creating playlists, returning to the library and player,
 * and the video cache. setUp clears the static lists and the database handle left in the sandbox
 * by earlier tests, and tearDown stops the server. Helpers wrap the common steps: openHub sets the
 * disclaimer and account preferences and builds the activity from the intent the library started;
 * openRoadTrip goes on to a playlist page; longPress picks a context-menu option. Work runs on
 * background threads and the main looper, so checks poll through waitFor, which advances the host
 * with HostSetup.run between tries.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import host.HostSetup;
import youtube.YouTubeApiServer;

/** The YouTube screen from the library's YouTube button, against the local stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {
	/**
	 * A fresh server per test; its playlists, request log and watch URL are what the assertions
	 * compare against.
	 */
	YouTubeApiServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		HostSetup.install();
		app = RuntimeEnvironment.getApplication();
		// Started before any screen is built, so the first request a screen sends finds the server
		// running.
		server = YouTubeApiServer.start();
		// Static state of an earlier test in this sandbox.
		AudioController.Arr_Now_Playing_List = null;
		AudioController.NowDataAdapter = null;
		BoomService.CurrentMediaPos = -1;
		Main_YouTube.youTubeTracklist = null;
		Main_YouTube.youTubePlaylists = null;
		MediaLibraryUI.ScannerDialog = null;
		// The private static handle is cleared by reflection, so CacheDatabase does not reuse a
		// handle opened in an earlier test.
		ReflectionHelpers.setStaticField(CacheDatabase.class, "database", null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Tries up to 400 times, calling HostSetup.run(50) between tries, then asserts the condition,
	 * so a timeout fails the test rather than returning quietly.
	 */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			HostSetup.run(50);
		assertTrue(done.getAsBoolean());
	}

	/** The last activity of this class the app asked to start. */
	Intent started(Class<?> cls) {
		return started(cls.getName());
	}

	/**
	 * Drains the queue of started activities and keeps the last intent whose component class
	 * matches cls; intents without a component are skipped. The result sits in a one-element array
	 * because the lambda can only capture effectively final locals.
	 */
	Intent started(String cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null)
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls))
					found[0] = next;
			return found[0] != null;
		});
		// What the app queued on the main thread runs before the started screen comes up, as on a device.
		shadowOf(Looper.getMainLooper()).idle();
		return found[0];
	}

	MediaLibraryUI library() {
		// An ACTION_MAIN intent with the class set opens the library the way a launcher would.
		return Robolectric.buildActivity(MediaLibraryUI.class, new Intent(Intent.ACTION_MAIN).setClass(app, MediaLibraryUI.class)).setup().get();
	}

	/** The library's YouTube button opens the hub (action LoadHub). */
	Main_YouTube openHub(boolean accepted) {
		// The account name is stored before opening, so the hub's playlist requests can run
		// without opening the account chooser.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("accountName", "tester@example.com").commit();
		return openHub(accepted, null);
	}

	/**
	 * The unused Void parameter only gives this overload a distinct signature, so
	 * accountChosenOnFirstUse can open the hub without an account name being written.
	 */
	Main_YouTube openHub(boolean accepted, Void unused) {
		// showDisclaimer is the inverse of accepted: accepted true stores false, and the
		// disclaimer dialog is not expected to show.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showDisclaimer", !accepted).commit();
		MediaLibraryUI library = library();
		// Services are started and the host is run before the click, so the library has finished
		// starting up before its YouTube button is used.
		HostSetup.startServices();
		HostSetup.run(300);
		library.btnYouTube.performClick();
		// The test builds the activity itself from the very intent the library started, action
		// included.
		Intent hub = started(Main_YouTube.class);
		assertEquals("LoadHub", hub.getAction());
		Main_YouTube tube = Robolectric.buildActivity(Main_YouTube.class, hub).setup().get();
		// Idles the main looper so work the screen posts during setup, such as the disclaimer
		// dialog, has run before the caller inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return tube;
	}

	/** Hub, "My Playlists", then the first playlist, Road Trip. */
	Main_YouTube openRoadTrip() {
		Main_YouTube tube = openHub(true);
		// Hub row 1 is My Playlists; the title changing to Playlists shows that the list has
		// loaded.
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()));
		tube.lstYouTubeSongs.performItemClick(null, 0, 0);
		// The first page of Road Trip has 11 rows: the '...' row followed by ten videos.
		waitFor(() -> "Videos".contentEquals(tube.txtActionBarTitle.getText()) && tube.lstYouTubeSongs.getAdapter().getCount() == 11);
		return tube;
	}

	static List<String> titles(ListView list) {
		List<String> t = new ArrayList<>();
		// A null adapter ends the loop at once and gives an empty list; every row is cast to
		// PlaylistItem2, so only lists with such rows can be passed.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			t.add(((PlaylistItem2) list.getAdapter().getItem(i)).getTitle());
		return t;
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static <T> T view(Dialog d, String id) {
		// Ids are looked up by name through skinId; the cast to T is unchecked, so a wrong type
		// fails at the caller.
		return (T) d.findViewById(Main_YouTube.skinId(id, "id"));
	}

	/** Long-press a video row and pick a context-menu option; returns the dialog shown last. */
	static Dialog longPress(Main_YouTube tube, int row, String option) {
		ListView list = tube.lstYouTubeSongs;
		// Calls the long-click listener directly, passing row as both position and id and a null
		// view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		// The option's index in contextMenuPlaylistItems is its row in the menu list; the next
		// assert checks that the list has one row per item.
		int at = Arrays.asList(Main_YouTube.contextMenuPlaylistItems).indexOf(option);
		ListView options = view(dialog(), "lstMenuItems");
		assertEquals(Main_YouTube.contextMenuPlaylistItems.length, options.getAdapter().getCount());
		options.performItemClick(null, at, at);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog();
	}

	/** The file or URL the first player plays. */
	static String playing() {
		// Reads the private dataSource field of the shadow's data source by reflection; null while
		// no first audio track exists.
		return FFmpegPlayer.mAudioTrack1 == null ? null
				: ReflectionHelpers.getField(shadowOf(FFmpegPlayer.mAudioTrack1).getDataSource(), "dataSource");
	}

	@Test
	public void hubOpensWithDisclaimer() {
		// accepted is false, so showDisclaimer stays true and the disclaimer shows when the hub
		// opens.
		Main_YouTube tube = openHub(false);
		assertEquals("YouTube", tube.txtActionBarTitle.getText().toString());
		assertEquals(Arrays.asList(Main_YouTube.hubMenuItems).size(), tube.lstYouTubeOptions.getAdapter().getCount());
		Dialog disclaimer = dialog();
		assertTrue(disclaimer.isShowing());
		Button accept = view(disclaimer, "btnOK");
		assertEquals("Accept", accept.getText().toString());
		accept.performClick();
		assertFalse(disclaimer.isShowing());
		// Accepting stores showDisclaimer as false, so the dialog does not return the next time
		// the hub opens.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("showDisclaimer", true));

		// Declined, the screen closes.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showDisclaimer", true).commit();
		// Built straight from a LoadHub intent rather than through the library, with the
		// disclaimer due again, so Cancel can be tested.
		Main_YouTube again = Robolectric.buildActivity(Main_YouTube.class, new Intent(app, Main_YouTube.class).setAction("LoadHub")).setup().get();
		((Button) view(dialog(), "btnCancel")).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void hubLikesHistoryAndSearch() {
		Main_YouTube tube = openHub(true);
		// Hub rows 2 and 3 load lists that begin with the '...' row and then their videos.
		tube.lstYouTubeOptions.performItemClick(null, 2, 2);
		waitFor(() -> titles(tube.lstYouTubeSongs).equals(Arrays.asList("...", "Evening Tide", "Paper Lanterns")));
		tube.lstYouTubeOptions.performItemClick(null, 3, 3);
		waitFor(() -> titles(tube.lstYouTubeSongs).equals(Arrays.asList("...", "Morning Tide", "Low Water", "Northern Road")));

		// The search UI sends its query to the screen registered for ACTION_SEARCH.
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()).putExtra(SearchManager.QUERY, "tide");
		// Resolving the intent shows which activity this package registers for ACTION_SEARCH; the
		// same intent is then delivered to that activity.
		String target = app.getPackageManager().queryIntentActivities(search, 0).get(0).activityInfo.name;
		assertEquals(Main_YouTube.class.getName(), target);
		Main_YouTube found = Robolectric.buildActivity(Main_YouTube.class, search.setClass(app, Main_YouTube.class)).setup().get();
		waitFor(() -> found.lstYouTubeSongs.getAdapter() != null
				&& titles(found.lstYouTubeSongs).equals(Arrays.asList("...", "Morning Tide", "Evening Tide")));
	}

	@Test
	public void accountChosenOnFirstUse() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("accountName").commit();
		// The overload that does not write an account name, so accountName stays removed.
		Main_YouTube tube = openHub(true, null);
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		// No account yet: the request is refused and the platform's account chooser opens.
		Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
		assertEquals(chooser.getComponent(), started(chooser.getComponent().getClassName()).getComponent());
		// The chooser's reply is delivered by hand under REQUEST_AUTHORIZATION with the picked
		// account name, which the screen then stores under accountName.
		shadowOf(tube).callOnActivityResult(Main_YouTube.REQUEST_AUTHORIZATION, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "tester@example.com"));
		assertEquals("tester@example.com", PreferenceManager.getDefaultSharedPreferences(app).getString("accountName", null));
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		// Playlist rows have no '...' row in front, unlike video lists.
		waitFor(() -> titles(tube.lstYouTubeSongs).equals(Arrays.asList("Road Trip", "Quiet Evenings")));
		// The hub's last row opens the chooser too.
		tube.btnGoBack.performClick();
		tube.lstYouTubeOptions.performItemClick(null, 4, 4);
		assertEquals(chooser.getComponent(), started(chooser.getComponent().getClassName()).getComponent());
	}

	@Test
	public void playlistsPageByPage() {
		// Ten new playlists plus the account's two make twelve, shown ten per page across two
		// pages: page 1 holds Road Trip, Quiet Evenings and Mix 1 to 8, and page 2 holds Mix 9 and
		// Mix 10.
		for (int i = 1; i <= 10; i++)
			server.addPlaylist("Mix " + i, "public");
		Main_YouTube tube = openHub(true);
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		waitFor(() -> "Page: 1 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		assertEquals("Playlists", tube.txtActionBarTitle.getText().toString());
		List<String> first = titles(tube.lstYouTubeSongs);
		assertEquals(10, first.size());
		assertEquals("Road Trip", first.get(0));
		tube.btnPageNext.performClick();
		waitFor(() -> "Page: 2 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		assertEquals(Arrays.asList("Mix 9", "Mix 10"), titles(tube.lstYouTubeSongs));
		tube.btnPagePrev.performClick();
		waitFor(() -> "Page: 1 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		assertEquals(first, titles(tube.lstYouTubeSongs));
		tube.btnGoBack.performClick();
		// Going back from the playlists restores the hub title at once, with no wait needed.
		assertEquals("YouTube", tube.txtActionBarTitle.getText().toString());
	}

	@Test
	public void playlistVideosPageByPage() {
		Main_YouTube tube = openRoadTrip();
		// Road Trip holds twelve videos at ten per page: page 1 shows '...' plus ten videos, and
		// page 2 shows '...' plus the last two.
		assertEquals("Page: 1 of 2", tube.txtActionBarInfo.getText().toString());
		assertEquals(Arrays.asList("...", "Morning Tide", "Evening Tide"), titles(tube.lstYouTubeSongs).subList(0, 3));
		tube.btnPageNext.performClick();
		waitFor(() -> "Page: 2 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		assertEquals(Arrays.asList("...", "Tin Roof Blues", "Lantern Walk"), titles(tube.lstYouTubeSongs));
		tube.btnPagePrev.performClick();
		waitFor(() -> "Page: 1 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		assertEquals(11, tube.lstYouTubeSongs.getAdapter().getCount());
		// Back leads to the playlists.
		tube.btnGoBack.performClick();
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()));
	}

	@Test
	public void playVideoFromItsUrl() {
		Main_YouTube tube = openRoadTrip();
		// Row 2 is Evening Tide, the second video, because row 0 is the '...' row.
		tube.lstYouTubeSongs.performItemClick(null, 2, 2);
		Intent player = started(MediaPlayerUI.class);
		// The player is told what to do through an Action extra, not through the intent action.
		assertEquals("LoadMediaScreen", player.getStringExtra("Action"));
		// Services are started only after the player intent has been seen, so the service begins
		// playing the queued videos.
		HostSetup.startServices();
		waitFor(() -> BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying());
		// Playback uses the server's watch URL plus the video id, and the server logs the GET
		// /watch request.
		assertEquals(server.watchUrl() + "vid00000002", playing());
		// The page's videos are queued from the tapped one on.
		assertEquals(10, AudioController.Arr_Now_Playing_List.size());
		assertEquals("Evening Tide", AudioController.Arr_Now_Playing_List.get(BoomService.CurrentMediaPos).getTitle());
		assertTrue(server.requests.contains("GET /watch"));
	}

	@Test
	public void longPressQueuePlayShareLike() {
		Main_YouTube tube = openRoadTrip();
		// Row 3 is Low Water, vid00000003; queued onto an empty list, it gives a list of one.
		longPress(tube, 3, "Queue");
		assertEquals(1, AudioController.Arr_Now_Playing_List.size());
		assertEquals("vid00000003", AudioController.Arr_Now_Playing_List.get(0).getVideoId());

		longPress(tube, 3, "Like");
		// Like puts the video first in the LIKES playlist, ahead of the two videos already in it.
		waitFor(() -> server.playlists.get(YouTubeApiServer.LIKES).videoIds().equals(Arrays.asList("vid00000003", "vid00000002", "vid00000005")));

		Dialog share = longPress(tube, 3, "Share");
		((Button) view(share, "btnCancel")).performClick(); // "Share with Other"
		// Share with Other starts a chooser intent whose EXTRA_INTENT holds an ACTION_SEND intent
		// carrying the video title in its text.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Low Water"));
		share = longPress(tube, 3, "Share");
		((Button) view(share, "btnOK")).performClick(); // "Post to Facebook"
		// Posting to Facebook runs through the main looper; its send text ends with the watch link
		// for the video id.
		shadowOf(Looper.getMainLooper()).idle();
		send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("watch?v=vid00000003"));

		// Play: this video alone.
		longPress(tube, 3, "Play");
		assertEquals(1, AudioController.Arr_Now_Playing_List.size());
		assertEquals("Low Water", BoomService.Current_Playlist_Item.getTitle());
		// Passes only once MediaPlayerUI has been asked to start.
		started(MediaPlayerUI.class);
	}

	@Test
	public void longPressAddToPlaylist() {
		Main_YouTube tube = openRoadTrip();
		longPress(tube, 3, "Add to Playlist");
		// The chooser list is filled after the dialog appears, so the wait covers the dialog, the
		// list and its adapter.
		waitFor(() -> dialog().isShowing() && view(dialog(), "lstPlaylistChooser") != null
				&& ((ListView) view(dialog(), "lstPlaylistChooser")).getAdapter() != null);
		ListView chooser = view(dialog(), "lstPlaylistChooser");
		assertEquals(Arrays.asList("Road Trip", "Quiet Evenings"), titles(chooser));
		// Row 1 is Quiet Evenings; the video is appended after that playlist's two existing
		// videos.
		chooser.performItemClick(null, 1, 1);
		waitFor(() -> server.playlistTitled("Quiet Evenings").videoIds().equals(Arrays.asList("vid00000013", "vid00000014", "vid00000003")));
	}

	@Test
	public void longPressAddToNewPlaylist() {
		Main_YouTube tube = openRoadTrip();
		// With every user playlist removed, Add to Playlist first asks for a name for a new
		// playlist instead of showing the chooser.
		for (YouTubeApiServer.Playlist p : server.userPlaylists())
			server.playlists.remove(p.id);
		longPress(tube, 3, "Add to Playlist");
		waitFor(() -> dialog().isShowing() && view(dialog(), "txtEnterText") != null);
		Dialog create = dialog();
		((TextView) view(create, "txtEnterText")).setText("Favourites");
		((Button) view(create, "btnOK")).performClick();
		// a loading dialog may come first: wait for the chooser with its list
		waitFor(() -> server.playlistTitled("Favourites") != null && dialog() != create && dialog().isShowing()
				&& view(dialog(), "lstPlaylistChooser") != null && ((ListView) view(dialog(), "lstPlaylistChooser")).getAdapter() != null);
		ListView chooser = view(dialog(), "lstPlaylistChooser");
		// The newly made playlist is the only entry in the chooser.
		assertEquals(Arrays.asList("Favourites"), titles(chooser));
		chooser.performItemClick(null, 0, 0);
		waitFor(() -> server.playlistTitled("Favourites").videoIds().equals(Arrays.asList("vid00000003")));
	}

	@Test
	public void longPressRemove() {
		Main_YouTube tube = openRoadTrip();
		Dialog confirm = longPress(tube, 3, "Remove");
		((Button) view(confirm, "btnOK")).performClick();
		waitFor(() -> !titles(tube.lstYouTubeSongs).contains("Low Water"));
		assertFalse(server.playlistTitled("Road Trip").videoIds().contains("vid00000003"));
		assertEquals(11, server.playlistTitled("Road Trip").entries.size());
		assertFalse(confirm.isShowing());
	}

	@Test
	public void newPlaylistFromTheMenu() {
		Main_YouTube tube = openHub(true);
		// The framework's own options menu, as the window builds it.
		Class<? extends Menu> builder = (Class<? extends Menu>) ReflectionHelpers.loadClass(Menu.class.getClassLoader(),
				"com.android.internal.view.menu.MenuBuilder");
		// MenuBuilder is an internal framework class, so it is loaded and constructed by
		// reflection with the activity as its context.
		Menu menu = ReflectionHelpers.callConstructor(builder, ReflectionHelpers.ClassParameter.from(Context.class, tube));
		tube.onCreateOptionsMenu(menu);
		// The first top-level item carries the submenu that holds New Playlist.
		Menu master = menu.getItem(0).getSubMenu();
		MenuItem item = null;
		for (int i = 0; i < master.size(); i++)
			if (master.getItem(i).getTitle().toString().equals("New Playlist"))
				item = master.getItem(i);
		assertNotNull(item);
		// invoke is called by reflection, so the item runs the same click handling as a user tap.
		ReflectionHelpers.callInstanceMethod(item, "invoke");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog create = dialog();
		((TextView) view(create, "txtEnterText")).setText("Road Songs");
		((Button) view(create, "btnOK")).performClick();
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()) && titles(tube.lstYouTubeSongs).contains("Road Songs"));
		assertFalse(create.isShowing());
		// A playlist created from the menu is expected to be private.
		assertEquals("private", server.playlistTitled("Road Songs").privacyStatus);
	}

	@Test
	public void backToLibraryAndPlayer() {
		Main_YouTube tube = openHub(true);
		// A current file name is set so the test can check that both Resume intents carry it.
		BoomService.mFilename = "/sdcard/Music/evening_tide.ogg";
		tube.findViewById(Main_YouTube.skinId("btnLibrary", "id")).performClick();
		Intent library = started(MediaLibraryUI.class);
		assertEquals("Resume", library.getStringExtra("Action"));
		assertEquals(BoomService.mFilename, library.getStringExtra("Filename"));
		tube.findViewById(Main_YouTube.skinId("btnPlayer", "id")).performClick();
		Intent player = started(MediaPlayerUI.class);
		assertEquals("Resume", player.getStringExtra("Action"));
		assertEquals(BoomService.mFilename, player.getStringExtra("Filename"));
		// After the player has been opened, the YouTube screen is expected to finish.
		waitFor(tube::isFinishing);
	}

	@Test
	public void libraryCleanUpAfterTheYouTubeScreenOpensKeepsItsMenu() throws InterruptedException {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("accountName", "tester@example.com")
				.putBoolean("showDisclaimer", false).commit();
		MediaLibraryUI library = library();
		HostSetup.startServices();
		HostSetup.run(300);
		library.btnYouTube.performClick();
		Intent hub = null;
		// Polls the started-activity queue without idling the main looper, unlike started(), so
		// the library's posted work stays pending.
		for (int i = 0; i < 400 && hub == null; i++) {
			Thread.sleep(50);
			hub = shadowOf(app).getNextStartedActivity();
		}
		// The YouTube screen comes up before the main thread runs the library's posted clean-up.
		Main_YouTube tube = Robolectric.buildActivity(Main_YouTube.class, hub).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()));
		tube.lstYouTubeSongs.performItemClick(null, 0, 0);
		waitFor(() -> tube.lstYouTubeSongs.getAdapter().getCount() == 11);
		// Queue must still reach the now-playing list after the library's delayed clean-up has
		// run.
		longPress(tube, 3, "Queue");
		assertEquals("vid00000003", AudioController.Arr_Now_Playing_List.get(0).getVideoId());
	}

	@Test
	public void cachePlayedVideoThenListAndDeleteIt() {
		Main_YouTube tube = openRoadTrip();
		// cacheYouTubeURL is turned on after the page loads but before the tap, so this playback
		// is saved to the cache.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cacheYouTubeURL", true).commit();
		tube.lstYouTubeSongs.performItemClick(null, 2, 2);
		HostSetup.startServices();
		// The cached copy is videoplay.dat inside the folder that Utils.getCachePath returns for
		// the video id.
		File cached = new File(Utils.getCachePath("vid00000002"), "videoplay.dat");
		waitFor(() -> CacheDatabase.query(app, "Select * From LastPlayedMedia Where isYouTubeCache=1").getCount() == 1);
		// The cached file is expected to match the length of stubs/media/evening_tide.ogg.
		assertEquals(new File("stubs/media/evening_tide.ogg").length(), cached.length());

		// Back from the player (BoomService sends Main_YouTube action Restore) and played again: from the cache.
		Main_YouTube back = Robolectric.buildActivity(Main_YouTube.class, new Intent(app, Main_YouTube.class).setAction("Restore")).setup().get();
		waitFor(() -> back.lstYouTubeSongs.getAdapter() != null && back.lstYouTubeSongs.getAdapter().getCount() == 11);
		back.lstYouTubeSongs.performItemClick(null, 2, 2);
		HostSetup.startServices();
		// Played again, the first player's data source is the cache file rather than the watch
		// URL.
		waitFor(() -> cached.getPath().equals(playing()));
		// It plays on into the next video of the page, which is cached too.
		waitFor(() -> CacheDatabase.query(app, "Select * From LastPlayedMedia Where isYouTubeCache=1").getCount() == 2);

		// The library's "YouTube Cached Videos" row (its playlists page lists once the user has a playlist).
		ContentValues playlist = new ContentValues();
		// Inserting one MediaStore playlist makes the library's playlists page show its rows.
		playlist.put(MediaStore.Audio.Playlists.NAME, "Favourites");
		app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist);
		MediaLibraryUI library = library();
		library.btnPlaylists.performClick();
		waitFor(() -> library.lstPlaylists.getAdapter() != null);
		// Row 1 of the playlists page opens the cached videos list.
		library.lstPlaylists.performItemClick(null, 1, 1);
		waitFor(() -> "Cached Videos Playlist".contentEquals(library.txtActionBarTitle.getText()) && library.lstSongs.getAdapter() != null);
		assertEquals(Arrays.asList("Evening Tide", "Low Water"), HubTestBase.rows(library.lstSongs)); // one row per cached video
		// where its list comes to rest is kept under its own key, not the BoomBoxoid playlist's
		android.widget.AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(library.lstSongs, "mOnScrollListener");
		scroll.onScrollStateChanged(library.lstSongs, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MediaLibraryUI.uiStatePrefs.contains("GetBoomPlaylist_list_position"));
		library.lstSongs.getOnItemLongClickListener().onItemLongClick(library.lstSongs, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView options = view(dialog(), "lstMenuItems");
		// Delete's row in the custom context menu is its index in contextMenuCustom.
		int delete = Arrays.asList(MediaLibraryUI.contextMenuCustom).indexOf("Delete");
		options.performItemClick(null, delete, delete);
		shadowOf(Looper.getMainLooper()).idle();
		((Button) view(dialog(), "btnOK")).performClick();
		// Confirming deletes the cache file and its database row, taking the cached count from 2
		// to 1.
		waitFor(() -> !cached.exists() && CacheDatabase.query(app, "Select * From LastPlayedMedia Where isYouTubeCache=1").getCount() == 1);
		waitFor(() -> Arrays.asList("Low Water").equals(HubTestBase.rows(library.lstSongs)));
		// Deleting the last one empties the list.
		library.lstSongs.getOnItemLongClickListener().onItemLongClick(library.lstSongs, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) view(dialog(), "lstMenuItems")).performItemClick(null, delete, delete);
		shadowOf(Looper.getMainLooper()).idle();
		((Button) view(dialog(), "btnOK")).performClick();
		waitFor(() -> HubTestBase.rows(library.lstSongs).isEmpty());
	}
}

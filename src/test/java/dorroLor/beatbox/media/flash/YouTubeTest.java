package dorroLor.beatbox.media.flash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

import host.HostSetup;
import youtube.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {
	YouTubeApiServer server;
	Application app;
	MediaLibraryUI library;

	@Before
	public void setUp() throws Exception {
		HostSetup.install();
		app = RuntimeEnvironment.getApplication();
		server = YouTubeApiServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			HostSetup.run(50);
		assertTrue(done.getAsBoolean());
	}

	/** The activity the app asked to start last, of this class. */
	Intent started(Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null)
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName()))
					found[0] = next;
			return found[0] != null;
		});
		return found[0];
	}

	/** The library's YouTube button opens the hub (action LoadHub). */
	Main_YouTube openHub(boolean accepted) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("accountName", "tester@example.com")
				.putBoolean("showDisclaimer", !accepted).commit();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MediaLibraryUI.class);
		library = Robolectric.buildActivity(MediaLibraryUI.class, main).setup().get();
		HostSetup.startServices();
		HostSetup.run(300);
		library.btnYouTube.performClick();
		Intent hub = started(Main_YouTube.class);
		assertEquals("LoadHub", hub.getAction());
		Main_YouTube tube = Robolectric.buildActivity(Main_YouTube.class, hub).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return tube;
	}

	static List<String> titles(ListView list) {
		List<String> t = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			t.add(((PlaylistItem2) list.getAdapter().getItem(i)).getTitle());
		return t;
	}

	@Test
	public void hubAndDisclaimer() throws Exception {
		Main_YouTube tube = openHub(false);
		assertEquals("YouTube", tube.txtActionBarTitle.getText().toString());
		assertEquals(5, tube.lstYouTubeOptions.getAdapter().getCount());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		Button accept = (Button) d.findViewById(Main_YouTube.skinId("btnOK", "id"));
		assertEquals("Accept", accept.getText().toString());
		accept.performClick();
		assertFalse(d.isShowing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("showDisclaimer", true));
	}

	@Test
	public void playlistsPageByPage() throws Exception {
		for (int i = 1; i <= 10; i++)
			server.addPlaylist("Mix " + i, "public");
		Main_YouTube tube = openHub(true);
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()));
		System.out.println("P1 " + tube.txtActionBarInfo.getText() + " " + titles(tube.lstYouTubeSongs));
		tube.btnPageNext.performClick();
		waitFor(() -> "Page: 2 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		System.out.println("P2 " + tube.txtActionBarInfo.getText() + " " + titles(tube.lstYouTubeSongs));
	}

	@Test
	public void playlistVideosPageByPage() throws Exception {
		Main_YouTube tube = openHub(true);
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()));
		tube.lstYouTubeSongs.performItemClick(null, 0, 0);
		waitFor(() -> "Videos".contentEquals(tube.txtActionBarTitle.getText()));
		System.out.println("V1 " + tube.txtActionBarInfo.getText() + " " + titles(tube.lstYouTubeSongs));
		tube.btnPageNext.performClick();
		waitFor(() -> "Page: 2 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		System.out.println("V2 " + tube.txtActionBarInfo.getText() + " " + titles(tube.lstYouTubeSongs));
		tube.btnPagePrev.performClick();
		waitFor(() -> "Page: 1 of 2".contentEquals(tube.txtActionBarInfo.getText()));
		System.out.println("V3 " + tube.txtActionBarInfo.getText() + " " + titles(tube.lstYouTubeSongs));
	}

	Main_YouTube openRoadTrip() throws Exception {
		Main_YouTube tube = openHub(true);
		tube.lstYouTubeOptions.performItemClick(null, 1, 1);
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()));
		tube.lstYouTubeSongs.performItemClick(null, 0, 0);
		waitFor(() -> "Videos".contentEquals(tube.txtActionBarTitle.getText()) && tube.lstYouTubeSongs.getAdapter().getCount() == 11);
		return tube;
	}

	@Test
	public void playVideo() throws Exception {
		Main_YouTube tube = openRoadTrip();
		tube.lstYouTubeSongs.performItemClick(null, 2, 2);
		Intent player = started(MediaPlayerUI.class);
		System.out.println("PLAYER " + player.getExtras());
		HostSetup.startServices();
		waitFor(() -> BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying());
		System.out.println("PLAYING " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(FFmpegPlayerAccess.track1()).getDataSource(), "dataSource") + " cur=" + BoomService.Current_Playlist_Item.getTitle()+ " q=" + AudioController.Arr_Now_Playing_List.size());
	}

	Dialog longPress(Main_YouTube tube, int row, int option) {
		ListView list = tube.lstYouTubeSongs;
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView options = (ListView) menu.findViewById(Main_YouTube.skinId("lstMenuItems", "id"));
		System.out.println("MENU " + options.getAdapter().getCount());
		options.performItemClick(null, option, option);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void longPressMenu() throws Exception {
		Main_YouTube tube = openRoadTrip();
		longPress(tube, 3, 5); // Like Low Water
		waitFor(() -> server.playlists.get("LL").videoIds().contains("vid00000003"));
		System.out.println("LIKES " + server.playlists.get("LL").videoIds());
		Dialog share = longPress(tube, 3, 4);
		((Button) share.findViewById(Main_YouTube.skinId("btnCancel", "id"))).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		System.out.println("SHARE " + chooser + " " + chooser.getExtras());
		longPress(tube, 3, 1); // Queue
		System.out.println("QUEUE " + AudioController.Arr_Now_Playing_List.size());
		longPress(tube, 3, 0); // Play
		System.out.println("PLAY " + AudioController.Arr_Now_Playing_List.size() + " " + BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void longPressAddToPlaylist() throws Exception {
		Main_YouTube tube = openRoadTrip();
		longPress(tube, 3, 2);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ((ListView) ShadowDialog.getLatestDialog().findViewById(Main_YouTube.skinId("lstPlaylistChooser", "id"))).getAdapter() != null);
		ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(Main_YouTube.skinId("lstPlaylistChooser", "id"));
		System.out.println("CHOOSER " + titles(chooser));
		chooser.performItemClick(null, 1, 1);
		waitFor(() -> server.playlistTitled("Quiet Evenings").videoIds().contains("vid00000003"));
	}

	@Test
	public void longPressAddToNewPlaylist() throws Exception {
		Main_YouTube tube = openRoadTrip();
		for (YouTubeApiServer.Playlist p : server.userPlaylists())
			server.playlists.remove(p.id);
		longPress(tube, 3, 2);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(Main_YouTube.skinId("txtEnterText", "id")) != null);
		Dialog create = ShadowDialog.getLatestDialog();
		((TextView) create.findViewById(Main_YouTube.skinId("txtEnterText", "id"))).setText("Favourites");
		((Button) create.findViewById(Main_YouTube.skinId("btnOK", "id"))).performClick();
		waitFor(() -> server.playlistTitled("Favourites") != null && ShadowDialog.getLatestDialog() != create);
		ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(Main_YouTube.skinId("lstPlaylistChooser", "id"));
		System.out.println("CHOOSER2 " + titles(chooser));
		chooser.performItemClick(null, 0, 0);
		waitFor(() -> server.playlistTitled("Favourites").videoIds().contains("vid00000003"));
	}

	@Test
	public void longPressRemove() throws Exception {
		Main_YouTube tube = openRoadTrip();
		Dialog confirm = longPress(tube, 3, 3);
		((Button) confirm.findViewById(Main_YouTube.skinId("btnOK", "id"))).performClick();
		waitFor(() -> !server.playlistTitled("Road Trip").videoIds().contains("vid00000003"));
		waitFor(() -> !titles(tube.lstYouTubeSongs).contains("Low Water"));
		System.out.println("REMOVED " + titles(tube.lstYouTubeSongs) + " " + confirm.isShowing());
	}

	@Test
	public void newPlaylist() throws Exception {
		Main_YouTube tube = openHub(true);
		android.view.Menu menu = org.robolectric.util.ReflectionHelpers.callConstructor(
				(Class<android.view.Menu>) Class.forName("com.android.internal.view.menu.MenuBuilder"),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, tube));
		tube.onCreateOptionsMenu(menu);
		android.view.SubMenu master = menu.getItem(0).getSubMenu();
		android.view.MenuItem item = null;
		for (int k = 0; k < master.size(); k++)
			if (master.getItem(k).getTitle().toString().equals("New Playlist"))
				item = master.getItem(k);
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(item, "invoke");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog create = ShadowDialog.getLatestDialog();
		((TextView) create.findViewById(Main_YouTube.skinId("txtEnterText", "id"))).setText("Road Songs");
		((Button) create.findViewById(Main_YouTube.skinId("btnOK", "id"))).performClick();
		waitFor(() -> "Playlists".contentEquals(tube.txtActionBarTitle.getText()) && titles(tube.lstYouTubeSongs).contains("Road Songs"));
		System.out.println("NEWPL " + titles(tube.lstYouTubeSongs) + " " + create.isShowing() + " " + server.playlistTitled("Road Songs").description + server.playlistTitled("Road Songs").privacyStatus);
	}

	@Test
	public void cachePlayedVideo() throws Exception {
		Main_YouTube tube = openRoadTrip();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cacheYouTubeURL", true).commit();
		tube.lstYouTubeSongs.performItemClick(null, 2, 2);
		HostSetup.startServices();
		java.io.File cached = new java.io.File(Utils.getCachePath("vid00000002"), "videoplay.dat");
		waitFor(() -> CacheDatabase.query(app, "Select * From LastPlayedMedia Where isYouTubeCache=1").getCount() == 1);
		System.out.println("CACHED " + cached.length());
		// back from the player (BoomService sends Main_YouTube action Restore), played again: from the cache
		Main_YouTube back = Robolectric.buildActivity(Main_YouTube.class, new Intent(app, Main_YouTube.class).setAction("Restore")).setup().get();
		waitFor(() -> back.lstYouTubeSongs.getAdapter() != null && back.lstYouTubeSongs.getAdapter().getCount() == 11);
		back.lstYouTubeSongs.performItemClick(null, 2, 2);
		HostSetup.startServices();
		waitFor(() -> cached.getPath().equals(org.robolectric.util.ReflectionHelpers.getField(shadowOf(FFmpegPlayerAccess.track1()).getDataSource(), "dataSource")));
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		// the library's list (its playlists page shows its rows once the user has a playlist)
		android.content.ContentValues pl = new android.content.ContentValues();
		pl.put(android.provider.MediaStore.Audio.Playlists.NAME, "Favourites");
		app.getContentResolver().insert(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, pl);
		MediaLibraryUI library = Robolectric.buildActivity(MediaLibraryUI.class, new Intent(Intent.ACTION_MAIN).setClass(app, MediaLibraryUI.class)).setup().get();
		library.btnPlaylists.performClick();
		waitFor(() -> library.lstPlaylists.getAdapter() != null);
		library.lstPlaylists.performItemClick(null, 1, 1);
		waitFor(() -> "Cached Videos Playlist".contentEquals(library.txtActionBarTitle.getText()) && library.lstSongs.getAdapter() != null);
		System.out.println("LIST " + library.lstSongs.getAdapter().getCount());
		ListView songs = library.lstSongs;
		songs.getOnItemLongClickListener().onItemLongClick(songs, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(Main_YouTube.skinId("lstMenuItems", "id"));
		options.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		((Button) ShadowDialog.getLatestDialog().findViewById(Main_YouTube.skinId("btnOK", "id"))).performClick();
		waitFor(() -> !cached.exists() && CacheDatabase.query(app, "Select * From LastPlayedMedia Where isYouTubeCache=1").getCount() == 0);
	}

	@Test
	public void backToLibraryAndPlayer() throws Exception {
		Main_YouTube tube = openHub(true);
		tube.findViewById(Main_YouTube.skinId("btnLibrary", "id")).performClick();
		Intent lib = started(MediaLibraryUI.class);
		System.out.println("LIB " + lib.getExtras());
		tube.findViewById(Main_YouTube.skinId("btnPlayer", "id")).performClick();
		Intent pl = started(MediaPlayerUI.class);
		System.out.println("PL " + pl.getExtras());
	}
}

/*
 * Walks the hub's browsing views on the sample media, tapping rows and buttons through HubTestBase
 * helpers and asserting the action-bar title and the rows each list shows. Views change only after
 * loading, so every step that switches view waits on a title or visibility condition before it
 * reads rows. Tests that play something check BoomService's current item and, where a screen
 * should open, the activities Robolectric records as started.
 */
package dorroLor.beatbox.media.flash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

/** The hub's lists, their drill-downs and Go Back, on the sample media. */
public class HubListsTest extends HubTestBase {

	@Test
	public void artistsThenAlbumsThenSongsThenGoBack() {
		start();
		assertEquals("All Artists", hub.txtActionBarTitle.getText().toString());
		assertEquals(asList("Harbor Lights", "Mira Vale", "The Static Pines"), rows(hub.lstArtists));

		tap(hub.lstArtists, 0);
		await("albums of the artist", () -> hub.lstAlbums.getVisibility() == View.VISIBLE && hub.lstAlbums.getAdapter() != null);
		// The title shortens the artist's name, Harbor Lights, to Harbor followed by three dots.
		assertEquals("Albums by Harbor...", hub.txtActionBarTitle.getText().toString());
		assertEquals(asList("Coastal Drives", "Drift Sessions"), rows(hub.lstAlbums));

		hub.btnSongs.performClick();
		await("songs of the artist", () -> hub.txtActionBarTitle.getText().toString().startsWith("Songs by"));
		// The artist's songs come in this fixed order, which is not alphabetical, and row indices
		// in the menu tests follow it.
		assertEquals(asList("Low Water", "Morning Tide", "Evening Tide"), rows(hub.lstSongs));

		hub.btnGoBack.performClick();
		// Go Back from the songs returns straight to the artists and skips the album view.
		await("artists again", () -> hub.txtActionBarTitle.getText().toString().equals("All Artists"));
		assertEquals(View.VISIBLE, hub.lstArtists.getVisibility());
		assertEquals(3, rows(hub.lstArtists).size());
	}

	@Test
	public void aSkinPackageThatIsGoneLeavesTheAppsOwnSkin() {
		// Points the AppSkin preference at a package name that is not installed; the hub must
		// still start and list the artists.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("AppSkin", "dorroLor.beatbox.skin.gone").commit();
		start();
		assertEquals("All Artists", hub.txtActionBarTitle.getText().toString());
		assertEquals(asList("Harbor Lights", "Mira Vale", "The Static Pines"), rows(hub.lstArtists));
	}

	@Test
	public void goBackReturnsToTheScrolledArtist() {
		start();
		rows(hub.lstArtists); // the rows are drawn down to the last artist
		// The list's private scroll listener is fetched by reflection and told that scrolling went
		// idle, so the test follows the path taken after a real scroll stops and before an artist
		// is tapped.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(hub.lstArtists, "mOnScrollListener");
		scroll.onScrollStateChanged(hub.lstArtists, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		tap(hub.lstArtists, 0);
		await("albums of the artist", () -> hub.txtActionBarTitle.getText().toString().startsWith("Albums by"));
		hub.btnGoBack.performClick();
		await("artists again", () -> hub.txtActionBarTitle.getText().toString().equals("All Artists"));
		// Back from the albums, the first artist, which was the one tapped, must be selected
		// again.
		assertEquals(0, hub.lstArtists.getSelectedItemPosition());
	}

	@Test
	public void albumsThenAlbumSongsThenBackToAlbums() {
		start();
		hub.btnAlbums.performClick();
		await("all albums", () -> hub.txtActionBarTitle.getText().toString().equals("All Albums"));
		assertEquals(asList("Coastal Drives", "Drift Sessions", "Night Market", "Signal Fires"), rows(hub.lstAlbums));

		tap(hub.lstAlbums, 0);
		await("album songs", () -> hub.txtActionBarTitle.getText().toString().equals("Album Songs"));
		assertEquals(asList("Morning Tide", "Evening Tide"), rows(hub.lstSongs));

		// Pressing Albums from the album songs returns to the full list of four albums.
		hub.btnAlbums.performClick();
		await("albums again", () -> hub.txtActionBarTitle.getText().toString().equals("All Albums"));
		assertEquals(4, rows(hub.lstAlbums).size());
	}

	@Test
	public void allSongs() {
		start();
		hub.btnSongs.performClick();
		await("all songs", () -> hub.txtActionBarTitle.getText().toString().equals("All Songs"));
		assertEquals(asList("Copper Wire", "Evening Tide", "Low Water", "Morning Tide", "Paper Lanterns"), rows(hub.lstSongs));
	}

	@Test
	public void genresThenGenreSongs() {
		start();
		hub.btnGenres.performClick();
		await("genres", () -> hub.txtActionBarTitle.getText().toString().equals("All Genres"));
		// Genres are alphabetical; row 0, Ambient, holds Evening Tide and Morning Tide.
		assertEquals(asList("Ambient", "Electronic", "Jazz", "Rock"), rows(hub.lstGenres));
		tap(hub.lstGenres, 0);
		await("genre songs", () -> hub.lstSongs.getVisibility() == View.VISIBLE && hub.lstSongs.getAdapter() != null);
		assertEquals(asList("Evening Tide", "Morning Tide"), rows(hub.lstSongs));
	}

	@Test
	public void playlistsWithTheirHeadersThenPlaylistSongs() {
		playlist("Road Trip", "Paper Lanterns", "Low Water");
		start();
		hub.btnPlaylists.performClick();
		await("playlists", () -> hub.txtActionBarTitle.getText().toString().equals("All Playlists"));
		// Two fixed rows head the list before any user playlists, so the first user playlist, Road
		// Trip, is at row 2.
		assertEquals(asList("Recently Added", "YouTube Cached Videos", "Road Trip"), rows(hub.lstPlaylists));
		tap(hub.lstPlaylists, 2);
		await("playlist songs", () -> hub.txtActionBarTitle.getText().toString().equals("Playlist Songs"));
		assertEquals(asList("Paper Lanterns", "Low Water"), rows(hub.lstSongs));
	}

	@Test
	public void recentlyAddedLeavesOutOlderSongs() {
		playlist("Road Trip");
		ContentValues old = new ContentValues();
		// date_added is in seconds: 30 × 86400 = 2,592,000 seconds puts Copper Wire thirty days
		// back, so the Recently Added list at row 0 must leave it out.
		old.put("date_added", ShadowSystem.currentTimeMillis() / 1000 - 30 * 86400); // by the device's clock
		RuntimeEnvironment.getApplication().getContentResolver().update(
				ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId("Copper Wire")), old, null, null);
		start();
		hub.btnPlaylists.performClick();
		await("playlists", () -> hub.lstPlaylists.getAdapter() != null);
		tap(hub.lstPlaylists, 0);
		await("recently added", () -> hub.txtActionBarTitle.getText().toString().equals("All Songs"));
		// The remaining rows are sorted before comparing, because their order is not what is being
		// checked.
		assertEquals(asList("Evening Tide", "Low Water", "Morning Tide", "Paper Lanterns"), sorted(rows(hub.lstSongs)));
	}

	@Test
	public void cachedVideosAndPlayOne() throws Exception {
		playlist("Road Trip");
		File cached = Utils.getCachePath("vid42");
		cached.mkdirs();
		// The cached video's file is a copy of the Paper Lanterns song, and the list and the
		// player are expected to show that song's title rather than the entry's Lantern Video.
		Files.copy(new File(songPath("Paper Lanterns")).toPath(), new File(cached, "videoplay.dat").toPath());
		CacheDatabase.addEntry(RuntimeEnvironment.getApplication(), "vid42", "Lantern Video", 0, "lanterns", 1);
		start();
		hub.btnPlaylists.performClick();
		await("playlists", () -> hub.lstPlaylists.getAdapter() != null);
		// Row 1 is YouTube Cached Videos.
		tap(hub.lstPlaylists, 1);
		await("cached videos", () -> hub.txtActionBarTitle.getText().toString().equals("Cached Videos Playlist"));
		assertEquals(asList("Paper Lanterns"), rows(hub.lstSongs));
		tap(hub.lstSongs, 0);
		await("playing", () -> BoomService.Current_Playlist_Item != null);
		assertEquals(new File(cached, "videoplay.dat").getAbsolutePath(), BoomService.Current_Playlist_Item.getFilePath());
		assertEquals("Paper Lanterns", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void mostRecentlyPlayedAndPlayOne() {
		playThenOpenRecentlyPlayed();
		assertEquals(asList("Copper Wire"), rows(hub.lstSongs));
		tap(hub.lstSongs, 0);
		awaitPlayed(5); // with the songs of its folder
		assertEquals("Copper Wire", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void foldersBrowseGoBackAndPlayAFile() {
		start();
		hub.btnFolders.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("All Folders", hub.txtActionBarTitle.getText().toString());
		List<String> top = rows(hub.lstGenres);
		// The index found here is reused after Go Back, which relies on the top list coming back
		// as Go Back and then Music.
		int music = top.indexOf("Music");
		tap(hub.lstGenres, music);
		// Files are listed by name in alphabetical order, after a Go Back row at 0.
		assertEquals(asList("Go Back", "copper_wire.flac", "evening_tide.ogg", "low_water.flac", "morning_tide.ogg", "paper_lanterns.ogg"), rows(hub.lstGenres));
		tap(hub.lstGenres, 0);
		assertEquals(asList("Go Back", "Music"), rows(hub.lstGenres));
		tap(hub.lstGenres, music);
		// Row 2 is evening_tide.ogg, which plays as Evening Tide.
		tap(hub.lstGenres, 2);
		await("playing", () -> BoomService.Current_Playlist_Item != null);
		assertEquals("Evening Tide", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void playASongQueuesTheListAndOpensThePlayer() {
		start();
		hub.btnSongs.performClick();
		await("all songs", () -> hub.txtActionBarTitle.getText().toString().equals("All Songs"));
		tap(hub.lstSongs, 1);
		awaitPlayed(5);
		assertEquals("Evening Tide", BoomService.Current_Playlist_Item.getTitle());
		Intent next;
		boolean player = false;
		// Robolectric records started activities without launching them, so every recorded intent
		// is drained and any one naming MediaPlayerUI counts, whatever else was started before it.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			player |= MediaPlayerUI.class.getName().equals(next.getComponent().getClassName());
		assertTrue("the player screen opens", player);
	}

	@Test
	public void withTheVideoInterfaceOnASecondSongFromTheLibraryOpensThePlayer() {
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("enable_show_video_screen", true).commit();
		// Two rounds check, with the video screen preference on, that a second song chosen after
		// returning from the player also opens the player.
		for (String title : asList("Evening Tide", "Morning Tide")) {
			start(); // the launcher, then back to the library
			hub.btnSongs.performClick();
			await("all songs", () -> hub.txtActionBarTitle.getText().toString().equals("All Songs"));
			tap(hub.lstSongs, rows(hub.lstSongs).indexOf(title));
			Intent[] player = new Intent[1];
			// Recorded intents are drained inside the wait, keeping the last one that names
			// MediaPlayerUI, so an intent started after the tap returns is still caught.
			await("the player screen", () -> {
				for (Intent n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
					player[0] = MediaPlayerUI.class.getName().equals(n.getComponent().getClassName()) ? n : player[0];
				return player[0] != null;
			});
			// The player screen is built from that intent by hand because Robolectric does not
			// launch it; playback is awaited only after this.
			org.robolectric.Robolectric.buildActivity(MediaPlayerUI.class, player[0]).setup();
			awaitPlayed(5);
			assertEquals(title, BoomService.Current_Playlist_Item.getTitle());
		}
	}

	/**
	 * Returns a sorted copy and leaves the list read from the view untouched.
	 */
	static List<String> sorted(List<String> in) {
		List<String> out = new ArrayList<>(in);
		Collections.sort(out);
		return out;
	}
}

/*
 * Drives the library browsing screens under Robolectric against a five-song library whose titles
 * ALL holds. Each test opens a screen with an intent, finds its views by resource name and acts on
 * them. It then checks the rows shown, inspects the next started intent, or moves on into the
 * screen that intent opens. Waits poll until background loading has settled before anything is
 * checked. The later tests cover the folder browser queuing a whole folder, and search through
 * both the text field and the suggestion provider. They also cover the list tip, which a
 * preference turns off, and the ad placeholders.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.ads.AdView;
import de.madvertise.android.sdk.MadvertiseView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Main_* library screens: lists, drill-downs, toolbar, folders, search, tips and ads. */
@RunWith(RobolectricTestRunner.class)
public class MainBrowseTest extends MainScreens {

	/**
	 * Kept in alphabetical order so that a queue can be sorted and compared with it whatever order
	 * the player built it in.
	 */
	static final List<String> ALL = Arrays.asList("Copper Wire", "Evening Tide", "Low Water", "Morning Tide", "Paper Lanterns");

	/**
	 * Reads the heading text view that these screens share, which holds the screen's title.
	 */
	private static String title(Activity a) {
		return ((TextView) byName(a, "txtUI_Title")).getText().toString();
	}

	@Test
	public void artistOpensAlbumsThenSongsAndGoBackReturns() throws Exception {
		// the headset receiver's intent
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Artists are listed by name; the drill-down below taps the first one, Harbor Lights.
		assertEquals(Arrays.asList("Harbor Lights", "Mira Vale", "The Static Pines"), rows((ListView) byName(artists, "lstArtist")));
		((ListView) byName(artists, "lstArtist")).performItemClick(null, 0, 0);
		Activity albums = follow();
		// A long artist name is cut short and ends with an ellipsis in the title.
		assertEquals("All Albums by Harbor Lig...", title(albums));
		// Each album row joins the album name, its artist and its song count, with "Songs"
		// unchanged even for a count of 1.
		assertEquals(Arrays.asList("Coastal Drives Harbor Lights 2 Songs", "Drift Sessions Harbor Lights 1 Songs"),
				rows((ListView) byName(albums, "lstAlbum")));
		((ListView) byName(albums, "lstAlbum")).performItemClick(null, 0, 0);
		Activity songs = follow();
		assertEquals(Arrays.asList("Morning Tide Harbor Lights Coastal Drives", "Evening Tide Harbor Lights Coastal Drives"),
				rows((ListView) byName(songs, "lstSongs")));
		// Go Back starts the artists screen rather than stepping back one level, and the songs
		// screen closes itself.
		byName(songs, "btnGoBack").performClick();
		Intent back = next();
		assertEquals(Main_Artists.class.getName(), back.getComponent().getClassName());
		// The screen only reports that it is finishing after the click is handled, so this polls
		// for it rather than asserting at once.
		await("the songs screen finished", songs::isFinishing);
	}

	@Test
	public void backReturnsToEachEarlierScreenInTurn() throws Exception {
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		((ListView) byName(artists, "lstArtist")).performItemClick(null, 0, 0);
		Activity albums = follow();
		((ListView) byName(albums, "lstAlbum")).performItemClick(null, 0, 0);
		Activity songs = follow();
		// Back from the songs screen lands on a new albums screen of the same class, not on the
		// same instance.
		songs.onBackPressed();
		Activity albumsAgain = follow();
		assertEquals(albums.getClass(), albumsAgain.getClass());
		albumsAgain.onBackPressed();
		assertEquals(Main_Artists.class.getName(), next().getComponent().getClassName());
		await("the albums screen finished", albumsAgain::isFinishing);
	}

	@Test
	public void artistAlbumSongsAreListedAtEachOpening() throws Exception {
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		((ListView) byName(artists, "lstArtist")).performItemClick(null, 0, 0);
		// The albums intent is taken without being followed, so the loop can open the same
		// drill-down ten separate times.
		Intent albums = next();
		// the songs load on a thread of their own, which may be done before the screen's onCreate is
		for (int k = 0; k < 10; k++) {
			((ListView) byName(open(Main_Artist_Albums.class, albums), "lstAlbum")).performItemClick(null, 0, 0);
			// The message names the opening that failed; each opening must show Harbor Lights'
			// first album with its two songs.
			assertEquals("opening " + k, 2, rows((ListView) byName(follow(), "lstSongs")).size());
		}
	}

	@Test
	public void albumsListOpensTheAlbumsSongs() throws Exception {
		Activity albums = open(Main_Albums.class, new Intent(app, Main_Albums.class).putExtra("Key", ""));
		// The empty Key extra lists all four albums in the library.
		assertEquals(4, rows((ListView) byName(albums, "lstAlbum")).size());
		((ListView) byName(albums, "lstAlbum")).performItemClick(null, 1, 1);
		Activity songs = follow();
		// Row 1 is Drift Sessions, whose only song is Low Water.
		assertEquals(Arrays.asList("Low Water Harbor Lights Drift Sessions"), rows((ListView) byName(songs, "lstSongs")));
	}

	@Test
	public void genresListOpensTheGenresSongs() throws Exception {
		Activity genres = open(Main_Genres.class, new Intent(app, Main_Genres.class).putExtra("Key", ""));
		assertEquals(Arrays.asList("Ambient", "Electronic", "Jazz", "Rock"), rows((ListView) byName(genres, "lstGenres")));
		((ListView) byName(genres, "lstGenres")).performItemClick(null, 0, 0);
		Activity songs = follow();
		assertEquals(Arrays.asList("Evening Tide Harbor Lights Coastal Drives", "Morning Tide Harbor Lights Coastal Drives"),
				rows((ListView) byName(songs, "lstSongs")));
	}

	@Test
	public void playlistsListRecentlyAddedAndAPlaylistsSongs() throws Exception {
		// The playlist is created and filled through the static helpers, so the screen opens with
		// a known user playlist.
		Main_Playlists.CreatePlaylist(app, "Road Trip");
		Main_Songs.AddToPlaylist(app, new int[] { song("Paper Lanterns").getAsInteger("_id") }, playlistId("Road Trip"));
		Activity playlists = open(Main_Playlists.class, new Intent(app, Main_Playlists.class).putExtra("Key", ""));
		ListView list = (ListView) byName(playlists, "lstPlaylist");
		// The built-in Recently Added row comes before the user's playlists.
		assertEquals(Arrays.asList("Recently Added", "Road Trip"), rows(list));
		list.performItemClick(null, 0, 0);
		// Recently Added holds all five songs of the library.
		assertEquals(5, rows((ListView) byName(follow(), "lstSongs")).size());
		// A fresh playlists screen is opened because the earlier tap moved on to the songs screen.
		playlists = open(Main_Playlists.class, new Intent(app, Main_Playlists.class).putExtra("Key", ""));
		((ListView) byName(playlists, "lstPlaylist")).performItemClick(null, 1, 1);
		Activity songs = follow();
		// Playlist songs are shown in their own list view, lstPlayListSongs, not lstSongs.
		assertEquals(Arrays.asList("Paper Lanterns Mira Vale Night Market"), rows((ListView) byName(songs, "lstPlayListSongs")));
	}

	@Test
	public void theScreensOwnToolbarButtonReloadsItsList() throws Exception {
		Activity playlists = open(Main_Playlists.class, new Intent(app, Main_Playlists.class).putExtra("Key", ""));
		ListView list = (ListView) byName(playlists, "lstPlaylist");
		// The list starts hidden until the reload below fills it.
		assertEquals(View.GONE, list.getVisibility());
		// menuKey brings up the screen's menu, and answer types the new playlist's name into the
		// prompt that follows.
		click(menuKey(playlists).getWindow().getDecorView(), "btnMenuNewPlaylist");
		answer("Quarry Mix");
		// Two rounds show that pressing the button again reloads the list again, without
		// duplicating rows.
		for (int k = 0; k < 2; k++) {
			// The reload puts in a new adapter, so the old one is kept to tell when the reload has
			// finished.
			android.widget.ListAdapter shown = list.getAdapter();
			byName(playlists, "btnPlaylists").performClick();
			await("the reloaded list", () -> list.getAdapter() != shown);
			assertEquals(Arrays.asList("Recently Added", "Quarry Mix"), rows(list));
		}
		list.performItemClick(null, 1, 1);
		Intent songs = next();
		// A playlist row passes its list type and its id, as a string, to the songs screen.
		assertEquals("Playlist", songs.getStringExtra("listType"));
		assertEquals(String.valueOf(playlistId("Quarry Mix")), songs.getStringExtra("playlistID"));

		Activity genres = open(Main_Genres.class, new Intent(app, Main_Genres.class).putExtra("Key", ""));
		ListView genreList = (ListView) byName(genres, "lstGenres");
		android.widget.ListAdapter shown = genreList.getAdapter();
		byName(genres, "btnGenres").performClick();
		await("the reloaded genres", () -> genreList.getAdapter() != shown);
		assertEquals(Arrays.asList("Ambient", "Electronic", "Jazz", "Rock"), rows(genreList));
		genreList.performItemClick(null, 0, 0);
		assertEquals("Genre", next().getStringExtra("listType"));
	}

	@Test
	public void toolbarOpensEachScreen() throws Exception {
		// A non-null, empty now-playing list is set before the screen opens, and the check below
		// finds the Now Playing button visible.
		AudioController.Arr_Now_Playing_List = new ArrayList<>();
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		// Each pair gives a toolbar button's resource name and the simple name of the screen it
		// should start.
		String[][] buttons = { { "btnAlbums", "Main_Albums" }, { "btnSongs", "Main_Songs" }, { "btnGenres", "Main_Genres" },
				{ "btnPlaylists", "Main_Playlists" }, { "btnFolders", "Main_Folders" }, { "btnSearch", "Main_Media_Search" },
				{ "btnNowPlaying", "MediaPlayerUI" } };
		assertEquals(View.VISIBLE, byName(artists, "btnNowPlaying").getVisibility());
		for (String[] b : buttons) {
			byName(artists, b[0]).performClick();
			// The button name serves as the failure message, so a mismatch names the button at
			// fault.
			assertEquals(b[0], "dorroLor.beatbox.media.flash." + b[1], next().getComponent().getClassName());
		}
	}

	@Test
	public void folderBrowsingAndPlayingAFileQueuesItsFolder() throws Exception {
		Activity folders = open(Main_Folders.class, new Intent(app, Main_Folders.class).putExtra("Key", ""));
		ListView list = (ListView) byName(folders, "lstPlaylist");
		// The Music folder is found by its label, not by a fixed position in the listing.
		int music = rows(list).indexOf("Music");
		list.performItemClick(null, music, music);
		// Gives the folder listing time to load before its rows are read.
		run(200);
		// Inside a folder, "Go Back" comes first, followed by the files in name order.
		assertEquals(Arrays.asList("Go Back", "copper_wire.flac", "evening_tide.ogg", "low_water.flac", "morning_tide.ogg",
				"paper_lanterns.ogg"), rows(list));
		// the first entry goes back up
		list.performItemClick(null, 0, 0);
		run(200);
		music = rows(list).indexOf("Music");
		list.performItemClick(null, music, music);
		run(200);
		// Position 2 is evening_tide.ogg: Go Back is at 0 and copper_wire.flac at 1.
		list.performItemClick(null, 2, 2);
		Intent player = next();
		assertEquals("Folder", player.getStringExtra("Action"));
		assertTrue(player.getStringExtra("Filename").endsWith("/Music/evening_tide.ogg"));
		open(MediaPlayerUI.class, player);
		// Playing a file queues every song in its folder, five here, and the wait lasts until the
		// builder task is cleared.
		await("the queue", () -> queue().size() == 5 && BoomService.PlaylistBuilderNewTask == null);
		// The Recently Played playlist is filled with the same five songs; it may not exist yet,
		// hence the null check.
		await("recently played", () -> playlist("BoomBoxoid Recently Played Tracks") != null
				&& playlist("BoomBoxoid Recently Played Tracks").size() == 5);
		List<String> queue = queue();
		Collections.sort(queue);
		assertEquals(ALL, queue);
		assertEquals(5, playlist("BoomBoxoid Recently Played Tracks").size());
	}

	@Test
	public void searchSuggestsByArtistThenTitleAndShowsThePick() throws Exception {
		// Empty listType and albumKey extras make the screen show the whole library.
		Activity search = open(Main_Media_Search.class, new Intent(app, Main_Media_Search.class).putExtra("listType", "").putExtra("albumKey", ""));
		assertEquals("Library Search", title(search));
		assertEquals(5, rows((ListView) byName(search, "lstSongs")).size());
		AutoCompleteTextView query = (AutoCompleteTextView) byName(search, "input_search_query");
		query.setText("mi");
		run(500);
		// Suggestions read "artist - title", so "mi" matches Mira Vale; the null guard turns a
		// missing suggestion into an assertion failure rather than a crash.
		assertEquals("Mira Vale - Paper Lanterns", query.getAdapter().getItem(0) == null ? null
				: ((android.widget.CursorAdapter) query.getAdapter()).convertToString((android.database.Cursor) query.getAdapter().getItem(0)));
		query.setText("low");
		run(500);
		// "low" matches only Low Water.
		assertEquals(1, query.getAdapter().getCount());
		// a tap on the suggestion in the drop-down
		query.showDropDown();
		run(100);
		// The drop-down's list view is reached through the private mPopup field by reflection.
		ListView drop = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(query, "mPopup")).getListView();
		// The click passes a real row view and its item id, as a tap in the drop-down would.
		drop.performItemClick(drop.getAdapter().getView(0, null, drop), 0, drop.getAdapter().getItemId(0));
		run(500);
		// Picking the suggestion narrows the song list down to that one song.
		assertEquals(Arrays.asList("Low Water Harbor Lights Drift Sessions"), rows((ListView) byName(search, "lstSongs")));
		// the app's suggestion provider, as the system's search asks it
		android.database.Cursor suggestions = app.getContentResolver().query(
				android.net.Uri.parse("content://" + SearchProvider.AUTHORITY + "/search_suggest_query/tide"), null, "title LIKE ?",
				new String[] { "%Tide%" }, "title");
		// Column 2 of the provider's cursor holds the titles read here, in the title order the
		// query asked for.
		List<String> titles = new ArrayList<>();
		while (suggestions.moveToNext())
			titles.add(suggestions.getString(2));
		assertEquals(Arrays.asList("Evening Tide", "Morning Tide"), titles);
		// its own Search button opens a new search screen, whose toolbar goes on to the others
		byName(search, "btnSearch").performClick();
		Activity again = followOver();
		byName(again, "btnFolders").performClick();
		assertEquals("dorroLor.beatbox.media.flash.Main_Folders", next().getComponent().getClassName());
	}

	/**
	 * The tip dialog appears when a list screen opens, until hide_lists_tips is set.
	 */
	@Test
	public void listTipShowsUntilHidden() throws Exception {
		open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("Key", ""));
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		StringBuilder text = new StringBuilder();
		// Collects the text of every view in the dialog, so the message is found wherever it sits.
		text(tip.getWindow().getDecorView(), text);
		assertTrue(text.toString(), text.toString().contains("enabling or disabling 'simple lists'"));
		// Clearing the shadow makes sure the null check below cannot see the first dialog.
		ShadowAlertDialog.reset();
		// commit writes the preference at once, before the screen is opened again.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hide_lists_tips", true).commit();
		open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("Key", ""));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void freeEditionShowsTheAdPlaceholders() throws Exception {
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		ViewGroup ads = (ViewGroup) byName(artists, "linMadad");
		int shown = 0;
		// Counts the visible children of the container that belong to either of the two ad view
		// types; both must be showing.
		for (int i = 0; i < ads.getChildCount(); i++)
			if ((ads.getChildAt(i) instanceof AdView || ads.getChildAt(i) instanceof MadvertiseView)
					&& ads.getChildAt(i).getVisibility() == View.VISIBLE)
				shown++;
		assertEquals(2, shown);
	}
}

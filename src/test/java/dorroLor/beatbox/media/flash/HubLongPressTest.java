/*
 * Exercises each long-press menu of the hub's artist, album, genre, playlist and song lists. A
 * test opens the list, longPress and choose pick a row and an entry by its label, and answer
 * settles any confirmation. The effect is then read back from BoomService, the now-playing queue,
 * the media store, playlist members, system settings or started intents. songCount and hasSong
 * query the audio table directly, so deletes are checked in the store and not only on screen. The
 * sample media holds five songs, and counts such as 4 or 3 after a delete follow from how many
 * songs the chosen item covers.
 */
package dorroLor.beatbox.media.flash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The long-press menus of the hub's lists (artist, album, genre, playlist, song). */
public class HubLongPressTest extends HubTestBase {

	/**
	 * Counts every audio row, with no selection.
	 */
	static int songCount() {
		try (Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)) {
			return c.getCount();
		}
	}

	static boolean hasSong(String title) {
		try (Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=?", title)) {
			return c.getCount() > 0;
		}
	}

	/**
	 * Starts the hub and waits until the full album list has replaced the artists.
	 */
	void albums() {
		start();
		hub.btnAlbums.performClick();
		await("all albums", () -> hub.txtActionBarTitle.getText().toString().equals("All Albums"));
	}

	void songs() {
		start();
		hub.btnSongs.performClick();
		await("all songs", () -> hub.txtActionBarTitle.getText().toString().equals("All Songs"));
	}

	// --- artist menu ---

	@Test
	public void artistPlayPlaysTheArtistsSongs() {
		start();
		longPress(hub.lstArtists, 0);
		// The menu's title names the pressed artist; row 0 is Harbor Lights.
		assertEquals("Harbor Lights", text(find(dialog(), "txtContextTitle")));
		choose("Play");
		// Harbor Lights has three songs, and Play starts with Low Water, the first of them.
		awaitPlayed(3);
		assertEquals("Low Water", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void artistQueueAddsAllTheArtistsSongs() {
		start();
		longPress(hub.lstArtists, 0);
		choose("Queue");
		awaitQueued(3);
		assertEquals(asList("Low Water", "Morning Tide", "Evening Tide"), queue());
	}

	@Test
	public void artistAddToPlaylistThroughTheChooser() {
		// playlist returns the new playlist's id, which is used below to read its members.
		long road = playlist("Road Trip");
		start();
		longPress(hub.lstArtists, 0);
		choose("Add to Playlist");
		ListView chooser = find(dialog(), "lstPlaylistChooser");
		// The chooser lists only user playlists, without the two fixed rows that the playlists
		// view shows first.
		assertEquals(asList("Road Trip"), rows(chooser));
		tap(chooser, 0);
		// Members are added in the artist's song order.
		assertEquals(asList("Low Water", "Morning Tide", "Evening Tide"), members(road));
	}

	@Test
	public void artistDeleteAfterConfirmation() {
		start();
		String path = songPath("Paper Lanterns");
		// Row 1 is Mira Vale, whose only song is Paper Lanterns, so five songs become four.
		longPress(hub.lstArtists, 1);
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("All songs by this artist will be permanently deleted!"));
		answer(true);
		await("deleted", () -> !hasSong("Paper Lanterns") && !new File(path).exists());
		assertEquals(4, songCount());
	}

	// --- album menus ---

	@Test
	public void albumQueueAddsTheAlbumsTracks() {
		albums();
		// Row 0, Coastal Drives, holds Morning Tide and Evening Tide.
		longPress(hub.lstAlbums, 0);
		choose("Queue");
		awaitQueued(2);
		assertEquals(asList("Morning Tide", "Evening Tide"), queue());
	}

	@Test
	public void albumDeleteRemovesItsTracks() {
		albums();
		longPress(hub.lstAlbums, 0);
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("All tracks on this album will be permanently deleted!"));
		answer(true);
		// Removing two of the five songs leaves three.
		await("deleted", () -> songCount() == 3);
		assertFalse(hasSong("Morning Tide") || hasSong("Evening Tide"));
	}

	@Test
	public void artistAlbumPlay() {
		start();
		tap(hub.lstArtists, 0);
		await("albums of the artist", () -> hub.lstAlbums.getVisibility() == View.VISIBLE && hub.lstAlbums.getAdapter() != null);
		// Row 1 of Harbor Lights' albums is Drift Sessions, which holds Low Water.
		longPress(hub.lstAlbums, 1);
		choose("Play");
		await("playing", () -> BoomService.Current_Playlist_Item != null);
		assertEquals("Low Water", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void artistAlbumDeleteRemovesItsTracks() {
		start();
		tap(hub.lstArtists, 0);
		await("albums of the artist", () -> hub.lstAlbums.getVisibility() == View.VISIBLE && hub.lstAlbums.getAdapter() != null);
		longPress(hub.lstAlbums, 1);
		choose("Delete");
		answer(true);
		await("deleted", () -> !hasSong("Low Water"));
		assertEquals(4, songCount());
	}

	// --- genre menu ---

	@Test
	public void genrePlay() {
		start();
		hub.btnGenres.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0, Ambient, holds two songs, with Evening Tide first.
		longPress(hub.lstGenres, 0);
		choose("Play");
		awaitPlayed(2);
		assertEquals("Evening Tide", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void genreDeleteRemovesItsTracks() {
		start();
		hub.btnGenres.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		longPress(hub.lstGenres, 3); // Rock
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("All tracks within this genre will be permanently deleted!"));
		answer(true);
		// Rock holds only Copper Wire, so five songs become four.
		await("deleted", () -> songCount() == 4);
		assertFalse(hasSong("Copper Wire"));
	}

	// --- playlist menu ---

	void playlists() {
		// Does not start the hub, so each caller calls start first; this method then idles the
		// main looper so that the playlist rows are posted.
		hub.btnPlaylists.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playlistPlay() {
		playlist("Road Trip", "Paper Lanterns", "Low Water");
		start();
		playlists();
		// Row 2 is Road Trip, after the two fixed rows.
		longPress(hub.lstPlaylists, 2);
		choose("Play");
		awaitPlayed(2);
		assertEquals("Paper Lanterns", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void playlistQueue() {
		playlist("Road Trip", "Paper Lanterns", "Low Water");
		start();
		playlists();
		longPress(hub.lstPlaylists, 2);
		choose("Queue");
		awaitQueued(2);
		assertEquals(asList("Paper Lanterns", "Low Water"), queue());
	}

	@Test
	public void playlistAddToAnotherPlaylist() {
		long a = playlist("A List", "Copper Wire");
		long b = playlist("B List", "Paper Lanterns", "Low Water");
		start();
		playlists();
		// Row 3 is B List. Row 0 of the chooser is A List, which gets B's songs appended after its
		// own.
		longPress(hub.lstPlaylists, 3);
		choose("Add to Playlist");
		tap((ListView) find(dialog(), "lstPlaylistChooser"), 0);
		assertEquals(asList("Copper Wire", "Paper Lanterns", "Low Water"), members(a));
		// The source playlist keeps its two songs.
		assertEquals(2, members(b).size());
	}

	@Test
	public void playlistClearSongs() {
		long road = playlist("Road Trip", "Paper Lanterns", "Low Water");
		start();
		playlists();
		longPress(hub.lstPlaylists, 2);
		choose("Clear Songs");
		await("cleared", () -> members(road).isEmpty());
	}

	@Test
	public void playlistDeleteKeepsTheSongs() {
		playlist("Road Trip", "Paper Lanterns");
		start();
		playlists();
		longPress(hub.lstPlaylists, 2);
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("This playlist will be permanently deleted"));
		answer(true);
		// The playlist table must be empty while all five songs stay.
		await("deleted", () -> query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null).getCount() == 0);
		assertEquals(5, songCount());
	}

	// --- song menu (all songs and a playlist's songs) ---

	@Test
	public void songQueueAddsOnlyThatSong() {
		songs();
		longPress(hub.lstSongs, 2);
		choose("Queue");
		awaitQueued(1);
		assertEquals(asList("Low Water"), queue());
	}

	@Test
	public void songAddToANewPlaylistWhenThereIsNone() {
		songs();
		// Row 4 is Paper Lanterns; with no user playlist yet, Add to Playlist first asks for a new
		// playlist name.
		longPress(hub.lstSongs, 4);
		choose("Add to Playlist");
		Dialog input = dialog();
		assertTrue(dialogText(input).contains("Create a new playlist"));
		((EditText) find(input, "txtEnterText")).setText("Fresh");
		answer(true);
		ListView chooser = find(dialog(), "lstPlaylistChooser");
		assertEquals(asList("Fresh"), rows(chooser));
		tap(chooser, 0);
		// Fresh is the only playlist, so the first row holds its id.
		try (Cursor c = query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null)) {
			c.moveToFirst();
			assertEquals(asList("Paper Lanterns"), members(c.getLong(c.getColumnIndexOrThrow("_id"))));
		}
	}

	@Test
	public void songViewTagsEditsTheFileTags() {
		songs();
		// Row 0 is Copper Wire. The fields can be edited only after Edit is pressed, and the
		// looper is idled so that the save's toast is posted before it is read.
		longPress(hub.lstSongs, 0);
		choose("View Tags");
		Dialog tags = dialog();
		assertEquals("Copper Wire", ((EditText) find(tags, "edtxtTitle")).getText().toString());
		((View) find(tags, "btnEditTags")).performClick();
		((EditText) find(tags, "edtxtTitle")).setText("Copper Line");
		((View) find(tags, "btnSaveTags")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Media Info updated successfully.", ShadowToast.getTextOfLatestToast());
		// The saved title must show up in the media store.
		assertTrue(hasSong("Copper Line"));
	}

	@Test
	public void songViewTagsKeepsAFolkGenre() {
		songs();
		String path = songPath("Copper Wire");
		// Folk is picked by its label in the spinner's items rather than by a fixed position.
		Spinner genres = find(editTags(0), "spinGenres");
		for (int k = 0; k < genres.getCount(); k++)
			if ("Folk".equals(genres.getItemAtPosition(k)))
				genres.setSelection(k);
		((View) find(dialog(), "btnSaveTags")).performClick();
		// edited again, only its title
		((EditText) find(editTags(0), "edtxtTitle")).setText("Copper Line");
		((View) find(dialog(), "btnSaveTags")).performClick();
		// getFLACTags reads the file itself, so this checks the tags that were saved rather than
		// what the dialog shows.
		assertEquals("Folk", BoomService.getFLACTags(path, RuntimeEnvironment.getApplication())[6]);
	}

	/** Opens View Tags of the song at this row and presses Edit. */
	Dialog editTags(int row) {
		longPress(hub.lstSongs, row);
		choose("View Tags");
		((View) find(dialog(), "btnEditTags")).performClick();
		return dialog();
	}

	@Test
	public void songUseAsRingtone() {
		songs();
		// Row 3 is Morning Tide.
		longPress(hub.lstSongs, 3);
		choose("Use as Phone Ringtone");
		long id = songId("Morning Tide");
		// The ringtone setting must hold the song's content URI as a string, built by
		// ContentUrisHolder, and the store must flag the row as a ringtone.
		assertEquals(ContentUrisHolder.audio(id), Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.RINGTONE));
		try (Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=" + id)) {
			c.moveToFirst();
			assertEquals(1, c.getInt(c.getColumnIndexOrThrow("is_ringtone")));
		}
	}

	@Test
	public void songShareOffersTheFile() {
		songs();
		String path = songPath("Evening Tide");
		longPress(hub.lstSongs, 1);
		choose("Share");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(path));
	}

	@Test
	public void songDeleteAfterConfirmation() {
		songs();
		String path = songPath("Low Water");
		// Row 2 is Low Water; both its store row and its file must go.
		longPress(hub.lstSongs, 2);
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("This audio file will be permanently deleted!"));
		answer(true);
		await("deleted", () -> !hasSong("Low Water") && !new File(path).exists());
	}

	@Test
	public void playlistSongRemoveTakesOutThatEntryOnly() {
		long road = playlist("Road Trip", "Paper Lanterns", "Low Water", "Copper Wire");
		start();
		playlists();
		tap(hub.lstPlaylists, 2);
		await("playlist songs", () -> hub.txtActionBarTitle.getText().toString().equals("Playlist Songs"));
		// Row 1 is Low Water, the second entry; the other entries keep their order and the song
		// itself stays in the store.
		longPress(hub.lstSongs, 1);
		choose("Remove");
		assertTrue(dialogText(dialog()).contains("You are about to remove this playlist item"));
		answer(true);
		await("removed", () -> members(road).size() == 2);
		assertEquals(asList("Paper Lanterns", "Copper Wire"), members(road));
		assertEquals(5, songCount());
	}

	/**
	 * Builds the string form of an audio item's content URI, to compare with the ringtone setting.
	 */
	static final class ContentUrisHolder {
		static String audio(long id) {
			return android.content.ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
		}
	}
}

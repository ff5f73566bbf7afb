/*
 * Drives the hub through the long-press menus of its file-backed lists using HubTestBase helpers:
 * a setup method opens the right view, longPress and choose pick a row and a menu entry by its
 * label, answer confirms any dialog, and await polls until the effect shows. Effects are read from
 * static state in BoomService and AudioController, the media store, the cache database and the
 * file system. Row numbers rely on the sample media's fixed order, such as Low Water, Morning
 * Tide, Evening Tide for the first artist, and Go Back followed by five files in the music folder.
 */
package dorroLor.beatbox.media.flash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The long-press menus of the artist-songs view, the folder browser, the cached videos and the
 * most recently played list.
 */
public class HubFileMenusTest extends HubTestBase {

	/**
	 * Opens the first artist's songs; each await is needed because the album list, and then the
	 * song list, only appear after the hub has loaded them.
	 */
	void artistSongs() {
		start();
		tap(hub.lstArtists, 0);
		await("albums of the artist", () -> hub.lstAlbums.getVisibility() == View.VISIBLE && hub.lstAlbums.getAdapter() != null);
		hub.btnSongs.performClick();
		await("songs of the artist", () -> hub.txtActionBarTitle.getText().toString().startsWith("Songs by"));
	}

	/**
	 * The folder browser reuses lstGenres. Idling the main looper lets the folder rows be posted
	 * before rows reads them, and Music is found by its label rather than by a fixed row.
	 */
	void musicFolder() {
		start();
		hub.btnFolders.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(hub.lstGenres, rows(hub.lstGenres).indexOf("Music"));
	}

	/**
	 * Seeds one cached video under the id vid42, whose file is a copy of the Paper Lanterns song,
	 * and adds its cache entry and a Road Trip playlist. It then opens playlist row 1, which
	 * HubListsTest lists as YouTube Cached Videos when the same Road Trip playlist is present.
	 */
	File cachedVideo() throws Exception {
		File dir = Utils.getCachePath("vid42");
		dir.mkdirs();
		File video = new File(dir, "videoplay.dat");
		Files.copy(new File(songPath("Paper Lanterns")).toPath(), video.toPath());
		CacheDatabase.addEntry(RuntimeEnvironment.getApplication(), "vid42", "Lantern Video", 0, "lanterns", 1);
		playlist("Road Trip");
		start();
		hub.btnPlaylists.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(hub.lstPlaylists, 1);
		await("cached videos", () -> hub.txtActionBarTitle.getText().toString().equals("Cached Videos Playlist"));
		return video;
	}

	// --- the songs of one artist ---

	@Test
	public void artistSongPlayQueuesTheArtistsSongs() {
		artistSongs();
		// Row 1 is Morning Tide, and awaitPlayed(3) matches the artist's three songs.
		tap(hub.lstSongs, 1);
		awaitPlayed(3);
		assertEquals("Morning Tide", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void artistSongQueueAddsOnlyThatSong() {
		artistSongs();
		// Row 2 is Evening Tide.
		longPress(hub.lstSongs, 2);
		choose("Queue");
		awaitQueued(1);
		assertEquals(asList("Evening Tide"), queue());
	}

	@Test
	public void artistSongDeleteAfterConfirmation() {
		artistSongs();
		// The path is taken before the delete, so the file check below still has a path once the
		// song is gone.
		String path = songPath("Low Water");
		longPress(hub.lstSongs, 0);
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("This audio file will be permanently deleted!"));
		answer(true);
		await("deleted", () -> !new File(path).exists());
		try (Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=?", "Low Water")) {
			assertEquals(0, c.getCount());
		}
	}

	// --- a file in the folder browser ---

	@Test
	public void folderFilePreview() {
		musicFolder();
		// Row 0 is Go Back, so row 3 is low_water.flac.
		longPress(hub.lstGenres, 3);
		choose("Preview");
		MediaPlayer preview = ReflectionHelpers.getStaticField(MediaUtils.class, "previewPlayer");
		assertTrue(preview.isPlaying());
		assertEquals(songPath("Low Water"), ReflectionHelpers.getField(shadowOf(preview).getDataSource(), "dataSource"));
		// Preview plays through its own player and leaves the queue empty.
		assertTrue(queue().isEmpty());
	}

	@Test
	public void folderFileQueue() {
		musicFolder();
		longPress(hub.lstGenres, 1);
		choose("Queue");
		awaitQueued(1);
		assertEquals(asList("Copper_wire.Flac"), queue());
		// The queued entry must point at the Copper Wire file shown at row 1.
		assertEquals(songPath("Copper Wire"), AudioController.Arr_Now_Playing_List.get(0).getFilePath());
	}

	@Test
	public void folderFileViewTags() {
		musicFolder();
		// Row 5 is paper_lanterns.ogg, whose tags name Mira Vale.
		longPress(hub.lstGenres, 5);
		choose("View Tags");
		assertEquals("Paper Lanterns", ((EditText) find(dialog(), "edtxtTitle")).getText().toString());
		assertEquals("Mira Vale", ((EditText) find(dialog(), "edtxtArtist")).getText().toString());
	}

	@Test
	public void folderFileDeleteAfterConfirmation() {
		musicFolder();
		File file = new File(songPath("Morning Tide"));
		// Row 4 is morning_tide.ogg.
		longPress(hub.lstGenres, 4);
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("This audio file will be permanently deleted!"));
		answer(true);
		await("deleted", () -> !file.exists());
		await("told", () -> "This file has been deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
	}

	// --- a cached video ---

	@Test
	public void cachedVideoPlay() throws Exception {
		File video = cachedVideo();
		longPress(hub.lstSongs, 0);
		choose("Play");
		await("playing", () -> BoomService.Current_Playlist_Item != null);
		// The played path must be the cached copy, not the original Paper Lanterns song.
		assertEquals(video.getAbsolutePath(), BoomService.Current_Playlist_Item.getFilePath());
	}

	@Test
	public void cachedVideoQueue() throws Exception {
		File video = cachedVideo();
		longPress(hub.lstSongs, 0);
		choose("Queue");
		awaitQueued(1);
		// The expected title is Paper Lanterns, the song whose file was copied, not the entry's
		// Lantern Video.
		assertEquals(asList("Paper Lanterns"), queue());
		assertEquals(video.getAbsolutePath(), AudioController.Arr_Now_Playing_List.get(0).getFilePath());
	}

	@Test
	public void cachedVideoDeleteRemovesFileAndEntry() throws Exception {
		File video = cachedVideo();
		longPress(hub.lstSongs, 0);
		choose("Delete");
		assertTrue(dialogText(dialog()).contains("You are about to delete this cached video"));
		answer(true);
		await("deleted", () -> !video.exists());
		// The 1 matches the last value given to CacheDatabase.addEntry in cachedVideo.
		await("entry gone", () -> cacheRows(1) == 0);
	}

	// --- the most recently played list ---

	@Test
	public void recentlyPlayedPlay() {
		playThenOpenRecentlyPlayed();
		// The earlier item is kept so that the wait below can tell a new play of the same song
		// apart by object identity.
		PlaylistItem2 played = BoomService.Current_Playlist_Item;
		longPress(hub.lstSongs, 0);
		choose("Play");
		await("playing again", () -> BoomService.Current_Playlist_Item != played);
		assertEquals("Copper Wire", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void recentlyPlayedQueue() {
		playThenOpenRecentlyPlayed();
		longPress(hub.lstSongs, 0);
		choose("Queue");
		awaitQueued(2);
		// Two entries are expected: the one left by the play made before the list opened, and the
		// one Queue adds.
		assertEquals(asList("Copper Wire", "Copper Wire"), queue());
	}

	@Test
	public void recentlyPlayedDeleteRemovesFileAndEntry() {
		playThenOpenRecentlyPlayed();
		File file = new File(songPath("Copper Wire"));
		longPress(hub.lstSongs, 0);
		choose("Delete");
		answer(true);
		await("deleted", () -> !file.exists());
		// The 0 here differs from the 1 counted for cached videos above.
		await("entry gone", () -> cacheRows(0) == 0);
	}
}

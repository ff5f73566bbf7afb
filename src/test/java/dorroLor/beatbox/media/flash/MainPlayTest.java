/*
 * Drives the library's list screens and their Menu-key dialog under Robolectric to check what a
 * tap or a menu button plays and queues. Each test opens a screen with open, acts on a view looked
 * up by its id name, and reads the player intent the app starts with next. It then uses await to
 * wait for the now-playing queue's titles and for BoomService.PlaylistBuilderNewTask to be
 * cleared. The tests share BoomService and AudioController statics, which the set-up in
 * MainScreens resets before each test.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing from the Main_* screens: a tap in a list and the Menu-key dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainPlayTest extends MainScreens {

	@Test
	public void tapInAListPlaysItQueuesTheListAndKeepsRecentlyPlayed() throws Exception {
		Activity songs = open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("Key", ""));
		((ListView) byName(songs, "lstSongs")).performItemClick(null, 1, 1);
		// Row 1 is Evening Tide, and the player intent carries its file with the LoadMediaScreen
		// action.
		Intent player = next();
		assertEquals("LoadMediaScreen", player.getStringExtra("Action"));
		assertTrue(player.getStringExtra("Filename").endsWith("evening_tide.ogg"));
		open(MediaPlayerUI.class, player);
		assertEquals("Evening Tide", BoomService.Current_Playlist_Item.getTitle());
		// The titles alone can match while the builder is still running, so await also waits until
		// the task field is null.
		await("the queue", () -> MainBrowseTest.ALL.equals(queue()) && BoomService.PlaylistBuilderNewTask == null);
		await("recently played", () -> MainBrowseTest.ALL.equals(playlist("BoomBoxoid Recently Played Tracks")));
	}

	/** A song played from the Songs list: its queue is built and the player screen stays open. */
	private void playerOpen() throws Exception {
		Activity songs = open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("Key", ""));
		((ListView) byName(songs, "lstSongs")).performItemClick(null, 1, 1);
		open(MediaPlayerUI.class, next());
		await("the queue", () -> MainBrowseTest.ALL.equals(queue()) && BoomService.PlaylistBuilderNewTask == null);
	}

	@Test
	public void aSecondTapWhileThePlayerIsOpenPlaysItAndQueuesThatList() throws Exception {
		// The player is already open with the whole library queued, so this tap has to replace a
		// queue that is already built.
		playerOpen();
		// Genre row 0 opens a song list of Evening Tide then Morning Tide, and tapping its row 1
		// picks Morning Tide.
		Activity genres = open(Main_Genres.class, new Intent(app, Main_Genres.class).putExtra("Key", ""));
		((ListView) byName(genres, "lstGenres")).performItemClick(null, 0, 0);
		((ListView) byName(follow(), "lstSongs")).performItemClick(null, 1, 1);
		assertTrue(next().getStringExtra("Filename").endsWith("morning_tide.ogg"));
		await("the genre's queue", () -> Arrays.asList("Evening Tide", "Morning Tide").equals(queue())
				&& BoomService.PlaylistBuilderNewTask == null);
		assertEquals("Morning Tide", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void aFileTapInFoldersWhileThePlayerIsOpenPlaysItAndQueuesItsFolder() throws Exception {
		playerOpen();
		Activity folders = open(Main_Folders.class, new Intent(app, Main_Folders.class).putExtra("Key", ""));
		ListView list = (ListView) byName(folders, "lstPlaylist");
		// The Music folder's row is found by its text, not by its position.
		int music = rows(list).indexOf("Music");
		list.performItemClick(null, music, music);
		// This advances the host clock 200 ms and delivers started services, so the folder's rows
		// load before the file row is tapped.
		run(200);
		list.performItemClick(null, 4, 4);
		// the tapped file's entry in the rebuilt queue becomes the current one
		await("the folder's queue", () -> queue().size() == 5 && Main_Folders.isFolderlistReady
				&& AudioController.Arr_Now_Playing_List.contains(BoomService.Current_Playlist_Item));
		// Only the set of titles is checked here: the queue is sorted before it is compared with
		// ALL.
		assertEquals(MainBrowseTest.ALL, HubListsTest.sorted(queue()));
		assertEquals("Morning Tide", BoomService.Current_Playlist_Item.getTitle());
	}

	/** Taps the row, drawing the list again meanwhile, and waits for the queue built from it. */
	private void tapWhileTheListIsDrawn(ListView list, int row, List<String> rowsQueued) {
		list.performItemClick(null, row, row);
		await("the queue " + rowsQueued, () -> {
			// Drawing every row through the adapter on each poll redraws the list while the queue
			// is being built, and the queue must still come out whole.
			rows(list);
			return rowsQueued.equals(queue()) && BoomService.PlaylistBuilderNewTask == null;
		});
		// The current song is the tapped row's title. For row 1 of Low Water, Morning Tide,
		// Evening Tide, that is Morning Tide.
		assertEquals(rowsQueued.get(row), BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void aListDrawnWhileItsQueueIsBuiltIsQueuedWhole() throws Exception {
		Activity albums = open(Main_Albums.class, new Intent(app, Main_Albums.class).putExtra("Key", ""));
		((ListView) byName(albums, "lstAlbum")).performItemClick(null, 0, 0);
		// Album row 0 lists Morning Tide then Evening Tide, and tapping its row 0 plays Morning
		// Tide.
		tapWhileTheListIsDrawn((ListView) byName(follow(), "lstSongs"), 0, Arrays.asList("Morning Tide", "Evening Tide"));
		MediaPlayerUI player = (MediaPlayerUI) open(MediaPlayerUI.class, next());
		// Next reaching Evening Tide shows that the album's second song was queued after the
		// first.
		player.nextButton.performClick();
		await("the album's second song", () -> "Evening Tide".equals(BoomService.Current_Playlist_Item.getTitle()));

		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		((ListView) byName(artists, "lstArtist")).performItemClick(null, 0, 0);
		byName(follow(), "btnSongs").performClick();
		tapWhileTheListIsDrawn((ListView) byName(follow(), "lstSongs"), 1, Arrays.asList("Low Water", "Morning Tide", "Evening Tide"));

		Activity search = open(Main_Media_Search.class, new Intent(app, Main_Media_Search.class).putExtra("listType", "").putExtra("albumKey", ""));
		// With empty listType and albumKey extras, the search list holds the whole library, so row
		// 2 gives the third title of ALL.
		tapWhileTheListIsDrawn((ListView) byName(search, "lstSongs"), 2, MainBrowseTest.ALL);
	}

	@Test
	public void menuKeyDialogPlaysAllShufflesAllAndOpensHelpAndSettings() throws Exception {
		Dialog menu = menuKey(open(Main_Artists.class, new Intent(app, Main_Artists.class)));
		click(menu.getWindow().getDecorView(), "btnMenuPlayAll");
		Intent player = next();
		// Play All starts the library's first song, copper_wire.flac.
		assertTrue(player.getStringExtra("Filename").endsWith("copper_wire.flac"));
		open(MediaPlayerUI.class, player);
		await("the queue", () -> MainBrowseTest.ALL.equals(queue()) && BoomService.PlaylistBuilderNewTask == null);
		// the first song (2 s) plays on to the next; after that nothing ends while the next part runs
		for (int k = 0; k < 100 && !"Evening Tide".equals(BoomService.Current_Playlist_Item.getTitle()); k++)
			run(100);
		// Besides the title, the song must not be marked completed and the player must be playing.
		await("the second song", () -> "Evening Tide".equals(BoomService.Current_Playlist_Item.getTitle())
				&& !BoomService.IsSongCompleted && BoomService.AudioMusicPlayer.isPlaying());

		// Shuffle All starts the first song, then shuffles the queued library and plays its first song on the player
		menu = menuKey(open(Main_Genres.class, new Intent(app, Main_Genres.class)));
		click(menu.getWindow().getDecorView(), "btnMenuShuffleAll");
		// Shuffle All starts two activities: first the library's first song, then a Play intent.
		assertTrue(next().getStringExtra("Filename").endsWith("copper_wire.flac"));
		Intent shuffled = next();
		assertEquals("Play", shuffled.getStringExtra("Action"));
		assertEquals(5, queue().size());
		// The second intent plays the head of the shuffled queue.
		assertEquals(AudioController.Arr_Now_Playing_List.get(0).getFilePath(), shuffled.getStringExtra("Filename"));

		menu = menuKey(open(Main_Albums.class, new Intent(app, Main_Albums.class).putExtra("Key", "")));
		click(menu.getWindow().getDecorView(), "btnMenuHelp");
		// Help and Settings only start their screens, so only the started class names are
		// compared.
		assertEquals(Help.class.getName(), next().getComponent().getClassName());
		menu = menuKey(open(Main_Folders.class, new Intent(app, Main_Folders.class)));
		click(menu.getWindow().getDecorView(), "btnMenuSettings");
		assertEquals(Preferences.class.getName(), next().getComponent().getClassName());
	}
}

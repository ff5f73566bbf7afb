/*
 * Exercises the long-press menus of the browsing screens. Each test opens a screen, picks a menu
 * entry by its label on a chosen row, and answers any prompt. It then checks the library rows,
 * playlists, now-playing queue, ringtone setting, files on disk and the latest toast. Playlists
 * are set up through the static Main_Playlists and Main_Songs helpers, so each test starts from a
 * known state. The album-art test runs a local HTTP server that returns a search result and a
 * generated PNG, and points the app at it through a system property. drag sends touch events to a
 * playlist row's grabber to reorder or remove that row.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The long-press menus of the Main_* screens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenusTest extends MainScreens {

	/**
	 * Casts the view with the given resource name to a list, for the contextMenu calls.
	 */
	private ListView list(Activity a, String id) {
		return (ListView) byName(a, id);
	}

	@Test
	public void artistPlayThenAddAnotherToTheNowPlayingQueue() throws Exception {
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		// Row 1 is Mira Vale, whose only song is Paper Lanterns.
		contextMenu(list(artists, "lstArtist"), 1, "Play");
		open(MediaPlayerUI.class, next());
		await("the queue", () -> queue().size() == 1 && BoomService.PlaylistBuilderNewTask == null);
		assertEquals(Arrays.asList("Paper Lanterns"), queue());
		// offered while something plays
		artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		// Row 0, Harbor Lights, adds its three songs after the song already playing.
		contextMenu(list(artists, "lstArtist"), 0, "Add to Now Playing Queue");
		await("the added songs", () -> queue().size() == 4);
		// The added songs keep the artist's listing order, after the current song.
		assertEquals(Arrays.asList("Paper Lanterns", "Low Water", "Morning Tide", "Evening Tide"), queue());
	}

	@Test
	public void songPlayQueuesOnlyThatSong() throws Exception {
		// An Album list built from Evening Tide's album key shows the two Coastal Drives songs,
		// with Evening Tide at row 1.
		Activity songs = open(Main_Artist_Songs.class, new Intent(app, Main_Artist_Songs.class).putExtra("listType", "Album")
				.putExtra("albumKey", song("Evening Tide").getAsString("album_key")).putExtra("artistID", ""));
		contextMenu(list(songs, "lstSongs"), 1, "Play");
		open(MediaPlayerUI.class, next());
		await("the queue", () -> queue().size() == 1 && BoomService.PlaylistBuilderNewTask == null);
		assertEquals(Arrays.asList("Evening Tide"), queue());
		// Playing one song puts it, and only it, in the Recently Played playlist.
		await("recently played", () -> Arrays.asList("Evening Tide").equals(playlist("BoomBoxoid Recently Played Tracks")));
	}

	@Test
	public void addToPlaylistCreatesOneWhenNoneExistThenPicksFromTheChooser() throws Exception {
		Activity albums = open(Main_Albums.class, new Intent(app, Main_Albums.class).putExtra("Key", ""));
		// With no playlists yet, Add to Playlist first asks for a name for a new playlist.
		contextMenu(list(albums, "lstAlbum"), 0, "Add to Playlist");
		answer("Evening Drive");
		assertEquals("Playlist created successfully.", ShadowToast.getTextOfLatestToast());
		// After the new playlist is created, the chooser dialog opens listing it.
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		ListView playlists = (ListView) chooser.findViewById(R.id.lstPlaylistChooser);
		assertEquals(Arrays.asList("Evening Drive"), rows(playlists));
		playlists.performItemClick(null, 0, 0);
		// Adding runs in the background, so the wait covers both the playlist's contents and the
		// success toast.
		await("the playlist", () -> playlist("Evening Drive").size() == 2
				&& "Song(s) added to playlist successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Morning Tide", "Evening Tide"), playlist("Evening Drive"));
		assertEquals("Song(s) added to playlist successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAnArtistRemovesItsSongsAndFiles() throws Exception {
		// The file path is read before the delete, since the song's row is gone afterwards.
		String path = song("Copper Wire").getAsString("_data");
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		// Row 2 is The Static Pines, whose song is Copper Wire.
		contextMenu(list(artists, "lstArtist"), 2, "Delete");
		// Confirms the dialog without typing anything.
		answer(null);
		assertNull(song("Copper Wire"));
		assertFalse(new File(path).exists());
		// Songs by other artists stay in the library.
		assertNotNull(song("Paper Lanterns"));
		assertEquals("Media files deleted successfully.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void useAsPhoneRingtone() throws Exception {
		Activity songs = open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("Key", ""));
		// Row 3 of the alphabetical song list is Morning Tide.
		contextMenu(list(songs, "lstSongs"), 3, "Use as Phone Ringtone");
		long id = song("Morning Tide").getAsLong("_id");
		// The system ringtone setting holds the external audio content URI followed by the song's
		// id.
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id,
				Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		assertEquals(1, (int) song("Morning Tide").getAsInteger("is_ringtone"));
		assertEquals("Ringtone set successfully.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringtoneAndDeleteInAPlaylistActOnThePressedSong() throws Exception {
		Main_Playlists.CreatePlaylist(app, "Lanterns");
		long plid = playlistId("Lanterns");
		Main_Songs.AddToPlaylist(app, new int[] { song("Low Water").getAsInteger("_id"), song("Paper Lanterns").getAsInteger("_id") }, plid);
		// a playlist row's own _id numbers its entry, not its song
		Intent playlist = new Intent().putExtra("listType", "Playlist").putExtra("playlistID", String.valueOf(plid));
		// Copying the playlist intent and setting a new class gives each screen the same extras.
		Activity songs = open(Main_Songs.class, new Intent(playlist).setClass(app, Main_Songs.class));
		// Row 1 is Paper Lanterns, and the ringtone must use its song id, not its playlist entry
		// id.
		contextMenu(list(songs, "lstPlayListSongs"), 1, "Use as Phone Ringtone");
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + song("Paper Lanterns").getAsLong("_id"),
				Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		// The same playlist opened in Main_Artist_Songs shows its rows in lstSongs.
		Activity artistSongs = open(Main_Artist_Songs.class, new Intent(playlist).setClass(app, Main_Artist_Songs.class));
		contextMenu(list(artistSongs, "lstSongs"), 0, "Use as Phone Ringtone");
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + song("Low Water").getAsLong("_id"),
				Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		String path = song("Low Water").getAsString("_data");
		contextMenu(list(artistSongs, "lstSongs"), 0, "Delete");
		answer(null);
		assertNull(song("Low Water"));
		assertFalse(new File(path).exists());
		// After Low Water is deleted, the search screen given the playlist extras shows Paper
		// Lanterns at row 0.
		Activity search = open(Main_Media_Search.class, new Intent(playlist).setClass(app, Main_Media_Search.class));
		contextMenu(list(search, "lstSongs"), 0, "Delete");
		answer(null);
		assertNull(song("Paper Lanterns"));
		// Songs outside the playlist survive both deletes.
		assertNotNull(song("Copper Wire"));
		assertNotNull(song("Evening Tide"));
	}

	@Test
	public void viewAndEditTagsSavesThemIntoTheFile() throws Exception {
		String path = song("Low Water").getAsString("_data");
		Activity songs = open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("Key", ""));
		// Row 2 of the song list is Low Water.
		contextMenu(list(songs, "lstSongs"), 2, "View Tags");
		View tags = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		EditText title = (EditText) tags.findViewById(R.id.edtxtTitle);
		assertEquals("Low Water", title.getText().toString());
		assertEquals("Harbor Lights", ((EditText) tags.findViewById(R.id.edtxtArtist)).getText().toString());
		// The tag fields are read-only until Edit is pressed.
		assertFalse(title.isEnabled());
		click(tags, "btnEditTags");
		title.setText("Low Water Live");
		click(tags, "btnSaveTags");
		// Gives the save time to write the file and show its toast.
		run(300);
		assertEquals("Media Info updated successfully.", ShadowToast.getTextOfLatestToast());
		// Reads the tags back from the FLAC file itself: index 0 is the title and index 1 the
		// artist.
		Object[] inFile = BoomService.getFLACTags(path, app);
		assertEquals("Low Water Live", inFile[0]);
		assertEquals("Harbor Lights", inFile[1]);
		// the rescan it asks for updates the library
		assertNotNull(song("Low Water Live"));
	}

	@Test
	public void albumArtSearchShowsTheFoundImagesAndThePick() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// A one-element array lets the handler lambda record the query the app sent.
		String[] asked = new String[1];
		server.createContext("/search/images", x -> {
			asked[0] = x.getRequestURI().getRawQuery();
			// The search reply lists a single image, whose URL points back at this server.
			reply(x, ("{\"responseData\":{\"results\":[{\"unescapedUrl\":\"" + base + "cover.png\"}]}}\n").getBytes("UTF-8"));
		});
		server.createContext("/cover.png", x -> reply(x, png()));
		server.start();
		// Points the album-art search at the local server; the finally block clears it so later
		// tests are not affected.
		System.setProperty("albumart.search.url", base);
		try {
			Activity songs = open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("Key", ""));
			contextMenu(list(songs, "lstSongs"), 1, "View Tags");
			View tags = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			click(tags, "btnEditTags");
			click(tags, "btnBrowse");
			Gallery gallery = null;
			// Polls in 100 ms steps, up to 200 times, about 20 seconds, for the gallery dialog to
			// appear.
			for (int k = 0; k < 200 && gallery == null; k++) {
				run(100);
				gallery = (Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.galAlbumArt);
			}
			assertNotNull(gallery);
			// Row 1 is Evening Tide, and the query that was sent holds "Harbor" together with its
			// album, Coastal Drives.
			assertTrue(asked[0], asked[0].contains("q=Harbor%20Coastal%20Drives"));
			assertEquals(1, gallery.getAdapter().getCount());
			// Builds the gallery's first item view so the click carries a real image.
			View image = gallery.getAdapter().getView(0, null, gallery);
			gallery.performItemClick(image, 0, 0);
			// the pick is shown in the tag editor and the gallery closes; nothing is saved
			assertEquals(((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap(),
					((BitmapDrawable) ((ImageView) tags.findViewById(R.id.imgAlbumArt)).getDrawable()).getBitmap());
			// The gallery dialog is closed after the pick.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.clearProperty("albumart.search.url");
			server.stop(0);
		}
	}

	/**
	 * Sends a 200 status with the exact body length; closing the stream through try-with-resources
	 * ends the exchange.
	 */
	private static void reply(com.sun.net.httpserver.HttpExchange x, byte[] body) throws java.io.IOException {
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Encodes a 40 by 40 RGB image as PNG in memory, all black since a new image starts with
	 * zeroed pixels.
	 */
	private static byte[] png() throws java.io.IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	@Test
	public void removeFromPlaylist() throws Exception {
		Main_Playlists.CreatePlaylist(app, "Tides");
		long plid = playlistId("Tides");
		Main_Songs.AddToPlaylist(app, new int[] { song("Morning Tide").getAsInteger("_id"), song("Evening Tide").getAsInteger("_id") }, plid);
		Activity songs = open(Main_Songs.class, new Intent(app, Main_Songs.class).putExtra("listType", "Playlist")
				.putExtra("playlistID", String.valueOf(plid)));
		// Row 0 is Morning Tide, so only Evening Tide is left in the playlist.
		contextMenu(list(songs, "lstPlayListSongs"), 0, "Remove from Playlist");
		assertEquals(Arrays.asList("Evening Tide"), playlist("Tides"));
		assertEquals("Song removed successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playlistsNewPlaylistCopyClearAndDelete() throws Exception {
		Main_Playlists.CreatePlaylist(app, "Mix");
		Main_Songs.AddToPlaylist(app, new int[] { song("Low Water").getAsInteger("_id") }, playlistId("Mix"));
		Activity playlists = open(Main_Playlists.class, new Intent(app, Main_Playlists.class).putExtra("Key", ""));
		click(menuKey(playlists).getWindow().getDecorView(), "btnMenuNewPlaylist");
		answer("Road Trip");
		// The new playlist exists but is empty, so the result is an empty list, not null.
		assertEquals(Arrays.asList(), playlist("Road Trip"));
		// Reopens the screen so the list includes the playlist just made.
		playlists = open(Main_Playlists.class, new Intent(app, Main_Playlists.class).putExtra("Key", ""));
		ListView list = list(playlists, "lstPlaylist");
		assertEquals(Arrays.asList("Recently Added", "Mix", "Road Trip"), rows(list));
		// Adding Mix, row 1, to a playlist copies its songs; row 1 of the chooser is Road Trip,
		// after Mix at row 0.
		contextMenu(list, 1, "Add to Playlist");
		ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstPlaylistChooser);
		chooser.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("Low Water"), playlist("Road Trip"));
		// Row 2 is Road Trip; clearing it empties it but keeps it.
		contextMenu(list, 2, "Clear Playlist");
		answer(null);
		assertEquals(Arrays.asList(), playlist("Road Trip"));
		assertEquals("Playlist cleared successfully.", ShadowToast.getTextOfLatestToast());
		contextMenu(list, 2, "Delete");
		answer(null);
		// Deleting it removes the playlist entirely, so the lookup returns null.
		assertNull(playlist("Road Trip"));
		// The copy left the source playlist unchanged.
		assertEquals(Arrays.asList("Low Water"), playlist("Mix"));
		assertEquals("Playlist deleted successfully.", ShadowToast.getTextOfLatestToast());
	}

	/** Drags a playlist row by its grabber: dy rows down (up when negative), or far right to remove it. */
	private void drag(ListView list, int pos, int rows, boolean right) {
		// The view tree is measured and laid out at 480 by 800, so rows have sizes and positions
		// that touch coordinates can use.
		list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.getRootView().layout(0, 0, 480, 800);
		run(100);
		// Child views are indexed from the first visible row, not from the start of the adapter.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		View grab = row.findViewById(com.commonsware.cwac.tlv.TouchListView.grabberId);
		assertNotNull("grabber", grab);
		float x = grab.getWidth() / 2f, y = grab.getHeight() / 2f;
		// Adds each ancestor's offset up to the list, turning the grabber's centre into list
		// coordinates.
		for (View v = grab; v != list; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		// Removing drags right by 80% of the list width; reordering moves by the given number of
		// row heights.
		float tx = right ? x + list.getWidth() * 0.8f : x, ty = y + rows * row.getHeight();
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// A midpoint move comes before the final move, so the list sees a drag in progress rather
		// than a jump.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, (x + tx) / 2, (y + ty) / 2 + 1, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, tx, ty, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, tx, ty, 0));
		// Lets the drop handlers update the playlist before the caller checks it.
		run(300);
	}

	@Test
	public void playlistSongsReorderRemoveAndPlayAsTheyStand() throws Exception {
		Main_Playlists.CreatePlaylist(app, "Tides");
		long plid = playlistId("Tides");
		Main_Songs.AddToPlaylist(app, new int[] { song("Morning Tide").getAsInteger("_id"), song("Evening Tide").getAsInteger("_id"),
				song("Low Water").getAsInteger("_id") }, plid);
		Activity playlists = open(Main_Playlists.class, new Intent(app, Main_Playlists.class).putExtra("Key", ""));
		((ListView) byName(playlists, "lstPlaylist")).performItemClick(null, 1, 1);
		ListView list = list(follow(), "lstPlayListSongs");
		// Tapping a row queues the whole playlist in its stored order.
		list.performItemClick(null, 0, 0);
		await("the playlist's queue", () -> Arrays.asList("Morning Tide", "Evening Tide", "Low Water").equals(queue())
				&& BoomService.PlaylistBuilderNewTask == null);
		// Row 0, Morning Tide, is dragged down two rows, to the end.
		drag(list, 0, 2, false);
		assertEquals(Arrays.asList("Evening Tide", "Low Water", "Morning Tide"), playlist("Tides"));
		// Row 1, now Low Water, is dragged right and so removed from the playlist.
		drag(list, 1, 0, true);
		assertEquals(Arrays.asList("Evening Tide", "Morning Tide"), playlist("Tides"));
		// the list redraws without the row
		assertEquals(2, list.getChildCount());
		// a tap plays from the rows as they now stand
		list.performItemClick(null, 1, 1);
		await("the playlist's queue", () -> Arrays.asList("Evening Tide", "Morning Tide").equals(queue())
				&& BoomService.PlaylistBuilderNewTask == null);
		// The tapped row, 1, is the song now playing.
		assertEquals("Morning Tide", BoomService.Current_Playlist_Item.getTitle());
	}

	@Test
	public void folderFileAddToQueueThenDelete() throws Exception {
		Activity artists = open(Main_Artists.class, new Intent(app, Main_Artists.class));
		// Plays Paper Lanterns first, so there is a queue for the folder file to join.
		contextMenu(list(artists, "lstArtist"), 1, "Play");
		open(MediaPlayerUI.class, next());
		// Gives the player time to start before the queue is changed.
		run(1000);
		Activity folders = open(Main_Folders.class, new Intent(app, Main_Folders.class).putExtra("Key", ""));
		ListView list = list(folders, "lstPlaylist");
		int music = rows(list).indexOf("Music");
		list.performItemClick(null, music, music);
		run(200);
		// copper_wire.flac, then evening_tide.ogg
		File file = new File(song("Evening Tide").getAsString("_data"));
		// Row 1 is copper_wire.flac, after the Go Back row at 0.
		contextMenu(list, 1, "Add to Now Playing Queue");
		run(500);
		// The file is added after the song already playing.
		assertEquals(Arrays.asList("Paper Lanterns", "Copper Wire"), queue());
		// Row 2 is evening_tide.ogg; deleting it removes both the library entry and the file.
		contextMenu(list, 2, "Delete");
		answer(null);
		assertNull(song("Evening Tide"));
		assertFalse(file.exists());
		assertEquals("Media deleted successfully.", ShadowToast.getTextOfLatestToast());
	}
}

package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts the library hub on the sample media and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class HubTestBase {
	MediaLibraryUI hub;

	@Before
	public void setUp() {
		host.HostSetup.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage is there
		// app statics outlive a test within one sandbox: start as a fresh process would
		BoomService.globalContext = null;
		MediaLibraryUI.uiStatePrefs = null;
		MediaLibraryUI.songsView = "";
		AudioController.Arr_Now_Playing_List = null;
		AudioController.NowPlaying_Iterator = null;
		AudioController.NowDataAdapter = null;
		BoomService.Current_Playlist_Item = null;
		BoomService.CurrentMediaPos = -1;
		Main_Songs.playlistID = 0;
		Main_Songs.isSinglePlay = false;
		BoomService.PlaylistBuilderNewTask = null;
		ReflectionHelpers.setStaticField(CacheDatabase.class, "database", null);
	}

	/** Lets a queue still being built finish, so it does not spill into the next test. */
	@After
	public void tearDown() {
		host.HostSetup.run(300);
		await("the queue builder to finish", () -> BoomService.PlaylistBuilderNewTask == null);
		// a builder that replaced a cancelled one may still be queued behind it
		host.HostSetup.finishAsyncTasks(20000);
	}

	/** Launches the hub as the launcher does (or with another action), with the service started. */
	MediaLibraryUI start(String action) {
		Intent intent = new Intent(action);
		if (Intent.ACTION_MAIN.equals(action))
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		hub = Robolectric.buildActivity(MediaLibraryUI.class, intent).setup().get();
		settle();
		return hub;
	}

	MediaLibraryUI start() {
		return start(Intent.ACTION_MAIN);
	}

	/** Lets the app's threads and the main looper run; starts the services asked for. */
	void settle() {
		for (int i = 0; i < 3; i++) {
			host.HostSetup.startServices();
			host.HostSetup.run(300);
		}
	}

	static void await(String what, BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			host.HostSetup.run(50);
		if (!done.getAsBoolean())
			fail("timed out waiting for " + what);
	}

	static String text(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(b.length() > 0 ? "|" : "").append(((TextView) v).getText());
		if (v instanceof ViewGroup && !(v instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}

	/** The first text of each row the list's adapter shows. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.add(text(list.getAdapter().getView(i, null, list)).split("\\|")[0]);
		return out;
	}

	static void tap(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void longPress(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends View> T find(Dialog d, String name) {
		T v = d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
		assertNotNull(name, v);
		return v;
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog", d);
		return d;
	}

	/** Picks the item of the open long-press menu whose label (as the menu shows it) is given. */
	static void choose(String label) {
		Dialog menu = dialog();
		ListView items = find(menu, "lstMenuItems");
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (text(items.getAdapter().getView(i, null, items)).equals(label)) {
				tap(items, i);
				return;
			}
		}
		fail("no menu item " + label + " in " + rows(items));
	}

	/** Presses Yes (or No) on the open confirmation dialog. */
	static void answer(boolean yes) {
		Dialog d = dialog();
		((View) find(d, yes ? "btnOK" : "btnCancel")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogText(Dialog d) {
		return text(d.getWindow().getDecorView());
	}

	// --- the media database ---

	static Cursor query(Uri uri, String selection, String... args) {
		return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args.length == 0 ? null : args, null);
	}

	static long songId(String title) {
		try (Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=?", title)) {
			c.moveToFirst();
			return c.getLong(c.getColumnIndexOrThrow("_id"));
		}
	}

	static String songPath(String title) {
		try (Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=?", title)) {
			c.moveToFirst();
			return c.getString(c.getColumnIndexOrThrow("_data"));
		}
	}

	/** A playlist as the device holds it, with these songs in order; returns its id. */
	static long playlist(String name, String... titles) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Playlists.NAME, name);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
		long id = Long.parseLong(uri.getLastPathSegment());
		for (int i = 0; i < titles.length; i++) {
			ContentValues m = new ContentValues();
			m.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId(titles[i]));
			m.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), m);
		}
		return id;
	}

	/** Entries of the played and cached media: played files (0) or cached YouTube videos (1). */
	static int cacheRows(int youTube) {
		try (Cursor c = CacheDatabase.query(RuntimeEnvironment.getApplication(), "SELECT * FROM LastPlayedMedia WHERE isYouTubeCache=" + youTube)) {
			return c.getCount();
		}
	}

	/**
	 * Plays Copper Wire, the one song of its album, as a user does and waits until the service has
	 * started it and recorded it as played; then, back in the library (the play closed it), opens
	 * the played-tracks playlist (Most Recently Played).
	 */
	void playThenOpenRecentlyPlayed() {
		start();
		hub.btnAlbums.performClick();
		await("all albums", () -> hub.txtActionBarTitle.getText().toString().equals("All Albums"));
		tap(hub.lstAlbums, 3);
		await("album songs", () -> hub.txtActionBarTitle.getText().toString().equals("Album Songs"));
		tap(hub.lstSongs, 0);
		awaitPlayed(1);
		settle();
		await("the play recorded", () -> cacheRows(0) == 1);
		start();
		hub.btnPlaylists.performClick();
		await("playlists", () -> hub.lstPlaylists.getAdapter() != null);
		tap(hub.lstPlaylists, rows(hub.lstPlaylists).indexOf("Boomboxoid Recently Played Tracks"));
		await("most recently played", () -> hub.txtActionBarTitle.getText().toString().equals("Most Recently Played"));
	}

	/** Titles of a playlist's songs by play order. */
	static List<String> members(long playlistId) {
		List<String> out = new ArrayList<>();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), null, null, null, "play_order")) {
			while (c.moveToNext())
				out.add(c.getString(c.getColumnIndexOrThrow("title")));
		}
		return out;
	}

	/** Waits until the queueing thread has added n songs. */
	static void awaitQueued(int n) {
		await(n + " queued", () -> queue().size() == n);
	}

	/** Waits until playing built a queue of n songs and its builder has finished. */
	static void awaitPlayed(int n) {
		BooleanSupplier built = () -> queue().size() == n && BoomService.Current_Playlist_Item != null
				&& BoomService.PlaylistBuilderNewTask == null;
		for (int i = 0; i < 400 && !built.getAsBoolean(); i++)
			host.HostSetup.run(50);
		if (!built.getAsBoolean())
			fail("queue of " + n + " not built: " + queue() + " current " + BoomService.Current_Playlist_Item
					+ " builder " + BoomService.PlaylistBuilderNewTask);
	}

	/** Titles in the now-playing queue. */
	static List<String> queue() {
		List<String> out = new ArrayList<>();
		if (AudioController.Arr_Now_Playing_List != null)
			for (AudioController.Now_Playing_List item : new ArrayList<>(AudioController.Arr_Now_Playing_List))
				out.add(item.getTitle());
		return out;
	}
}

/*
 * Drives the hub's action-bar menu the way the framework does and checks what each entry causes.
 * menuEntry waits for the list to load, builds a fresh MenuBuilder, runs the activity's create and
 * prepare callbacks on it and looks up an entry by title in the submenu under the first item.
 * click makes sure that entry is visible before it invokes it. Each test starts the hub through
 * HubTestBase.start(), fires one entry and then checks list rows, the now-playing queue,
 * MediaUtils' static preview player, or the activities started. Started intents pile up on the
 * application shadow, so the tests drain them with startedActivities before a click.
 */
package dorroLor.beatbox.media.flash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The hub's action-bar menu (Search, New Playlist, Play All, Shuffle All, Stop Preview, Settings, Help). */
public class HubMenuTest extends HubTestBase {

	/** Opens the action-bar menu as the framework does and returns its entry with this title. */
	MenuItem menuEntry(String title) {
		await("the list loaded", () -> !hub.isProgressShowing); // the menu is withdrawn while a list loads
		// A fresh menu is built on every call, so each lookup reflects the hub's state at that
		// moment rather than an earlier tab.
		MenuBuilder menu = new MenuBuilder(hub); // the menu the framework hands the screen
		hub.onCreateOptionsMenu(menu);
		hub.onPrepareOptionsMenu(menu);
		// Idling lets any work that the create and prepare calls posted to the main looper run
		// before anyone reads the entries' visibility.
		shadowOf(Looper.getMainLooper()).idle();
		// Entries are found only in the submenu of the first top-level item, and titles must match
		// exactly, including case.
		android.view.Menu master = menu.getItem(0).getSubMenu();
		for (int i = 0; i < master.size(); i++)
			if (master.getItem(i).getTitle().toString().equals(title))
				return master.getItem(i);
		// No title matched, so the test fails here rather than go on with a wrong entry.
		throw new AssertionError("no menu entry " + title);
	}

	/**
	 * Fails on a hidden entry, so a test cannot pass by firing an entry the user could not see;
	 * the idle afterwards lets work posted by the entry's handler run.
	 */
	void click(String title) {
		MenuItem item = menuEntry(title);
		assertTrue(title + " is shown", item.isVisible());
		((MenuItemImpl) item).invoke();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Drains every intent started so far, in order, and names each one by its component's short
	 * class name (for example .Preferences) or, for an intent without a component, by its action;
	 * calling it and dropping the result just clears the record.
	 */
	static List<String> startedActivities() {
		List<String> out = new ArrayList<>();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			out.add(next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName());
		return out;
	}

	@Test
	public void searchFiltersTheArtists() {
		start();
		click("Search");
		assertEquals(View.VISIBLE, hub.edtxtActionBarSearch.getVisibility());
		hub.edtxtActionBarSearch.setText("pine");
		// The filter may apply later, so the test waits for the row count before it compares;
		// "pine" must leave only the one artist whose name holds it.
		await("filtered artists", () -> rows(hub.lstArtists).size() == 1);
		assertEquals(asList("The Static Pines"), rows(hub.lstArtists));
	}

	@Test
	public void searchFiltersAllSongsAndIsRefusedInFolders() {
		start();
		hub.btnSongs.performClick();
		await("all songs", () -> hub.txtActionBarTitle.getText().toString().equals("All Songs"));
		click("Search");
		hub.edtxtActionBarSearch.setText("tide");
		// Two titles hold "tide", and both must stay, in the order the list shows them.
		await("filtered songs", () -> rows(hub.lstSongs).size() == 2);
		assertEquals(asList("Evening Tide", "Morning Tide"), rows(hub.lstSongs));

		hub.btnFolders.performClick();
		// The looper is idled so the switch to folders has taken effect before the menu is rebuilt
		// and Search is found hidden.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menuEntry("Search").isVisible());
	}

	@Test
	public void newPlaylistOnlyOnPlaylistsAndCreatesOne() {
		playlist("Road Trip");
		start();
		// Checked on the default artist list, before the playlists tab is opened.
		assertFalse("hidden on the artist list", menuEntry("New Playlist").isVisible());
		hub.btnPlaylists.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click("New Playlist");
		Dialog input = dialog();
		assertTrue(dialogText(input).contains("Create a new playlist"));
		EditText name = find(input, "txtEnterText");
		name.setText("Night Drive");
		answer(true);
		// The expected rows put the two built-in lists first and the user playlists after them,
		// with the new Night Drive ahead of Road Trip.
		assertEquals(asList("Recently Added", "YouTube Cached Videos", "Night Drive", "Road Trip"), rows(hub.lstPlaylists));
	}

	@Test
	public void aPlaylistTappedAfterNewPlaylistOpensItself() {
		playlist("Road Trip", "Paper Lanterns");
		start();
		hub.btnPlaylists.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click("New Playlist");
		((EditText) find(dialog(), "txtEnterText")).setText("Night Drive");
		answer(true);
		// With Night Drive inserted at row 2, Road Trip has moved to row 3; tapping it must open
		// Road Trip's own song, so the positions must have been refreshed after the insert.
		tap(hub.lstPlaylists, 3);
		await("playlist songs", () -> hub.txtActionBarTitle.getText().toString().equals("Playlist Songs"));
		assertEquals(asList("Paper Lanterns"), rows(hub.lstSongs));
	}

	@Test
	public void playAllPlaysTheFirstSongWithAllQueued() {
		start();
		click("Play All");
		// Waits until all five sample songs are queued, a current item is set and the queue
		// builder has finished.
		awaitPlayed(5);
		assertEquals("Copper Wire", BoomService.Current_Playlist_Item.getTitle());
		assertEquals(asList("Copper Wire", "Evening Tide", "Low Water", "Morning Tide", "Paper Lanterns"), queue());
	}

	@Test
	public void shuffleAllQueuesEverySong() {
		start();
		click("Shuffle All");
		awaitPlayed(5);
		// Shuffled order varies, so the queue is copied and sorted before the compare; equality
		// with five distinct titles shows no song was lost or duplicated.
		List<String> all = new ArrayList<>(queue());
		Collections.sort(all);
		assertEquals(asList("Copper Wire", "Evening Tide", "Low Water", "Morning Tide", "Paper Lanterns"), all);
		assertNotNull(BoomService.Current_Playlist_Item);
	}

	@Test
	public void stopPreviewEndsAPreview() {
		start();
		hub.btnSongs.performClick();
		await("all songs", () -> hub.lstSongs.getAdapter() != null && hub.lstSongs.getVisibility() == View.VISIBLE);
		longPress(hub.lstSongs, 0);
		choose("Preview");
		// The preview player is a private static of MediaUtils, read by reflection; after the
		// click the shadow's END state and the nulled field show it was released and dropped.
		MediaPlayer preview = ReflectionHelpers.getStaticField(MediaUtils.class, "previewPlayer");
		assertTrue("previewing", preview.isPlaying());
		click("Stop Preview");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
		assertNull(ReflectionHelpers.getStaticField(MediaUtils.class, "previewPlayer"));
	}

	@Test
	public void settingsAndHelpOpenTheirScreens() {
		start();
		// Drops the intents from start-up, so the check that follows sees only what Settings
		// started.
		startedActivities();
		click("Settings");
		assertTrue(startedActivities().contains(".Preferences"));
		// A new hub is started for Help, because the Settings click leaves the first hub finishing
		// (the next test waits for exactly that).
		start();
		startedActivities();
		click("Help");
		assertTrue(startedActivities().contains(".Help"));
	}

	@Test
	public void backFromSettingsBringsBackTheHub() {
		start();
		startedActivities();
		click("Settings");
		// The hub must be finishing and must also have started an activity; the intent is then
		// used to build a real Preferences so that its back handling runs.
		await("settings open", () -> hub.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Preferences prefs = org.robolectric.Robolectric.buildActivity(Preferences.class, settings).setup().get();
		prefs.onBackPressed();
		await("the hub again", () -> prefs.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Back from Preferences must start exactly one activity, the hub.
		assertEquals(asList(".MediaLibraryUI"), startedActivities());
	}
}

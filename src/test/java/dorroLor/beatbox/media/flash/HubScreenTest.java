/*
 * Tests touch editing of a playlist, the Restore launch action, the tips dialog and the start-up
 * prompts on the hub. openPlaylist seeds a playlist called Road Trip and opens it. layOut gives
 * the window a real size, so drag can work out where a row's grabber is and send it a down, ten
 * moves and an up. Dialogs are found through ShadowDialog's record of shown dialogs, matched by
 * their leading text. ShadowDialog.reset between launches keeps a dialog from an earlier launch
 * from being matched. ShadowSmallHeap replaces AudioController.useFancyBackround so that the
 * low-memory path runs.
 */
package dorroLor.beatbox.media.flash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.commonsware.cwac.tlv.TouchListView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing a playlist by touch, the Restore launch, the tips and the start-up prompts. */
public class HubScreenTest extends HubTestBase {

	/**
	 * Row 2 is the first row after the two built-in playlists, so the method relies on Road Trip
	 * being the only user playlist. It returns the id so members() can read the stored order.
	 */
	long openPlaylist(String... titles) {
		long id = playlist("Road Trip", titles);
		start();
		hub.btnPlaylists.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(hub.lstPlaylists, 2);
		await("playlist songs", () -> hub.txtActionBarTitle.getText().toString().equals("Playlist Songs"));
		return id;
	}

	/** Lays the screen out as a 480x800 display does, so rows can be touched. */
	void layOut() {
		View root = hub.getWindow().getDecorView();
		// Until a list has been measured and laid out it has no child rows, so without this drag
		// would find nothing to touch; exact specs of 480 by 800 give every view real bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** Presses the album art (the grabber) of a row and drags it by dx, dy before letting go. */
	void drag(int row, float dx, float dy) {
		ListView list = hub.lstSongs;
		assertTrue(list instanceof TouchListView);
		// Child views are numbered from the first visible position, so the adapter position is
		// shifted by it.
		View grabber = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(TouchListView.grabberId);
		float x = grabber.getWidth() / 2f, y = grabber.getHeight() / 2f;
		// Starts at the grabber itself and adds each view's left and top up to the list, so x and
		// y end up in the list's own coordinates; for example, a grabber 40 wide at left 8 in a
		// row at left 0 gives x 20 + 8 = 28.
		for (View v = grabber; v != list; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 10 ms apart spread the offset in equal steps, so the list sees a gradual drag;
		// the up at 120 ms lands on the full offset.
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragAPlaylistSongDown() {
		long road = openPlaylist("Paper Lanterns", "Low Water", "Copper Wire");
		layOut();
		ListView list = hub.lstSongs;
		// Row 0 is dragged down by the distance between the tops of rows 0 and 2, which must drop
		// it last, both in the stored play order and in the shown rows.
		drag(0, 0, list.getChildAt(2).getTop() - list.getChildAt(0).getTop());
		assertEquals(asList("Low Water", "Copper Wire", "Paper Lanterns"), members(road));
		assertEquals(asList("Low Water", "Copper Wire", "Paper Lanterns"), rows(hub.lstSongs));
	}

	@Test
	public void swipeAPlaylistSongAway() {
		long road = openPlaylist("Paper Lanterns", "Low Water", "Copper Wire");
		layOut();
		// A sideways drag of 70 percent of the list width on row 1 counts as a swipe away; both
		// the stored members and the shown rows are awaited rather than read at once.
		drag(1, hub.lstSongs.getWidth() * 0.7f, 0);
		await("removed", () -> members(road).size() == 2);
		assertEquals(asList("Paper Lanterns", "Copper Wire"), members(road));
		await("redrawn", () -> rows(hub.lstSongs).size() == 2);
		assertEquals(asList("Paper Lanterns", "Copper Wire"), rows(hub.lstSongs));
		assertEquals("Song removed successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playAPlaylistSongQueuesThePlaylist() {
		openPlaylist("Paper Lanterns", "Low Water", "Copper Wire");
		// Tapping row 1 must start Low Water with the whole playlist queued in its own order.
		tap(hub.lstSongs, 1);
		awaitPlayed(3);
		assertEquals("Low Water", BoomService.Current_Playlist_Item.getTitle());
		assertEquals(asList("Paper Lanterns", "Low Water", "Copper Wire"), queue());
	}

	@Test
	public void logoResumesThePlayer() {
		openPlaylist("Paper Lanterns", "Low Water");
		tap(hub.lstSongs, 1);
		awaitPlayed(2);
		// Empties the started-activity record, including any player screen the tap opened, so the
		// next intent read is the one the logo starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		// The logo's id is looked up by name in the app's resources and found inside the action
		// bar's custom view.
		View logo = hub.getSupportActionBar().getCustomView().findViewById(hub.getResources().getIdentifier("logo", "id", hub.getPackageName()));
		logo.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaPlayerUI.class.getName(), player.getComponent().getClassName());
		// The player must be opened with the Resume action, not told to start a new track.
		assertEquals("Resume", player.getStringExtra("Action"));
	}

	@Test
	public void restoreLaunchReopensTheLastList() {
		start();
		hub.btnAlbums.performClick();
		await("all albums", () -> hub.txtActionBarTitle.getText().toString().equals("All Albums"));
		// Row 3 of All Albums is the album whose only song is Copper Wire; a later Restore launch
		// must bring back that album's song list.
		tap(hub.lstAlbums, 3);
		await("album songs", () -> hub.txtActionBarTitle.getText().toString().equals("Album Songs"));
		start("Restore");
		await("album songs again", () -> hub.txtActionBarTitle.getText().toString().equals("Album Songs"));
		assertEquals(asList("Copper Wire"), rows(hub.lstSongs));
	}

	/**
	 * Only dialogs still showing are kept, so tips that were dismissed but stay in ShadowDialog's
	 * record are left out.
	 */
	static List<String> tips() {
		List<String> out = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && dialogText(d).startsWith("Tips"))
				out.add(dialogText(d));
		return out;
	}

	@Test
	public void playlistTipShowsUntilHidden() {
		openPlaylist("Paper Lanterns");
		// Passing the list as the message shows which tips appeared if the text is missing.
		assertTrue(tips().toString(), tips().toString().contains("You can rearrange playlist items by holding the album art"));
		AlertDialog tip = (AlertDialog) shown("Tips");
		((ViewGroup) shadowOf(tip).getView()).getChildAt(1).performClick(); // "Do not show this in the future"
		// Once the checkbox is ticked, the positive button closes the tip; the reset that follows
		// clears the record, so any tip shown on reopening would be the only one found.
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.reset();
		hub.btnPlaylists.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(hub.lstPlaylists, 2);
		await("playlist songs", () -> hub.txtActionBarTitle.getText().toString().equals("Playlist Songs"));
		// Reopening the playlist must show no tip at all.
		assertEquals(new ArrayList<String>(), tips());
	}

	/**
	 * Returns the first showing dialog whose text begins with the title, or null, which lets tests
	 * assert that a prompt did not appear.
	 */
	static Dialog shown(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && dialogText(d).startsWith(title))
				return d;
		return null;
	}

	@Test
	public void codecPromptYesOpensTheMarketOnce() {
		start();
		Dialog codec = shown("Codec Update");
		assertTrue(dialogText(codec).contains("A Codec update is available"));
		// Clears the start-up intents, so the next intent read is the one the OK button started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((View) find(codec, "btnOK")).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// OK must open a store search for the codec package.
		assertEquals("market://search?q=" + AddOn_Manager_Service.codecPackage, market.getDataString());
		assertFalse(codec.isShowing());
		// After the reset, a second start must not show the prompt again, so the answer has to
		// outlast the launch.
		ShadowDialog.reset();
		start();
		assertNull(shown("Codec Update"));
	}

	@Test
	public void crashLogPromptSendsTheLog() {
		start();
		// Swaps in a collector that fills its lines with one crash line naming this app and
		// reports success, so the prompt appears without a real device log.
		hub.mLogCollector = new logcollector.LogCollector(hub) {
			@Override
			public boolean collect() { // the device's log holds a crash of this app
				lines.clear();
				lines.add("E/AndroidRuntime( 123): FATAL EXCEPTION in " + hub.getPackageName());
				return true;
			}
		};
		// The task is run by hand so the collector set above is the one it uses.
		new LogCollectTask(hub).execute();
		await("crash prompt", () -> shown("Crash Detected") != null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((View) find(shown("Crash Detected"), "btnOK")).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started intent is a chooser that wraps the mail intent in EXTRA_INTENT; the test
		// checks the mail's recipient list and that the crash line reached its text.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(asList("logs@mail.example"), asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("FATAL EXCEPTION"));
		// After sending, the hub must have dropped its collector.
		assertNull(hub.mLogCollector);
	}

	/** A device whose heap is too small for the fancy background. */
	@Implements(AudioController.class)
	public static class ShadowSmallHeap {
		/**
		 * Returning false stands for a heap too small for the fancy background, which leads the
		 * hub to show the Notice! prompt.
		 */
		@Implementation
		protected static boolean useFancyBackround(MediaLibraryUI activity) {
			return false;
		}
	}

	@Test
	@Config(shadows = ShadowSmallHeap.class)
	public void lowMemoryWarningYesStopsAsking() {
		start();
		Dialog notice = shown("Notice!");
		assertTrue(dialogText(notice).contains("Due to low memory constraints"));
		((View) find(notice, "btnOK")).performClick();
		// OK must store false under showMemoryWarning, whose missing value is read as true, so
		// that the next start shows no notice.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("showMemoryWarning", true));
		ShadowDialog.reset();
		start();
		assertNull(shown("Notice!"));
	}

	@Test
	@Config(shadows = ShadowSmallHeap.class)
	public void lowMemoryWarningNoExitsTheApp() {
		start();
		// Clears the start-up intents, so the intent read after Cancel is the one that leaves the
		// app.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((View) find(shown("Notice!"), "btnCancel")).performClick();
		// Cancel must first show the exiting toast, and then the next started intent must carry
		// the home category.
		await("told", () -> "Exiting Application, Please Wait..".equals(ShadowToast.getTextOfLatestToast()));
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}

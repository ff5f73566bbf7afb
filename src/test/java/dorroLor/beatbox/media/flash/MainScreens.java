package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Shared set-up of the Main_* screen tests: the host, one BoomService that the screens bind to, and the way there. */
abstract class MainScreens {
	Application app;
	ServiceController<BoomService> boom;
	private int startId;

	@Before
	public void setUp() {
		// statics that outlive a test within one sandbox
		BoomService.globalContext = null;
		BoomService.PlaylistBuilderNewTask = null;
		BoomService.AudioTimer = null;
		AudioController.Arr_Now_Playing_List = null;
		AudioController.NowPlaying_Iterator = null;
		AudioController.NowDataAdapter = null;
		AddOn_Manager_Service.sharedMediaPrefs = null;
		Main_Songs.playlistID = 0L;
		Main_Artists.mReceiver = null;
		MediaPlayerUI.globalContext = null;
		MediaPlayerUI.lstNowPlaying = null;
		host.HostSetup.install();
		// a device's storage is mounted
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// as a device does: binding creates the one service, and the started intents reach it
		boom = Robolectric.buildService(BoomService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoomService.class),
				boom.get().onBind(new Intent(app, BoomService.class)));
	}

	/** Delivers the started service intents, BoomService's to the one instance. */
	void services() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(BoomService.class.getName()))
				boom.withIntent(i).startCommand(0, ++startId);
			else
				try {
					Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i)
							.create().startCommand(0, 1);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
		}
	}

	void run(long ms) {
		services();
		host.HostSetup.run(ms);
		services();
	}

	/**
	 * Waits (up to 20 s) until the app's threads and the main looper have brought the condition about. The
	 * clock stands still meanwhile, so a slow machine does not play a song on to its end while waiting.
	 */
	void await(String what, java.util.function.BooleanSupplier done) {
		for (int t = 0; t < 20000 && !done.getAsBoolean(); t += 20) {
			services();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (!done.getAsBoolean())
			throw new AssertionError("timed out waiting for " + what);
	}

	private final List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new ArrayList<>();

	<T extends Activity> T open(Class<T> type, Intent intent) {
		closeFinished(false);
		org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		run(800);
		return c.get();
	}

	/** As a device does, stops and destroys the screens that finished (all of them at the end of a test). */
	@After
	public void closeAll() {
		closeFinished(true);
		// a queue still being built would go on in the next test
		host.HostSetup.finishAsyncTasks(20000);
	}

	private void closeFinished(boolean all) {
		for (java.util.Iterator<org.robolectric.android.controller.ActivityController<? extends Activity>> i = opened.iterator(); i.hasNext();) {
			org.robolectric.android.controller.ActivityController<? extends Activity> c = i.next();
			if (all || c.get().isFinishing()) {
				try {
					c.pause().stop().destroy();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				i.remove();
			}
		}
	}

	/** The next activity the app starts, within a bounded time. */
	Intent next() {
		for (int k = 0; k < 200; k++) {
			Intent n = shadowOf(app).getNextStartedActivity();
			if (n != null)
				return n;
			run(100);
		}
		throw new AssertionError("no activity started");
	}

	/** Opens the next activity the app starts, as it asked. */
	Activity follow() throws Exception {
		Intent n = next();
		return open(Class.forName(n.getComponent().getClassName()).asSubclass(Activity.class), n);
	}

	/** Opens the next activity as a device does when a screen opens another of its kind: the new one resumes, then the finished one stops. */
	Activity followOver() throws Exception {
		Intent n = next();
		org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric
				.buildActivity(Class.forName(n.getComponent().getClassName()).asSubclass(Activity.class), n).setup();
		closeFinished(false);
		opened.add(c);
		run(800);
		return c.get();
	}

	static View byName(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	/** The texts of each row of the list. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		assertNotNull(list.getAdapter());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			text(list.getAdapter().getView(i, null, list), sb);
			out.add(sb.toString().trim());
		}
		return out;
	}

	static void text(View v, StringBuilder sb) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				text(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Song titles of a MediaStore playlist, by name, in play order (null when there is no such playlist). */
	List<String> playlist(String name) {
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null,
				"name=?", new String[] { name }, null)) {
			if (!c.moveToFirst())
				return null;
			List<String> out = new ArrayList<>();
			try (Cursor m = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",
					c.getLong(c.getColumnIndexOrThrow("_id"))), null, null, null, "play_order")) {
				while (m.moveToNext())
					out.add(m.getString(m.getColumnIndexOrThrow("title")));
			}
			return out;
		}
	}

	long playlistId(String name) {
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, "name=?",
				new String[] { name }, null)) {
			c.moveToFirst();
			return c.getLong(c.getColumnIndexOrThrow("_id"));
		}
	}

	List<String> queue() {
		List<String> out = new ArrayList<>();
		if (AudioController.Arr_Now_Playing_List != null)
			for (AudioController.Now_Playing_List x : AudioController.Arr_Now_Playing_List)
				out.add(x.getTitle());
		return out;
	}

	/** Long-presses the row of the list as a user does and picks the context-menu item with the title. */
	void contextMenu(ListView list, int pos, String title) {
		list.setSelection(pos);
		list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.getRootView().layout(0, 0, 480, 800);
		run(100);
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		assertNotNull("row " + pos, row);
		// the item is picked at once: the screens read the row from the list's cursor, which redrawing moves
		list.showContextMenuForChild(row);
		android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListAdapter items = menu.getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(String.valueOf(((android.view.MenuItem) items.getItem(i)).getTitle()));
			if (title.equals(titles.get(i))) {
				shadowOf(menu).clickOnItem(i);
				run(300);
				return;
			}
		}
		throw new AssertionError(title + " not in " + titles);
	}

	/** Clicks the view of the screen (or dialog) named by its id. */
	static void click(View root, String id) {
		View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
		assertNotNull(id, v);
		v.performClick();
	}

	/** The Menu key, as the screens read it (on release); returns the dialog it opens. */
	android.app.Dialog menuKey(Activity a) {
		a.onKeyUp(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
		run(300);
		return org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	/** Types into the first text field of the latest alert dialog and presses its positive button. */
	void answer(String text) {
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (text != null)
			field(d.getWindow().getDecorView()).setText(text);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		run(300);
	}

	static android.widget.EditText field(View v) {
		if (v instanceof android.widget.EditText)
			return (android.widget.EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.EditText e = field(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/** The media row of the song with the title (null when there is none). */
	android.content.ContentValues song(String title) {
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title=?",
				new String[] { title }, null)) {
			if (!c.moveToFirst())
				return null;
			android.content.ContentValues v = new android.content.ContentValues();
			android.database.DatabaseUtils.cursorRowToContentValues(c, v);
			return v;
		}
	}
}

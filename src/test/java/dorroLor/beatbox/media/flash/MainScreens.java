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

	<T extends Activity> T open(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		run(800);
		return a;
	}

	/** The next activity the app starts, within a bounded time. */
	Intent next() {
		for (int k = 0; k < 60; k++) {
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

	List<String> queue() {
		List<String> out = new ArrayList<>();
		if (AudioController.Arr_Now_Playing_List != null)
			for (AudioController.Now_Playing_List x : AudioController.Arr_Now_Playing_List)
				out.add(x.getTitle());
		return out;
	}
}

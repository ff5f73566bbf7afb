/*
 * Drives the settings screen under Robolectric as a user would, after HostSetup.install prepares
 * the host for each test. open starts BoomService, builds the Preferences activity and polls until
 * its preference tree exists. collect and find walk that tree by title prefix, while click taps
 * through the screen's list adapter, so taps take the list's own path. Tests then check results
 * through started intents, the default SharedPreferences, toasts, dialogs or files. nextStarted
 * consumes one started intent per call, so intents are read in the order the screen sent them.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.TextView;
import host.HostSetup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings screen (Preferences). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Application app;

	@Before
	public void setUp() {
		HostSetup.install();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the settings screen with the given intent, as the program does, and waits for its tree. */
	/** As on a device, the service (which keeps the edition's flags) runs before the screen opens. */
	@SuppressWarnings("deprecation")
	static Preferences open(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// The service is started and run through HostSetup.startServices before the activity is
		// built, and the call after setup gives services started by the screen a turn too.
		app.startService(new Intent(app, BoomService.class));
		HostSetup.startServices();
		Preferences p = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		HostSetup.startServices();
		// Polls up to 200 rounds of HostSetup.run(100) and stops at the first round that shows a
		// screen; the assertion then fails the test rather than returning a screen with no tree.
		for (int i = 0; i < 200 && p.getPreferenceScreen() == null; i++)
			HostSetup.run(100);
		assertNotNull("settings tree shown", p.getPreferenceScreen());
		return p;
	}

	static Preferences open() {
		return open(new Intent(RuntimeEnvironment.getApplication(), Preferences.class));
	}

	/**
	 * Depth-first, parent before children: each preference is added, then a group (category or
	 * nested screen) is descended into, so out lists every preference in screen order; a group
	 * with no children adds only itself.
	 */
	static void collect(PreferenceGroup g, List<Preference> out) {
		for (int i = 0; i < g.getPreferenceCount(); i++) {
			out.add(g.getPreference(i));
			if (g.getPreference(i) instanceof PreferenceGroup)
				collect((PreferenceGroup) g.getPreference(i), out);
		}
	}

	@SuppressWarnings("deprecation")
	static Preference find(Preferences p, String titleStart) {
		// Returns the first preference in that depth-first order whose title starts with
		// titleStart, or null; untitled preferences are skipped. A prefix lets a caller name
		// "Cache Size" whatever size the title goes on to show.
		List<Preference> all = new ArrayList<>();
		collect(p.getPreferenceScreen(), all);
		for (Preference pref : all)
			if (pref.getTitle() != null && pref.getTitle().toString().startsWith(titleStart))
				return pref;
		return null;
	}

	/** Taps the row of the settings list whose title starts so, as the list does. */
	@SuppressWarnings("deprecation")
	static void click(Preferences p, String titleStart) {
		PreferenceScreen screen = p.getPreferenceScreen();
		// The root adapter holds the rows the list shows, so index i is what onItemClick expects
		// as both position and id.
		ListAdapter rows = screen.getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			if (row instanceof Preference && ((Preference) row).getTitle().toString().startsWith(titleStart)) {
				// onItemClick keeps the list's rules: a disabled preference ignores the tap, which
				// the free-edition test relies on. Idling the main looper then runs whatever the
				// tap posted.
				screen.onItemClick(p.getListView(), null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no row's title matches; otherwise only the first matching row is
		// tapped.
		fail("no row " + titleStart);
	}

	Intent nextStarted() {
		// Pops the oldest activity intent not yet read, or null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Opens the library as the launcher does and taps Settings in its menu; returns the intent sent. */
	Intent settingsFromLibraryMenu() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MediaLibraryUI.class);
		MediaLibraryUI hub = Robolectric.buildActivity(MediaLibraryUI.class, main).setup().get();
		HostSetup.startServices();
		HostSetup.run(500);
		// MenuBuilder is a hidden framework class, so it is created by reflection with the library
		// as its Context, giving onCreateOptionsMenu a real menu to fill.
		android.view.Menu menu = (android.view.Menu) Class.forName("com.android.internal.view.menu.MenuBuilder")
				.getConstructor(android.content.Context.class).newInstance(hub);
		hub.onCreateOptionsMenu(menu);
		// The first menu item holds a submenu; the loop keeps the last of its items titled exactly
		// "Settings".
		android.view.SubMenu master = menu.getItem(0).getSubMenu();
		android.view.MenuItem settings = null;
		for (int i = 0; i < master.size(); i++)
			if (master.getItem(i).getTitle().toString().equals("Settings"))
				settings = master.getItem(i);
		// The hidden performItemAction is invoked reflectively with flags 0 so the item goes
		// through the menu's own dispatch; idling records the resulting start.
		master.getClass().getMethod("performItemAction", android.view.MenuItem.class, int.class).invoke(master, settings, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	@Test
	public void settingsOpensFromTheLibraryMenu() throws Exception {
		Intent intent = settingsFromLibraryMenu();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());

		Preferences p = open(intent);
		TextView title = (TextView) p.getSupportActionBar().getCustomView()
				.findViewById(app.getResources().getIdentifier("txtActionBarTitle", "id", app.getPackageName()));
		assertEquals("Preferences", title.getText().toString());
		assertNotNull(find(p, "Start Player Screen"));

		// The logo closes the screen.
		p.getSupportActionBar().getCustomView()
				.findViewById(app.getResources().getIdentifier("logo", "id", app.getPackageName())).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void eachOptionIsShownAndKeptUnderItsKey() {
		Preferences p = open();
		List<Preference> all = new ArrayList<>();
		collect(p.getPreferenceScreen(), all);
		TreeMap<String, Boolean> before = new TreeMap<>();
		for (Preference pref : all)
			if (pref instanceof CheckBoxPreference)
				before.put(pref.getKey(), ((CheckBoxPreference) pref).isChecked());
		// The TreeMap sorts the keys, so this compares the exact set of checkbox keys
		// alphabetically, whatever their place on the screen.
		assertEquals(Arrays.asList("allow_swipe_gestures", "cacheYouTubeURL", "enable_lock_landscape",
				"enable_lock_portrait", "enable_sharing_prompt", "enable_show_video_screen", "enable_video",
				"enable_video_optimize", "headset_insert_start_app", "playlist_art", "show_simple_lists",
				"toggle_animation", "toggle_cross_fade", "toggle_get_art", "toggle_headset_controls",
				"toggle_keep_screen_on", "toggle_lock_screen_widget", "toggle_player_screen_startup",
				"toggle_scan_startup", "toggle_visual"), new ArrayList<>(before.keySet()));

		for (Preference pref : all)
			if (pref instanceof CheckBoxPreference)
				click(p, pref.getTitle().toString());
		for (Preference pref : all) {
			if (!(pref instanceof CheckBoxPreference))
				continue;
			// Expected value is before XOR enabled: a box checked before and enabled must now hold
			// false, while a disabled box ignored its tap and keeps its old value, which is also
			// the fallback when nothing was written.
			boolean changed = pref.isEnabled();
			assertEquals(pref.getKey(), before.get(pref.getKey()) ^ changed,
					prefs().getBoolean(pref.getKey(), before.get(pref.getKey())));
		}

		// Opened again, each box shows what was kept.
		Preferences again = open();
		List<Preference> shown = new ArrayList<>();
		collect(again.getPreferenceScreen(), shown);
		// Only keys actually written are compared; a box never stored has no kept value to show.
		for (Preference pref : shown)
			if (pref instanceof CheckBoxPreference && prefs().contains(pref.getKey()))
				assertEquals(pref.getKey(), prefs().getBoolean(pref.getKey(), false), ((CheckBoxPreference) pref).isChecked());
	}

	@Test
	public void clearingTheVideoCacheShowsItsSize() throws Exception {
		java.io.File video = new java.io.File(Utils.getCacheDirectory("abc123"), "videoplay.dat");
		try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(video, "rw")) {
			// setLength makes the file 3 MiB plus 10 bytes (3145738), which the title is expected
			// to show as 3MB.
			f.setLength(3 * 1024 * 1024 + 10);
		}
		CacheDatabase.addEntry(app, "abc123", "A clip", 2, "clip", 1);
		Preferences p = open();
		assertNotNull(find(p, "Cache Size (3MB)"));

		click(p, "Cache Size");
		// Clearing may finish later, so this polls up to 200 rounds until the title reads "Cache
		// Size (0MB)"; the file and the cache row queried below must then be gone.
		for (int i = 0; i < 200 && find(p, "Cache Size (0MB)") == null; i++)
			HostSetup.run(100);
		assertNotNull(find(p, "Cache Size (0MB)"));
		assertFalse(video.exists());
		android.database.Cursor c = CacheDatabase.query(app, "Select * From LastPlayedMedia Where isYouTubeCache=1");
		assertEquals(0, c.getCount());
		c.close();
		assertEquals("Video cache cleared.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addOnsAndSkinsAreListedAndTheSkinIsKept() {
		android.content.pm.PackageInfo addOn = new android.content.pm.PackageInfo();
		addOn.packageName = "dorroLor.beatbox.media.premium";
		addOn.applicationInfo = new android.content.pm.ApplicationInfo();
		addOn.applicationInfo.packageName = addOn.packageName;
		// An installed package with this name must appear in the add-on list after "Default".
		shadowOf(app.getPackageManager()).installPackage(addOn);
		Preferences p = open();

		click(p, "View Addons & Skins");
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, list.getListView().getAdapter().getCount());
		assertEquals("Default", list.getListView().getAdapter().getItem(0));
		assertEquals("dorroLor.beatbox.media.premium", list.getListView().getAdapter().getItem(1));

		// Item 1, the add-on, only shows a toast and stores no AppSkin; item 0, "Default", is
		// stored and closes the list.
		shadowOf(list).clickOnItem(1);
		HostSetup.run(100);
		assertEquals("dorroLor.beatbox.media.premium is an installed add-on.", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("AppSkin"));

		shadowOf(list).clickOnItem(0);
		HostSetup.run(100);
		assertEquals("Default", prefs().getString("AppSkin", null));
		assertFalse(list.isShowing());
	}

	@Test
	public void scannersAddNewMusicAndOpenTheArtScanner() throws Exception {
		// The device's storage card is mounted.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		java.io.File folder = new java.io.File(HostSetup.musicFolder().getParentFile(), "NewMusic");
		folder.mkdirs();
		java.io.File first = HostSetup.musicFolder().listFiles()[0];
		// Greedy ".*\\." strips up to the last dot, keeping the extension: for "song.ogg" the copy
		// is "added.ogg", the same type as an existing track.
		java.io.File added = new java.io.File(folder, "added." + first.getName().replaceAll(".*\\.", ""));
		java.nio.file.Files.copy(first.toPath(), added.toPath());
		Preferences p = open(settingsFromLibraryMenu());

		click(p, "Media Scanner");
		HostSetup.run(100);
		assertTrue(ShadowToast.showedToast("Folder Scan started in background."));
		boolean found = false;
		// Polls the media store for a row whose DATA equals the copy's path; the cursor may be
		// null, so both the count and the close are guarded.
		for (int i = 0; i < 200 && !found; i++) {
			HostSetup.run(100);
			android.database.Cursor c = app.getContentResolver().query(
					android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
					android.provider.MediaStore.MediaColumns.DATA + "=?", new String[] { added.getPath() }, null);
			found = c != null && c.getCount() == 1;
			if (c != null)
				c.close();
		}
		assertTrue("the new file is in the media database", found);

		click(p, "Album Art Scanner");
		assertEquals(AlbumArt_Scanner.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void sendLogsHandsTheLogToAMailApp() {
		Preferences p = open();
		click(p, "Send Logs");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail hand-off goes through a chooser; the SEND intent travels in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Error Log", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Preface"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void aboutShowsTheChangeLogAndTheLicence() throws Exception {
		Preferences p = open();
		click(p, "About Boom Player");
		Intent intent = nextStarted();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		PreferenceScreen screen = about.getPreferenceScreen();

		// Row 0 of About opens the change log, whose message must equal the raw resource as About
		// reads it and not be empty.
		screen.onItemClick(about.getListView(), null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Version Change Log", shadowOf(log).getTitle().toString());
		assertEquals(about.readRawResource(R.raw.changelog), shadowOf(log).getMessage().toString());
		assertTrue(shadowOf(log).getMessage().length() > 0);

		// Row 1 opens the licences list, and its first row shows the Xiph licence.
		screen.onItemClick(about.getListView(), null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		about.licensesScreen.onItemClick(null, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog xiph = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Xiph License", shadowOf(xiph).getTitle().toString());
		assertEquals(about.readRawResource(R.raw.xiph), shadowOf(xiph).getMessage().toString());
	}

	@Test
	public void quitGoesHomeAndEndsTheProcess() throws Exception {
		Preferences p = open(settingsFromLibraryMenu());
		// Earlier recorded kills are cleared so wasKilled sees only this Quit.
		org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
		click(p, "Quit");
		int pid = android.os.Process.myPid();
		// Polls up to 200 rounds for the kill; the started intent must then carry the HOME
		// category.
		for (int i = 0; i < 200 && !org.robolectric.shadows.ShadowProcess.wasKilled(pid); i++)
			HostSetup.run(100);
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(pid));
		Intent home = nextStarted();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void freeEditionKeepsThePaidEntriesDisabled() {
		Preferences p = open();
		// These four entries must be disabled in the free edition, while the graphic EQ and DSP
		// below stay enabled.
		for (String paid : new String[] { "Modify EQ Presets", "Apply Audio Effects", "Enable Cross Fade", "Lock Landscape mode" })
			assertFalse(paid, find(p, paid).isEnabled());
		// The graphic EQ runs as a trial; DSP is part of the free edition.
		assertTrue(find(p, "Modify Graphic EQ").isEnabled());
		assertTrue(find(p, "Modify DSP Options").isEnabled());

		click(p, "Modify EQ Presets");
		// nextStarted returns null because the disabled row ignored the tap.
		assertNull("a disabled entry opens nothing", nextStarted());

		click(p, "Visual Speed");
		Intent upgrade = nextStarted();
		assertEquals(Upgrade_Info.class.getName(), upgrade.getComponent().getClassName());
		// Visual Speed opens Upgrade_Info instead of changing anything, so beat_rate_value stays
		// unset.
		assertFalse(prefs().contains("beat_rate_value"));

		click(p, "Buy Pro or Premium");
		upgrade = nextStarted();
		assertEquals(Upgrade_Info.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("Upgrade to the Pro or Premium version to unlock the disabled options.", upgrade.getStringExtra("Message"));

		click(p, "Tell a friend");
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
	}
}

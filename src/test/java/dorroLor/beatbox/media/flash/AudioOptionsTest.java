/*
 * Drives the DSP, EQ-preset and graphic-EQ screens through their own views under Robolectric. Each
 * action is checked twice: for the values stored in the app's default shared preferences, and for
 * what ShadowBoomService recorded as handed to the engine. Every test starts from
 * HostSetup.install and a fresh application. It reaches its screen either by building the activity
 * or by tapping the screen's entry in the settings screen. Bars are moved with the two drag
 * helpers, and idle runs any work the screens post to the main looper before each assertion.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import dorroLor.beatbox.media.verticalbars.VerticalSeekBar;
import host.HostSetup;
import host.ShadowBoomService;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The audio-option screens DSP_Options, EQ_Options and GraphicEQ_Options. */
@RunWith(RobolectricTestRunner.class)
public class AudioOptionsTest {
	Application app;

	@Before
	public void setUp() {
		HostSetup.install();
		app = RuntimeEnvironment.getApplication();
		// The screens keep their first instance's context for the preferences; each test has a new app.
		DSP_Options.globalContext = null;
		EQ_Options.globalContext = null;
	}

	/**
	 * The store the screens write their option values to; every preference assertion reads from
	 * it.
	 */
	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Runs all work queued on the main looper, so posted listener calls and dialog changes have
	 * finished before a test asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Looks a view up by the name of its id, resolved in the app's own package.
	 */
	View view(android.app.Activity a, String id) {
		return a.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
	}

	/** Taps the settings entry and returns the intent it sends. */
	Intent fromSettings(String entry) {
		// Opens the settings screen through SettingsTest and taps the entry by its title. The
		// intent is only taken from the application's started-activity queue, so each test builds
		// the target activity itself.
		Preferences p = SettingsTest.open();
		SettingsTest.click(p, entry);
		return shadowOf(app).getNextStartedActivity();
	}

	/** A drag on a vertical bar released at the given height (0 bottom, 1 top). */
	static void drag(VerticalSeekBar bar, float level) {
		// On a bar with no height, setProgressFromY returns without a change, so the drag would be
		// lost without a trace.
		assertTrue("bar is laid out", bar.getHeight() > 0);
		// Level counts up from the bottom while y counts down from the top. On a bar of height
		// 200, level 0.75 gives y = 50, and for a max of 100 VerticalSeekBar turns that into 100 -
		// 25 = 75.
		float y = bar.getHeight() * (1 - level);
		long t = SystemClock.uptimeMillis();
		// DOWN starts tracking and sets the progress. UP at the same y sets the same value again
		// and ends tracking, so the screen sees one change, reported as coming from the user.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	/** A drag on a horizontal bar ending at progress. */
	static void drag(SeekBar bar, int progress) {
		// The horizontal bar is not touched. The listener the screen registered is fetched from
		// the Robolectric shadow and called around setProgress, so the screen gets a start, a
		// change and a stop as in a real drag.
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		l.onStopTrackingTouch(bar);
		idle();
	}

	@Test
	public void pitchStepIsKeptAndHandedToTheEngine() {
		// LayoutType Pitch makes DSP_Options show its pitch layout, which the title check below
		// confirms.
		Intent intent = new Intent(app, DSP_Options.class).putExtra("LayoutType", "Pitch");
		DSP_Options pitch = Robolectric.buildActivity(DSP_Options.class, intent).setup().get();
		assertEquals("Modify Audio Pitch", ((TextView) view(pitch, "txtUI_Title")).getText().toString());
		((SeekBar) view(pitch, "pitchControl")).setProgress(7);
		// Without a known sample rate the steps are fixed: 5x is 44100, each step 500.
		assertEquals("45100", prefs().getString("pitch_value", null));
		// The label shows the step, 7, followed by an x, while the preference holds 44100 + 2 *
		// 500.
		assertEquals("7x", ((TextView) view(pitch, "txtPitchValue")).getText().toString());

		// The engine gets the pitch when the next song starts.
		BoomService.startAudioPitchIncrement = 0;
		// Any song will do; only the pitch handed on when it starts is checked.
		File song = HostSetup.musicFolder().listFiles()[0];
		app.startService(new Intent(app, BoomService.class).putExtra("Action", "Play").putExtra("Filename", song.getPath()));
		HostSetup.startServices();
		assertEquals(Integer.valueOf(45100), ShadowBoomService.pitch);

		// Reset writes back the 5x value, 44100, and closes the screen.
		view(pitch, "btnPrefsReset").performClick();
		assertEquals("44100", prefs().getString("pitch_value", null));
		assertTrue(pitch.isFinishing());
	}

	@Test
	public void bassBoostFilterReachesTheEngine() {
		// The DSP settings entry opens the same activity as the pitch test; LayoutType DSP tells
		// the two apart.
		Intent intent = fromSettings("Modify DSP Options");
		assertEquals("DSP", intent.getStringExtra("LayoutType"));
		// The graphic EQ is switched on first, so the bass-boost click can be seen switching it
		// off.
		prefs().edit().putBoolean("toggle_graphic_eq", true).commit();
		DSP_Options dsp = Robolectric.buildActivity(DSP_Options.class, intent).setup().get();
		idle();
		assertEquals("Modify DSP Filters", ((TextView) view(dsp, "txtUI_Title")).getText().toString());

		view(dsp, "tglbtnBassBoost").performClick();
		assertTrue(prefs().getBoolean("toggle_bass_boost", false));
		assertFalse(prefs().getBoolean("toggle_graphic_eq", true));
		// With no filter type chosen yet, the engine gets mode 1.
		assertEquals(1, ShadowBoomService.lastToggledFilter);

		// The filter spinner is the one put in place of the layout's (child 1 of its row).
		Spinner type = (Spinner) ((ViewGroup) ((ViewGroup) view(dsp, "tglbtnBassBoost").getParent()).getChildAt(0)).getChildAt(1);
		// Position 1 is stored as filter_type 2, one more than the spinner position, and the
		// engine switches to mode 2 at once.
		type.setSelection(1);
		idle();
		assertEquals(2, prefs().getInt("filter_type", 0));
		assertEquals(2, ShadowBoomService.lastToggledFilter);

		drag((SeekBar) view(dsp, "seekboostControl"), 8);
		assertEquals("8", prefs().getString("bass_value", null));
		// filterParams holds boost, frequency and cut-off in that order; only the boost has moved
		// from the 30 and 72 defaults.
		assertEquals("[8, 30, 72]", Arrays.toString(ShadowBoomService.filterParams));
		drag((SeekBar) view(dsp, "seekfreqControl"), 50);
		assertEquals("[8, 50, 72]", Arrays.toString(ShadowBoomService.filterParams));
		// The frequency stays below the cut-off.
		drag((SeekBar) view(dsp, "seekfreqControl"), 90);
		// A drag to 90, above the 72 cut-off, leaves the stored frequency at its previous 50.
		assertEquals("50", prefs().getString("freq_value", null));

		type.setSelection(3); // filter type 4
		idle();
		// The first click turns bass boost off, which the engine sees as mode 0.
		view(dsp, "tglbtnBassBoost").performClick();
		assertEquals(0, ShadowBoomService.lastToggledFilter);
		// Switched on again with type 4, the engine gets mode 5, as from the spinner.
		view(dsp, "tglbtnBassBoost").performClick();
		assertEquals(5, ShadowBoomService.lastToggledFilter);
		view(dsp, "btnPrefsReset").performClick();
		// Reset restores boost 3, frequency 30 and cut-off 72, and closes the screen.
		assertEquals("3", prefs().getString("bass_value", null));
		assertEquals("30", prefs().getString("freq_value", null));
		assertEquals("72", prefs().getString("cutoff_freq_value", null));
		assertTrue(dsp.isFinishing());
	}

	@Test
	public void eqPresetReachesTheEngine() {
		// "Modify EQ Presets" is disabled in the free edition (SettingsTest); this is the screen it opens.
		prefs().edit().putBoolean("toggle_bass_boost", true).putBoolean("toggle_graphic_eq", true).commit();
		EQ_Options eq = Robolectric.buildActivity(EQ_Options.class, new Intent(app, EQ_Options.class)).setup().get();
		ListView list = (ListView) view(eq, "lstEQPresets");
		assertEquals(10, list.getAdapter().getCount());

		// A preset excludes the other two filters, so choosing one turns bass boost and graphic EQ
		// off. The engine gets it as a mode-2 filter with the preset's own boost, frequency and
		// cut-off.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("1", prefs().getString("eq_preset_value", null));
		assertTrue(prefs().getBoolean("toggle_eq_presets", false));
		assertFalse(prefs().getBoolean("toggle_bass_boost", true));
		assertFalse(prefs().getBoolean("toggle_graphic_eq", true));
		assertEquals(2, ShadowBoomService.lastToggledFilter);
		assertEquals("[6, 35, 240]", Arrays.toString(ShadowBoomService.filterParams));
		assertTrue(eq.isFinishing());
	}

	GraphicEQ_Options openGraphicEq() {
		// The entry must open GraphicEQ_Options; any other target fails here, before the activity
		// is built.
		Intent intent = fromSettings("Modify Graphic EQ");
		assertEquals(GraphicEQ_Options.class.getName(), intent.getComponent().getClassName());
		GraphicEQ_Options g = Robolectric.buildActivity(GraphicEQ_Options.class, intent).setup().get();
		// The preset grid is not ready right after setup, so host time is run in 50 ms steps, at
		// most 400 of them (20 s). If the grid never appears, the screen is returned with
		// presetGrid still null.
		for (int i = 0; i < 400 && g.presetGrid == null; i++)
			HostSetup.run(50);
		return g;
	}

	@Test
	public void graphicEqOnOffBandsAndPreampReachTheEngine() {
		GraphicEQ_Options g = openGraphicEq();
		ToggleButton on = (ToggleButton) view(g, "tglbtneq");
		assertFalse(on.isChecked());

		on.performClick();
		assertTrue(prefs().getBoolean("toggle_graphic_eq", false));
		// eqParams is the preamp followed by the ten bands: 10 and then 60 each while nothing has
		// been moved.
		assertEquals("[10, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60]", Arrays.toString(ShadowBoomService.eqParams));

		drag((VerticalSeekBar) view(g, "seekEQ_3"), 0.75f);
		assertEquals("75", prefs().getString("eq_bar3_value", null));
		drag((VerticalSeekBar) view(g, "seekPreAmp"), 0.2f);
		assertEquals("20", prefs().getString("preamp_value", null));
		drag((VerticalSeekBar) view(g, "seekEQ_10"), 0.4f);
		// The preamp at 20 leads; band 3 holds 75 and band 10 holds 40 from the drags above, and
		// the others stay at 60.
		assertEquals("[20, 60, 60, 75, 60, 60, 60, 60, 60, 60, 40]", Arrays.toString(ShadowBoomService.eqParams));

		on.performClick();
		assertFalse(prefs().getBoolean("toggle_graphic_eq", true));
		// Switching off is reported to the engine as disabling filter 6.
		assertEquals(6, ShadowBoomService.lastDisabledFilter);
		// While it is off, a band is kept but not handed on.
		ShadowBoomService.eqParams = null;
		drag((VerticalSeekBar) view(g, "seekEQ_1"), 0.9f);
		assertEquals("90", prefs().getString("eq_bar1_value", null));
		assertNull(ShadowBoomService.eqParams);
	}

	@Test
	public void graphicEqBassTrebleAndReset() {
		GraphicEQ_Options g = openGraphicEq();
		// The EQ is switched on first, since bands are only handed on while it is on.
		view(g, "tglbtneq").performClick();
		drag((SeekBar) view(g, "seekbassControl"), 5);
		assertEquals("5", prefs().getString("bass_value", null));
		drag((SeekBar) view(g, "seektrebleControl"), 4);
		assertEquals("4", prefs().getString("treble_value", null));
		// The treble triple carries the treble value first, here 4, followed by 30 and 72.
		assertEquals("[4, 30, 72]", Arrays.toString(ShadowBoomService.trebleValues));
		drag((VerticalSeekBar) view(g, "seekEQ_5"), 0.3f);

		// Reset zeroes bass and treble and puts every band back to 60, both in the stored values
		// and on the bars. It hands the engine the neutral EQ and a treble triple of 0, 3500 and
		// 17000.
		view(g, "btnreset").performClick();
		assertEquals("0", prefs().getString("treble_value", null));
		assertEquals("0", prefs().getString("bass_value", null));
		assertEquals("60", prefs().getString("eq_bar5_value", null));
		assertEquals(60, ((SeekBar) view(g, "seekEQ_5")).getProgress());
		assertEquals(0, ((SeekBar) view(g, "seektrebleControl")).getProgress());
		assertEquals("[0, 3500, 17000]", Arrays.toString(ShadowBoomService.trebleValues));
		assertEquals("[10, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60]", Arrays.toString(ShadowBoomService.eqParams));
	}

	@Test
	public void stereoEffectsAreRefusedInTheFreeEdition() {
		GraphicEQ_Options g = openGraphicEq();
		// The latest dialog is kept so the test can show that the click opens no new one.
		Dialog before = ShadowDialog.getLatestDialog();
		view(g, "btnStereoOptions").performClick();
		idle();
		assertEquals("Audio effects are not enabled in this version.", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
		assertFalse(prefs().contains("toggle_effects"));
		assertEquals(-1, ShadowBoomService.effect);
	}

	/**
	 * Finds a menu item by its title text; a missing title fails the test with that title as the
	 * message.
	 */
	android.view.MenuItem menuItem(GraphicEQ_Options g, android.view.Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(title))
				return menu.getItem(i);
		throw new AssertionError(title);
	}

	/**
	 * performItemAction is found by reflection on the menu's own class and called with flags 0.
	 * The looper is then drained so the chosen action's dialog or activity start has happened.
	 */
	void tap(android.view.Menu menu, android.view.MenuItem item) throws Exception {
		menu.getClass().getMethod("performItemAction", android.view.MenuItem.class, int.class).invoke(menu, item, 0);
		idle();
	}

	@Test
	public void graphicEqPresetsChooseSaveAndDelete() throws Exception {
		GraphicEQ_Options g = openGraphicEq();
		view(g, "tglbtneq").performClick();
		// A MenuBuilder is built by reflection with the screen as its context, then filled by the
		// screen's own onCreateOptionsMenu.
		android.view.Menu menu = (android.view.Menu) Class.forName("com.android.internal.view.menu.MenuBuilder")
				.getConstructor(android.content.Context.class).newInstance(g);
		g.onCreateOptionsMenu(menu);

		// Presets: the grid of built-in presets; Rock is loaded into the bars and the engine.
		tap(menu, menuItem(g, menu, "Presets"));
		GridView grid = g.presetGrid;
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(GraphicEQ_Options.defaultPresets.length, grid.getAdapter().getCount());
		// Position 6 of the built-in grid is Rock. Choosing it stores the name, loads its values
		// into the bars and the engine, and closes the dialog.
		grid.performItemClick(null, 6, 6);
		assertEquals("Rock", prefs().getString("graphic_eq_preset_value", null));
		assertEquals("[10, 80, 75, 65, 55, 50, 55, 65, 75, 80, 80]", Arrays.toString(ShadowBoomService.eqParams));
		assertEquals(80, ((SeekBar) view(g, "seekEQ_1")).getProgress());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// New Preset: the bars are kept under the typed name and added to the grid.
		drag((VerticalSeekBar) view(g, "seekEQ_2"), 0.5f);
		tap(menu, menuItem(g, menu, "New Preset"));
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(app.getResources().getIdentifier("txtEnterText", "id", app.getPackageName()))).setText("Mine");
		input.findViewById(app.getResources().getIdentifier("btnOK", "id", app.getPackageName())).performClick();
		// A saved preset is the preamp and the ten bands joined by commas, here Rock with band 2
		// dragged to 50.
		assertEquals("10,80,50,65,55,50,55,65,75,80,80", GraphicEQ_Options.presetPrefs.getString("Mine", null));
		// User presets follow the built-in ones in the grid, so the first one sits at index
		// defaultPresets.length.
		int mine = GraphicEQ_Options.defaultPresets.length;
		assertEquals("Mine", grid.getAdapter().getItem(mine));
		assertFalse(input.isShowing());

		// A long press on a user preset asks, then deletes it; built-in ones are not offered.
		assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
		// The long press is consumed only for a user preset, and it opens a confirmation named
		// after that preset.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, mine, mine));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete Mine?", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(GraphicEQ_Options.presetPrefs.contains("Mine"));
		// After the delete, the grid holds only the built-in presets again.
		assertEquals(GraphicEQ_Options.defaultPresets.length, grid.getAdapter().getCount());

		// Settings and Help from the same menu.
		tap(menu, menuItem(g, menu, "Settings"));
		assertEquals(Preferences.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tap(menu, menuItem(g, menu, "Help"));
		assertEquals(Help.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void trialPromptOffersTheUpgrade() {
		GraphicEQ_Options g = openGraphicEq();
		// In this edition, switching the graphic EQ on shows the trial prompt.
		view(g, "tglbtneq").performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		TextView message = (TextView) prompt.findViewById(app.getResources().getIdentifier("txtMessage", "id", app.getPackageName()));
		assertTrue(message.getText().toString().startsWith("Equalizer will operate in trial mode."));
		Button yes = (Button) prompt.findViewById(app.getResources().getIdentifier("btnOK", "id", app.getPackageName()));
		assertEquals("Yes", yes.getText().toString());

		// Yes closes the prompt and starts Upgrade_Info.
		yes.performClick();
		assertFalse(prompt.isShowing());
		Intent upgrade = shadowOf(app).getNextStartedActivity();
		assertEquals(Upgrade_Info.class.getName(), upgrade.getComponent().getClassName());
		// The trial EQ stays on.
		assertTrue(prefs().getBoolean("toggle_graphic_eq", false));
	}
}

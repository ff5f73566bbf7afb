/*
 * Runs the graphic equalizer screen: ten vertical band bars, a preamp bar, bass and treble
 * sliders, an on/off toggle, reset and stereo buttons and a preset grid, all found by resource
 * name in the chosen skin package. onCreate loads native libraries and calls initFromIntent, which
 * reads the LayoutType extra, picks the skin context and starts PresetLoadThread. onResume then
 * switches FFmpegPlayer modes to 1 and, unless the layout is Pitch, builds the views in initViews
 * and restores slider positions from shared preferences. onPause resets the player mode, onStop
 * clears BoomService's visibility flags, and cleanUp drops view references so initViews rebuilds
 * on its next pass.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import dorroLor.beatbox.media.verticalbars.SeekBarChangeListener;
import dorroLor.beatbox.media.verticalbars.VerticalSeekBar;

public class GraphicEQ_Options extends Activity {
	/**
	 * skinContext is the context whose resources supply the layout and view ids: this activity
	 * when the AppSkin setting is Default, otherwise a package context for the named skin, falling
	 * back to this activity in initViews when that package is not found.
	 */
	public Context skinContext = null, context = null;
	/**
	 * Read from the launch intent's LayoutType extra; when it equals Pitch, ignoring case,
	 * onResume skips initViews, the BoomService calls and the toggle sync. If the extra is
	 * missing, the toString call throws inside initFromIntent, its catch ends that method before
	 * the preset thread starts, and layoutType stays null.
	 */
	String layoutType;
	public View contentView = null, layoutView = null;
	/**
	 * The layout pre-inflated by Main_Artists from the skin and from the app.
	 */
	public static View activityView = null, classloaderView = null;
	private Vibrator vibrator = null;
	/**
	 * Shared by every instance; slider positions are stored in it as strings under keys such as
	 * eq_bar1_value and parsed back in restoreSliderValues.
	 */
	public static SharedPreferences prefs;
	/**
	 * Holds one entry per user preset, keyed by the preset name; deleting from the context menu
	 * removes that key.
	 */
	public static SharedPreferences presetPrefs;
	Handler handler = null;
	/**
	 * Set from getIntent in each initFromIntent call, so it holds the intent of the instance that
	 * ran it last.
	 */
	static Intent launchIntent;
	Button stereoButton;
	Button resetButton;
	ToggleButton eqToggle;

	/**
	 * Its adapter is cast to PresetListAdapter when a preset is deleted, so it must hold that
	 * adapter type by then.
	 */
	GridView presetGrid;
	/**
	 * eqBar1 also serves as the marker for a built layout: initViews only inflates and looks up
	 * views while it is null, and cleanUp nulls it again.
	 */
	VerticalSeekBar eqBar1, eqBar2, eqBar3, eqBar4, eqBar5, eqBar6, eqBar7, eqBar8, eqBar9,
			eqBar10, preampBar;
	SeekBar bassBar, trebleBar, scroller;
	/**
	 * Indexed by the grid's adapter position in the context menu and the delete dialog, so its
	 * order must match the grid's.
	 */
	public static Object presetNames[];
	/**
	 * Thirteen built-in preset names, in a fixed order.
	 */
	public static String defaultPresets[] = { "HipHop", "Rap", "Pop", "Jazz", "Reggae", "Classical",
			"Rock", "R&B", "Metal", "Full Bass", "Full Treble Boost", "Full Mid Boost",
			"Smooth Bass", };
	private final ServiceConnection playerConnection = new EqServiceConnection(this);

	/**
	 * Releases the views and contexts this instance holds. Drawables are unbound from both root
	 * views before the fields are nulled, since unbindDrawables needs the views. Afterwards eqBar1
	 * is null, so a later initViews inflates the layout again. Back press runs it and then
	 * onDestroy runs it again on the already-nulled fields; any exception ends in the catch.
	 */
	public void cleanUp() {
		try {
			if (BoomService.isLoggingEnabled) {
				Log.w("Engine", "Clean up Objects");
			}
			skinContext = null;
			context = null;
			eqToggle = null;
			resetButton = null;
			stereoButton = null;
			eqBar1 = null;
			eqBar2 = null;
			eqBar3 = null;
			eqBar4 = null;
			eqBar5 = null;
			eqBar6 = null;
			eqBar7 = null;
			eqBar8 = null;
			eqBar9 = null;
			eqBar10 = null;
			preampBar = null;
			bassBar = null;
			trebleBar = null;
			scroller = null;
			BoomService.unbindDrawables(layoutView);
			BoomService.unbindDrawables(contentView);
			layoutView = null;
			contentView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes only part of what onResume sets: when the current player is playing video, the video
	 * mode goes back to 0 and the write type stays at 1; otherwise, or with no player, only the
	 * write type goes back to 0.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (PlaybackHolder.currentPlayer != null) {
			if (PlaybackHolder.currentPlayer.isVideoPlayback())
				FFmpegPlayer.setVideoMode(0);
			else {
				FFmpegPlayer._setwriteType(0);
			}
		} else {
			FFmpegPlayer._setwriteType(0);
		}
	}

	/**
	 * Starts BoomService when BoomService.globalContext is null, puts FFmpegPlayer into write type
	 * 1 and video mode 1, then builds the views unless the layout is Pitch. The outer catch is for
	 * UnsatisfiedLinkError, an Error the inner Exception catches do not cover, thrown when a
	 * native FFmpegPlayer method has no loaded library.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			try {
				if (BoomService.globalContext == null) {
					startService(new Intent(this, BoomService.class));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				FFmpegPlayer._setwriteType(1);
				FFmpegPlayer.setVideoMode(1);
				// Everything in this block, including the visibility flags that onStop clears,
				// runs only for non-Pitch layouts.
				if (!layoutType.equalsIgnoreCase("Pitch")) {
					initViews();
					BoomService.sendIt();
					BoomService.isUiActivity_Visible = true;
					BoomService.isDSP_EffectsVisible = true;
					try {
						// The toggle follows the toggle_graphic_eq preference, which counts as off
						// when absent; the null checks cover a skin layout without the toggle.
						if (eqToggle != null && prefs != null
								&& prefs.getBoolean("toggle_graphic_eq", false)) {
							eqToggle.setChecked(true);
						} else {
							if (eqToggle != null)
								eqToggle.setChecked(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the two visibility flags that a non-Pitch onResume sets, so BoomService sees the
	 * screen as hidden while the activity is stopped.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		BoomService.isUiActivity_Visible = false;
		BoomService.isDSP_EffectsVisible = false;
		System.gc();
	}

	/**
	 * With BoomService present, the service finishes this activity; otherwise MediaPlayerUI is
	 * started with Action Resume and the current filename. In both cases views are released and
	 * the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).finishCurrentActivity(this);
			else {
				Intent intent = new Intent(context, MediaPlayerUI.class);
				intent.putExtra("Action", "Resume");
				intent.putExtra("Filename", BoomService.mFilename);
				startActivity(intent);
			}
			cleanUp();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets BoomService.musicSecondsWait by CPU family before releasing views. For example, a
	 * CPU_ABI of armeabi matches the equality test and gives 30800, while armeabi-v7a matches
	 * neither test and gives 5100.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
			BoomService.musicSecondsWait = 30800;
		} else {
			BoomService.musicSecondsWait = 5100;
		}
		cleanUp();
		System.gc();
		BoomService.setDynamicSampleSize();
	}

	/**
	 * Shows a Yes/No dialog built by MediaUtils and animates its dialogParent view. The button and
	 * parent ids are looked up by name in the skin package through
	 * AddOn_Manager_Service.resourceContext. If the skin lacks one of them, the calls on the
	 * missing view throw into the catch; a missing button stops the method before the dialog is
	 * shown.
	 */
	final void showUpgradeDialog() {
		try {
			final Dialog dialog = MediaUtils.createConfirmDialog("Upgrade",
					"Equalizer will operate in trial mode. While in trial mode the equalizer will reset after a few songs have played. Full functionality is only enabled in the Pro and Premium versions. Would you like to upgrade?",
					context);
			Button okButton = (Button) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources()
					.getIdentifier("btnOK", "id", AddOn_Manager_Service.skinPackage));
			Button cancelButton = (Button) dialog.findViewById(AddOn_Manager_Service.resourceContext
					.getResources().getIdentifier("btnCancel", "id",
							AddOn_Manager_Service.skinPackage));

			okButton.setText("Yes");
			cancelButton.setText("No");

			okButton.setOnClickListener(new UpgradeYesListener(this, dialog));

			cancelButton.setOnClickListener(new UpgradeNoListener(this, dialog));

			dialog.show();
			LinearLayout hel = (LinearLayout) dialog.findViewById(AddOn_Manager_Service.resourceContext
					.getResources().getIdentifier("dialogParent", "id",
							AddOn_Manager_Service.skinPackage));
			hel.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext,
					R.anim.contextmenu_anim));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds four submenus whose icons are drawables looked up by name in the skin package, then
	 * gives every item the same MenuItemClickListener. Each item is set in its own try, so one
	 * failure does not skip the others.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.addSubMenu("New Preset").setIcon(
				AddOn_Manager_Service.resourceContext.getResources().getDrawable(
						AddOn_Manager_Service.resourceContext.getResources().getIdentifier(
								"menu_new_playlist_pressed", "drawable",
								AddOn_Manager_Service.skinPackage)));
		menu.addSubMenu("Presets").setIcon(
				AddOn_Manager_Service.resourceContext.getResources().getDrawable(
						AddOn_Manager_Service.resourceContext.getResources().getIdentifier(
								"toolbar_eq_pressed", "drawable", AddOn_Manager_Service.skinPackage)));
		menu.addSubMenu("Settings").setIcon(
				AddOn_Manager_Service.resourceContext.getResources().getDrawable(
						AddOn_Manager_Service.resourceContext.getResources().getIdentifier(
								"menu_settings_pressed", "drawable", AddOn_Manager_Service.skinPackage)));
		menu.addSubMenu("Help").setIcon(
				AddOn_Manager_Service.resourceContext.getResources().getDrawable(
						AddOn_Manager_Service.resourceContext.getResources().getIdentifier("menu_help_pressed",
								"drawable", AddOn_Manager_Service.skinPackage)));

		for (int i = 0; i < menu.size(); i++) {
			try {
				menu.getItem(i).setOnMenuItemClickListener(new MenuItemClickListener(this));
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Rebuilds after a configuration change without recreating the activity. Clearing contentView
	 * makes the next initViews pass that inflates read the skin layout again. The layout animation
	 * is reapplied, and initFromIntent(null) re-reads the intent and skin and starts another
	 * preset load. OutOfMemoryError is caught here along with exceptions.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			contentView = null;
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
					R.anim.animation_controller);
			((ViewGroup) getWindow().getDecorView()).setLayoutAnimation(controller);
			initFromIntent(null);
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The theme must be set before any view is built. Native libraries are loaded at most once per
	 * process, guarded by BoomService.isNativeLibraryLoaded. When the screen is on, global statics
	 * are cleared before initFromIntent. Views are built later, in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setTheme(R.style.GraphicEQTheme);
			try {
				if (!BoomService.isNativeLibraryLoaded) {
					BoomService.loadNativeLibraries(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
					R.anim.animation_controller);
			((ViewGroup) getWindow().getDecorView()).setLayoutAnimation(controller);
			if (BoomService.isScreenOn) {
				BoomService.CleanUp_Global_Statics();
			}
			initFromIntent(savedInstanceState);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the screen once per layout and refreshes slider values on every call. It picks the
	 * skin context, publishes it through AddOn_Manager_Service.setSkin, inflates
	 * graphic_eq_prefs_dialog from it, and looks up every control by id name in the skin package.
	 * Because the lookups are by name, a skin layout missing a control leaves its field null, and
	 * the first call on that field throws into the catch.
	 */
	private void initViews() {
		try {
			context = this;
			if (eqBar1 == null) // don't reload the layout if it already exists
			{
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
				handler = new Handler();
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
				if (AddOn_Manager_Service.settings == null) {
					AddOn_Manager_Service.settings = PreferenceManager
							.getDefaultSharedPreferences(context);
				}
				if (AddOn_Manager_Service.settings.getString("AppSkin", "Default").equalsIgnoreCase(
						"Default")) {
					skinContext = context;
					AddOn_Manager_Service.skinPackage = context.getPackageName();
				} else {
					try {
						// A skin context already created is kept, so a changed "AppSkin" setting
						// only takes effect here after the instance is recreated. If the package
						// is not found, this app's own context and package are used instead.
						if (skinContext == null)
							skinContext = context.createPackageContext(
									AddOn_Manager_Service.settings.getString("AppSkin", "Default"),
									Context.CONTEXT_IGNORE_SECURITY);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						skinContext = context;
					}
					AddOn_Manager_Service.skinPackage = skinContext.getPackageName();
				}
				// The dialogs and menu icons read the skin as resourceContext; keep every name in step.
				AddOn_Manager_Service.setSkin(skinContext, AddOn_Manager_Service.skinPackage);

				LayoutInflater inflater = (LayoutInflater) skinContext
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				if (contentView == null)
					contentView = inflater.inflate(skinContext.getResources().getLayout(
							skinContext.getResources().getIdentifier("graphic_eq_prefs_dialog",
									"layout", AddOn_Manager_Service.skinPackage)), null);
				if (contentView != null) {
					try {
						// A view can belong to only one parent. Detaching a reused contentView
						// from its old parent lets setContentView attach it without an
						// IllegalStateException.
						if (contentView.getParent() instanceof ViewGroup) {
							((ViewGroup) contentView.getParent()).removeAllViews();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					setContentView(contentView);
				}

				stereoButton = (Button) findViewById(skinContext.getResources().getIdentifier(
						"btnStereoOptions", "id", AddOn_Manager_Service.skinPackage));
				preampBar = (VerticalSeekBar) findViewById(skinContext.getResources()
						.getIdentifier("seekPreAmp", "id", AddOn_Manager_Service.skinPackage));
				scroller = (SeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekeqScroller", "id", AddOn_Manager_Service.skinPackage));
				trebleBar = (SeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seektrebleControl", "id", AddOn_Manager_Service.skinPackage));
				bassBar = (SeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekbassControl", "id", AddOn_Manager_Service.skinPackage));
				eqBar1 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_1", "id", AddOn_Manager_Service.skinPackage));
				eqBar2 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_2", "id", AddOn_Manager_Service.skinPackage));
				eqBar3 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_3", "id", AddOn_Manager_Service.skinPackage));
				eqBar4 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_4", "id", AddOn_Manager_Service.skinPackage));
				eqBar5 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_5", "id", AddOn_Manager_Service.skinPackage));
				eqBar6 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_6", "id", AddOn_Manager_Service.skinPackage));
				eqBar7 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_7", "id", AddOn_Manager_Service.skinPackage));
				eqBar8 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_8", "id", AddOn_Manager_Service.skinPackage));
				eqBar9 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_9", "id", AddOn_Manager_Service.skinPackage));
				eqBar10 = (VerticalSeekBar) findViewById(skinContext.getResources().getIdentifier(
						"seekEQ_10", "id", AddOn_Manager_Service.skinPackage));
				eqToggle = (ToggleButton) findViewById(skinContext.getResources().getIdentifier(
						"tglbtneq", "id", AddOn_Manager_Service.skinPackage));
				resetButton = (Button) findViewById(skinContext.getResources().getIdentifier(
						"btnreset", "id", AddOn_Manager_Service.skinPackage));

				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				if (AudioController.checkScreenSize(context) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

				} else if (AudioController.checkScreenSize(context) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
					if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
					} else if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
					} else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
					}
				} else if (AudioController.checkScreenSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				}

				bassBar.setThumbOffset(0);
				trebleBar.setThumbOffset(0);
				eqToggle.setTextColor(Color.BLACK);
				resetButton.setTextColor(Color.BLACK);
				stereoButton.setTextColor(Color.BLACK);

				eqToggle.setOnClickListener(new EqToggleClickListener(this));
				stereoButton.setOnClickListener(new StereoOptionsClickListener(this));
				resetButton.setOnClickListener(new ResetClickListener(this));
			}
			// Runs even when the layout already exists, so every resume reloads the bars from
			// prefs.
			restoreSliderValues();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepares state that does not need views: the vibrator, context, handler, prefs, launch
	 * intent and skin context. It then starts PresetLoadThread. The static Effects drawables get a
	 * null callback before being dropped, so they no longer point back at a view. Unlike
	 * initViews, a missing skin package here leaves skinContext null; initViews falls back to this
	 * activity later.
	 */
	public void initFromIntent(Bundle savedInstanceState) {
		try {

			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			try {
				if (Effects.fgDrawable != null)
					Effects.fgDrawable.setCallback(null);
				if (Effects.bgDrawable != null)
					Effects.bgDrawable.setCallback(null);
				Effects.bgDrawable = null;
				Effects.fgDrawable = null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			context = this;
			handler = new Handler();
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			launchIntent = getIntent();
			layoutType = launchIntent.getStringExtra("LayoutType").toString();
			if (AddOn_Manager_Service.settings == null) {
				AddOn_Manager_Service.settings = PreferenceManager.getDefaultSharedPreferences(context);
			}
			if (AddOn_Manager_Service.settings.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
				skinContext = this;
				AddOn_Manager_Service.skinPackage = getPackageName();
			} else {
				try {
					if (skinContext == null)
						skinContext = context.createPackageContext(
								AddOn_Manager_Service.settings.getString("AppSkin", "Default"),
								Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			new PresetLoadThread(this).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Reads each control's value from prefs as a string and parses it with Integer.valueOf. For
	 * example, eq_bar3_value stored as 75 gives eqBar3 a progress of 75, and an absent key gives
	 * 60. The defaults are 0 for bass and treble and 10 for the preamp. A non-numeric stored value
	 * throws NumberFormatException, and the outer catch then skips every control after it.
	 */
	public void restoreSliderValues() {

		try {
			// On the first pass the value is set before bassListener is attached, so that change
			// does not reach it. On later passes the listener attached earlier is still in place.
			bassBar.setProgress(Integer.valueOf(prefs.getString("bass_value", "0")));
			try {
				scroller.setProgress(0);
				scroller.setOnSeekBarChangeListener(scrollListener);
				// Relies on the skin layout placing the HorizontalScrollView as the second child
				// of the scroller's grandparent. A different structure throws into the inner
				// catch, and the remaining controls are still restored.
				HorizontalScrollView m_SChorisontalViewContainer = (HorizontalScrollView) ((ViewGroup) scroller
						.getParent().getParent()).getChildAt(1);
				m_SChorisontalViewContainer.setOnTouchListener(new ScrollTouchListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			bassBar.setOnSeekBarChangeListener(bassListener);
			trebleBar.setProgress(Integer.valueOf(prefs.getString("treble_value", "0")));
			trebleBar.setOnSeekBarChangeListener(trebleListener);
			preampBar.setProgress(Integer.valueOf(prefs.getString("preamp_value", "10")));
			preampBar.setOnSeekBarChangeListener(preampListener);
			eqBar1.setProgress(Integer.valueOf(prefs.getString("eq_bar1_value", "60")));
			eqBar1.setOnSeekBarChangeListener(eqBar1Listener);
			eqBar2.setProgress(Integer.valueOf(prefs.getString("eq_bar2_value", "60")));
			eqBar2.setOnSeekBarChangeListener(eqBar2Listener);
			eqBar3.setProgress(Integer.valueOf(prefs.getString("eq_bar3_value", "60")));
			eqBar3.setOnSeekBarChangeListener(eqBar3Listener);
			eqBar4.setProgress(Integer.valueOf(prefs.getString("eq_bar4_value", "60")));
			eqBar4.setOnSeekBarChangeListener(eqBar4Listener);
			eqBar5.setProgress(Integer.valueOf(prefs.getString("eq_bar5_value", "60")));
			eqBar5.setOnSeekBarChangeListener(eqBar5Listener);
			eqBar6.setProgress(Integer.valueOf(prefs.getString("eq_bar6_value", "60")));
			eqBar6.setOnSeekBarChangeListener(eqBar6Listener);
			eqBar7.setProgress(Integer.valueOf(prefs.getString("eq_bar7_value", "60")));
			eqBar7.setOnSeekBarChangeListener(eqBar7Listener);
			eqBar8.setProgress(Integer.valueOf(prefs.getString("eq_bar8_value", "60")));
			eqBar8.setOnSeekBarChangeListener(eqBar8Listener);
			eqBar9.setProgress(Integer.valueOf(prefs.getString("eq_bar9_value", "60")));
			eqBar9.setOnSeekBarChangeListener(eqBar9Listener);
			eqBar10.setProgress(Integer.valueOf(prefs.getString("eq_bar10_value", "60")));
			eqBar10.setOnSeekBarChangeListener(eqBar10Listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows an input dialog for a new preset name and hands the text field and dialog to
	 * NewPresetOkListener. Ids come from the skin through resourceContext. This method has no
	 * catch, so a missing id throws to the caller.
	 */
	public void showNewPresetDialog() {
		final Dialog dialog = MediaUtils.createInputDialog("Create a new Preset", "", context);

		EditText presetnameText = (EditText) dialog.findViewById(AddOn_Manager_Service.resourceContext
				.getResources().getIdentifier("txtEnterText", "id", AddOn_Manager_Service.skinPackage));
		Button okButton = (Button) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources()
				.getIdentifier("btnOK", "id", AddOn_Manager_Service.skinPackage));
		Button cancelButton = (Button) dialog.findViewById(AddOn_Manager_Service.resourceContext.getResources()
				.getIdentifier("btnCancel", "id", AddOn_Manager_Service.skinPackage));

		presetnameText.setHint("Enter a preset name.");
		okButton.setText("Yes");
		cancelButton.setText("No");

		okButton.setOnClickListener(new NewPresetOkListener(this, presetnameText, dialog));

		cancelButton.setOnClickListener(new NewPresetCancelListener(this, dialog));

		dialog.show();
		LinearLayout hel = (LinearLayout) dialog.findViewById(AddOn_Manager_Service.resourceContext
				.getResources().getIdentifier("dialogParent", "id", AddOn_Manager_Service.skinPackage));
		hel.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext,
				R.anim.contextmenu_anim));
	}

	/**
	 * Index selects the name from presetNames for the title, so it must be a valid position there.
	 * The message view is built in code rather than taken from the skin. setMargins takes pixels,
	 * and setTextSize with a single float uses scaled pixels.
	 */
	public void showDeletePresetDialog(final int Index) {
		AlertDialog.Builder confirmDelete = new AlertDialog.Builder(context);
		confirmDelete.setTitle("Delete " + (String) presetNames[Index] + "?");
		LinearLayout content = new LinearLayout(context);
		TextView x = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		x.setTextSize(14);
		x.setLayoutParams(lp);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		x.setText("Are you sure you want to Delete this Preset?");
		content.addView(x);

		confirmDelete.setView(content);

		confirmDelete.setPositiveButton("Yes", new DeletePresetYesListener(this, Index));
		confirmDelete.setNegativeButton("No", new DeletePresetNoListener(this));

		confirmDelete.show();
	}

	/**
	 * Item id 1 is the Delete action that onContextItemSelected handles. The header uses the
	 * long-pressed adapter position to look up the preset name. Exceptions are printed only when
	 * BoomService.isLoggable is set.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		try {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle("Actions for " + (String) presetNames[info.position]);
			menu.add(0, 1, 0, "Delete");
		} catch (Exception e) {
			if (BoomService.isLoggable)
				e.printStackTrace();
		}
	}

	/**
	 * For Delete, the preset's key is removed from presetPrefs with commit, which writes
	 * synchronously, and then the same name is removed from the grid adapter and the grid is
	 * refreshed. Any other item goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean didSucceed = true;
		switch (item.getItemId()) {
		case 1:
			presetPrefs.edit().remove((String) presetNames[info.position]).commit();
			((PresetListAdapter) presetGrid.getAdapter()).remove(presetNames[info.position]);
			((PresetListAdapter) presetGrid.getAdapter()).notifyDataSetChanged();
			break;
		default:
			didSucceed = super.onContextItemSelected(item);
			break;
		}
		return didSucceed;
	}

	/**
	 * Created when the instance is constructed, before onCreate, and attached to scroller in
	 * restoreSliderValues. Despite its class name, it serves the scroller; preampBar uses
	 * preampListener.
	 */
	SeekBar.OnSeekBarChangeListener scrollListener = new PreampSeekListener(this);

	SeekBar.OnSeekBarChangeListener bassListener = new BassSeekListener(this);

	SeekBar.OnSeekBarChangeListener trebleListener = new TrebleSeekListener(this);

	/**
	 * Uses the verticalbars SeekBarChangeListener type, which VerticalSeekBar expects, rather than
	 * SeekBar's listener interface.
	 */
	SeekBarChangeListener preampListener = new PreampBarListener(this);

	/**
	 * Each band bar has its own listener class, so each listener is tied to one band without
	 * checking which view fired.
	 */
	SeekBarChangeListener eqBar1Listener = new EqBar1Listener(this);

	SeekBarChangeListener eqBar2Listener = new EqBar2Listener(this);

	SeekBarChangeListener eqBar3Listener = new EqBar3Listener(this);

	SeekBarChangeListener eqBar4Listener = new EqBar4Listener(this);

	SeekBarChangeListener eqBar5Listener = new EqBar5Listener(this);

	SeekBarChangeListener eqBar6Listener = new EqBar6Listener(this);

	SeekBarChangeListener eqBar7Listener = new EqBar7Listener(this);

	SeekBarChangeListener eqBar8Listener = new EqBar8Listener(this);

	SeekBarChangeListener eqBar9Listener = new EqBar9Listener(this);

	SeekBarChangeListener eqBar10Listener = new EqBar10Listener(this);

}

package dorroLor.beatbox.media.flash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the settings screen off the UI thread (buildPreferenceScreen sleeps while the edition's
 * permissions are configured), shows it, and carries the click actions of its dialog entries:
 * the audio screens, the video cache, upgrade and sharing, skins and add-ons, the scanners, the
 * visual settings, About and Quit.
 */
class PrefsLoaderThread extends Thread implements Preference.OnPreferenceClickListener {
	final Preferences preferences;

	PrefsLoaderThread(Preferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * The visual time sync is kept in milliseconds from -2000 to 2000; its bar starts at 0.
	 */
	static int toValue(String key, int progress) {
		if ("visual_sync_timing".equals(key))
			return progress - 2000;
		return progress;
	}

	@Override
	public void run() {
		try {
			// The allow_* flags the screen reads are kept by the service. It is started in onResume;
			// the build waits for it a little while.
			for (int i = 0; i < 50 && BoomService.mObsPreferences == null; i++)
				Thread.sleep(100);

			final PreferenceScreen screen = preferences.buildPreferenceScreen();
			if (screen == null)
				return;

			Preference[] clickable = { preferences.buyProPreference, preferences.tellFriendPreference,
					preferences.frameRatePreference, preferences.beatAccuracyPreference,
					preferences.visualSyncPreference, preferences.visualSpeedPreference,
					preferences.modifySensitivityPreference, preferences.cacheSizePreference,
					preferences.graphicEqPreference, preferences.eqPresetPreference,
					preferences.dspPreference, preferences.audioEffectsPreference,
					preferences.crossfadeLengthPreference, preferences.addonsPreference,
					preferences.mediaScanPreference, preferences.albumArtScanPreference,
					preferences.aboutPreference, preferences.quitPreference };
			for (Preference preference : clickable) {
				if (preference != null)
					preference.setOnPreferenceClickListener(this);
			}

			preferences.runOnUiThread(new Runnable() {
				@SuppressWarnings("deprecation")
				public void run() {
					try {
						preferences.setPreferenceScreen(screen);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			if (BoomService.isLoggable)
				e.printStackTrace();
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			// A dialog preference opens its own empty dialog before this runs; the action replaces it.
			if (preference instanceof android.preference.DialogPreference
					&& ((android.preference.DialogPreference) preference).getDialog() != null)
				((android.preference.DialogPreference) preference).getDialog().dismiss();

			if (preference == preferences.graphicEqPreference) {
				Intent intent = new Intent(preferences, GraphicEQ_Options.class);
				intent.putExtra("LayoutType", "GraphicEQ");
				preferences.startActivity(intent);
			} else if (preference == preferences.eqPresetPreference) {
				preferences.startActivity(new Intent(preferences, EQ_Options.class));
			} else if (preference == preferences.dspPreference) {
				Intent intent = new Intent(preferences, DSP_Options.class);
				intent.putExtra("LayoutType", "DSP");
				preferences.startActivity(intent);
			} else if (preference == preferences.audioEffectsPreference) {
				StereoOptionsClickListener.showStereoOptions(preferences,
						AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);
			} else if (preference == preferences.cacheSizePreference) {
				clearVideoCache();
			} else if (preference == preferences.buyProPreference) {
				showUpgradeInfo();
			} else if (preference == preferences.tellFriendPreference) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "Check out this music player");
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
						+ preferences.getPackageName());
				preferences.startActivity(Intent.createChooser(share, "Tell a friend"));
			} else if (preference == preferences.addonsPreference) {
				showSkinsAndAddOns();
			} else if (preference == preferences.mediaScanPreference) {
				AlbumArt_Service.isPrefScan = true;
				if (AlbumArt_Service.globalContext == null)
					AlbumArt_Service.globalContext = preferences.getApplicationContext();
				String[] params = new String[1];
				params[0] = Environment.getExternalStorageDirectory().getPath();
				new FolderScanTask().execute(params);
				MediaUtils.showMessage(preferences.handler, "Folder Scan started in background.");
			} else if (preference == preferences.albumArtScanPreference) {
				preferences.startActivity(new Intent(preferences, AlbumArt_Scanner.class));
			} else if (preference == preferences.aboutPreference) {
				preferences.startActivity(new Intent(preferences, About.class));
			} else if (preference == preferences.quitPreference) {
				// The library's own exit: home screen, then the process ends.
				new Thread(new ExitAppTask(null)).start();
			} else if (preference == preferences.frameRatePreference) {
				showSeekDialog("Adjust Animation Rate", "beat_rate_value", 50, 23);
			} else if (preference == preferences.beatAccuracyPreference) {
				showSeekDialog("Adjust Beat Accuracy", "time_refresh_value", 100, 25);
			} else if (preference == preferences.visualSyncPreference) {
				showSeekDialog("Visual Time Syncing", "visual_sync_timing", 4000, -800);
			} else if (preference == preferences.visualSpeedPreference
					|| preference == preferences.modifySensitivityPreference) {
				// These two are marked "(Full Version Only)"; allow_eq is what the paid editions
				// have and the free one lacks.
				if (!BoomService.mObsPreferences.getBoolean("allow_eq", false))
					showUpgradeInfo();
				else if (preference == preferences.visualSpeedPreference)
					showSeekDialog("Visual Speed", "beat_rate_value", 50, 15);
				else
					showSeekDialog("Modify Sensitivity", "viz_sensi_value", 4, 3);
			} else if (preference == preferences.crossfadeLengthPreference) {
				showSeekDialog("Modify Crossfade Length", "crossfade_length", 15, 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private void showUpgradeInfo() {
		Intent intent = new Intent(preferences, Upgrade_Info.class);
		intent.putExtra("Message", "Upgrade to the Pro or Premium version to unlock the disabled options.");
		preferences.startActivity(intent);
	}

	/**
	 * A dialog with the value and a seek bar; the bar's listener stores the value under the key.
	 */
	private void showSeekDialog(String title, String key, int max, int defaultValue) {
		int value = PreferenceManager.getDefaultSharedPreferences(preferences).getInt(key, defaultValue);
		Dialog dialog = new Dialog(preferences);
		dialog.setTitle(title);
		LinearLayout layout = new LinearLayout(preferences);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 10, 10, 10);
		preferences.detailView = new TextView(preferences);
		preferences.detailView.setText(String.valueOf(value));
		SeekBar bar = new SeekBar(preferences);
		bar.setTag(key);
		bar.setMax(max);
		bar.setProgress(value - toValue(key, 0));
		bar.setOnSeekBarChangeListener(new EqSeekListener(preferences));
		layout.addView(preferences.detailView);
		layout.addView(bar);
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Deletes the cached videos (files and their entries) in the background, then shows the new
	 * cache size in the entry's title.
	 */
	private void clearVideoCache() {
		final Context context = preferences.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				try {
					CacheDatabase.open(context);
					Cursor cursor = CacheDatabase.query(context,
							"Select * From LastPlayedMedia Where isYouTubeCache=1");
					ArrayList<String> keys = new ArrayList<String>();
					while (cursor != null && cursor.moveToNext())
						keys.add(cursor.getString(cursor.getColumnIndex("Misc")));
					if (cursor != null)
						cursor.close();
					for (String key : keys) {
						Utils.deleteFile(Utils.getCachePath(key));
						CacheDatabase.deleteEntry(context, key);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					deleteContents(Utils.getCacheDir());
					final long size = Utils.getFolderSize(Utils.getCacheDir());
					preferences.runOnUiThread(new Runnable() {
						public void run() {
							if (preferences.cacheSizePreference != null)
								preferences.cacheSizePreference.setTitle("Cache Size (" + size / 1024 / 1024 + "MB)");
						}
					});
					MediaUtils.showMessage(preferences.handler, "Video cache cleared.");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static void deleteContents(File folder) {
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				deleteContents(file);
			file.delete();
		}
	}

	/**
	 * Lists the built-in skin and the installed skins and add-ons (packages named like this app's
	 * add-ons). Choosing a skin stores it as "AppSkin"; a package without the skin layout
	 * "action_bar" is an add-on and is only reported.
	 */
	private void showSkinsAndAddOns() {
		final List<String> names = new ArrayList<String>();
		names.add("Default");
		for (PackageInfo info : preferences.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.startsWith("dorroLor.beatbox.media.")
					&& !info.packageName.equals(preferences.getPackageName()))
				names.add(info.packageName);
		}
		final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(preferences);
		String current = mPrefs.getString("AppSkin", "Default");
		AlertDialog.Builder builder = new AlertDialog.Builder(preferences);
		builder.setTitle("Addons & Skins");
		builder.setSingleChoiceItems(names.toArray(new String[names.size()]), names.indexOf(current),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							String name = names.get(which);
							if (!name.equals("Default")) {
								Context skin = preferences.createPackageContext(name,
										Context.CONTEXT_IGNORE_SECURITY);
								if (skin.getResources().getIdentifier("action_bar", "layout", name) == 0) {
									MediaUtils.showMessage(preferences.handler, name + " is an installed add-on.");
									return;
								}
							}
							// A kept skin context would stay on the old skin, the Default one too.
							AddOn_Manager_Service.skinContext = null;
							AddOn_Manager_Service.skinsContext = null;
							mPrefs.edit().putString("AppSkin", name).commit();
							if (AddOn_Manager_Service.appPreferences != null)
								AddOn_Manager_Service.appPreferences.edit().putString("AppSkin", name).commit();
							MediaUtils.showMessage(preferences.handler, "Skin selected: " + name);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.show();
	}
}

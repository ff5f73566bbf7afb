package dorroLor.beatbox.media.flash;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;

/**
 * Holds the current skin: the context its resources are read from and its package name, which
 * every screen resolves layouts, ids and drawables by name against ("Default" is this app). The
 * screens write it under several names; setSkin keeps all of those names in step, so a reader of
 * any of them sees the same skin.
 */
public class AddOn_Manager_Service extends Service {

	// The skin context, under the names its readers use.
	public static Context skinsContext;
	public static Context skinContext;
	public static Context skinPackageContext;
	public static Context appContext;
	public static Context context;
	public static Context resourceContext;
	public static Context addOnContext;

	// The skin package name, under the names its readers use.
	public static String SkinPackageName;
	public static String SkinsPackage;
	public static String skinPackageName;
	public static String skinPackage;
	public static String packageName;
	public static String resourcePackage;
	public static String resourcePackageName;
	public static String addOnPackageName;
	public static String addOnPackage;
	public static String skinName;

	/** Resources of the app itself; checkScreenSize stores them. */
	public static Resources DefaultRes;

	// The app's default shared preferences, under the names its readers use.
	public static SharedPreferences sharedMediaPrefs;
	public static SharedPreferences preferences;
	public static SharedPreferences prefs;
	public static SharedPreferences settings;
	public static SharedPreferences sharedPrefs;
	public static SharedPreferences skinPreferences;
	public static SharedPreferences defaultPrefs;
	public static SharedPreferences tipSettings;
	/** The "dorroLor_prefs" file of the settings screen. */
	public static SharedPreferences appPreferences;

	/** Package of the codec pack add-on. */
	public static final String codecPackage = "dorroLor.beatbox.media.codec";
	public static final String codecPackageName = codecPackage;
	/** Package of the video add-on. */
	public static final String videoAddOn = "dorroLor.beatbox.media.video";

	/** Caches that are dropped when the native heap runs low. */
	public static Object primaryCache;
	public static Object secondaryCache;

	/**
	 * Makes skin the current skin under every name: its context and its package name.
	 */
	public static void setSkin(Context skin, String skinPackageName) {
		skinsContext = skinContext = skinPackageContext = appContext = context = resourceContext = addOnContext = skin;
		SkinPackageName = SkinsPackage = AddOn_Manager_Service.skinPackageName = skinPackage = packageName = resourcePackage =
				resourcePackageName = addOnPackageName = addOnPackage = skinName = skinPackageName;
	}

	/**
	 * Makes preferences the app's shared preferences under every name.
	 */
	public static void setPreferences(SharedPreferences preferences) {
		sharedMediaPrefs = AddOn_Manager_Service.preferences = prefs = settings = sharedPrefs = skinPreferences =
				defaultPrefs = tipSettings = preferences;
	}

	/**
	 * True when a package of that name is installed on the device.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAddOnInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new AddOnServiceBinder(this);
	}
}

package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Decides the edition from the unlock add-ons installed beside the app: "Professional" with the
 * pro/professional add-on, "Premium" with the premium add-on, else the free edition "Lite". An
 * add-on counts only when it is signed with the app's own key, as the codec add-on must be.
 */
public class EditionResolver {

	/**
	 * prefs is what the callers hold; the edition is not read from it.
	 */
	public static String getEdition(Context context, SharedPreferences prefs) {
		if (isUnlockInstalled(context, "dorroLor.beatbox.media.professional")
				|| isUnlockInstalled(context, "dorroLor.beatbox.media.pro"))
			return "Professional";
		if (isUnlockInstalled(context, "dorroLor.beatbox.media.premium"))
			return "Premium";
		return "Lite";
	}

	private static boolean isUnlockInstalled(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			pm.getPackageInfo(packageName, 0);
			return pm.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
		} catch (Exception e) {
			return false;
		}
	}
}

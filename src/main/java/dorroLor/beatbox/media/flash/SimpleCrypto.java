package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Edition lookups of the library screens.
 */
public class SimpleCrypto {

	/**
	 * The edition the app runs as ("Lite", "LiteNoAds", "Premium" or "Professional"), as the
	 * app's edition check answers it.
	 */
	public static String getAppVersion(Context context, SharedPreferences preferences) {
		return EditionResolver.getEdition(context, preferences);
	}
}

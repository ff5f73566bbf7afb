// Stand-in for the License Verification Library's com.android.vending.licensing.PreferenceObfuscator, in
// the modified form this app was built against (with putBoolean/getBoolean). Values are stored
// obfuscated in the given SharedPreferences; puts are saved only by commit(). A value that is missing or
// does not de-obfuscate reads as the caller's default.
package com.android.vending.licensing;

import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceObfuscator {
    private static final String TAG = "PreferenceObfuscator";

    private final SharedPreferences preferences;
    private final Obfuscator obfuscator;
    private SharedPreferences.Editor editor;

    public PreferenceObfuscator(SharedPreferences sp, Obfuscator o) {
        preferences = sp;
        obfuscator = o;
    }

    public void putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, obfuscator.obfuscate(value, key));
    }

    public String getString(String key, String defValue) {
        Object stored = preferences.getAll().get(key);
        if (!(stored instanceof String)) {
            return defValue;
        }
        try {
            return obfuscator.unobfuscate((String) stored, key);
        } catch (ValidationException e) {
            Log.w(TAG, "Validation error while reading preference: " + key);
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}

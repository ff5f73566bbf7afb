// Stand-in for ActionBarSherlock's com.actionbarsherlock.app.SherlockPreferenceActivity (only the member
// this app calls): getSupportActionBar() wraps the platform's getActionBar().
package com.actionbarsherlock.app;

import android.preference.PreferenceActivity;

public class SherlockPreferenceActivity extends PreferenceActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(this);
        }
        return supportActionBar;
    }
}

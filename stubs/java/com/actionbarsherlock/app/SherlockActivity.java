// Stand-in for ActionBarSherlock's com.actionbarsherlock.app.SherlockActivity, in the modified form this
// app was built against (it has the public popupBackground field the app's screens set and BoomService
// clears). Only the members the app calls. The platform's options-menu callbacks are handed on to the
// com.actionbarsherlock.view overloads the screens override; getSupportActionBar() wraps getActionBar().
package com.actionbarsherlock.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.NativeMenus;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class SherlockActivity extends Activity {
    /** Background of the action bar's menu popup, set by each screen from its skin. */
    public Drawable popupBackground;

    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(this);
        }
        return supportActionBar;
    }

    public boolean requestWindowFeature(long featureId) {
        return requestWindowFeature((int) featureId);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return onCreateOptionsMenu(NativeMenus.wrap(menu));
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        return onPrepareOptionsMenu(NativeMenus.wrap(menu));
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(NativeMenus.wrap(item)) || super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}

// Stand-in for ActionBarSherlock's com.actionbarsherlock.view.MenuItem (only the members this app calls).
package com.actionbarsherlock.view;

import android.graphics.drawable.Drawable;

/**
 * Unlike the library's interface, only the ALWAYS show-as-action flag is declared here.
 */
public interface MenuItem {
    int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;

    CharSequence getTitle();

    MenuItem setIcon(Drawable icon);

    void setShowAsAction(int actionEnum);

    MenuItem setVisible(boolean visible);

    SubMenu getSubMenu();

    MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener);

    interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}

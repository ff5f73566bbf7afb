// Stand-in for ActionBarSherlock's com.actionbarsherlock.view.Menu (only the members this app calls);
// SherlockActivity backs it with the platform's options menu.
package com.actionbarsherlock.view;

public interface Menu {
    MenuItem add(CharSequence title);

    SubMenu addSubMenu(CharSequence title);

    MenuItem getItem(int index);

    int size();

    void clear();
}

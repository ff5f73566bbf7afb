// Stand-in for ActionBarSherlock's com.actionbarsherlock.view.SubMenu (only the members this app calls).
package com.actionbarsherlock.view;

public interface SubMenu extends Menu {
    /** The item in the parent menu that opens this submenu. */
    MenuItem getItem();
}

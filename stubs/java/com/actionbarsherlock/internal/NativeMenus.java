// Part of the ActionBarSherlock stand-in: wraps the platform's android.view.Menu / SubMenu / MenuItem
// in the com.actionbarsherlock.view types. The wrappers hold no state of their own, so a fresh wrapper
// may be made for each call.
package com.actionbarsherlock.internal;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

/**
 * Each wrap, add or getItem call makes a new wrapper around the platform object, so two wrappers
 * of one item are never ==, and a click listener receives a different wrapper from the one it was
 * set on.
 */
public final class NativeMenus {
    private NativeMenus() {
    }

    public static Menu wrap(android.view.Menu menu) {
        return menu == null ? null : new MenuWrapper(menu);
    }

    public static MenuItem wrap(android.view.MenuItem item) {
        return item == null ? null : new ItemWrapper(item);
    }

    private static class MenuWrapper implements Menu {
        final android.view.Menu menu;

        MenuWrapper(android.view.Menu menu) {
            this.menu = menu;
        }

        public MenuItem add(CharSequence title) {
            return wrap(menu.add(title));
        }

        public SubMenu addSubMenu(CharSequence title) {
            return new SubMenuWrapper(menu.addSubMenu(title));
        }

        public MenuItem getItem(int index) {
            return wrap(menu.getItem(index));
        }

        public int size() {
            return menu.size();
        }

        public void clear() {
            menu.clear();
        }
    }

    private static class SubMenuWrapper extends MenuWrapper implements SubMenu {
        SubMenuWrapper(android.view.SubMenu menu) {
            super(menu);
        }

        public MenuItem getItem() {
            return wrap(((android.view.SubMenu) menu).getItem());
        }
    }

    private static class ItemWrapper implements MenuItem {
        final android.view.MenuItem item;

        ItemWrapper(android.view.MenuItem item) {
            this.item = item;
        }

        public CharSequence getTitle() {
            return item.getTitle();
        }

        public MenuItem setIcon(Drawable icon) {
            item.setIcon(icon);
            return this;
        }

        public void setShowAsAction(int actionEnum) {
            item.setShowAsAction(actionEnum);
        }

        public MenuItem setVisible(boolean visible) {
            item.setVisible(visible);
            return this;
        }

        public SubMenu getSubMenu() {
            android.view.SubMenu sub = item.getSubMenu();
            return sub == null ? null : new SubMenuWrapper(sub);
        }

        public MenuItem setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
            item.setOnMenuItemClickListener(listener == null ? null
                    : new android.view.MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(android.view.MenuItem clicked) {
                            return listener.onMenuItemClick(wrap(clicked));
                        }
                    });
            return this;
        }
    }
}

// Stand-in for ActionBarSherlock's com.actionbarsherlock.app.ActionBar (only the members this app calls):
// it keeps the custom view and forwards every call to the platform's action bar when the window has one.
package com.actionbarsherlock.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * getCustomView returns the view kept in this object's own field rather than asking the platform
 * bar, so it returns the last view passed to setCustomView even when the window has no action bar.
 */
public class ActionBar {
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final Activity activity;
    private View customView;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        customView = view;
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setCustomView(view, layoutParams);
        }
    }

    public View getCustomView() {
        return customView;
    }

    public void setDisplayOptions(int options) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayOptions(options);
        }
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayShowCustomEnabled(showCustom);
        }
    }

    public void setBackgroundDrawable(Drawable d) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(d);
        }
    }

    public void show() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.show();
        }
    }

    public void hide() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.hide();
        }
    }

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}

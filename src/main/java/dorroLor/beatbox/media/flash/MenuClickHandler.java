package dorroLor.beatbox.media.flash;

import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;

/**
 * The lock screen's menu: "Unlock" acts like the unlock text, "Toggle Playlist" swaps the album art
 * and the now-playing list, "Help" opens the help screen.
 */
class MenuClickHandler implements MenuItem.OnMenuItemClickListener {
	final MediaPlayerUI_LockScreen screen;

	MenuClickHandler(MediaPlayerUI_LockScreen screen) {
		this.screen = screen;
	}

	public boolean onMenuItemClick(MenuItem item) {
		try {
			String title = item.getTitle().toString();
			if (title.contains("Unlock")) {
				new UnlockClickHandler(screen).onClick(null);
			} else if (title.contains("Toggle Playlist")) {
				if (screen.nowListLayout.getVisibility() == View.VISIBLE) {
					screen.nowListLayout.setVisibility(View.GONE);
					screen.mediaImageLayout.setVisibility(View.VISIBLE);
				} else {
					screen.mediaImageLayout.setVisibility(View.GONE);
					screen.nowListLayout.setVisibility(View.VISIBLE);
					screen.refreshNowPlaying();
				}
			} else if (title.contains("Help")) {
				if (BoomService.globalContext != null) {
					((BoomService) BoomService.globalContext).startActivity(new Intent(screen, Help.class), screen);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}

/*
 * Handles a tap on a lock-screen list row. It starts a PlaylistItemPlayThread with the row
 * position, so playback setup runs off the UI thread.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ItemClickListener implements OnItemClickListener {

	ItemClickListener(MediaPlayerUI_LockScreen mediaPlayerUI_LockScreen) {
		screen = mediaPlayerUI_LockScreen;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		new PlaylistItemPlayThread(this, position).start();

	}
}

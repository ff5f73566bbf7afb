package dorroLor.beatbox.media.flash;

import android.widget.Toast;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Posted when a skip reaches the last item with repeat off: the current track goes on and the user
 * is told that the list has ended.
 */
class EndOfListNotifier implements Runnable {

	public void run() {
		try {
			Toast.makeText(TouchListView.globalContext, "End of the playlist.", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Play button handler with two paths. If neither AudioMusicPlayer exists, it starts the current
 * playlist item from the saved position on a new PlaybackStarter thread. Otherwise it resumes the
 * existing players by waking PauseSyncer waiters on a background thread. Both paths swap the play
 * button for the pause button.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.commonsware.cwac.tlv.TouchListView;

class PlayClickListener implements OnClickListener {

	PlayClickListener(MediaPlayerUI_LockScreen mediaPlayerUI_LockScreen) {
		screen = mediaPlayerUI_LockScreen;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onClick(View arg0) {

		try {

			if (BoomService.AudioMusicPlayer == null
					&& BoomService.AudioMusicPlayer2 == null) {

				// Because && binds tighter than ||, this passes in two cases: when droidAudioTask
				// exists, or when droidAudioTask is null but sharedMediaPrefs exists.
				if (BoomService.sharedMediaPrefs != null
						&& BoomService.droidAudioTask == null
						|| BoomService.droidAudioTask != null) {
					screen.playPauseButton.setVisibility(View.GONE);
					screen.pauseButton.setVisibility(View.VISIBLE);
					screen.actionBarTitle.setSelected(false);

					screen.actionBarTitle.clearFocus();

					// last_file_position is stored as a string, and playback starts at 0 when
					// there are no prefs. A non-numeric value throws into the outer catch after
					// the buttons have swapped but before any audio is initialised.
					int curPosition = BoomService.sharedMediaPrefs == null ? 0 : Integer
							.parseInt(BoomService.sharedMediaPrefs.getString(
									"last_file_position", "0"));

					if (BoomService.Current_Playlist_Item != null) {
						BoomService.InitAudio(
								BoomService.Current_Playlist_Item.getFilePath(), true);
						BoomService.mDecodeThread = new PlaybackStarter(
								TouchListView.globalContext,
								BoomService.Current_Playlist_Item.getFilePath(), true,
								curPosition,
								BoomService.Current_Playlist_Item);
						BoomService.mDecodeThread.start();

					}
				}
			}

			else {

				try {

					new Thread(new ResumeSyncTask(this)).start();

					screen.playPauseButton.setVisibility(View.GONE);
					screen.pauseButton.setVisibility(View.VISIBLE);
					screen.actionBarTitle.setSelected(false);
					screen.actionBarTitle.clearFocus();

				} catch (Exception e) {
					if (!BoomService.isLoggable) {
						e.printStackTrace();
					}

					if (BoomService.isLoggingEnabled)
						Log.d("Synchronize Error", "Synchronize didnt work");

				}

			}

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}
}

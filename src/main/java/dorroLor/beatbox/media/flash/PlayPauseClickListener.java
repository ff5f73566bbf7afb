/*
 * Starts or resumes playback from the video screen. With no player in either slot, a new
 * PlaybackStarter thread plays the current item. Otherwise waiters on PauseSyncer are woken.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * The video screen's Play button: resumes a paused track, or with no player starts the current
 * item at the saved position. Then it shows Pause.
 */
class PlayPauseClickListener implements View.OnClickListener {
	final MediaVideoScreen screen;

	PlayPauseClickListener(MediaVideoScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		try {
			if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
				if (BoomService.Current_Playlist_Item == null) {
					// With nothing to play it returns before the buttons swap, so Play stays
					// visible.
					return;
				}
				// The position is stored as text, and "0" is used when none is saved. Non-numeric
				// text throws, so nothing starts and the buttons do not swap.
				int position = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
				BoomService.InitAudio(BoomService.Current_Playlist_Item.getFilePath(), true);
				BoomService.mDecodeThread = new PlaybackStarter(TouchListView.globalContext,
						BoomService.Current_Playlist_Item.getFilePath(), true, position, BoomService.Current_Playlist_Item);
				BoomService.mDecodeThread.start();
			} else {
				// Waiters cannot wake until this lock is released, so they already see isPaused as
				// false even though notifyAll comes first.
				synchronized (BoomService.PauseSyncer) {
					BoomService.PauseSyncer.notifyAll();
					BoomService.isPaused = false;
				}
			}
			screen.playPauseButton.setVisibility(View.GONE);
			screen.pauseButton.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}

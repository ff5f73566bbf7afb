/*
 * Pauses by setting BoomService's shared isPaused flag, then swaps the video screen's buttons so
 * Play shows.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * The video screen's Pause button: pauses playback and shows Play.
 */
class PauseClickListener implements View.OnClickListener {
	final MediaVideoScreen screen;

	PauseClickListener(MediaVideoScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		try {
			// With no audio task the flag is left alone, but the buttons still swap.
			// PlayPauseClickListener clears the flag to resume.
			if (BoomService.droidAudioTask != null) {
				BoomService.isPaused = true;
			}
			screen.playPauseButton.setVisibility(View.VISIBLE);
			screen.pauseButton.setVisibility(View.GONE);
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}

package dorroLor.beatbox.media.flash;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * The end of the track on slot two: playback moves on through CompletionThread, off the
 * player's thread. A slot that has handed over to the other one is no longer current and is
 * ignored.
 */
class PlayerTwoCompletionListener implements FFmpegPlayer.OnCompletionListener, CompletionOwner {

	@Override
	public void onCompletion(FFmpegPlayer mp) {
		if (mp == BoomService.AudioMusicPlayer2) {
			new CompletionThread(this).start();
		}
	}
}

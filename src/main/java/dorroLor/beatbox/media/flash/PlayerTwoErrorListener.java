package dorroLor.beatbox.media.flash;

import android.util.Log;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Logs an error of slot two. Returning false lets the completion listener move on to the
 * next track.
 */
class PlayerTwoErrorListener implements FFmpegPlayer.OnErrorListener {

	@Override
	public boolean onError(FFmpegPlayer mp, int what, int extra) {
		if (BoomService.isLoggingEnabled)
			Log.e("FFMPEG", "Player two error " + what + ", " + extra);
		return false;
	}
}

package dorroLor.beatbox.media.flash;

import android.util.Log;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Logs an error of slot one. Returning false lets the completion listener move on to the
 * next track.
 */
class PlayerOneErrorListener implements FFmpegPlayer.OnErrorListener {

	@Override
	public boolean onError(FFmpegPlayer mp, int what, int extra) {
		if (BoomService.isLoggingEnabled)
			Log.e("FFMPEG", "Player one error " + what + ", " + extra);
		return false;
	}
}

package dorroLor.beatbox.media.flash;

import android.util.Log;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Slot two's track has a picture: the playback counts as video playback.
 */
class PlayerTwoVideoPreparedListener implements FFmpegPlayer.OnVideoPreparedListener {
	private final PlaylistItem2 item;

	PlayerTwoVideoPreparedListener(PlaylistItem2 item) {
		this.item = item;
	}

	@Override
	public void onVideoPrepared(FFmpegPlayer mp, int width, int height) {
		PlaybackHolder.isVideoPlayback = true;
		if (BoomService.isLoggingEnabled)
			Log.w("FFMPEG", "Video " + width + "x" + height + ": " + item.getTitle());
	}
}

package dorroLor.beatbox.media.flash.audio;

import android.util.Log;

/**
 * Opens a track for one player slot. mFFmpegMediaPlayer stays null when neither source opens.
 */
public class MultiPlayer {

	public FFmpegPlayer mFFmpegMediaPlayer;

	/**
	 * altPath is tried when path does not open (for a YouTube item: the download URL beside the
	 * stream URL). BoomService always passes ffmpeg true: the slot plays through FFmpegPlayer.
	 */
	public void setDataSource(String path, String altPath, boolean ffmpeg, int slot) {
		if (!ffmpeg)
			return;
		mFFmpegMediaPlayer = open(path, slot);
		if (mFFmpegMediaPlayer == null && altPath != null && !altPath.equals(path))
			mFFmpegMediaPlayer = open(altPath, slot);
	}

	private static FFmpegPlayer open(String path, int slot) {
		FFmpegPlayer player = new FFmpegPlayer(slot);
		try {
			player.setDataSource(path);
			return player;
		} catch (Exception e) {
			Log.w("FFMPEG", "Cannot open " + path + ": " + e);
			player.release();
			return null;
		}
	}
}

package dorroLor.beatbox.media.flash;

import android.widget.SeekBar;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * The video screen's seek bar (in seconds): dragging it seeks both players. While it is held the
 * service's progress updates leave it alone.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final MediaVideoScreen screen;

	SeekBarChangeListener(MediaVideoScreen screen) {
		this.screen = screen;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser) {
			return;
		}
		try {
			if (BoomService.AudioMusicPlayer != null) {
				BoomService.AudioMusicPlayer.seekTo(progress * 1000);
			}
			if (BoomService.AudioMusicPlayer2 != null) {
				BoomService.AudioMusicPlayer2.seekTo(progress * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		BoomService.fromUserSeekBar = true;
		FFmpegPlayer.setVideoMode(1);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		BoomService.fromUserSeekBar = false;
		FFmpegPlayer.setVideoMode(0);
	}
}

/*
 * Seek bar listener that drives both the visualiser and the audio players. Every progress change
 * picks a PCM average for the visuals, computes a visual position shifted by the sync offset, and
 * wakes a waiting visual thread. Only changes made by the user seek the players. Touch start and
 * stop switch FFmpegPlayer's write and video modes around the drag.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.commonsware.cwac.tlv.TouchListView;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

class SeekBarListener implements OnSeekBarChangeListener {

	SeekBarListener(MediaPlayerUI_LockScreen mediaPlayerUI_LockScreen) {
		screen = mediaPlayerUI_LockScreen;
	}

	final MediaPlayerUI_LockScreen screen;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		try {

			if (BoomService.isLoggable) {

				if (BoomService.isLoggingEnabled)
					Log.d("Engine",
							"Progress: " + String.valueOf(progress));
				if (BoomService.isLoggingEnabled)
					Log.d("Engine", "avgCounter: "
							+ String.valueOf(BoomService.avgCounter));
			}

			// progress indexes arrPCMAvgs directly. A value beyond the array's length throws into
			// the outer catch and skips every later step.
			BoomService.fpsAvg = AudioController.arrPCMAvgs[progress];

			// Shift the visual position by the configured sync offset (ms)
			if (BoomService.sharedMediaPrefs != null) {

				// A stored offset of 0 is treated like the default of -800. For example, progress
				// 10 with offset -800 gives (10000 - 800) / 1000 = 9 after integer division.
				if (BoomService.sharedMediaPrefs.getInt("visual_sync_timing",
						-800) == 0) {
					MediaPlayerUI_LockScreen.visualPosition = (progress * 1000 + (-800)) / 1000;
				} else {
					MediaPlayerUI_LockScreen.visualPosition = (progress * 1000 + BoomService.sharedMediaPrefs
							.getInt("visual_sync_timing", -800)) / 1000;
				}
			} else {
				MediaPlayerUI_LockScreen.visualPosition = progress;
			}

			if (MediaPlayerUI_LockScreen.progressChanged == false) {
				MediaPlayerUI_LockScreen.progressChanged = true;
			}
			
			// The visual thread is notified only while it is in the WAITING state.
			if(BoomService.VisualBitmapThread!=null && BoomService.VisualBitmapThread.getState() == Thread.State.WAITING){
				
				synchronized (BoomService.audioInitLock) {
					if(BoomService.isLoggable&&BoomService.isLoggingEnabled)
					Log.d("Engine", "Visual Progress Changed");
					BoomService.audioInitLock.notifyAll();
				}
				
			}

			// Here progress is treated as seconds, and seekTo receives milliseconds, so a progress
			// of 42 seeks to 42000.
			if (fromUser) {

				MediaPlayerUI_LockScreen.seekPosition = progress;
				BoomService.fromUserSeekBar = true;
				((MediaPlayerUI_LockScreen) TouchListView.globalContext).durationText
						.setText(String.valueOf(MediaPlayerUI_LockScreen
								.formatDuration(progress)));

				try {
					if (BoomService.AudioMusicPlayer != null) {
						BoomService.AudioMusicPlayer
								.seekTo(MediaPlayerUI_LockScreen.seekPosition * 1000);
					}

					if (BoomService.AudioMusicPlayer2 != null)
						BoomService.AudioMusicPlayer2
								.seekTo(MediaPlayerUI_LockScreen.seekPosition * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		BoomService.fromUserSeekBar = true;

		FFmpegPlayer._setwriteType(1);

		FFmpegPlayer.setVideoMode(1);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		BoomService.fromUserSeekBar = false;
		// Only one of the two modes set at touch start is reset: video mode for media with video,
		// otherwise the write type.
		if (PlaybackHolder.mediaInfo != null && PlaybackHolder.mediaInfo.hasVideo()) {

			FFmpegPlayer.setVideoMode(0);

		} else {

			FFmpegPlayer._setwriteType(0);

		}

	}

}

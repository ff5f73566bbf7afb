/*
 * A thread that switches playback to a new track. The constructor runs on the caller's thread and
 * halts earlier work: it sets decodeInterrupt, interrupts the video thread, unpauses and wakes
 * paused waiters, asks droidAudioTask to stop, resets FFmpegPlayer and wakes decodeSync waiters.
 * run then takes decodeLock, records local files, raises the thread's priority, shows the
 * notification and starts a player.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.media.AudioTrack;

import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

class PlaybackStarter extends Thread {

	boolean playNow = false;
	PlaylistItem2 track;
	String path;
	int startPosition;

	public PlaybackStarter(Context context, String path,
			boolean playimmediately, int startPosition, PlaylistItem2 track) {
		this.path = path;
		this.playNow = playimmediately;
		this.startPosition = startPosition;
		this.track = track;
		PlaybackHolder.pendingMedia = null;
		BoomService.decodeInterrupt = true;
		if (PlaybackHolder.videoThread != null && PlaybackHolder.videoThread.isAlive()) {
			PlaybackHolder.videoThread.interrupt();
			PlaybackHolder.videoThread = null;
		}
		// isPaused is cleared inside the same lock that the waiters need to reacquire, so a woken
		// waiter that rechecks it sees false.
		synchronized (BoomService.PauseSyncer) {
			BoomService.PauseSyncer.notifyAll();
			BoomService.isPaused = false;
		}
		if (BoomService.droidAudioTask != null) {
			BoomService.droidAudioTask.stopRequested = true;
			BoomService.VisualThread = null;
		}
		FFmpegPlayer._reset();
		synchronized (MediaUtils.decodeSync) {
			MediaUtils.decodeSync.notifyAll();
		}
		if (PlaybackHolder.videoThread != null && PlaybackHolder.videoThread.isAlive()) {
			PlaybackHolder.videoThread.interrupt();
			PlaybackHolder.videoThread = null;
		}

	}

	public void run() {
		try {
			// Tracks with an online source wait 300 ms before taking the lock and 600 ms after.
			if (track.getOnlineSource() != null)
				Thread.sleep(300);
			// If the lock is not free within 15 seconds, run returns without starting anything,
			// and finally only unlocks a lock that was taken.
			if (BoomService.decodeLock.tryLock(15, TimeUnit.SECONDS) == true) {
				try {
					if (track.getOnlineSource() != null)
						Thread.sleep(600);
					BoomService.decodingSpeedTimer = System
							.currentTimeMillis();
					BoomService.isPaused = false;
					BoomService.decodeInterrupt = false;
					// A played file (not a YouTube item) is recorded for Most Recently Played.
					if (track.getVideoId() == null)
						CacheDatabase.addEntry(BoomService.globalContext, track.getFilePath(), track.getTitle(), 0, "", 0);
					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
					((BoomService) BoomService.globalContext)
							.DisplayNotification(track.getTitle() + "\n\n"
									+ track.getSubtitle(), track.getAlbum(), track.getArtwork(), 1,
									BoomService.globalContext);
					((BoomService) BoomService.globalContext).initDSPVars();

					boolean isCrossFade = BoomService.mObsPreferences
							.getBoolean("allow_crossfading", false);

					// Both prefs must be true for crossfading; if allow_crossfading is false,
					// toggle_cross_fade is never read.
					boolean toggle_cfader = isCrossFade && BoomService.sharedMediaPrefs
							.getBoolean("toggle_cross_fade", false);

					if (isCrossFade == true && toggle_cfader == true) {
						// The current player is set to fade out and the other starts at
						// getMinVolume() + 0.4 (0.4 with the usual minimum of 0) before the other
						// player is started.
						if (BoomService.isaudioTrack1Playing) {
							BoomService.fadeOutCounter = 0;
							BoomService.mFadeOutRightVolume = 0.5f;
							BoomService.mFadeOutVolume = 1.0f;
							BoomService.mFadeInVolume2 = AudioTrack
									.getMinVolume() + 0.4f;
						} else {
							BoomService.fadeOutCounter = 0;
							BoomService.mFadeOutRightVolume2 = 0.5f;
							BoomService.mFadeOutVolume2 = 1.0f;
							BoomService.mFadeInVolume = AudioTrack
									.getMinVolume() + 0.4f;
						}

						if (BoomService.isaudioTrack1Playing) {

							BoomService.startPlayerTwo(track, playNow,
									startPosition);
						} else {
							BoomService.startPlayerOne(track, playNow,
									startPosition);
						}
					} else {
						// Without crossfading, the track always goes to player one.
						BoomService.startPlayerOne(track, playNow,
								startPosition);
					}
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (java.lang.Exception e) {
					e.printStackTrace();
				} finally {
					BoomService.decodeLock.unlock();
				}
			}
		} catch (InterruptedException err) {
			// Only interrupts from the first sleep or from tryLock reach here; the later sleep is
			// inside the inner try and is caught there.
			err.printStackTrace();

		}
	}
}

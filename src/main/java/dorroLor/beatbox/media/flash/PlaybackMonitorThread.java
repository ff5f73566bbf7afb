/*
 * A polling loop that wakes about every 800 ms until stopRequested is set. On each pass it decides
 * whether the playback progress should be refreshed, wakes visualizer and pause-waiting threads,
 * and reads the position of whichever of the two players is playing. It shares all of this through
 * static fields of BoomService, PlaybackHolder and MediaWidgetProvider. The constructor resets
 * per-track fields, so it must run before start.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class PlaybackMonitorThread extends Thread{

	/**
	 * Checked once per pass and volatile, so a write from another thread ends the loop after at
	 * most one pass plus its sleep.
	 */
	volatile boolean stopRequested = false;
	// isStopped: the loop has ended. isInterrupted: the thread was interrupted in its sleep.
	boolean isStopped = false, isInterrupted = false;
	
	int tickCount = 0;

	public PlaybackMonitorThread(Context context) {

		BoomService.currentfileLength = 0;
		BoomService.willPlayBackTerminate = false;
		BoomService.playbackSkippedManually = false;
		BoomService.musicNotActivIncrement = 0;
		this.stopRequested = false;
		BoomService.shouldSetProgresss = true; 
	}

	public void run() {

		while (!stopRequested) {
			BoomService.optimizePriortize();
			try {
				tickCount++;
				
				if (BoomService.isLoggable && BoomService.isLoggingEnabled) Log.w("Engine", "Timer Running");
				BoomService.handlePauseSync();
				
				boolean musicActive = FFmpegPlayer.isMusicActive();

				BoomService.isMusicTimeLength = System.currentTimeMillis();

				if (musicActive) {

					try { 

						boolean hasContext = (MediaWidgetProvider.appContext != null);
						boolean hasWidgetManager = (MediaWidgetProvider.widgetManager != null);
						
						// isWidgetVisible is set to true when the screen is on but the media
						// activity is hidden, or when the UI activity is hidden; this loop never
						// sets it back to false.
						if ((BoomService.isScreenOn && !BoomService.isMediaActivity_Visible) || !BoomService.isUiActivity_Visible) { 
							if (hasContext & hasWidgetManager) {
								BoomService.isWidgetVisible = true;
							}
						}

					} catch (Exception e ) {
						e.printStackTrace();
					}

					BoomService.ischeckShouldRestartCalled = false;

					if ((BoomService.isScreenOn && BoomService.isMediaActivity_Visible) || BoomService.isWidgetVisible) {
						BoomService.shouldSetProgresss = true;
					}

					// Stop updating the progress once a track has played past 20 seconds with nothing visible
					if (BoomService.isaudioTrack1Playing) {
						// Example: track 1 at 25000 ms with the screen off clears
						// shouldSetProgresss, so setMediaProgress is skipped until a later pass
						// finds the media activity or the widget visible again.
						if(BoomService.currentPosTrack1 > 20000 && (!BoomService.isScreenOn || (!BoomService.isMediaActivity_Visible && !BoomService.isWidgetVisible)) ){
							try {
								BoomService.shouldSetProgresss = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else {
						if(BoomService.currentPosTrack2 > 20000 && (!BoomService.isScreenOn || (!BoomService.isMediaActivity_Visible && !BoomService.isWidgetVisible)) ){
							try {
								BoomService.shouldSetProgresss = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				
					if (BoomService.shouldSetProgresss) {
						BoomService.setMediaProgress(0);
					}
					// The visualizer is woken only when the screen is on, the media activity is
					// visible, prefs are loaded and toggle_visual (default true) is set.
					if (BoomService.isScreenOn
							&& BoomService.isMediaActivity_Visible
							&& BoomService.sharedMediaPrefs != null
							&& BoomService.sharedMediaPrefs.getBoolean(
									"toggle_visual", true)) {

						if (BoomService.sharedMediaPrefs.getBoolean(
								"enable_visual", true)
								&& BoomService.VisualBitmapThread != null
								&& BoomService.VisualBitmapThread.getState() == State.WAITING) {

							synchronized (BoomService.mVisualSync) {
								if (BoomService.fpsAvg > 0) {
									BoomService.mVisualSync.notifyAll();
								}
							}
						}
						// A dead old-visualizer thread is set to null here, and the next pass
						// starts a new one.
						if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
							if (BoomService.VisualBitmapThread == null) {
								BoomService.VisualBitmapThread = new OldVisualizerThread(this);
								BoomService.VisualBitmapThread.start();
							} else {
								if (!BoomService.VisualBitmapThread.isAlive()) {
									BoomService.VisualBitmapThread = null;
								}
							}
							if(BoomService.VisualThread == null){
								BoomService.VisualThread = new Thread(new EmptyRunnable(this));
								BoomService.VisualThread.start();
							}
						}
					}

					BoomService.musicNotActivIncrement = 0;
					try {
						// Threads waiting on PauseSyncer are released while not paused and video
						// does not control timing: there is no video playback, video is inactive,
						// or the video thread has died.
						if ((!PlaybackHolder.isVideoPlayback
								|| FFmpegPlayer.isVideoActive == false
								|| (PlaybackHolder.videoThread != null && !PlaybackHolder.videoThread
										.isAlive()))&& !BoomService.isPaused) {
							synchronized (BoomService.PauseSyncer) {
								BoomService.PauseSyncer.notifyAll();
							}
							
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Positions are read on every pass, even when musicActive is false; player one is
				// read when isaudioTrack1Playing is set, and player two otherwise.
				if (BoomService.isaudioTrack1Playing
						&& BoomService.AudioMusicPlayer != null
						&& BoomService.AudioMusicPlayer.isPlaying()) {
					if (BoomService.AudioMusicPlayer != null) {
						BoomService.currentPosTrack1 = BoomService.AudioMusicPlayer
								.getCurrentPosition();
						BoomService.isPlaying = true;
					}

					BoomService.ensureTrackEnded();

				} else {

					if (BoomService.AudioMusicPlayer2 != null
							&& BoomService.AudioMusicPlayer2.isPlaying()) {
						if (BoomService.AudioMusicPlayer2 != null) {
							BoomService.isPlaying = true;
							BoomService.currentPosTrack2 = BoomService.AudioMusicPlayer2
									.getCurrentPosition();
						}

						BoomService.ensureTrackEnded();

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			
			try {

				// An interrupt only sets isInterrupted; only stopRequested ends the loop.
				sleep(800);

			}

			catch (InterruptedException e) {
				isInterrupted = true;
				e.printStackTrace();
			}

		}
		isStopped = true;
	}

}

/*
 * Each run releases whatever Visualizer the class holds. A start then builds a new one on slot 1's
 * player when isaudioTrack1Playing is set, else on slot 2's. With one static field and a
 * class-wide lock, at most one engine exists, and runs from different threads take turns.
 */
package dorroLor.beatbox.media.flash;

import android.media.audiofx.Visualizer;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Starts or stops the visualizer engine: a Visualizer on the playing slot's audio session whose
 * FFT captures feed BoomService.visualize. A start replaces the engine that runs.
 */
class VisualEngineThread implements Runnable {
	private static Visualizer visualizer;
	final boolean start;

	VisualEngineThread(boolean start) {
		this.start = start;
	}

	@Override
	public void run() {
		synchronized (VisualEngineThread.class) {
			try {
				if (visualizer != null) {
					visualizer.setEnabled(false);
					visualizer.release();
					visualizer = null;
				}
				FFmpegPlayer player = BoomService.isaudioTrack1Playing ? BoomService.AudioMusicPlayer : BoomService.AudioMusicPlayer2;
				// A stop, or a start whose chosen slot has no player, ends here with no engine.
				if (start && player != null) {
					visualizer = new Visualizer(player.getAudioSessionId());
					visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
					visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
						public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
						}

						public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
							BoomService.visualize(fft);
						}
					}, Visualizer.getMaxCaptureRate() / 2, false, true);
					visualizer.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

package dorroLor.beatbox.media.flash.audio;

import java.io.IOException;

import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The player of one slot (1 or 2), written over android.media.MediaPlayer. BoomService plays a
 * track on one slot; when crossfading it starts the next track on the other slot while the first
 * fades out, and stops the faded slot through mAudioTrack1/mAudioTrack2.
 */
public class FFmpegPlayer {

	public interface OnPreparedListener {
		void onPrepared(FFmpegPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(FFmpegPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(FFmpegPlayer mp, int what, int extra);
	}

	public interface OnVideoPreparedListener {
		void onVideoPrepared(FFmpegPlayer mp, int width, int height);
	}

	/**
	 * The output of each slot. Stopping it silences that slot; BoomService does so once a slot
	 * has faded out.
	 */
	public static MediaPlayer mAudioTrack1, mAudioTrack2;

	/** True while the playing track has a picture. */
	public static boolean isVideoActive;

	/**
	 * 1 while the user drags the seek bar or the graphic EQ screen is open, 0 otherwise.
	 * MediaPlayer writes its output itself, so the values are only kept.
	 */
	static int writeType, videoMode;

	/** The latest player of each slot; a new player releases the one it replaces. */
	private static final FFmpegPlayer[] slots = new FFmpegPlayer[3];

	private final MediaPlayer player = new MediaPlayer();
	private final int slot;
	private String path;
	private int sampleRate = 44100;
	private boolean released;

	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnVideoPreparedListener videoPreparedListener;

	FFmpegPlayer(int slot) {
		this.slot = slot;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				if (preparedListener != null)
					preparedListener.onPrepared(FFmpegPlayer.this);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (completionListener != null)
					completionListener.onCompletion(FFmpegPlayer.this);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return errorListener != null && errorListener.onError(FFmpegPlayer.this, what, extra);
			}
		});
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (width > 0 && height > 0) {
					isVideoActive = true;
					if (videoPreparedListener != null)
						videoPreparedListener.onVideoPrepared(FFmpegPlayer.this, width, height);
				}
			}
		});
	}

	/**
	 * Opens path on this slot's player. On success this player takes the slot over and the
	 * player it replaces is released.
	 */
	void setDataSource(String path) throws IOException {
		player.setDataSource(path);
		this.path = path;
		synchronized (slots) {
			FFmpegPlayer old = slots[slot];
			slots[slot] = this;
			if (old != null && old != this)
				old.release();
		}
		if (slot == 1)
			mAudioTrack1 = player;
		else
			mAudioTrack2 = player;
	}

	void release() {
		if (!released) {
			released = true;
			player.release();
		}
	}

	/** Clears the engine's modes before a new track starts; the slots keep playing. */
	public static void _reset() {
		writeType = 0;
		videoMode = 0;
		isVideoActive = false;
	}

	public static void _setwriteType(int type) {
		writeType = type;
	}

	public static void setVideoMode(int mode) {
		videoMode = mode;
	}

	/** True while either slot plays. */
	public static boolean isMusicActive() {
		synchronized (slots) {
			for (FFmpegPlayer p : slots) {
				if (p != null && p.isPlaying())
					return true;
			}
		}
		return false;
	}

	public void prepare() throws IOException {
		player.prepare();
		// The sample rate comes from the file's first audio track.
		MediaExtractor extractor = new MediaExtractor();
		try {
			extractor.setDataSource(path);
			for (int t = 0; t < extractor.getTrackCount(); t++) {
				MediaFormat format = extractor.getTrackFormat(t);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime != null && mime.startsWith("audio/") && format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
					sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					break;
				}
			}
		} catch (Exception e) {
			Log.w("FFMPEG", "Sample rate not read, using " + sampleRate + ": " + e);
		} finally {
			extractor.release();
		}
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public boolean isPlaying() {
		try {
			return !released && player.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** Milliseconds. */
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	/** Milliseconds. */
	public int getDuration() {
		return player.getDuration();
	}

	/** Samples per second. */
	public int getPlaybackRate() {
		return sampleRate;
	}

	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public void setVolume(float leftVolume, float rightVolume) {
		player.setVolume(leftVolume, rightVolume);
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
		videoPreparedListener = listener;
	}
}

package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The surface video is drawn on. The newest holder is the current one; its state is read under
 * the names current, currentPlayer, player and mediaInfo, which the constructor keeps in step.
 */
public class PlaybackHolder extends SurfaceView implements SurfaceHolder.Callback {

	/** The current holder, under the names its readers use. */
	public static PlaybackHolder current;
	public static PlaybackHolder currentPlayer;
	public static PlaybackHolder player;
	public static PlaybackHolder mediaInfo;

	/** The item waiting for a surface before its video can start. */
	public static PlaylistItem2 pendingMedia;
	/** True while the playing item is a video. */
	public static boolean isVideoPlayback = false;
	/** True while the flip between the art and the video panel runs. */
	public static boolean isAnimating = false;
	/** True once the current holder's surface exists. */
	public static boolean surfaceCreated = false;
	/** The thread that draws the video frames. */
	public static Thread videoThread;

	/** Loading spinner shown over the video. */
	public ProgressBar progressBar;

	public PlaybackHolder(Context context, int width, int height) {
		super(context);
		getHolder().addCallback(this);
		// The buffer takes the size of the panel it replaces; before that panel is measured the
		// surface keeps the view's size.
		if (width > 0 && height > 0)
			getHolder().setFixedSize(width, height);
		current = currentPlayer = player = mediaInfo = this;
	}

	/** A tap on the video calls the listener. */
	public void setOnTapListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	/** True when this holder's surface exists. */
	public boolean isReady() {
		return surfaceCreated && current == this;
	}

	public boolean hasVideo() {
		return isVideoPlayback;
	}

	public boolean isVideoPlayback() {
		return isVideoPlayback;
	}

	/** True while video frames are being drawn. */
	public boolean isPlaying() {
		return isVideoPlayback && videoThread != null && videoThread.isAlive();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (current == this)
			surfaceCreated = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (current == this)
			surfaceCreated = false;
	}
}

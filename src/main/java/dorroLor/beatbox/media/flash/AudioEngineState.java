package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ProgressBar;

/**
 * The video screen's video surface: a PlaybackHolder (so, once built, the current one that video is
 * drawn on) that hands every touch down to its action listener and carries the loading spinner the
 * screen places over it.
 */
public class AudioEngineState extends PlaybackHolder {
	public ProgressBar loadingIndicator;
	private MotionEventListener actionListener;

	public AudioEngineState(Context context, int width, int height) {
		super(context, width, height);
	}

	public void setActionListener(MotionEventListener listener) {
		actionListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (actionListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			actionListener.onTouch(event);
		}
		return true;
	}
}

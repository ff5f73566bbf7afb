package dorroLor.beatbox.media.flash;

import android.view.MotionEvent;

/**
 * Receives the touches made on the video view (AudioEngineState).
 */
public interface MotionEventListener {
	void onTouch(MotionEvent event);
}

package dorroLor.beatbox.media.flash;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Makes the receiver the one that gets the media buttons.
 */
class MediaButtonRegistrar {

	static void register(AudioManager audioManager, ComponentName receiver) {
		audioManager.registerMediaButtonEventReceiver(receiver);
	}
}

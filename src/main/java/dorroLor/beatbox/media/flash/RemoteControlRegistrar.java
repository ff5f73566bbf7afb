package dorroLor.beatbox.media.flash;

import android.media.AudioManager;

/**
 * Registers the remote control client that shows the playing track on the lock screen.
 */
class RemoteControlRegistrar {

	static void register(AudioManager audioManager, RemoteControlClientCompat client) {
		audioManager.registerRemoteControlClient(client);
	}
}

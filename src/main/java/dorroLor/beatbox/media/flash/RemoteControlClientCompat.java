package dorroLor.beatbox.media.flash;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * The remote control client of the service (API 14 and later): metadata, play state and
 * transport flags are RemoteControlClient's own.
 */
class RemoteControlClientCompat extends RemoteControlClient {

	RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
		super(mediaButtonIntent);
	}
}

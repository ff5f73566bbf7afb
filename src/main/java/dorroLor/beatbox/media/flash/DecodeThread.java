/*
 * Passes each argument unchanged to PlaybackStarter, so construction and behaviour are exactly
 * those of PlaybackStarter.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;

/**
 * PlaybackStarter under the name MediaButtonTask uses.
 */
class DecodeThread extends PlaybackStarter {

	DecodeThread(Context context, String path, boolean playimmediately, int startPosition, PlaylistItem2 track) {
		super(context, path, playimmediately, startPosition, track);
	}
}

package dorroLor.beatbox.media.flash;

/**
 * Track 1 is within a second of its end: the next track starts. BoomService.onCompletion moves
 * playback on; it acts once per track, so the player's own completion does not skip again.
 */
class Track1EndThread extends Thread {

	@Override
	public void run() {
		BoomService.onCompletion();
	}
}

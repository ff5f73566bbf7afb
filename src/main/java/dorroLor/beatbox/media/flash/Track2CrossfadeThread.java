package dorroLor.beatbox.media.flash;

/**
 * Track 2 is within 18 seconds of its end with crossfading on: the next track starts on the other
 * slot while this one fades out. BoomService.onCompletion moves playback on; it acts once per
 * track, so the player's own completion does not skip again.
 */
class Track2CrossfadeThread extends Thread {

	@Override
	public void run() {
		BoomService.onCompletion();
	}
}

package dorroLor.beatbox.media.flash;

/**
 * Track 2 is within a second of its pitch-adjusted end: the next track starts.
 * BoomService.onCompletion moves playback on; it acts once per track, so the player's own
 * completion does not skip again.
 */
class Track2PitchSkipThread extends Thread {

	@Override
	public void run() {
		BoomService.onCompletion();
	}
}

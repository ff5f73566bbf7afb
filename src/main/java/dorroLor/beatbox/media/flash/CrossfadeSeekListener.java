package dorroLor.beatbox.media.flash;

/**
 * Seek bar of a crossfade length setting dialog of the settings screen; see EqSeekListener.
 */
class CrossfadeSeekListener extends EqSeekListener {
	CrossfadeSeekListener(Preferences preferences) {
		super(preferences);
	}
}

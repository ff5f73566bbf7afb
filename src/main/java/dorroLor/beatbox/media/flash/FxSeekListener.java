package dorroLor.beatbox.media.flash;

/**
 * Seek bar of a visual effects setting dialog of the settings screen; see EqSeekListener.
 */
class FxSeekListener extends EqSeekListener {
	FxSeekListener(Preferences preferences) {
		super(preferences);
	}
}

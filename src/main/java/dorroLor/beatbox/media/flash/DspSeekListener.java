package dorroLor.beatbox.media.flash;

/**
 * Seek bar of a DSP setting dialog of the settings screen; see EqSeekListener.
 */
class DspSeekListener extends EqSeekListener {
	DspSeekListener(Preferences preferences) {
		super(preferences);
	}
}

package dorroLor.beatbox.media.flash;

/**
 * Stores the preamp value while dragging and applies all bands when the drag ends.
 */
class PreampBarListener extends EqBar5Listener {
	PreampBarListener(GraphicEQ_Options options) {
		super(options, "preamp_value");
	}
}

package dorroLor.beatbox.media.flash;

/**
 * Stores band 3's value while dragging and applies all bands when the drag ends.
 */
class EqBar3Listener extends EqBar5Listener {
	EqBar3Listener(GraphicEQ_Options options) {
		super(options, "eq_bar3_value");
	}
}

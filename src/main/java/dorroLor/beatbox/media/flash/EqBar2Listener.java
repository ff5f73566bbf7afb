package dorroLor.beatbox.media.flash;

/**
 * Stores band 2's value while dragging and applies all bands when the drag ends.
 */
class EqBar2Listener extends EqBar5Listener {
	EqBar2Listener(GraphicEQ_Options options) {
		super(options, "eq_bar2_value");
	}
}

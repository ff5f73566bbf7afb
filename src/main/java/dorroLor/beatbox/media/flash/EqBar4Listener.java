package dorroLor.beatbox.media.flash;

/**
 * Stores band 4's value while dragging and applies all bands when the drag ends.
 */
class EqBar4Listener extends EqBar5Listener {
	EqBar4Listener(GraphicEQ_Options options) {
		super(options, "eq_bar4_value");
	}
}

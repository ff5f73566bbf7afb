package dorroLor.beatbox.media.flash;

/**
 * Stores band 10's value while dragging and applies all bands when the drag ends.
 */
class EqBar10Listener extends EqBar5Listener {
	EqBar10Listener(GraphicEQ_Options options) {
		super(options, "eq_bar10_value");
	}
}

package dorroLor.beatbox.media.flash;

/**
 * Stores band 1's value while dragging and applies all bands when the drag ends.
 */
class EqBar1Listener extends EqBar5Listener {
	EqBar1Listener(GraphicEQ_Options options) {
		super(options, "eq_bar1_value");
	}
}

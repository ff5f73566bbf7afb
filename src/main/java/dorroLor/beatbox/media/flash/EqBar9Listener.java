package dorroLor.beatbox.media.flash;

/**
 * Stores band 9's value while dragging and applies all bands when the drag ends.
 */
class EqBar9Listener extends EqBar5Listener {
	EqBar9Listener(GraphicEQ_Options options) {
		super(options, "eq_bar9_value");
	}
}

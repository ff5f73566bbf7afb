package dorroLor.beatbox.media.verticalbars;

/**
 * Change listener of a VerticalSeekBar: the SeekBar listener's three calls, with the vertical bar
 * as their source.
 */
public interface SeekBarChangeListener {
	void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

	void onStartTrackingTouch(VerticalSeekBar seekBar);

	void onStopTrackingTouch(VerticalSeekBar seekBar);
}

package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "Modify DSP Options" settings row.
 */
public class DspPreference extends DialogPreference {

	public DspPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of the About screen that opens a dialog.
 */
public class AboutDialogPreference extends DialogPreference {

	public AboutDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings rows that open a dialog when clicked; what they do is attached through their
 * click listeners.
 */
public class DialogPreference extends android.preference.DialogPreference {

	public DialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

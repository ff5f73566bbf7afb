package dorroLor.beatbox.media.verticalbars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain button of the skin layouts; it can be inflated by its class name.
 */
public class MyButton extends Button {
	public MyButton(Context context) {
		super(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

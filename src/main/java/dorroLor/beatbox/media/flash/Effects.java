package dorroLor.beatbox.media.flash;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The stereo options ("stereo_options_dialog") views inflated ahead of use, from the skin
 * (activityView) and from the app (classloaderView), and the drawables released on teardown.
 */
public class Effects {

	public static View activityView;
	public static View classloaderView;

	public static Drawable fgDrawable;
	public static Drawable bgDrawable;
	public static Drawable primaryDrawable;
	public static Drawable secondaryDrawable;
	public static Drawable effectDrawable;
	public static Drawable backgroundDrawable;
}

/*
 * Grows a view's layout height from zero toward a target height as the animation runs, finishing
 * at its natural wrap-content height.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//Animation that expands a view up to a target height
class ExpandAnimation extends Animation {

	private final View target;
	private final int targetHeight;

	ExpandAnimation(View v,int targetHeight)
	{
		target=v;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		LayoutParams l = target.getLayoutParams();
		// For example, targetHeight 300 at interpolatedTime 0.5 gives 150; at time 1 WRAP_CONTENT
		// lets the view settle at its natural height.
		l.height = interpolatedTime == 1
				? LayoutParams.WRAP_CONTENT
						: (int)(targetHeight * interpolatedTime);
		target.requestLayout();
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}
}

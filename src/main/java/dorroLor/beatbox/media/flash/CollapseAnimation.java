/*
 * Shrinks a view's layout height from a given start height toward zero as the animation runs, then
 * hides it when the animation ends.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//Animation that collapses a view and hides it at the end
class CollapseAnimation extends Animation {

	private final View target;
	private final int startHeight;

	CollapseAnimation(View view,int startHeight)
	{
		target=view;
		this.startHeight = startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) 
	{
		if (interpolatedTime == 1)
		{
			target.setVisibility(View.GONE);
		}
		else
		{
			// For example, startHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150; at time
			// 1 the view is set to GONE instead.
			target.getLayoutParams().height = startHeight - (int)(startHeight * interpolatedTime);
			target.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() 
	{
		return true;
	}
}

/*
 * Makes a container visible after the next global layout pass, logging when enabled, then
 * unregisters itself so this runs once per registration.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

//A listener that shows a container once its layout is done, then unregisters itself
class LayoutVisibleListener implements OnGlobalLayoutListener {

	final MediaLibraryUI activity;

	private final ViewGroup container;

	LayoutVisibleListener(MediaLibraryUI activity,ViewGroup container)
	{
		this.activity=activity;
		this.container=container;
	}
	
	@Override
	public void onGlobalLayout() 
	{
		try
		{
			if(BoomService.isLoggingEnabled)
			{
				Log.d(activity.TAG,"Actvity layout now visible");
			}
			container.setVisibility(View.VISIBLE);
			container.invalidate();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Unregistering sits outside the try, so it happens even if showing the container throws.
		container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		container.requestLayout(); 
	}
}

/*
 * Makes a container visible once a global layout pass has run, then unregisters itself so this
 * happens only once per registration.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

//A listener to listen for layout change event for a container view onscreen 
class ContainerVisibleListener implements OnGlobalLayoutListener {

	final MediaLibraryUI activity;

	private final ViewGroup container;

	ContainerVisibleListener(MediaLibraryUI activity,ViewGroup container)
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
		// Removal sits outside the try, so the listener is unregistered even if showing the
		// container throws.
		container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		container.requestLayout(); 
	}
}

/*
 * Clears the busy state that ProgressStartRunnable2 set. It resets isProgressShowing, rebuilds the
 * options menu, hides the indeterminate progress and re-enables MediaListView when it exists.
 */
package dorroLor.beatbox.media.flash;

class ProgressEndRunnable implements Runnable {
	final LoadCacheThread owner;
	
	ProgressEndRunnable(LoadCacheThread owner){
		this.owner = owner;
	}
    
    public void run()
    {
        try {
        	owner.owner.isProgressShowing = false;
        	owner.owner.invalidateOptionsMenu();
        	
			owner.owner.setSupportProgressBarIndeterminateVisibility(false);
			if (owner.owner.MediaListView != null){   owner.owner.MediaListView.setEnabled(true);  }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

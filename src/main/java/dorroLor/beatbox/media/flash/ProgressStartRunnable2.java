/*
 * Shows the busy state on the UI thread before cache loading. It sets isProgressShowing, rebuilds
 * the options menu, shows the indeterminate progress and disables MediaListView until
 * ProgressEndRunnable undoes it.
 */
package dorroLor.beatbox.media.flash;

import android.os.Build;
import android.os.Process;

class ProgressStartRunnable2 implements Runnable {
	final LoadCacheThread owner;
	
	ProgressStartRunnable2(LoadCacheThread owner){
		this.owner = owner;
	}
    
    public void run()
    {
        try {
        	// On armeabi and ARMv6 ABIs, the thread running this, the UI handler's thread, is
        	// raised to display priority.
        	if (Build.CPU_ABI.contains("armeabi-v6") ||
    				Build.CPU_ABI.equalsIgnoreCase("armeabi")
    				){
    			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    		}
        	
        	owner.owner.isProgressShowing = true;
        	owner.owner.invalidateOptionsMenu();
        	
			owner.owner.setSupportProgressBarIndeterminateVisibility(true);
			if (owner.owner.MediaListView != null){   owner.owner.MediaListView.setEnabled(false);  }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

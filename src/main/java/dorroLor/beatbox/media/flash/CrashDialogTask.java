/*
 * Checks on a background thread whether the library screen's log collector has a crash log, then,
 * back on the UI thread, asks the screen to show its crash dialog when it does. LogCollectTask
 * starts it only after a successful collection. Any exception in either step is printed and
 * swallowed, and a failed check counts as no crash log, so no dialog appears.
 */
package dorroLor.beatbox.media.flash;

import android.os.AsyncTask;
import android.view.WindowManager;

class CrashDialogTask extends AsyncTask<Void, Void, Boolean> 
{
    final LogCollectTask task;
    protected Boolean checkForCrashLog(Void... requiredButNotUsed)
    {
        try
    	{
        	return task.mediaLibrary.mLogCollector.hasCrashLog(); 
    	}
    	catch(WindowManager.BadTokenException e){ e.printStackTrace(); }
    	catch(Exception e){ e.printStackTrace(); }   
    	
    	return false;
    }
    CrashDialogTask(LogCollectTask task) { super(); this.task = task; }
    @Override
    protected void onPreExecute() {
        // stub
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        showIfCrashed(bool);
    }
    
    @Override
    protected Boolean doInBackground(Void... arg) {    
        return checkForCrashLog(arg);
    }
    
    protected void showIfCrashed(Boolean bool)
    {
    	if(bool == true)
    	{
    		try{
    			task.mediaLibrary.showCrashDialog(); 
    		}
        	catch(WindowManager.BadTokenException e){ e.printStackTrace(); }
        	catch(Exception e){ e.printStackTrace(); } 
    	}
    }
}

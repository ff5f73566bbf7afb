/*
 * Runs the library screen's log collector on a background thread, and only when collection reports
 * success starts a CrashDialogTask from the UI thread to look for a crash log. Any exception
 * during collection is printed and counts as failure, so nothing further happens.
 */
package dorroLor.beatbox.media.flash;

import android.os.AsyncTask;
import android.view.WindowManager;

class LogCollectTask extends AsyncTask<Void, Void, Boolean>
{
    final MediaLibraryUI mediaLibrary;
	LogCollectTask(MediaLibraryUI mediaLibrary) { super(); this.mediaLibrary = mediaLibrary; }
    protected Boolean collectLogs(Void... requiredButNotUsed)
    {
    	try
    	{
    		return mediaLibrary.mLogCollector.collect(); 
    	}
    	catch(WindowManager.BadTokenException e){ e.printStackTrace(); }
    	catch(Exception e){ e.printStackTrace(); }
    	
    	return false;
    }

    @Override
    protected void onPostExecute(Boolean bool) 
    { 
    	onLogsCollected(bool);
    }
    
    @Override
    protected Boolean doInBackground(Void... arg) {    
        return collectLogs(arg);
    }
    
    protected void onLogsCollected(Boolean bool)
    { 
    	if(bool == true)
    		new CrashDialogTask(this).execute(new Void[0]);
    }
}

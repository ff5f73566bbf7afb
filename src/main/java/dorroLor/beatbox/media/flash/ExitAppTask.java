package dorroLor.beatbox.media.flash;

import android.content.Intent;

//A runnable which sends the user to the home screen and then kills the application process
class ExitAppTask implements Runnable {

	final ExitAppListener owner;

	ExitAppTask(ExitAppListener owner)
	{
		this.owner=owner;
	}

	@Override
	public void run()
	{
		try
		{
			// This posts through the UI handler since it runs off the UI thread. A failure here
			// does not stop the exit.
			MediaUtils.showMessage(MediaLibraryUI.mHandler, "Exiting Application, Please Wait..");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try
		{
			//Send the user to the home screen
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Without BoomService.globalContext the home screen is not launched, but the process
			// is still killed after the wait.
			if(BoomService.globalContext!=null)
			{
				((BoomService)BoomService.globalContext).startActivity(intent, MediaLibraryUI.globalContext);
			}

			//Wait 5000 milliseconds before shutting down
			Thread.sleep(5000);
			//Finally, stop the foreground service and kill the process
			BoomService.stopForegroundCompat(1);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

/*********************************************************************
 * Class Name: MediaButtonReceiver
 * Purpose: Receives messages from other applications through the media button and
 *          hardware control pad.
 *
 *********************************************************************/

public class MediaButtonReceiver extends BroadcastReceiver
{
	// Define our required objects and data fields

	public static Handler handler = null;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (BoomService.isLoggingEnabled) 
		{
			Log.d("Engine","Media Button intent received");
		}

		// Created lazily on the first broadcast, on the thread running onReceive.
		if (handler == null)
		{
			handler = new Handler();
		}
		
		// Stops an ordered broadcast from reaching lower-priority receivers.
		abortBroadcast();

		// Each event gets its own thread so onReceive returns quickly.
		Thread t = new Thread(new MediaButtonTask(this, intent, context));

		t.start();
	}

	// Skip to the next song in our playlist
	public void playNext()
	{
		MediaPlayerUI.PlayNextSync();

	}

	// Skip to the previous song in our playlist
	public void playPrevious()
	{
		MediaPlayerUI.PlayPreviousSync();
	}
}

/*
 * A thread that, on FROYO or older, runs BoomService.visualizeOld once and prints any exception
 * except NullPointerException, which it drops.
 */
package dorroLor.beatbox.media.flash;

import android.os.Build;
import android.util.Log;

class OldVisualizerThread extends Thread {

	final PlaybackMonitorThread	owner;

	OldVisualizerThread(PlaybackMonitorThread _thread) {

		owner = _thread;
	}

	public void run() {
		// On newer API levels, run returns at once.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {

			try{
				if(BoomService.isLoggingEnabled){
					 Log.i("Engine","Use old visualizer");
				 }

				BoomService.visualizeOld();

			}catch(NullPointerException e){
			}catch (java.lang.RuntimeException e) {

				e.printStackTrace();
			}

			catch (Exception e) {

				e.printStackTrace();
			}

		}
	}
}

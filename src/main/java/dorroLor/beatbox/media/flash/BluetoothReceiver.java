/*
 * Receives a broadcast and only writes a log line when BoomService.isLoggingEnabled is set; it
 * starts nothing and changes no state.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BluetoothReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
		try {
			if (BoomService.isLoggingEnabled){
				Log.e("Engine","Bluetooth Receiver");	
			}
			
		} catch (Exception e) {
			if (BoomService.isLoggable) {
			e.printStackTrace();
			}
		}

	}	
}

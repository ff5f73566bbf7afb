/*
 * Forwards every broadcast it receives to AlbumArt_Service with the same action, so boot and
 * unmount flag a scan while other actions run one.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootSD_Receiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
		try {
			Intent startIntent = new Intent(context, AlbumArt_Service.class); 					
			startIntent.setAction(intent.getAction());
			context.startService(startIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	

}

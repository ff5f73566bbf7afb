/*
 * Logs service connect and disconnect events under the MediaLibraryUI's TAG when
 * BoomService.isLoggingEnabled is set; the binder is not kept and nothing else happens.
 */
package dorroLor.beatbox.media.flash;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class MediaServiceConnection implements ServiceConnection
{
    final MediaLibraryUI ui;
    MediaServiceConnection(MediaLibraryUI mediaLibraryUI) {
    	this.ui = mediaLibraryUI;
	}

	@Override
    public void onServiceDisconnected(ComponentName name) 
    {
    	if (BoomService.isLoggingEnabled)
    	{
    		Log.d(ui.TAG, "onServiceDisconnected");
    	}
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) 
    {
    	if (BoomService.isLoggingEnabled)
    	{
    		Log.d(ui.TAG, "onServiceConnected");
    	}
    }
}

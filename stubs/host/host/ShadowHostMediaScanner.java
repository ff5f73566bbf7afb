// Stands in for the device's media scanner service behind MediaScannerConnection.scanFile: each
// path is scanned into the stand-in media database (HostMediaProvider) and the listener is told
// the path and its content uri, as on a device.
package host;

import java.io.File;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@Implements(MediaScannerConnection.class)
public class ShadowHostMediaScanner extends ShadowMediaScannerConnection {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, null);
		HostMediaProvider provider = HostSetup.provider();
		if (paths == null)
			return;
		for (String path : paths) {
			Uri uri = provider == null || path == null ? null : provider.scanFile(new File(path));
			if (callback != null)
				callback.onScanCompleted(path, uri);
		}
	}
}

/*
 * Runs on its own thread and acts on an alarm intent according to its action, compared
 * case-insensitively: Facebook, Rate, Share, or anything else for the media scanner. When the UI
 * can show a dialog, it posts the matching dialog runnable to the library UI handler. When it
 * can't, the like and rate actions fall back to a status notification built with the first
 * available context. The final branch always calls the service's send routine, whether or not it
 * posted a dialog.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.commonsware.cwac.tlv.TouchListView;

class NotificationThread extends Thread {
	private final Intent intent;
	NotificationThread(
			GlobalAlarmReceiver alarmReceiver, Intent intent) {
		this.intent = intent;
	}
	@Override
	public void run() {
		try {
			// A null action skips the three named branches and lands in the scanner branch.
			if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Facebook")) {
				if (BoomService.isLoggingEnabled) {
					Log.v("UIEngine", "Show Facebook like dialog");
				}
				// In Java, && binds tighter than ||, so a visible UI activity alone is enough. For
				// example, with the screen off and the UI activity visible, the dialog branch is
				// still taken.
				if (BoomService.isScreenOn && BoomService.isMediaActivity_Visible || BoomService.isUiActivity_Visible) {
					// When the handler is null, the prompt is dropped and no notification is sent
					// in its place.
					if (MediaLibraryUI.mHandler != null) {
						MediaLibraryUI.mHandler.post(new LikeDialogRunnable(
								NotificationThread.this));
					}
				} else {
					try {
						// If none of the three holders is set, genericContext stays null and is
						// passed on as is.
						Context genericContext = null;
						if (MediaLibraryUI.globalContext != null) {
							genericContext = MediaLibraryUI.globalContext;
						} else if (TouchListView.globalContext != null) {
							genericContext = TouchListView.globalContext;
						} else if (Main_YouTube.globalContext != null) {
							genericContext = Main_YouTube.globalContext;
						}						
						BoomService.genericNotification("Like Boom Player on Facebook", "Like Boom Player on facebook for a chance to win a new Dual Core Android tablet.\nCheck the facebook page for details.", "Like Boom Player on Facebook", genericContext, BoomService.getOpenFacebookIntent(genericContext));
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
			}
			else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Rate")) {
				if (BoomService.isLoggingEnabled) {
					Log.v("UIEngine", "Show Rating dialog");
				}
				if (BoomService.isScreenOn && BoomService.isMediaActivity_Visible || BoomService.isUiActivity_Visible) {
					if (MediaLibraryUI.mHandler != null) {
						MediaLibraryUI.mHandler.post(new RateDialogRunnable(
								NotificationThread.this));
					}
				} else {
					try {
						Context genericContext = null;
						if (MediaLibraryUI.globalContext != null) {
							genericContext = MediaLibraryUI.globalContext;
						} else if (TouchListView.globalContext != null) {
							genericContext = TouchListView.globalContext;
						} else if (Main_YouTube.globalContext != null) {
							genericContext = Main_YouTube.globalContext;
						}						
						// Tapping this notification opens a store search for this package name.
						BoomService.genericNotification("Rate Boom Player on Google Play", "If your experience with Boom Player has been a good one then please support us by rating Boom Player 5 stars on Google Play.", "Rate Boom Player on Google Play", genericContext, new Intent(
								Intent.ACTION_VIEW, Uri.parse("market://search?q=dorroLor.beatbox.media.flash")));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Share")) {
				if (BoomService.isLoggingEnabled) {
					Log.v("UIEngine", "Show Sharing dialog");
				}
				if (BoomService.isScreenOn && BoomService.isMediaActivity_Visible || BoomService.isUiActivity_Visible) {
					if (MediaLibraryUI.mHandler != null) {
						// Sharing needs a playing item with a video id. Unlike like and rate, it
						// has no notification fallback when the UI is hidden.
						if (BoomService.Current_Playlist_Item != null && BoomService.Current_Playlist_Item.getVideoId() != null) {
							MediaLibraryUI.mHandler.post(new ShareDialogRunnable(
									NotificationThread.this));
						}
					}
				}
			} 
			else {
				if (BoomService.isScreenOn && BoomService.isMediaActivity_Visible || BoomService.isUiActivity_Visible) {
					// The scanner dialog is built directly from the library UI context, so that
					// context is required as well as the handler.
					if (MediaLibraryUI.mHandler != null && MediaLibraryUI.globalContext != null) {
						MediaLibraryUI.mHandler
						.post(new ScannerDialogRunnable(
								NotificationThread.this));
					}
				}
				// This runs on every scanner-branch intent, even when no dialog was posted.
				BoomService.sendIt2();
			}
		} catch (Exception e) {
			// Any exception is printed and the thread then ends.
			e.printStackTrace();
		}
	}
}

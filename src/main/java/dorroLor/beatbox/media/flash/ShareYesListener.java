/*
 * On Yes, builds a Facebook post bundle from the current playlist item and hands it to the posting
 * helper, along with the first available context and the UI handler. An item with a video id gets
 * a watching message, a direct watch link and its picture. An item without a video id but with a
 * usable title gets a listening message and a search link. Any other item produces a message in
 * place of a post. Afterwards the dialog is closed in every case.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class ShareYesListener implements View.OnClickListener {
	private final Dialog dialog;
	ShareYesListener(
			ShareDialogRunnable shareDialogRunnable,
			Dialog dialog2) {
		dialog = dialog2;
	}
	@Override
	public void onClick(View v) {
		try {
			Context shareContext = null;
			if (MediaLibraryUI.globalContext != null) {
				shareContext = MediaLibraryUI.globalContext;
			} else if (TouchListView.globalContext != null) {
				shareContext = TouchListView.globalContext;
			} else if (Main_YouTube.globalContext != null) {
				shareContext = Main_YouTube.globalContext;
			}
			if (shareContext != null) {
				try {
					// The item is read without a null check, so a null current item ends up in the
					// catch below and nothing is posted.
					if (BoomService.Current_Playlist_Item.getVideoId() != null) {
						Bundle params = new Bundle();
						params.putString("name",
								"Boom Player - YouTube Player for Android");
						params.putString("caption",
								BoomService.Current_Playlist_Item.getTitle());
						params.putString(
								"message",
								"I'm watching '"
										+ BoomService.Current_Playlist_Item.getTitle()
										+ "'");
						params.putString("description",
								"Share and play YouTube videos in style with Boom Player for Android");
						params.putString("link",
								"http://www.youtube.com/watch?v="
										+ BoomService.Current_Playlist_Item.getVideoId());
						params.putString("picture",
								BoomService.Current_Playlist_Item.getPictureUrl());
						MediaUtils.postToFacebook(shareContext, MediaLibraryUI.mHandler, params);
					} else if (BoomService.Current_Playlist_Item.getTitle() != null
							&& !BoomService.Current_Playlist_Item.getTitle().contains("Unknown")) {
						Bundle params = new Bundle();
						params.putString("name",
								"Boom Player - YouTube Player for Android");
						params.putString("caption",
								BoomService.Current_Playlist_Item.getTitle());
						params.putString(
								"message",
								"I'm listening to '"
										+ BoomService.Current_Playlist_Item.getTitle()
										+ "'");
						params.putString("description",
								"Share and play YouTube videos in style with Boom Player for Android");
						// Without a video id, the link is a search for the encoded title text.
						params.putString(
								"link",
								"http://www.youtube.com/results?search_query="
										+ Uri.encode(BoomService.Current_Playlist_Item.getTitle()));
						// This bundle has no picture entry, unlike the video case.
						MediaUtils.postToFacebook(shareContext, MediaLibraryUI.mHandler, params);
					} else {
						// The message goes through the UI handler, the same handler that is passed
						// to the posting helper.
						MediaUtils.showMessage(MediaLibraryUI.mHandler, "Sharing is only available songs with completed media tags.");					
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception ex) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissal follows both try blocks, so the dialog closes after a post, after the message,
		// or after a failure.
		dialog.dismiss();
	}
}

package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.database.Cursor;

class DeleteAudioThread extends Thread {
	
	final DeleteAudioClickListener owner;
	private final Cursor cursor;
	private final Dialog dialog;
	
	DeleteAudioThread(DeleteAudioClickListener owner, Cursor cursor, Dialog dialog){
		this.owner = owner;
		this.cursor = cursor;
		this.dialog = dialog;
	}
	public void run() {
		// Delete audio file
		try{
			// A missing "_id" column or a non-numeric id ends in the catch. The dialog is then
			// dismissed and an error toast is shown.
			int ColId = cursor.getColumnIndexOrThrow("_id");
			int[] audioIds = {
					Integer.parseInt(cursor.getString(ColId))
			};
			

			MediaUtils.deleteTracks(MediaLibraryUI.globalContext, audioIds);
			
			// Posted rather than called because this runs off the UI thread. The success toast
			// goes through mHandler the same way.
			MediaLibraryUI.mHandler.post(new DismissDialogRunnable5(this, dialog));
			MediaUtils.showToast(MediaLibraryUI.mHandler, "Audio file deleted successfully." );
		}
		catch(Exception exception){
			exception.printStackTrace();
			MediaLibraryUI.mHandler.post(new DismissDialogRunnable5(this, dialog));
			MediaUtils.showToast(MediaLibraryUI.mHandler, "Failed to delete audio file." );
		}
	}
}

package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;

import java.util.TimerTask;

/**
 * Timer task that walks every song in AlbumArt_Service.globalCursor and runs
 * AlbumArt_Service.doInBackground for each one, reporting progress to MediaLibraryUI.
 */
public class AlbumArtScanTask extends TimerTask {

	boolean isRunning = false;

	public AlbumArtScanTask(Context context) {

	}

	public void run() {
		try
		{
			try{
				// Lowering the priority can fail; the error is only printed and the scan carries
				// on at the current priority.
				final Thread cThread = Thread.currentThread();
				cThread.setPriority(Thread.MIN_PRIORITY);
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			}
			
			//Create the song cursor if it doesn't exist yet
			if(AlbumArt_Service.globalCursor == null) {
				AlbumArt_Service.globalCursor = MediaUtils.querySongs(AlbumArt_Service.globalContext,"","","","","",false);


				//Sleep for a second to allow this new cursor to populate
				Thread.sleep(1000);

			}

			//Reset the progress counter
			int totalItemCount = AlbumArt_Service.globalCursor.getCount();
			// Incremented before use, so progress is reported as 1 through totalItemCount.
			int currentItem = 0;

			//Reset the sleep counter
			int sleepCounter = 0;

			if(MediaLibraryUI.mHandler != null) {
				//Show a progress dialog on the screen so that the user knows they shouldn't exit the app
				MediaLibraryUI.mHandler.post(new ScannerDialogRunnable2(this));
			}
			//Loop through the songs
			AlbumArt_Service.globalCursor.moveToFirst();

			// The body runs once before moveToNext is first checked, even when the cursor is
			// empty; errors inside are caught and only printed.
			do {
				//Update the progress
				currentItem++;

				//Try catch block to prevent crashes
				try
				{
					//Periodically log that the scanner is still active
					sleepCounter++;;
					// The counter is reset after reaching 51, so the "still active" message is
					// logged once every 51 songs.
					if(sleepCounter > 50)
					{
						//If we're in debug mode (logging is enabled) write to the logcat
						if(BoomService.isLoggingEnabled)
						{
							Log.w("Engine", "Album Art scanner active...");
						}

						//Reset the sleep counter
						sleepCounter = 0;
					}

					//Update the scanning progress on the screen
					if(MediaLibraryUI.mHandler != null) {
						MediaLibraryUI.mHandler.post(new AlbumArtProgressUpdater(this,currentItem,totalItemCount,currentItem));
					}

					//Execute the album art scanning for the current item
					Cursor cur = AlbumArt_Service.globalCursor;
					try
					{
						// From the uses below, index 0 is the title, 1 the artist and 2 the album.
						Object[] flacOBjects = BoomService.getFLACTags(AlbumArt_Service.getStringFromColumn(cur,Media.DATA), BoomService.globalContext);

						String artistName = String.valueOf(flacOBjects[1]);
						String albumName = String.valueOf(flacOBjects[2]);
						String titleName = String.valueOf(flacOBjects[0]);

						if(albumName.equalsIgnoreCase("Unknown Album"))
						{
							titleName = String.valueOf(flacOBjects[0]);
							titleName = titleName.replaceAll("[-_]"," ");
							albumName = titleName;
						} else {
							albumName = String.valueOf(flacOBjects[2]);
							albumName = albumName.replaceAll("[-_]"," ");
						}

						// An album of one character or less falls back to the title with
						// "ByTitle"; for example an empty album searches by the title instead.
						String [] params = new String[] {
								AlbumArt_Service.getStringFromColumn(AlbumArt_Service.globalCursor, Media.ALBUM_ID),
									"MediaPlayerUI",
									String.valueOf(flacOBjects[1]),
										String.valueOf(flacOBjects[2]).length() <= 1 ? String.valueOf(flacOBjects[0]) : String.valueOf(flacOBjects[2]),
										String.valueOf(flacOBjects[2]).length() <= 1 ? "ByTitle" : "ByAlbum",
										null,
										null,
						};

						//param values
						//param [0] = albumId, [1] = coming from media player, [2] = artist name, [3] = album name, [4] Search mode - ByAlbum, ByTitle, ByArtist
						if(params != null){
							AlbumArt_Service.doInBackground(params);}
					}catch(Exception ex)
					{
						//If we're in debug mode, throw out a stack trace
						if(BoomService.isLoggable)
						{
							ex.printStackTrace();
						}
					}
				} catch (Exception ex)
				{
					//If we're in debug mode, throw out a stack trace.
					if(BoomService.isLoggable)
					{
						ex.printStackTrace();
					}
				}

				//Check to see if the CANCEL button was hit.  If so, stop the scanner
				if(AlbumArt_Service.scanCancelled == true)
				{
					//Reset the value of scanCancelled (since this is static, a value of true will persist through a service stop/start)
					AlbumArt_Service.scanCancelled = false;

					//Once the scanning is finished, log it
					if(BoomService.isLoggingEnabled)
					{
						Log.w("Engine", "Album Art scanning completed...");
					}

					//Cancel the current task
					cancel();
					// Leaving the loop still runs the completion log, the timer reset and the
					// cursor close below.
					break;
				}
			} while(AlbumArt_Service.globalCursor.moveToNext());

			//Once the scanning is finished, log it
			if(BoomService.isLoggingEnabled)
			{
				Log.w("Engine", "Album Art scanning completed...");
			}

			//Since we're done with the timer task, null it out!!!
			AlbumArt_Service.mediaArtDownloadTimer = null;
			// An exception earlier in run skips this close.
			if(AlbumArt_Service.globalCursor != null) { AlbumArt_Service.globalCursor.close(); AlbumArt_Service.globalCursor = null; }
		}catch(Exception ex)
		{
			//If logging is enabled, show a stack trace
			if(BoomService.isLoggable)
			{
				ex.printStackTrace();
			}
		}
	}
}

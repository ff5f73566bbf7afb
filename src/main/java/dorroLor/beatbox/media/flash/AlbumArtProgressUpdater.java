/*
 * Shows album-art scan progress from a snapshot of counts taken when the update was posted. It
 * rewrites the scanner dialog's message with a percentage. On the final update it reports the
 * total and starts a DelayedRefreshThread. It acts only when the dialog exists, is showing and
 * Main_YouTube.globalContext is null, and any exception is swallowed.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;

class AlbumArtProgressUpdater implements Runnable
{
	/**
	 * The three counts are fixed at construction, so each posted instance shows one frozen
	 * snapshot of the scan.
	 */
	private final int albumArtsFound;
	private final int totalCount;
	private final int processedCount;
	final AlbumArtScanTask scanner;
	AlbumArtProgressUpdater(AlbumArtScanTask scanner,int albumArtsFound, int totalCount, int processedCount){
		this.scanner = scanner;
		this.albumArtsFound = albumArtsFound;
		this.totalCount = totalCount;
		this.processedCount = processedCount;
	}
	
	public void run()
	{
		try{
			if (MediaLibraryUI.ScannerDialog != null){
				if (MediaLibraryUI.ScannerDialog.isShowing()){
					if (Main_YouTube.globalContext == null){
						// The percentage is arts found over all songs, not songs processed: 30
						// arts among 200 songs gives (int)(0.15 * 100) = 15. With totalCount 0 the
						// double division gives NaN or infinity, which the int cast turns into 0
						// or Integer.MAX_VALUE.
						MediaLibraryUI.ScannerDialog.setMessage("Scanning for album arts\nPlease wait... " + (int)(albumArtsFound/(double)totalCount * 100) + "%\n\nNote: You may touch outside this dialog to let this process continue in the background.");
						// The scan counts as done once every song is processed, for example 100 of 100.
						// Only that final update shows the message and starts the refresh
						// thread.
						if (processedCount >= totalCount){
							MediaLibraryUI.ScannerDialog.setMessage("Scan completed!\n" + albumArtsFound + " Album Arts found.\n\nNote: You may touch outside this dialog to let this process continue in the background.");
							
							DelayedRefreshThread refreshThread = new DelayedRefreshThread(this);
						    refreshThread.start();
							
							if (BoomService.isLoggingEnabled){
							Log.w("Engine", "Album Art scanning completed...");
							}
						}
					}
				}
			}
		}catch(Exception exc){
		}
	}
}

package dorroLor.beatbox.media.flash;

import android.util.Log;

/**
 * Posted with a snapshot of the scan counters to refresh the scanner dialog text.
 */
class AlbumArtProgressUpdater implements Runnable
{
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
					// The text is updated only while Main_YouTube.globalContext is null.
					if (Main_YouTube.globalContext == null){
						// Found over total, for example 30 of 120 gives 25%. A totalCount of zero
						// does not throw: the double division makes the int cast give 0 or
						// Integer.MAX_VALUE.
						MediaLibraryUI.ScannerDialog.setMessage("Scanning for album arts\nPlease wait... " + (int)(albumArtsFound/(double)totalCount * 100) + "%\n\nNote: You may touch outside this dialog to let this process continue in the background.");
						// The scan counts as done within five of the total, for example 95 of 100.
						// Every later update repeats the message and starts another refresh
						// thread.
						if (processedCount >= (totalCount - 5)){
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

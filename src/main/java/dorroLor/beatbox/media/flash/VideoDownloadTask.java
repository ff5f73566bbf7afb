/*
 * An AsyncTask that downloads a URL into videoplay.dat in the cache directory for the given file
 * name. When the download finishes uncancelled, it records the file in CacheDatabase; when
 * cancelled, it deletes it. params[0] must hold four Strings: URL, file name, display name and
 * search term. Errors are printed and the task returns null.
 */
package dorroLor.beatbox.media.flash;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class VideoDownloadTask extends AsyncTask<Object[], Integer, Void> {
	@Override
	protected Void doInBackground(Object[]... params) {
		return downloadFile(params);
	}

	protected Void downloadFile(Object[]... params) {
		
		// The same 23 KB size is used for the BufferedInputStream and for each read.
		int bufferSize = 1024 * 23;
		
	    try {
	    	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
	    	
	    	// A missing or non-String argument throws a RuntimeException, which is caught and
	    	// printed below.
	    	Object[] args = (Object[])params[0];
	    	String url_download = (String)args[0];
	    	String file_name = (String)args[1];
	    	String displayName = (String)args[2];
	    	String search_term = (String)args[3];
	    	// The name is fixed, so each download replaces the previous file in that directory.
	    	String filename = Utils.getCacheDirectory(file_name).getAbsolutePath() + "/videoplay.dat";
	    	
	    	URL downloadUrl = new URL(url_download);
	    	File downloadedFile = new File(filename);
				
	    	long timer = System.currentTimeMillis();
	    	
	    	if (BoomService.isLoggingEnabled) Log.d("YouTubeCacher", "download begining");
			if (BoomService.isLoggingEnabled) Log.d("YouTubeCacher", "download url:" + downloadUrl);
			if (BoomService.isLoggingEnabled) Log.d("YouTubeCacher", "downloaded file name:" + file_name);
	    	URLConnection urlConnection = downloadUrl.openConnection();
	    	BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream(),bufferSize);
	    	FileOutputStream out = null;
	    	try {
	    	out = new FileOutputStream(downloadedFile);
	    	byte[] buffer = new byte[bufferSize];
	    	int available = 0;
	    	int totalReadBytes = 0;
	    	// Each pass writes the previous read before reading the next, so the first write is
	    	// empty and the -1 that ends the loop is never written.
	    	while(available != -1) {
	    		out.write(buffer, 0, available);
				available = in.read(buffer, 0, bufferSize);
				totalReadBytes += available;
				// Cancellation is checked after every read; the partial file is deleted further
				// down.
				if(isCancelled()){
					break;
				}
	    	}
	    	out.close();
			in.close();
	    	} catch (IOException e) {
	    		// On a failed read or write, both streams are closed, the partial file is deleted
	    		// and the exception is rethrown to the outer catch.
	    		if (out != null) {
	    			try { out.close(); } catch (IOException ignored) {}
	    			downloadedFile.delete();
	    		}
	    		try { in.close(); } catch (IOException ignored) {}
	    		throw e;
	    	}
			
			try{
	    		if(isCancelled()){
					MediaUtils.showMessage(BoomService.mHandler, "Caching was interrupted.");
					downloadedFile.delete();
				}
				else{
					// The last argument is 1 here, where PlaybackStarter passes 0 for played local
					// files.
					CacheDatabase.addEntry(BoomService.globalContext, file_name, displayName, 0, search_term, 1);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if (BoomService.isLoggingEnabled) Log.d("YouTubeCacher", "download ready in " + (System.currentTimeMillis() - timer)/1000 + " sec");
		} 
	    catch (java.lang.RuntimeException e) {
	    	e.printStackTrace();
	    }
	    catch (MalformedURLException e) {
	       e.printStackTrace();
	    } 
	    catch (FileNotFoundException e) {
	       e.printStackTrace();
	    } 
	    catch (IOException e) {
	       e.printStackTrace();
	    } catch (OutOfMemoryError e) {
	    }
	    
	    return null;
	}

}

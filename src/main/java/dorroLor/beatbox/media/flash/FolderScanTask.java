/*
 * Scans folders on a background thread and inserts audio files that AlbumArt_Service.folderCursor
 * does not list yet into the external audio table. onPreExecute opens that cursor through
 * MediaUtils.queryFolders when it is not open yet, and scanFolders compares each file's absolute
 * path with the cursor's _data column, so onPreExecute has to run first. Unmatched files get their
 * tags from BoomService.getFLACTags before insertion, while subdirectories up to four levels deep
 * are handed to AlbumArt_Service.doFilesInDirectory. onPostExecute turns the Boolean result into a
 * message posted through MediaLibraryUI.mHandler.
 */
package dorroLor.beatbox.media.flash;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***********************************************************************************************
 * Class Name: FolderScanTask
 * Purpose: FolderScanTask runs a background task that scans the given folders
 *          for music files and adds them to the media store.
 *
 ***********************************************************************************************/

public class FolderScanTask extends AsyncTask
{
	/**
	 * Takes no arguments; the folder paths arrive through execute.
	 */
	public FolderScanTask(){}

	@Override
	protected Object doInBackground(Object... path) 
	{
		// Every caller executes with one String[] of paths, which arrives here as the varargs array.
		return scanFolders(new String[][] { (String[]) path });
	}
	
	/**
	 * Runs on the UI thread after scanFolders returns and hands its unboxed Boolean to
	 * showScanResult.
	 */
	@Override
	protected void onPostExecute(Object returnValue) 
	{
		boolean result = (Boolean) returnValue;
		showScanResult(result);
	}

	/**
	 * Flattens any number of path arrays into one list, then walks each folder's direct entries:
	 * files are matched against folderCursor and inserted when missing, directories are descended.
	 * Failures for one entry are caught and printed so the loop moves on to the next entry, and
	 * the method reaches return true once every path is done.
	 */
	protected Boolean scanFolders(String[]... params)
	{
		try
		{
			// Lowers both the Java and the Linux thread priority so the scan runs behind other
			// threads; a refusal is only printed and the scan continues.
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
		}
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		}

		// Example: params {{"/a","/b"}, {"/c"}} becomes the list /a, /b, /c, scanned in that
		// order.
		List<String> allPaths = new ArrayList<String>();
		for (String[] group : params)
		{
			allPaths.addAll(Arrays.asList(group));
		}

		for (int x = 0; x < allPaths.size(); x++) 
		{
			// Takes every path of every array in turn.
			String path = allPaths.get(x);

			// A slash is appended to the folder path before listing; a null listing skips the
			// folder.
			File FileList[] = MediaUtils.listFiles(Boolean.valueOf(true), new File(path) + "/");

			if (FileList != null) 
			{

				// Counts entries handled in this folder and feeds the ALBUM_ID value below; it is
				// reset to 0 whenever a subdirectory listing starts.
				int i = 0;

				ContentResolver cr = AlbumArt_Service.globalContext.getContentResolver();

				for (File file : FileList) 
				{
					try 
					{
						// Set to 1 once any cursor row's _data equals this file's path; stays 0 if
						// none does.
						int foundScannedFile = 0;
						
						try
						{
							if (!file.isDirectory()) 
							{
								String data2 = "";
								
								try
								{
									// The shared cursor is rewound for every file, so each file
									// costs a full pass over it.
									AlbumArt_Service.folderCursor.moveToFirst();
									
									do 
									{
										try 
										{
											// The absolute path is compared with _data as is.
											String replaceData = file.getAbsolutePath();

											data2 = AlbumArt_Service.getStringFromColumn(AlbumArt_Service.folderCursor, "_data");

											if (replaceData.equals(data2))
											{
												foundScannedFile = 1;
											}
										}
										catch (Exception e) 
										{
											if (BoomService.isLoggable)
											{
												e.printStackTrace();
											}
										}
									} 
									while (AlbumArt_Service.folderCursor.moveToNext());
									
									if (foundScannedFile == 0)
									{
										final String filepathString = file.getPath();
										final String fileName = file.getName();
										// returnValues is read by index: 0 title, 1 artist, 2
										// album, 3 year, 5 track, 10 duration; each is turned into
										// a String and passed through properCase.
										Object[] returnValues = BoomService.getFLACTags(filepathString,AlbumArt_Service.globalContext);
										final ContentValues contentvalues = new ContentValues();
                                  
										// File is not in the media store yet, so insert it
										Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

										String  artistString = AlbumArt_Service.properCase(String.valueOf(returnValues[1]));
										String  albumString = AlbumArt_Service.properCase(String.valueOf(returnValues[2]));
										String  titleString = AlbumArt_Service.properCase(String.valueOf(returnValues[0]));
										String  trackString = AlbumArt_Service.properCase(String.valueOf(returnValues[5]));
										
										String  duration = AlbumArt_Service.properCase(String.valueOf(returnValues[10]));
										
										// An empty title tag makes the file name the title.
										if (String.valueOf(returnValues[0]).equalsIgnoreCase("")) 
										{
											contentvalues.put(Media.TITLE, fileName);
										}
										else
										{
											contentvalues.put(Media.TITLE, titleString);
										}
										
										contentvalues.put(Media.ALBUM, albumString);
										contentvalues.put(Media.ARTIST, artistString);
										contentvalues.put(Media.YEAR, AlbumArt_Service.properCase(String.valueOf(returnValues[3])));
										contentvalues.put(Media.TRACK, trackString);
										contentvalues.put(Media.DURATION, duration);
										// The file's last-modified time fills both the added and
										// the modified column.
										contentvalues.put(Media.DATE_ADDED, Long.valueOf(file.lastModified()));
										contentvalues.put(Media.DATE_MODIFIED, Long.valueOf(file.lastModified()));
										
										String filepathname = file.getPath();
										
										contentvalues.put(Media.DATA, filepathname);
							
										// Example: a parent directory whose File.length() is 4096
										// and an i of 2 give 4096/1000 = 4, plus 3, plus 2, so
										// ALBUM_ID "9"; integer division drops the remainder.
										final String  AlbumIDString = String.valueOf((file.getParentFile().length() / 1000) + 3 + i);

										contentvalues.put(AudioColumns.ALBUM_ID,AlbumIDString);
										contentvalues.put(Media.IS_MUSIC, Boolean.valueOf(true));
										
										// The row is inserted only if artist, title or duration
										// has more than one character; artist "", title "" and
										// duration "0" skip the file. The title tested is the tag
										// value, not the file-name fallback.
										if (!(artistString.length() > 1 || titleString.length() > 1 || duration.length() > 1))
										{
											// Ignore this
										}
										else
										{
											cr.insert(uri, contentvalues);
										}
									}
								}
								catch (SQLiteConstraintException e) 
								{
									// A constraint violation on insert is printed and the file is
									// skipped.
									if (BoomService.isLoggable)
									{
										e.printStackTrace();
									}
								}
							}
							
							// Not an else branch: a directory reaches this block after the file
							// branch above was passed over.
							if (file.isDirectory()) 
							{
								// Walks up to four nested levels below this directory; every entry
								// at each level goes to AlbumArt_Service.doFilesInDirectory with 0
								// and the resolver, and entries below the fourth level are not
								// visited.
								final File tempFileList1s[] = MediaUtils.listFiles(Boolean.valueOf(true),file.getPath());

								if (tempFileList1s != null) 
								{
									i = 0;
									cr = AlbumArt_Service.globalContext.getContentResolver();

									for (File tempFile : tempFileList1s)
									{
										AlbumArt_Service.doFilesInDirectory(tempFile, 0, cr);

										if (tempFile.isDirectory())
										{
											final File tempFileList2s[] = MediaUtils.listFiles(Boolean.valueOf(true), tempFile.getPath());

											if (tempFileList2s != null)
											{
												i = 0;
												cr = AlbumArt_Service.globalContext.getContentResolver();
												
												for (File tempFile2 : tempFileList2s)
												{
													AlbumArt_Service.doFilesInDirectory(tempFile2,0, cr);

													if (tempFile2.isDirectory())
													{
														final File tempFileList3s[] = MediaUtils.listFiles(Boolean.valueOf(true),tempFile2.getPath());

														if (tempFileList3s != null)
														{
															i = 0;
															cr = AlbumArt_Service.globalContext.getContentResolver();

															for (File tempFile3 : tempFileList3s)
															{
																AlbumArt_Service.doFilesInDirectory(tempFile3,0, cr);

																if (tempFile3.isDirectory())
																{
																	final File tempFileList4s[] = MediaUtils.listFiles(Boolean.valueOf(true),tempFile3.getPath());

																	if (tempFileList4s != null)
																	{
																		i = 0;
																		cr = AlbumArt_Service.globalContext.getContentResolver();

																		for (File tempFile4 : tempFileList4s)
																		{
																			AlbumArt_Service.doFilesInDirectory(tempFile4,0, cr);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
							// Counts this entry toward the ALBUM_ID offset of later files in the
							// same folder.
							i++;	
						}
						catch (RuntimeException e)
						{
							if (BoomService.isLoggable)
							{
								e.printStackTrace();
							}
						}
					}	
					catch (Exception e)
					{
						if (BoomService.isLoggable)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		return true;	
	}
	

	@Override
	protected void onPreExecute() 
	{

		try
		{
			// Clears the isPrefScan flag when it is set.
			if (AlbumArt_Service.isPrefScan)
			{
			 Context context = Preferences.context;
			 AlbumArt_Service.isPrefScan = false;
			}
			
			// The cursor is opened once and kept on AlbumArt_Service; doInBackground reads it
			// after this method returns, so it has to exist by then.
			if (AlbumArt_Service.folderCursor == null) 
			{
				AlbumArt_Service.folderCursor = MediaUtils.queryFolders(AlbumArt_Service.globalContext, "", "", "", "", "", false);
			}

			// Show scanning message to user
			MediaUtils.showMessage(MediaLibraryUI.mHandler, "Folder Scan started in background.");
		}
		catch (Exception e)
		{
			if (BoomService.isLoggable)
			{
				e.printStackTrace();
			}
		}
	}
	
	protected void showScanResult(Boolean result) 
	{
		// ScannerDialog is hidden only on success and only if it exists; on false just the failure
		// message is posted.
		if(result)
		{
			if (AlbumArt_Service.ScannerDialog != null)
			{
				AlbumArt_Service.ScannerDialog.hide();
			}
			
			// Display message to user
			MediaUtils.showMessage(MediaLibraryUI.mHandler,"Folder Scan Finished.");
		}
		else
		{
			MediaUtils.showMessage(MediaLibraryUI.mHandler,"Folder Scan Failed.");
		}
	}
}

package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.vending.licensing.PreferenceObfuscator;
import com.commonsware.cwac.tlv.TouchListView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Timer;

/**
 * Playback service whose shared engine state lives in static fields, so every caller sees and
 * resets the same values.
 */
public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener
{
static boolean isAudioWaiting;
static boolean isAudio2Waiting;
public static boolean isAlreadyMixing;
public static int frameCount;
public static int framesSkip;
public static int avgSampleSkipper;
public static String mFilename;
public static Thread VisualThread;
public static boolean isLoggingEnabled;
public static Handler mHandler;
public static Timer droidAudioTimer;
public static AudioDecodeTask droidAudioTask;
public static AudioManager audioManager;
public static ComponentName mRemoteControlResponder;
public static boolean isInterrupted;
public static boolean audioSeeked;
public static boolean playbackSkipped;
public static Context globalContext;
public static SharedPreferences sharedMediaPrefs;
public static boolean isMethodUserInitiated;
public static String firstFileOut;
public static String secondFileOut;
public static String wavFileOut;
public static int freeCheckerIncrementer;
public static String externalStoragePath;
public static int startAudioIncrement;
public static int startAudioPitchIncrement;
public static boolean ismediaScannerDialogUp;
public static boolean isMediaActivity_Visible;
public static int mPlayerTempPos;
public static int mPlayerCurrentPos;
public static boolean IsStartingNewMedia;
public static boolean widgetArtUpdated;
public static boolean willPlayBackTerminate;
public static int i;
static int sampleCounter;
static DecodeThread mDecodeThread;
static long isRestartTimeLength;
static int avgCounter;
/**
 * Opened once by writeLog and reused for the life of the process.
 */
public static FileOutputStream fOut;
public static OutputStreamWriter osw;
public static PreferenceObfuscator mObsPreferences;


		public static void CleanUp_Global_Statics() 
		{
			try
			{
				
					        long nativeHeapSize = Debug.getNativeHeapSize() / 1024;
					        if(isLoggingEnabled) Log.d("Native Heap","native heap size: "+Long.toString(nativeHeapSize)+ "KB");
					        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1024;
					        if(isLoggingEnabled) Log.d("Native Heap","native heap allocated size: "+Long.toString(nativeHeapAllocatedSize)+ "KB");
					        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1024;
					        if(isLoggingEnabled) Log.d("Native Heap","native heap free size: "+Long.toString(nativeHeapFreeSize)+ "KB");
				   
				            Runtime info = Runtime.getRuntime();
				            long javaHeapkbUsed = (info.totalMemory() - info.freeMemory()) / 1024;
				            long javaHeapkbMax = info.maxMemory() / 1024;
				            long javaHeapkbFree = info.freeMemory() / 1024;
				            if(isLoggingEnabled) Log.w("Native Heap","java bytes used size: "+Long.toString(javaHeapkbUsed)+ "KB");
				            if(isLoggingEnabled) Log.w("Native Heap","java memory limit size: "+Long.toString(javaHeapkbMax)+ "KB");
				            if(isLoggingEnabled) Log.w("Native Heap","java free memory size: "+Long.toString(javaHeapkbFree)+ "KB");
				            
				            // Compares native heap size with the Java heap limit less 5000 KB,
				            // e.g. a 65536 KB limit triggers cleanup once the native heap passes
				            // 60536 KB.
				            if(nativeHeapSize > (javaHeapkbMax-5000))
				            {
				            	if(isLoggingEnabled) Log.d("Native Heap","Native heap overloading, lets try to free some garbage: "+Long.toString(nativeHeapFreeSize)+ "KB");
				            	
				            	// A dialog that is still showing keeps its reference; only a
				            	// dismissed one is dropped.
				            	if(MediaLibraryUI.ScannerDialog != null)
				            	{
				            		if(MediaLibraryUI.ScannerDialog.isShowing() == false)
				            			MediaLibraryUI.ScannerDialog = null;
				            	}
				            	
				            	AddOn_Manager_Service.primaryCache = null;
				            	AddOn_Manager_Service.secondaryCache = null;
				            	
				            	try
				            	{
				            		try
						            {
					            		if(Effects.effectDrawable != null) Effects.effectDrawable.setCallback(null);
					            		if(Effects.backgroundDrawable != null) Effects.backgroundDrawable.setCallback(null);
					            		Effects.backgroundDrawable = null;
					            		Effects.effectDrawable = null;			                	
						            }
						            catch(OutOfMemoryError e){e.printStackTrace();}
						            catch(RuntimeException e){e.printStackTrace();}
						            catch(Exception e){e.printStackTrace();}
						            
					            	// Recycling sits in its own try so that a throw from one
					            	// bitmap does not stop the references below from being
					            	// cleared.
					            	try
					            	{
					            		((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3.recycle();
						            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4.recycle();
					            	}
					            	catch(Exception e){}
				            	}
				            	catch(Exception e){}
					            
					            ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3 = null;
				            	((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4 = null;
				            	
				            	try
				            	{
					            	if(((MediaPlayerUI)TouchListView.globalContext).lstNowPlaying != null)
					            		((MediaPlayerUI)TouchListView.globalContext).lstNowPlaying.setAdapter(null);
				            	}
				            	catch(Exception e){} 
				            	
				            	System.gc();
				            }
			  }
			  catch(Exception e) {}
		}
		
		public static void CleanUp_Global_Statics_Periodic() 
		{
			try
			{
					    long nativeHeapSize = Debug.getNativeHeapSize() / 1000;
					    if(isLoggingEnabled) Log.d("Engine","native heap size: "+Long.toString(nativeHeapSize)+ "KB");
					    long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1000;
					    if(isLoggingEnabled) Log.d("Engine","native heap allocated size: "+Long.toString(nativeHeapAllocatedSize)+ "KB");
					    long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1000;
					    if(isLoggingEnabled) Log.d("Engine","native heap free size: "+Long.toString(nativeHeapFreeSize)+ "KB");
					   
					    Runtime info = Runtime.getRuntime();
					    long javaHeapkbUsed = (info.totalMemory() - info.freeMemory()) / 1000;
					    long javaHeapkbMax = info.maxMemory() / 1000;
					    long javaHeapkbFree = info.freeMemory() / 1000;
					    if(isLoggingEnabled) Log.w("Engine","java bytes used size: "+Long.toString(javaHeapkbUsed)+ "KB");
					    if(isLoggingEnabled) Log.w("Engine","java memory limit size: "+Long.toString(javaHeapkbMax)+ "KB");
					    if(isLoggingEnabled) Log.d("Engine","java free memory size: "+Long.toString(javaHeapkbFree)+ "KB");
						            
					    // Units here are 1000 bytes, not 1024 as in CleanUp_Global_Statics.
					    // Cleanup runs when less than 3000 units of the native heap are free, e.g.
					    // size 20000 and allocated 17500 exceeds 17000.
					    if(nativeHeapAllocatedSize > (nativeHeapSize-3000))
				        {
					    	if(MediaLibraryUI.ScannerDialog != null)
			            	{
			            		if(MediaLibraryUI.ScannerDialog.isShowing() == false)
			            			MediaLibraryUI.ScannerDialog = null;
			            	}
				            AddOn_Manager_Service.primaryCache = null;
				            AddOn_Manager_Service.secondaryCache = null;
				            System.gc();
				            if(isLoggingEnabled) Log.d("Engine","Native heap overloading, lets free some garbage: "+Long.toString(nativeHeapFreeSize)+ "KB");
				         }
			  }
			  catch(Exception e) {e.printStackTrace();}
	    }
		
		/**
		 * Synchronized on the class, so it cannot overlap getCurrentTempFile. Always returns null,
		 * and ismediaScannerDialogUp is cleared on both entry and exit.
		 */
		public static synchronized String createTempFiles()
		{
				try
				{
					if(isLoggingEnabled) Log.e("Native Engine","Starting Optimizations");
					
					ismediaScannerDialogUp = false;
					
					String state = Environment.getExternalStorageState();
				    externalStoragePath = Environment.getExternalStorageDirectory().getPath();
				    
				    if (state.contentEquals(Environment.MEDIA_MOUNTED)) 
				    { 
				    	boolean mExists = new File(externalStoragePath+"/TempAudio/").exists();
				    	if(mExists == false)
				    		new File(externalStoragePath+"/TempAudio/").mkdir();
				    	
				    	File firstFile = new File(externalStoragePath+"/TempAudio/firstAudioFile.wav");
				    	File secondFile = new File(externalStoragePath+"/TempAudio/secondAudioFile.wav");
				    	
				    	if(firstFile.exists() && secondFile.exists())
				    	{	
				    			// The files are appended only when both exist and either is under
				    			// this byte length. If either file is missing, both are created
				    			// from scratch instead.
				    			if(firstFile.length() < 70560000 || secondFile.length() < 70560000)
				    			{
				    				isRestartTimeLength = System.currentTimeMillis();
				    				// The start task is posted only when the library UI has both a
				    				// handler and a context.
				    				if(MediaLibraryUI.mHandler != null && MediaLibraryUI.globalContext != null)	
				    					MediaLibraryUI.mHandler.post(new OptimizeAppendStartTask());
				    					
				    				if(ismediaScannerDialogUp)
				    				{
				    					while(MediaLibraryUI.ScannerDialog.isShowing());
				    				}
				    				
				    				appendMMAPFiles();
				    				MediaLibraryUI.mHandler.post(new OptimizeAppendEndTask());
				    				long totalDecodeTime = System.currentTimeMillis()-isRestartTimeLength;
									if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in: "+totalDecodeTime);
									if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in (secs): "+(totalDecodeTime/1000));
				    			}
				    	}
				    	else
				    	{
				    		isRestartTimeLength = System.currentTimeMillis();
			    			if(MediaLibraryUI.mHandler != null && MediaLibraryUI.globalContext != null)
			    				MediaLibraryUI.mHandler.post(new OptimizeCreateStartTask());
			    			
			    			if(ismediaScannerDialogUp)
			    			{
			    				while(MediaLibraryUI.ScannerDialog.isShowing());
			    			}
			    			
				    		createMMAPFiles();	
				    		MediaLibraryUI.mHandler.post(new OptimizeCreateEndTask());
				    		long totalDecodeTime = System.currentTimeMillis()-isRestartTimeLength;
							if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in: "+totalDecodeTime);
							if(isLoggingEnabled) Log.w("Native Engine","Finished Optimizations in (secs): "+(totalDecodeTime/1000));
				    	}
				    }
				}
				catch(Exception e){	e.printStackTrace();}
				ismediaScannerDialogUp = false;
				return null;
		}
		
		/**
		 * Returns the first temp file path even when storage is not mounted. Returns null only if
		 * an exception is thrown.
		 */
		public static synchronized String getCurrentTempFile()
		{
			try
			{
				String state = Environment.getExternalStorageState();
			    externalStoragePath = Environment.getExternalStorageDirectory().getPath();
				if (state.contentEquals(Environment.MEDIA_MOUNTED)) 
			    { 
				    boolean mExists = new File(externalStoragePath+"/TempAudio/").exists();
				    if(mExists == false)
				    {
				    	new File(externalStoragePath+"/TempAudio/").mkdir();
				    }
				    	
				     mExists = new File(externalStoragePath+"/TempAudio/firstAudioFile.wav").exists();
				     firstFileOut = externalStoragePath+"/TempAudio/firstAudioFile.wav";
				     secondFileOut = externalStoragePath+"/TempAudio/secondAudioFile.wav";			    	
			    }
				
				firstFileOut = externalStoragePath+"/TempAudio/firstAudioFile.wav";
			    secondFileOut = externalStoragePath+"/TempAudio/secondAudioFile.wav";
			    
			    wavFileOut = firstFileOut;
			    return wavFileOut;
			}
			catch(Exception e){e.printStackTrace();}
			return null;
		}
		
		public void writeLog(String Tag, String Content)
		{
			try
			{
					File mFile = new File(externalStoragePath+"/TempAudio/BoomLog.txt");
					if(!mFile.exists())
				    {
				    	mFile.createNewFile();
				    }
					
					// The stream is opened without append, so the first write in a process
					// truncates the existing log. Entries are written as "Tag: Content" with no
					// separator between them.
					if(fOut == null)
					fOut = new FileOutputStream(externalStoragePath+"/TempAudio/BoomLog.txt");
					
					if(osw == null)
					osw = new OutputStreamWriter(fOut);
					
					osw.write(Tag+": "+Content);
			}
			catch(Exception e){e.printStackTrace(System.err);}
		}
		
		
		/**
		 * Each preference is committed on its own. The done task is posted only when both a
		 * context and a handler are set.
		 */
		public static void resetEQTrial()
		{
			try
			{
				setEQParams(10, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30);
				disableFilters(6);
				sharedMediaPrefs.edit().putString("preamp_value", "10").commit();
				sharedMediaPrefs.edit().putString("eq_bar1_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar2_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar3_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar4_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar5_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar6_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar7_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar8_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar9_value", "60").commit();
				sharedMediaPrefs.edit().putString("eq_bar10_value", "60").commit();
				sharedMediaPrefs.edit().putBoolean("toggle_graphic_eq", false).commit();
				
				if(globalContext != null && mHandler != null)
				    mHandler.post(new ResetEqDoneTask());
			}
			catch(Exception e){e.printStackTrace();}
		}		
		
		/**
		 * Stops decoding before mFilename is replaced, so no running task reads the new name with
		 * old state.
		 */
		public static void InitAudio(String filename, boolean seek)
		{
			/*this stops running decoding and resets the playback state for a new file or a seek*/
			try 
			{
				
				/* make sure all threads are closed */
				stopDecoding();
				
				if (mDecodeThread != null) 
				{
					/* make sure all threads are closed */
					stopDecoding();
					
					if(droidAudioTask != null)
					{
						droidAudioTask.stopRequested = true;
						VisualThread = null;
					}
					willPlayBackTerminate = true;
				}				
				
				/* make sure all threads are closed */
				if(droidAudioTask != null)
				{
					droidAudioTask.stopRequested = true;
					droidAudioTask = null;
				}
				/* make sure all threads are closed */
				if(droidAudioTimer != null)
				{
					droidAudioTimer = null;
				}				
				
				mFilename = filename;
				
				// A new file also clears playbackSkipped and widgetArtUpdated. A seek instead
				// clears audioSeeked and isAlreadyMixing and keeps the rest.
				if(!seek)
				{
					IsStartingNewMedia = false;
					isMethodUserInitiated = false;
					freeCheckerIncrementer++;
					
					configureAppPermissions();
					
					if(BoomService.mObsPreferences.getBoolean("allow_eq",false))
					{
						BoomService.setPitchValue(BoomService.sharedMediaPrefs.getInt("pitch_value", 0));
					}
					else
					{
						// The pitch counter resets on every fourth new file without allow_eq: it
						// runs 0, 1, 2, 3, and at 3 the stored pitch goes back to 0.
						if(startAudioPitchIncrement > 2)
						{
							BoomService.sharedMediaPrefs.edit().putInt("pitch_value", 0).commit();
							BoomService.setPitchValue(BoomService.sharedMediaPrefs.getInt("pitch_value", 0));
							startAudioPitchIncrement = 0;
						}
						else
						{
							BoomService.setPitchValue(BoomService.sharedMediaPrefs.getInt("pitch_value", 0));
							startAudioPitchIncrement++;
						}
						
						if(startAudioIncrement > 5)
						{
							resetEQTrial();
							startAudioIncrement = 0;
							// After a reset the counter resumes at 1, so without allow_eq
							// resetEQTrial runs on every sixth new file from then on (the first
							// time on the seventh, since it starts from 0).
							startAudioIncrement++;
						}
						else
							startAudioIncrement++;	
					}
					
					
					//register the media button receiver
					try
					{
						// Media button registration is available from API level 8. The earlier
						// receiver is unregistered first so that only one stays registered.
						if(Build.VERSION.SDK_INT >= 8)
						{
							try
							{
								if(mRemoteControlResponder != null)
								{
									audioManager.unregisterMediaButtonEventReceiver(mRemoteControlResponder);  
									mRemoteControlResponder = null;
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							
							mRemoteControlResponder = new ComponentName(BoomService.globalContext.getPackageName(), MediaButtonReceiver.class.getName());
							audioManager.registerMediaButtonEventReceiver(BoomService.mRemoteControlResponder);  
						}
					}
					catch(Exception e)
					{
						e.printStackTrace(System.err);
					}
					
					//update ui
					if(isMediaActivity_Visible && MediaPlayerUI.surfaceCreated)
						MediaPlayerUI.mHandler.post(new MediaUiUpdateTask());
					
					isInterrupted = false;
						isAudioWaiting = true;
						isAudio2Waiting = true;
						playbackSkipped = false;
						widgetArtUpdated = false;
						avgCounter = 0;
						framesSkip = 0;
						frameCount = 0;
						avgSampleSkipper = 0;
						mPlayerTempPos = 0;
						mPlayerCurrentPos = 0;
						sampleCounter = 0;
				}
				else
				{
					isMethodUserInitiated = false;

					freeCheckerIncrementer++;
					configureAppPermissions();
					audioSeeked = false;
					isAlreadyMixing = false;
						isAudioWaiting = true;
						isAudio2Waiting = true;
						avgCounter = 0;
						framesSkip = 0;
						frameCount = 0;
						avgSampleSkipper = 0;
						mPlayerTempPos = 0;
						mPlayerCurrentPos = 0;
						sampleCounter = 0;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * The result keeps the dot, e.g. "song.mp3" gives ".mp3". A name without a dot makes
		 * substring start at -1 and throws StringIndexOutOfBoundsException.
		 */
		static String getExtensionFromFilename(String filename) 
		{
			return filename.substring(filename.lastIndexOf('.'),filename.length());
		}
		
		/**
		 * tempContext is cast to Activity, so it must be one. The checkbox state is not read here;
		 * only DismissTipsListener handles the OK button.
		 */
		public static void showDialog(String Tips, Context tempContext)
		{
			try
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(tempContext);
				dialog.setTitle("Tips");
				
				int mTextSize = 14;
				
				//build dialog
				LinearLayout wrapper = new LinearLayout(tempContext);
				TextView tipsLbl = new TextView(tempContext);
				CheckBox checkBox = new CheckBox(tempContext);
				LinearLayout.LayoutParams hparamsWrapLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				int orientation = -1; 
				
				if(MediaPlayerUI.globalMetrics == null)
				{
					MediaPlayerUI.globalMetrics = new DisplayMetrics();
				}
				
				((Activity)tempContext).getWindowManager().getDefaultDisplay().getMetrics(MediaPlayerUI.globalMetrics);
				
				if(AddOn_Manager_Service.appContext.getResources() != null)
					orientation = AddOn_Manager_Service.appContext.getResources().getConfiguration().orientation;
				else
					mTextSize = 12;
				
				
				// Uses 12 instead of 14 when the side checked for the current orientation is under
				// 800 px, or when the resources are missing.
				if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					if(MediaPlayerUI.globalMetrics.heightPixels < 800)
						mTextSize = 12;
				}
				else
				{
					if(MediaPlayerUI.globalMetrics.widthPixels < 800)
						mTextSize = 12;
				}
				
				
				hparamsWrapLabel.setMargins(10, 0, 10, 0);
				tipsLbl.setTextSize(mTextSize);
				tipsLbl.setLayoutParams(hparamsWrapLabel);
				tipsLbl.setTextColor(Color.WHITE);
				
				LinearLayout.LayoutParams hparamsWrapCheckBox = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				hparamsWrapCheckBox.setMargins(10, 0, 10, 0);
				checkBox.setTextSize(mTextSize);
				checkBox.setTextColor(Color.WHITE);
				checkBox.setLayoutParams(hparamsWrapCheckBox);
				
				LinearLayout.LayoutParams hparamsWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				wrapper.setLayoutParams(hparamsWrap);
				wrapper.setOrientation(LinearLayout.VERTICAL);
				
				tipsLbl.setText(Tips);
				checkBox.setText("Do not show this in the future");
				
				wrapper.addView((View)tipsLbl);
				wrapper.addView((View)checkBox);
				//finish build dialog
				
				dialog.setView(wrapper);
				dialog.setPositiveButton("OK", new DismissTipsListener());
				dialog.show();
			}
			catch(Exception e){	e.printStackTrace();}
		}

		public static int secondsToFrames(int seconds, int SampleRate, int SamplesPerFrame) 
	    {
	        // Adding 0.5 before truncating rounds non-negative results to the nearest frame, e.g.
	        // 10 s at 44100 Hz with 1152 samples per frame is 382.81, giving 383.
	        return (int)(0.5 + (1.0 * seconds * SampleRate / SamplesPerFrame));
	    }
		
		/**
		 * A case-insensitive "MediaPlayerUI" gets the decoded art at full size. Any other caller
		 * gets a 100x100 copy. globalContext must be set before calling.
		 */
		public static Bitmap getAlbumArt(long album_id, String currentUI) 
		{
			   Bitmap bm = null;
			   Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			      Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			      ContentResolver res = globalContext.getContentResolver();
			      InputStream in = null;
			try 
			{
				in = res.openInputStream(uri);
			} catch (FileNotFoundException e) {}

			if(currentUI.equalsIgnoreCase("MediaPlayerUI"))
			   bm = BitmapFactory.decodeStream(in);
			else
			{
				Bitmap temp = BitmapFactory.decodeStream(in);
				
				if(temp != null)
				   bm = Bitmap.createScaledBitmap(temp, 100, 100, true);
			}

			if(in != null)
			{
				try { in.close(); } catch (IOException e) {}
			}
			   return bm;
		}
}

package dorroLor.beatbox.media.flash;

import android.app.Service;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;
import com.android.vending.licensing.PreferenceObfuscator;
import com.commonsware.cwac.tlv.TouchListView;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Holds playback state as statics shared across threads and screens. Two player slots let one
 * track fade in while the other fades out; isaudioTrack1Playing picks which one is current.
 */
public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener
{	
	//Players
	public static FFmpegPlayer AudioMusicPlayer;
	public static FFmpegPlayer AudioMusicPlayer2;

	public static SharedPreferences sharedMediaPrefs;

	public static PreferenceObfuscator mObsPreferences;
	
	//Basic
	public static boolean mIsUserInteracting;
	public static boolean fromUserSeekBar;
	public static boolean isLoggable;
	public static boolean isLoggingEnabled;
	public static int i;

	//Threads
	public static Thread AndroidMusicThread;
	public static Thread AndroidMusicThread2;

	//Audio Fading: Track 1 and/or 2
	public static float mFadeOutVolume;
	public static float mFadeOutVolume2;
	public static float mFadeOutRightVolume;
	public static float mFadeOutRightVolume2;

	//Power Button and Screen
	public static boolean isScreenOn;
	/**
	 * Monitor used by pauseSyncer; must be assigned before that method is called.
	 */
	public static Object PauseSyncer;
	public static boolean playbackSkipped;
	public static boolean isMediaActivity_Visible;
	public static boolean isUiActivity_Visible;
	public static boolean isWidgetVisible;
	//start
	public static double progressMove;
	public static boolean isDrawingWait;

	public static boolean isPaused;
	public static int mPlayerCurrentPos;
	public static float mFadeInVolume, mFadeInVolume2;

	public static int audioOverflowCheck;

	public static boolean isaudioTrack1Playing;
	public static int musicSecondsWait;
	/**
	 * Shared by the fades of both tracks in setMediaProgress and fadeOut_fadeIn_Success, so a new
	 * fade starts on whatever parity the last one left.
	 */
	static int fadeOutCounter;
	
	
	/**
	 * Sets the priority of whichever thread calls it, not of a fixed player thread. Picks the wait
	 * values for that priority from screen state, visible screens and CPU ABI.
	 */
	public static void optimizePriortizeTimerThread()
	{
		//On User Interaction with Media Activity and UI  is active
		if ((isScreenOn && isMediaActivity_Visible) || isUiActivity_Visible)
		{
			// musicSecondsWait and audioOverflowCheck are reassigned only when the priority
			// actually changes. If the calling thread is already at the target priority, they keep
			// their previous values.
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DEFAULT) // 0
			{   							
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {		            	                   
						musicSecondsWait = 30000;
		        }  
		        else
		        {							
						musicSecondsWait = 5555;							
				}
				
				audioOverflowCheck = 2800;
				
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
				if (isLoggable && isLoggingEnabled) { Log.e("Engine", "Thread priority changed to (optimizePriortizeTimer):THREAD_PRIORITY_DEFAULT"); }
			}
		}
		//No user interaction On Widget (visible) Or No user interaction and UI is not active
		else if ((isScreenOn && !isMediaActivity_Visible && !isUiActivity_Visible))
		{
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY) //-8
			{
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {		     
		        	audioOverflowCheck = 2800;
		        	musicSecondsWait = 30000;		     
		        	}  
		        else
		        {
		        		audioOverflowCheck = 2800;
		        		musicSecondsWait = 5555;			
		        }
				
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
				if (isLoggable && isLoggingEnabled) { Log.e("Engine", "Thread priority changed to (optimizePriortizeTimer):THREAD_PRIORITY_URGENT_DISPLAY"); }						
			}
		}
		
		// This check is separate from the branches above and runs after them, so with the screen
		// off the thread ends at THREAD_PRIORITY_DISPLAY even if the first branch just set the
		// default. audioOverflowCheck keeps whatever value it already had.
		if (!isScreenOn && android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DISPLAY) //-4
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
			if (isLoggable && isLoggingEnabled) { Log.e("Engine", "Thread priority changed to (optimizePriortizeTimer):THREAD_PRIORITY_DISPLAY"); }	
			
			//If low end device Or armeabi
            if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
            {		           
            	musicSecondsWait = 60000;        	
            	}  
            else
            {	            	                  	            	
            	musicSecondsWait = 5555;	        		
            	}		            
        }		
	}
	
	/**
	 * Same screen and visibility rules as optimizePriortizeTimerThread, but only sets the
	 * priority. With the screen off it uses 1, one step less favoured than the default. The
	 * screen-off check again runs last and overrides the branches above.
	 */
	public static void optimizePriortize()
	{
		//On User Interaction with Media Activity and UI  is active
		if ((isScreenOn && isMediaActivity_Visible) || isUiActivity_Visible)
		{
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_DEFAULT) // 0
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
			}
		}
		//No user interaction On Widget (visible) Or No user interaction and UI is not active
		else if ((isScreenOn && !isMediaActivity_Visible && !isUiActivity_Visible))
		{
			if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_FOREGROUND) //-2
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);						
			}
		}
		
		if (!isScreenOn && android.os.Process.getThreadPriority(android.os.Process.myTid()) != 1)
		{
			android.os.Process.setThreadPriority(1);
		}
	}
	
	/**
	 * Calls increaseSampleSize once for each matching condition, in this order. The arguments are
	 * multiples of 16400 (32800 = 2x, 49200 = 3x, 65600 = 4x). mObsPreferences and
	 * sharedMediaPrefs must be set first. For example, on armeabi with the screen off, allow_dsp
	 * false and only effects plus bass boost on, the calls are 16400, 32800 and 65600.
	 */
	public static void setDynamicSampleSize()
	{
		//Base performance and power consumption DSP effects - Test
    	//************************************************************
    	
    		//If low end device Or armeabi
        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        {	    
        	increaseSampleSize(16400);        	
        	}  
        else
        {	            	                  	            	
        	increaseSampleSize(16400);        		
        	}	
        
        //Screen Lock
        	//If low end device Or armeabi
            if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
            {	
            	if (!isScreenOn)	        	
            		increaseSampleSize(32800);
            	}  
            else
            {	               
            	if (!isScreenOn)	
            		increaseSampleSize(16400);      		        		
            	}	
        
        	//Check for 2x DSP Usage
        	if (mObsPreferences.getBoolean("allow_graphic_eq",false) && sharedMediaPrefs.getBoolean("toggle_graphic_eq",false))
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			increaseSampleSize(32800);
        			}  
        		else
        		{	            	                  	            	
        			increaseSampleSize(16400);	        		
        		} 
            }
        	
        	//Check for 2x DSP Usage
        	if (mObsPreferences.getBoolean("allow_dsp",false) && sharedMediaPrefs.getBoolean("toggle_bass_boost",false))
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(49200);
        			}
        			else
        			{
        				increaseSampleSize(32800);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(16400);
        		} 
        		
            }
        	
        	//Check for 2x DSP Usage
        	if (sharedMediaPrefs.getBoolean("toggle_graphic_eq",false) && sharedMediaPrefs.getBoolean("toggle_bass_boost",false)) 
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(49200);
        			}
        			else
        			{
        				increaseSampleSize(32800);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(16400);
        		} 
        		
            }
        	
        	//Check for 2x DSP Usage
        	if (sharedMediaPrefs.getBoolean("toggle_graphic_eq",false) && sharedMediaPrefs.getBoolean("toggle_effects",false)) 
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(49200);
        			}
        			else
        			{
        				increaseSampleSize(32800);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(16400);
        		} 
        		
            }
        	
        	//Check for 2x DSP Usage
        	if (sharedMediaPrefs.getBoolean("toggle_effects",false) && sharedMediaPrefs.getBoolean("toggle_bass_boost",false))
        	{
        		//If low end device Or armeabi
        		if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
        		{	    
        			if (!isScreenOn)
        			{
        				increaseSampleSize(65600);
        			}
        			else
        			{
        				increaseSampleSize(49200);
        			}
        		}  
        		else
        		{
        			increaseSampleSize(32800);
        		} 
        		
            }
	}

	/**
	 * Blocks the calling thread for 3 to 6 seconds. Only armeabi devices wait longer, and longer
	 * still with the screen off. An interrupt ends the sleep early and is only printed.
	 */
	public void audioPlayerWaitTime()
	{
		try
		{
			//If Screen is On
			if (isScreenOn)
			{
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {
					Thread.sleep(4000L);
		        }  
		        else
		        {
					Thread.sleep(3000L);
				}		 
			}
			//Screen is Off
			else
			{
				//If low end device Or armeabi
		        if (android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))
		        {
					Thread.sleep(6000L);	
		        }  
		        else
		        {
					Thread.sleep(3000L);
				}
			}	
		}
		catch( InterruptedException e ) { e.printStackTrace();}
	}
	
	public static void pauseSyncer()
	{
		// PauseSyncer must be non-null here, since synchronizing on null throws outside the try.
		// Waits only once: after a wake-up it returns without re-checking isPaused.
		synchronized (PauseSyncer) 
		{
			try
			{
				if (isPaused)
				{
					if (isLoggable && isLoggingEnabled) { Log.d("Audio", "Paused");  }
					
					//The cast fails, and the wait is skipped, when the global context is not the media screen
					if (isMediaActivity_Visible && ((MediaPlayerUI)TouchListView.globalContext).surfaceCreated) { MediaPlayerUI.mHandler.post(new PauseStartedUiUpdate());}
					
					// Releases the PauseSyncer monitor while blocked. The thread resumes only
					// after another thread calls notify or notifyAll on the same object.
					PauseSyncer.wait();
					
					if (isMediaActivity_Visible && ((MediaPlayerUI)TouchListView.globalContext).surfaceCreated) { MediaPlayerUI.mHandler.post(new PauseEndedUiUpdate());}	
				}
			}
			catch( InterruptedException e ) { e.printStackTrace(); } catch(Exception excp) { excp.printStackTrace(); }
		}
	}
	
	/**
	 * Each call is one tick for the active track: it stores the track's position, steps its
	 * fade-in, steps the other track's fade-out, and refreshes the widget or the visible screen.
	 */
	public static void setMediaProgress(int max)
	{  
		try
        {	        
			if (isLoggable && isLoggingEnabled)
		    {
				Log.d("Notifer", "Notifying");
		    }
			
			if (isDrawingWait)
				isDrawingWait = false;
	        	
	        //Nothing to update without a player
	        if (AudioMusicPlayer == null && AudioMusicPlayer2 == null)
	        { 
	        	return;
	        }
	        
	        //Track 1 is playing
	        if (AudioMusicPlayer != null && (isaudioTrack1Playing))
	        {	  
	        		mPlayerCurrentPos = AudioMusicPlayer.getCurrentPosition();
	        		
	        		// Integer division gives whole seconds, e.g. 61999 ms becomes 61.
	        		progressMove = (mPlayerCurrentPos / 1000);	           
		            int lastPostionSeconds = (mPlayerCurrentPos / 1000);
		            
		            //Save last track current playback postion
		            sharedMediaPrefs.edit().putString("last_file_position", "" + lastPostionSeconds).commit();	
		            
		            //DEBUG
		            if (isLoggable && isLoggingEnabled)
		            {
		            	Log.d("Audio Engine", "Track Position: " + mPlayerCurrentPos);
		            	}
		            
		            // Audio: Fade in
		    		if (mFadeInVolume <= 1.0f)
		    		{			
		    			mFadeInVolume += 0.2f;				
		    			AudioMusicPlayer.setVolume(mFadeInVolume, mFadeInVolume);				
		    		}
		    		
		    		// Audio: Fade out
		    		if (mFadeOutVolume2 > 0.1f)
		    		{
		    			// One fade step per call. The left volume drops 0.09 every call and the
		    			// right only every second call. For example, from 1.0 it takes about ten
		    			// calls to reach the 0.1 threshold, leaving the right channel near 0.55.
		    			mFadeOutVolume2 -= 0.09f; 
		    			
		    			++fadeOutCounter;			
		    			
		    			if (fadeOutCounter >= 2) 
		    			{		    				
		    				fadeOutCounter = 0;	    				
		    				mFadeOutRightVolume2 -= 0.09f;	    				
		    			}
		    			
		    			//Keep checking for track ending and track 2 being null
		    			if (AudioMusicPlayer2 != null)
		    			{
		    				if (isLoggingEnabled) { Log.w("Engine", "Track 2 Fading out: " + mFadeOutVolume2); }
		    				
		    				//Volume Decrease
		    				AudioMusicPlayer2.setVolume(mFadeOutVolume2, mFadeOutRightVolume2);
		    			}		    			
		    		}
		    		else
		    		{
		    			//Stream End Detected
		    			if (AudioMusicPlayer2 != null)
		    			{
			    			try 
							{
								if (isLoggingEnabled) { Log.w("Engine", "Track 2 Fade out completed: " + mFadeOutVolume2); }
								
								//Reset the player
			    				AudioMusicPlayer2 = null;
			    				
								FFmpegPlayer.mAudioTrack2.stop();						    	
						    	FFmpegPlayer.mAudioTrack2 = null;						    	
							} 
							catch (IllegalStateException e) { e.printStackTrace(); } 
							catch (RuntimeException e) { e.printStackTrace(); } catch(Exception excp){excp.printStackTrace();}
		    			}	    			
		    			// Runs on every tick once the track 2 fade is at or below 0.1, not just
		    			// the first. Clearing the field does not stop the thread.
		    			AndroidMusicThread2 = null;	    			
		    		}
	        	
		    		//Updates the widget
		    		if (isWidgetVisible && (!isMediaActivity_Visible  && !isUiActivity_Visible))
		            {		    			
		    			if (playbackSkipped)
		    			{
		    				progressMove = (mPlayerCurrentPos / 1000);
		    			}
		    			else
		    			{
		    				progressMove = (mPlayerCurrentPos / 1000);
		    			}	    			
		    			
		    			MediaWidgetProvider.updateWidget(MediaWidgetProvider.appContext, MediaWidgetProvider.widgetManager);
		    			
		    			//DEBUG
		    			if (isLoggable && isLoggingEnabled) { Log.d("Widget Visibility", "True");}    
		            }
		    	
		    		//Updates the Media Player UI
		    		if (!mIsUserInteracting)
		    		{		    	
		    			// The instanceof check below guards the cast; surfaceCreated alone does
		    			// not say which screen globalContext holds.
		    			if (isMediaActivity_Visible && (MediaPlayerUI.surfaceCreated == true))
		    			{		    				
		    				if (TouchListView.globalContext instanceof MediaPlayerUI && fromUserSeekBar == false) 
		    					 ((MediaPlayerUI)TouchListView.globalContext).runOnUiThread(new Track1ProgressUiUpdate());
		    			}
		    			
		    			if (TouchListView.globalContext instanceof MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null) 
		    				((MediaPlayerUI_LockScreen)TouchListView.globalContext).runOnUiThread(new LockScreenTrack1UiUpdate());	
		    					    			
		    			//Video update UI		    			
		    			if (TouchListView.globalContext instanceof MediaVideoScreen && (MediaVideoScreen.uiHandler != null) && fromUserSeekBar == false) 
		    		    		((MediaVideoScreen)TouchListView.globalContext).runOnUiThread(new VideoTrack1UiUpdate());	
		    		}
		        }  
	            //Track 2 is playing
	        	else if (AudioMusicPlayer2 != null && !(isaudioTrack1Playing))
	            {	  			
	            	mPlayerCurrentPos = AudioMusicPlayer2.getCurrentPosition();	  
	            	
	            	progressMove = (mPlayerCurrentPos / 1000);
	            	
	            	int lastPostionSeconds = (mPlayerCurrentPos / 1000);
		            
		            //Save last track current playback postion
		            sharedMediaPrefs.edit().putString("last_file_position", "" + lastPostionSeconds).commit();
		            
		            //DEBUG
		            if (isLoggable && isLoggingEnabled)
		            {
		            	Log.d("Audio Engine", "Track Position: " + mPlayerCurrentPos);
		            	}
	            		            		            	
			    	// Audio: Fade in
		    		if (mFadeInVolume2 <= 1.0f)
		    		{
		    			mFadeInVolume2 += 0.2f;				
		    			AudioMusicPlayer2.setVolume(mFadeInVolume2, mFadeInVolume2);				
		    		}
		    		
		    		// Audio: Volume Fade out
		    		if (mFadeOutVolume > 0.1f)
		    		{				
		    			//Volume Decrease
		    			mFadeOutVolume -= 0.09f;
		    			
		    			++fadeOutCounter;			
		    			if (fadeOutCounter >= 2) 
		    			{		    				
		    				fadeOutCounter = 0;	    				
		    				mFadeOutRightVolume -= 0.09f;	    				
		    			}
		    				
		    			if (AudioMusicPlayer != null)
		    			{
		    				if (isLoggingEnabled) { Log.w("Engine", "Track 1 Fading out: " + mFadeOutVolume); }
		    				
		    				//Volume Decrease
		    				AudioMusicPlayer.setVolume(mFadeOutVolume, mFadeOutRightVolume);	    				
		    			}
		    		}
		    		else
		    		{
			    		//Stream End Detected
			    		if (AudioMusicPlayer != null)
			    		{
			    			try 
							{
								if (isLoggingEnabled) { Log.w("Engine", "Track 1 Fade out completed: " + mFadeOutVolume); }
								
								//Reset the player
			    				AudioMusicPlayer = null;
			    				
			    				FFmpegPlayer.mAudioTrack1.stop();
						    	FFmpegPlayer.mAudioTrack1 = null;											
							} 
							catch (IllegalStateException e) { e.printStackTrace(); } 
							catch (RuntimeException e) { e.printStackTrace(); } catch(Exception excp){excp.printStackTrace();}
		    			}
	    			
		    			AndroidMusicThread = null;
		    		}
	        	
	        		//Updates the widget
	        		if (isWidgetVisible && (!isMediaActivity_Visible && !isUiActivity_Visible))
	        		{	    			
	        			if (playbackSkipped)
	        			{
	        				progressMove = (mPlayerCurrentPos / 1000);  
	        			}
	        			else
	        			{
	        				progressMove = (mPlayerCurrentPos / 1000);    
	        			}
	        			
	        			MediaWidgetProvider.updateWidget(MediaWidgetProvider.appContext, MediaWidgetProvider.widgetManager);
	        			
	        			//DEBUG
	        			if (isLoggable && isLoggingEnabled) { Log.d("Widget Visibility", "True");}    
	        		}
	        	
	        		//Updates the Media Player UI
	        		if (!mIsUserInteracting)
	        		{		    	
	        			if (isMediaActivity_Visible && (MediaPlayerUI.surfaceCreated == true))
	        			{
	        				if (TouchListView.globalContext instanceof MediaPlayerUI && fromUserSeekBar == false) 
	        					 ((MediaPlayerUI)TouchListView.globalContext).runOnUiThread(new Track2ProgressUiUpdate());
	        			}
	        			
	        			if (TouchListView.globalContext instanceof MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null) 
	        				((MediaPlayerUI_LockScreen)TouchListView.globalContext).runOnUiThread(new LockScreenTrack2UiUpdate());	
	        			
	        			//Video update UI
	        			if (TouchListView.globalContext instanceof MediaVideoScreen && (MediaVideoScreen.uiHandler != null) && fromUserSeekBar == false) 
	        	    		((MediaVideoScreen)TouchListView.globalContext).runOnUiThread(new VideoTrack2UiUpdate());
	        		}	
	            }
		}
        catch(IllegalStateException exl) { } catch(Exception excp) { }	        
	}
	
	/**
	 * Performs a single fade-out step on the playing track per call. Returns true only on the call
	 * where the volume is at or below 0.1 and the player is still set; that call forces the volume
	 * to 0 and, for track 2, also pauses it. Returns false while still fading, when no player
	 * exists, or after any exception.
	 */
	public static boolean fadeOut_fadeIn_Success()
	{			
		try
		{		
		    //Successfully faded out to 0 audio level
			boolean isSuccessfulFadeCompleted = false;
			
			//Audio Playback before fade operation commences
			if (AudioMusicPlayer != null || AudioMusicPlayer2 != null)
			{		    	
				//Try Fade outs
		    	try 
		    	{
		    		// Audio: Fade out (Audio Track  1 is Playing)
		    		if (AudioMusicPlayer != null && (isaudioTrack1Playing))
		    		{				
		    			if (AudioMusicPlayer != null && mFadeOutVolume > 0.1f)
			    		{				
			    			//Volume Decrease
			    			mFadeOutVolume -= 0.09f;
			    			
			    			++fadeOutCounter;			
			    			if (fadeOutCounter >= 2) 
			    			{		    				
			    				fadeOutCounter = 0;	    				
			    				mFadeOutRightVolume -= 0.09f;	    				
			    			}
			    				
			    			if (AudioMusicPlayer != null)
			    			{
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 1 Fading out: " + mFadeOutVolume); }
			    				
			    				//Volume Decrease
			    				AudioMusicPlayer.setVolume(mFadeOutVolume, mFadeOutRightVolume);	    				
			    			}
			    		}
		    			else
			    		{
			    			if (AudioMusicPlayer != null)
			    			{
			    				// Track 1 is only silenced here, not paused, unlike track 2 below.
			    				AudioMusicPlayer.setVolume(0.0f, 0.0f);
			    				
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 1 Fade out completed: " + mFadeOutVolume); }
								
								//Returning sueccessful fade out operation
			    				isSuccessfulFadeCompleted = true;    		    				
			    			}
		    				else
		    				{		    					
		    					AndroidMusicThread = null;
		    				}
					
		    			}	    			
		    		}
		    		// Audio: Fade Out (Track 2  is Playing)
		    		else if (AudioMusicPlayer2 != null && !(isaudioTrack1Playing))
		    		{				
		    			if (isLoggingEnabled) {  Log.d("Engine", "Fading out track 2"); }
		    			
		    			if (mFadeOutVolume2 > 0.1f)
			    		{
			    			mFadeOutVolume2 -= 0.09f; 
			    			
			    			++fadeOutCounter;			
			    			
			    			if (fadeOutCounter >= 2) 
			    			{		    				
			    				fadeOutCounter = 0;	    				
			    				mFadeOutRightVolume2 -= 0.09f;	    				
			    			}
			    			
			    			//Keep checking for track ending and track 2 being null
			    			if (AudioMusicPlayer2 != null)
			    			{
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 2 Fading out: " + mFadeOutVolume2);  }
			    				
			    				//Volume Decrease
			    				AudioMusicPlayer2.setVolume(mFadeOutVolume2, mFadeOutRightVolume2);
			    			}		    			
			    		}
			    		else
			    		{		    			
			    			if (AudioMusicPlayer2 != null)
			    			{
			    				AudioMusicPlayer2.setVolume(0.0f, 0.0f);
			    				
			    				if (isLoggable && isLoggingEnabled) { Log.w("Engine", "Track 2 Fade out completed: " + mFadeOutVolume2);  }
			    				
								//Successful fadeout on track 2
			    				AudioMusicPlayer2.pause();
			    				isSuccessfulFadeCompleted = true;		    			
		    				}	    			
			    			else
			    			{
			    				AndroidMusicThread2 = null;
			    			}
			    		}
		    		}
				} 
		    	catch(IllegalStateException exl) {exl.printStackTrace(); } catch(Exception excp) { excp.printStackTrace(); }
			}		    					    
			
	    	return isSuccessfulFadeCompleted;
		}
		catch(Exception excp){excp.printStackTrace();}
		return false;
	}
}

package dorroLor.beatbox.media.flash;
import android.app.Service;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;
import com.android.vending.licensing.PreferenceObfuscator;
import com.commonsware.cwac.tlv.TouchListView;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener{
	 
	public static boolean isInterrupted = false;
	public static SharedPreferences sharedMediaPrefs;
	static boolean isAudioInterrupted = false;
	public static boolean isMediaActivity_Visible = false;
	
	public static boolean isPaused = false,  trackCompleted = false;
	public static Object PauseSyncer = new Object(), trackCompleteSync = new Object();
	
	public static boolean isLoggable = false;
	public static boolean isLoggingEnabled;
	public static PreferenceObfuscator mObsPreferences;
	
	public static boolean playbackSkipped = false;
	public static int newPos_AfterSkipped = 0;
	public static FFmpegPlayer AudioMusicPlayer, AudioMusicPlayer2;
	static int pitchDuration;
	public static int mDuration = 0, mDuration1 = 0;
	public static AudioDecodeTask droidAudioTask;
	public static boolean isaudioTrack1Playing = false, isAlreadyMixing = false; 
	public static int currentPosTrack1 = 0, currentPosTrack2 = 0, savedCurrentPos = 0;
	public static int i;
	
	public static boolean isPlaying = false;
	
		
	/**
	 * Starts a new thread on every call, so repeated calls may run several engine threads at once.
	 */
	public static void startstopVisualEngine(boolean Start){
		Thread VisualEngineThread = new Thread(new VisualEngineThread(Start));
		VisualEngineThread.start();
	}
	
			
			// Pauses the active track, waits on PauseSyncer and resumes it once notified
			public static void handlePauseSync(){
				
				try{
					// The pause UI is posted only when the activity is visible and its surface
					// exists. Any failure here is caught so pausing still proceeds.
					if((isMediaActivity_Visible == true) && (MediaPlayerUI.surfaceCreated == true)){
						
						MediaPlayerUI.mHandler.post(new PauseUiUpdate());
											
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
				if(isaudioTrack1Playing){
					if(isPaused){
						changeUIButtonStates();
						if(isLoggable && isLoggingEnabled)Log.e("Audio Engine", "Audio Paused 9");

							synchronized(PauseSyncer){
							try {
								if(AudioMusicPlayer.isPlaying())
									AudioMusicPlayer.pause();	
								if(isLoggable && isLoggingEnabled)Log.d("Audio", "Paused");
								startstopVisualEngine(false);
								isPlaying = false;
								// Blocks the calling thread until another thread notifies
								// PauseSyncer. wait releases the monitor, so the notifier can
								// enter. If the wait is interrupted, the start below is skipped
								// and the player stays paused.
								PauseSyncer.wait();
								// Restarts only if nothing else restarted the player during the
								// wait, so start is never called twice.
								if(!AudioMusicPlayer.isPlaying()){
									AudioMusicPlayer.start();
									startstopVisualEngine(true);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						
							}
						
											
						}
					}else{
						if(isPaused){
							changeUIButtonStates();
							if(isLoggable && isLoggingEnabled)Log.e("Audio Engine", "Audio Paused 5");	
						
								synchronized(PauseSyncer){
								try {
									if(AudioMusicPlayer2.isPlaying())
										AudioMusicPlayer2.pause();
									if(isLoggable && isLoggingEnabled)Log.d("Audio", "Paused");
									startstopVisualEngine(false);
									isPlaying = false;
									PauseSyncer.wait();
									
									if(!AudioMusicPlayer2.isPlaying()){
										
										AudioMusicPlayer2.start();
										startstopVisualEngine(true);
										
									}
									
								} catch (InterruptedException e) {
									
									e.printStackTrace();
								}
				
								}
					}
			
			}
		}
			
			
			// Updates the play/pause buttons of whichever screen is showing
			public static void changeUIButtonStates(){
				 
			try{	
				if(TouchListView.globalContext instanceof  MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null){
						try{
							MediaPlayerUI_LockScreen.uiHandler.post(new LockScreenButtonUpdate());
						}catch(Exception uError){
							if(!isLoggable)
							uError.printStackTrace();
						}	
						
			 	}else{

			 		try{
			 			MediaPlayerUI.mHandler.post(new MediaUiButtonUpdate());
			 		}catch(Exception uError){
			 			if(!isLoggable)
						uError.printStackTrace();
			 		}
			 	}
			 	if((TouchListView.globalContext instanceof  MediaVideoScreen) && (MediaVideoScreen.uiHandler != null))
			 		MediaVideoScreen.uiHandler.post(new VideoScreenButtonUpdate());
			
					
			}catch(Exception e){
				e.printStackTrace();
			}
			}
			
			
			// Checks whether the playing track has reached its end and starts the matching end-of-track thread
			public static void ensureTrackEnded(){
							
				if(isaudioTrack1Playing && (AudioMusicPlayer != null)){
					
					if(isLoggable && isLoggingEnabled)Log.e("YESSSS!!!", "Media Stopped");
					 
	    
	    int realTimecalculated = 0;
	    // Position is divided by 1000 to match the duration scale, with integer truncation. After
	    // a skip, the seek offset is added: 95000/1000 + 30 gives 125.
	    if(playbackSkipped){
	    	realTimecalculated = (currentPosTrack1/1000)+newPos_AfterSkipped;
	    }else{
	    	realTimecalculated = currentPosTrack1/1000;
	    }
	    
	    if(mObsPreferences.getBoolean("allow_crossfading", false) && (sharedMediaPrefs.getBoolean("toggle_cross_fade", false)) == true){
	    // A non-zero pitch setting measures against pitchDuration instead of the normal duration.
	    if(sharedMediaPrefs.getInt("pitch_value", 0) != 0){
	    if(
	    		realTimecalculated >= pitchDuration - 18){
	    	
	    	// Sets the flag and wakes waiters before the next thread starts, so anything blocked
	    	// on trackCompleteSync sees the track as finished.
	    	synchronized (trackCompleteSync) { 
	    		trackCompleted = true;
                trackCompleteSync.notifyAll();
	    	}
	    	

	    	isAudioInterrupted = true;
	    	isAlreadyMixing = true;
	    	new Track1CrossfadeThread().start();
	      
	      // Set after the crossfade thread starts, so the decode task is told to stop only once
	      // the follow-up is running.
	      droidAudioTask.stopRequested = true;
	    	
	    }
	    } else{
	    	// This crossfade branch compares against mDuration, while the non-crossfade branch
	    	// below uses mDuration1.
	    	if( realTimecalculated >= mDuration - 18){
	    		
		    	if(!isLoggable){
		 		if(isLoggingEnabled)Log.e("Engine", "Current Position: "+currentPosTrack1);
		 		if(isLoggingEnabled)Log.e("Engine", "Real Position: "+realTimecalculated);
		 		if(isLoggingEnabled)Log.e("Engine", "New Postion: "+newPos_AfterSkipped);
		 		if(isLoggingEnabled)Log.e("Engine", "Duration: "+mDuration);
		 		}
		    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted");
		    
		    	
		    	synchronized (trackCompleteSync) { 
		    		trackCompleted = true;
                    trackCompleteSync.notifyAll();
		    	}
		    	
		    	
		    	isAudioInterrupted = true;
		    	
		    	isAlreadyMixing = true;
		    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
		    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration+")");
		    	
		    	new Track1CrossfadeSkipThread().start();
		       
		     droidAudioTask.stopRequested = true;
		    	}
	    }
	    }else{
	    	if(sharedMediaPrefs.getInt("pitch_value", 0) != 0){
		    	   // Without crossfading, the end is taken 1 unit before the duration, e.g. 239
		    	   // for a duration of 240.
		    	   if(realTimecalculated >= pitchDuration - 1){
		    		   
		    		   synchronized (trackCompleteSync) { 
		    	    		trackCompleted = true;
		                    trackCompleteSync.notifyAll();
		    	    	}

		    	    	isInterrupted = true;
		    	    	new Track1PitchSkipThread().start();

		    	    	droidAudioTask.stopRequested = true;

		    	    	}
		    	    } else{    	if( realTimecalculated >= mDuration1 - 1){
		    	    		
		    	    	
		    	    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted man!");	
		    	    	
		    	    	
		    	    	synchronized (trackCompleteSync) { 
		    	    		trackCompleted = true;
		                    trackCompleteSync.notifyAll();
		    	    	}
		    	    	
		    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
		    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration1+")");
		    	    	isInterrupted = true;
		    	    	
		    	    	new Track1EndThread().start();
		    	    	
		    	    	droidAudioTask.stopRequested = true;
		    	    	
		    	    	}
		    	    }
	    	
	    }
	    // Stored on every call, whether or not the end was reached.
	    savedCurrentPos = realTimecalculated;          
	    
	
	}else if(!isaudioTrack1Playing){
		
		// Mirrors the track 1 logic using currentPosTrack2 and the Track2 threads.
		if(AudioMusicPlayer2 != null){
			
			int realTimecalculated = 0;
		    if(playbackSkipped){
		    	realTimecalculated = (currentPosTrack2/1000)+newPos_AfterSkipped;
		    }else{
		    	realTimecalculated = currentPosTrack2/1000;
		    }
		    
		    if(mObsPreferences.getBoolean("allow_crossfading", false) && (sharedMediaPrefs.getBoolean("toggle_cross_fade", false)) == true){
		    if(sharedMediaPrefs.getInt("pitch_value", 0) != 0){
		    if(
		    		realTimecalculated >= pitchDuration - 18){
		    	
		    	synchronized (trackCompleteSync) { 
		    		trackCompleted = true;
	                trackCompleteSync.notifyAll();
		    	}
		    	

		    	isAudioInterrupted = true;
		    	isAlreadyMixing = true;
		    	new Track2CrossfadeThread().start();
		      
		        droidAudioTask.stopRequested = true;
		    	
		    }
		    } else{
		    	if( realTimecalculated >= mDuration - 18){
		    		
		    		if(!isLoggable){
			 		if(isLoggingEnabled)Log.e("Engine", "Current Position: "+currentPosTrack2);
			 		if(isLoggingEnabled)Log.e("Engine", "Real Position: "+realTimecalculated);
			 		if(isLoggingEnabled)Log.e("Engine", "New Postion: "+newPos_AfterSkipped);
			 		if(isLoggingEnabled)Log.e("Engine", "Duration: "+mDuration);
			 		}
			    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted");
			    
			    	
			    	synchronized (trackCompleteSync) { 
			    		trackCompleted = true;
	                    trackCompleteSync.notifyAll();
			    	}
					
			    	
			    	isAudioInterrupted = true;
			    	isAlreadyMixing = true;
			    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
			    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration+")");
			    	
			    	new Track2CrossfadeSkipThread().start();
			       
			     droidAudioTask.stopRequested = true;
			    	}
		    }
		    }else{
		    	if(sharedMediaPrefs.getInt("pitch_value", 0) != 0){
			    	   if(realTimecalculated >= pitchDuration - 1){
			    		   
			    		   synchronized (trackCompleteSync) { 
			    	    		trackCompleted = true;
			                    trackCompleteSync.notifyAll();
			    	    	}
			    	    	isInterrupted = true;
			    	    	new Track2PitchSkipThread().start();

			    	    	}
			    	    } else{    	if( realTimecalculated >= mDuration1 - 1){
			    	    		
			    	    	
			    	    	if(isLoggable && isLoggingEnabled)Log.d("Audio Thread 1", "Interrupted man!");
			    	    	
			    	    	
			    	    	synchronized (trackCompleteSync) { 
			    	    		trackCompleted = true;
			                    trackCompleteSync.notifyAll();
			    	    	}
			    	    	
			    		
			    	    	isInterrupted = true;
			    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Position : "+realTimecalculated+")");
			    	    	if(isLoggable && isLoggingEnabled)Log.e("Engine", "Audio Skipped (Duration : "+mDuration1+")");
			    	    	
			    	    	new Track2EndThread().start();
			    	    	}
			    	    }
		    	
		    }
		    savedCurrentPos = realTimecalculated;
			
		}
		}
			
	}
	

}

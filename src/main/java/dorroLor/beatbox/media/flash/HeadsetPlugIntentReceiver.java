/*
 * Pauses and resumes BoomService playback on headset plug broadcasts by changing that service's
 * static state. On unplug it pauses whichever of the two players is marked active, remembers
 * whether playback was already paused, and sets isPaused under PauseSyncer. On plug-in, if the
 * media controller has no data adapter yet, it may open the artist list when the
 * "headset_insert_start_app" preference is on. Otherwise it resumes only if playback was not
 * paused before the unplug.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class HeadsetPlugIntentReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	
    	String action = intent.getAction();
    	
        if(Intent.ACTION_HEADSET_PLUG.equals(action))
        {
    		// A "state" of 0 is handled as unplugged; any other value goes to the plugged-in
    		// branch.
    		if(intent.getExtras().getInt("state")==0)
    		{      
   				if (BoomService.isaudioTrack1Playing && BoomService.AudioMusicPlayer != null)
   					BoomService.AudioMusicPlayer.pause();
   				else if (!BoomService.isaudioTrack1Playing && BoomService.AudioMusicPlayer2 != null)
   					BoomService.AudioMusicPlayer2.pause();
   				
   				// This is saved before isPaused is forced to true. If the user had paused before
   				// unplugging, alreadyPaused becomes true, and the later plug-in skips resuming.
   				BoomService.alreadyPaused = BoomService.isPaused;
    			
   				synchronized (BoomService.PauseSyncer) {
    				BoomService.isPaused = true;
				}   				
   				
    		}
    		else
    		{    			
    			// Check to see if the Media Controller UI has been used yet.
    			if (AudioController.NowDataAdapter == null)
    			{
        			if (AddOn_Manager_Service.sharedMediaPrefs == null)
        				AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        				// The if above has no braces, so this call runs on every plug-in event
        				// that reaches this branch, not only when the preferences were just
        				// created.
        				AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
        			
    				if (AddOn_Manager_Service.sharedMediaPrefs.getBoolean("headset_insert_start_app", false))
        			{
    					if (AudioController.NowDataAdapter == null)
    					{    					
    						// The activity is started through BoomService's own startActivity with
    						// the receiver's context, and nothing starts while
    						// BoomService.globalContext is null.
    						Intent intentUI = new Intent(context, Main_Artists.class);
        					intentUI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					if (BoomService.globalContext != null)
        						((BoomService)BoomService.globalContext).startActivity(intentUI, context);
    					}
    					else if(MediaPlayerUI.globalContext != null){       				
    						((MediaPlayerUI)MediaPlayerUI.globalContext).finish();
    						
    						BoomService.isWidgetVisible = false;
    						Main_Songs.isSelectedSongReady = true;
    						
    						Intent intentFile = new Intent(context, MediaPlayerUI.class);
    						
        					// These extras tell MediaPlayerUI to resume the current file, named by
        					// BoomService.mFilename.
        					intentFile.putExtra("Action", "Resume");
        					intentFile.putExtra("Action2","FromWidget");
        					intentFile.putExtra("Filename", BoomService.mFilename);
        					
        					if (BoomService.globalContext != null)
        						((BoomService)BoomService.globalContext).startActivity(intentFile, context);
    					}
    					else{    
    						BoomService.isWidgetVisible = false;
    						Main_Songs.isSelectedSongReady = true;
    						
    						Intent intentFile = new Intent(context, MediaPlayerUI.class);
    						intentFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					
    						intentFile.putExtra("Action", "Resume");
        					intentFile.putExtra("Action2","FromWidget");
        					intentFile.putExtra("Filename", BoomService.mFilename);
        					
        					if (BoomService.globalContext != null)
        						((BoomService)BoomService.globalContext).startActivity(intentFile, context);
    					}	
        			} 
    			}
    			else if (!BoomService.alreadyPaused)
    			{    				
    				// isPaused is cleared and notifyAll is called while holding PauseSyncer, so
    				// threads waiting on it wake and see playback as unpaused.
    				synchronized (BoomService.PauseSyncer) {
    					BoomService.isPaused = false;
    					
    					BoomService.PauseSyncer.notifyAll();
    					if (BoomService.isaudioTrack1Playing && BoomService.AudioMusicPlayer != null)
							BoomService.AudioMusicPlayer.start();
						else if (!BoomService.isaudioTrack1Playing && BoomService.AudioMusicPlayer2 != null)
							BoomService.AudioMusicPlayer2.start();
					}
    			}

    		}		    		
        }
    }    
}

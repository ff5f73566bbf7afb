/*
 * Reacts to screen-off and screen-on broadcasts by updating BoomService's screen flags and sample
 * size, then does the slower work on a new thread. On screen-off that thread may take a dim wake
 * lock. On screen-on it wakes threads waiting on stopPlaySync and records the orientation. When
 * preferences allow and an audio task is running, it also opens the lock-screen player and the
 * LockScreen activity.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.util.Log;

public class ScreenOnOffBroadcaster extends BroadcastReceiver{
	public static boolean isScreenLandcape = false;
	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			if (	intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ){
				// These flags are set on the receiving thread before setDynamicSampleSize, so the
				// size is worked out with the screen already marked off.
				BoomService.isScreenOn = false;
				BoomService.isPriorityIncreased = false;
				BoomService.setDynamicSampleSize();
				Thread scr = new Thread(){
					public void run() {
						BoomService.setScreenVar(1);
						
						if (BoomService.sharedMediaPrefs != null && BoomService.sharedMediaPrefs.getBoolean("toggle_keep_screen_on", false)) {
							if (BoomService.droidAudioTask != null){ 
								if (!BoomService.droidAudioTask.isInterrupted) {
									// Taken only with the keep-screen-on preference set and an
									// audio task that has not been interrupted.
									BoomService.setWakeMode(context, PowerManager.SCREEN_DIM_WAKE_LOCK);
									
								}
							}
						}
						 if(BoomService.isLoggable){
							Log.d("Screen Status", "Off" + BoomService.musicBufferSize);
						}

					}
				};
				scr.start();
				
			}else if(	intent.getAction().equals(Intent.ACTION_SCREEN_ON) ){
				
				Thread scr = new Thread(){
					public void run() {
						BoomService.isScreenOn = true;
						BoomService.ScreenMethodRan = false;
						BoomService.isPriorityIncreased = false;
						BoomService.isAudioPriorityIncreased = false;
						BoomService.setScreenVar(0);
						BoomService.setDynamicSampleSize();
						
						
						synchronized (BoomService.stopPlaySync) {
							// Threads waiting on stopPlaySync are released now that the screen is
							// marked on again.
							BoomService.stopPlaySync.notifyAll();
						}
						
						if (context.getResources() != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							isScreenLandcape = true;
						}else{
							isScreenLandcape = false;
						}
						
						if (BoomService.sharedMediaPrefs != null && BoomService.sharedMediaPrefs.getBoolean("toggle_lock_screen_widget", true)) {
							
							if (BoomService.droidAudioTask != null){ 
								if (!BoomService.droidAudioTask.isInterrupted) {
									// A non-null MediaLockActivity means the lock-screen player is
									// already up, so no second one is started.
									if (MediaPlayerUI_LockScreen.MediaLockActivity == null) {
										try {
											sleep(50);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}

										Intent intent = new Intent(context, MediaPlayerUI_LockScreen.class);
								        // NEW_TASK is needed because the intent is started from a
								        // receiver context rather than an activity; SINGLE_TOP
								        // reuses an instance already on top.
								        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								        intent.putExtra("Key", "");
										
										// The launch goes through the running BoomService and is
										// skipped while it is not set.
										if(BoomService.globalContext != null){
											((BoomService) BoomService.globalContext).startActivity(intent,context);
										}

									}
								}
							} 
						} 
						
						if (BoomService.sharedMediaPrefs != null && BoomService.sharedMediaPrefs.getBoolean("toggle_keep_screen_on", false)) {
							if (BoomService.droidAudioTask != null){ 
								if (!BoomService.droidAudioTask.isInterrupted) {
									if(LockScreen.mLockScreen == null){
										try {
											sleep(50);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}

										Intent intent = new Intent(context, LockScreen.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										intent.putExtra("Key", "");
										if(BoomService.globalContext != null){
											((BoomService) BoomService.globalContext).startActivity(intent,context);
										}
									}else{
										// With keep-screen-on set and LockScreen already open when
										// the screen comes on, that activity is closed instead of
										// started.
										LockScreen.mLockScreen.finish();
									}

								}
							}

						}
						
						if(BoomService.isLoggable){
							Log.d("Screen Status", "On" + BoomService.musicBufferSize);
						}
					}
				};
				scr.start();

				 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Pauses playback for phone calls and resumes it afterwards by driving BoomService.isPaused
 * through the call states. alreadyPaused keeps the pause state from before the call, so a track
 * the user had paused stays paused.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneStateListener extends PhoneStateListener{

	
	static
	SQLiteDatabase myDB = null;
	static int i = 0;
	public static String number = null;
	public static boolean isRinging = false;
	String MY_DATABASE_NAME = "SecretSMS";
	String MY_DATABASE_TABLE = "Secret_Contacts";
	Cursor globalCursor = null;
	Cursor OptionsCursor = null;
	Context Globalcontext = null; 
	
	@Override
	public void onCallStateChanged(int state,String incomingNumber){ 
		super.onCallStateChanged(state,incomingNumber);
		try{
			switch(state){      
			case TelephonyManager.CALL_STATE_RINGING:      
				if(BoomService.isPaused){
					BoomService.alreadyPaused = BoomService.isPaused;
				}else{
					BoomService.alreadyPaused = BoomService.isPaused;
				}
				// isRinging tells OFFHOOK that this call rang first, so the state saved here is
				// not overwritten by the pause just applied.
				isRinging = true;
				synchronized (BoomService.PauseSyncer) {
					BoomService.isPaused = true;    
				}
	    
				break;      
			case TelephonyManager.CALL_STATE_OFFHOOK:    
				// An answered call keeps what ringing saved (ringing has already paused).
				if(!isRinging){
					// Reached without ringing, as for a call placed from the device, the pre-call
					// state is saved now.
					BoomService.alreadyPaused = BoomService.isPaused;
				}
				
				synchronized (BoomService.PauseSyncer) {
					BoomService.isPaused = true; 
				}
				
		  
				break;      
			case TelephonyManager.CALL_STATE_IDLE:  
				isRinging = false;
				// Example: music playing when a call rings saves alreadyPaused false, so hanging
				// up clears isPaused and wakes waiting threads; music already paused stays paused.
				if(!BoomService.alreadyPaused){
					synchronized (BoomService.PauseSyncer) {
						BoomService.isPaused = false;
						BoomService.PauseSyncer.notifyAll();
					}
				}
				
				
				break;
			}
		}catch(Exception e){
			if(BoomService.isLoggable){
				e.printStackTrace();
			}
		}
	
	}
	
}

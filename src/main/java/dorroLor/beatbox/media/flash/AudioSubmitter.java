package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.vending.licensing.AESObfuscator;

public class AudioSubmitter 
{
	
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	  // Generate 20 random bytes, and put them here.
	  private static final byte[] SALT = new byte[] 
	  {
			  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0      
	 	      };
	
    /**
     * Counts calls to SubmitBroadcast that reach the increment, shared process-wide through the
     * static field.
     */
    public static int i=0;
	
	
	public static void SubmitBroadcast(final String intent2,final Context context) 
	    	{
	    	try
	    	{
	    	System.out.println("Recieved From Class Method Invoke");	    	
	    	System.out.println(intent2);
	    	i++;
	        final TelephonyManager mTelephonyMgr = (TelephonyManager)
	                context.getSystemService(Context.TELEPHONY_SERVICE);
	        String androidId = Settings.Secure.getString(context.getContentResolver(),
	                Settings.Secure.ANDROID_ID);
	       
	        // Either value can be null when no SIM or number is available; string concatenation
	        // then inserts the text "null" instead of failing.
	        final String imsi = mTelephonyMgr.getSimSerialNumber(); 
	        final String phnnumber = mTelephonyMgr.getLine1Number();
	        
	        BoomService.mObfuscator=new AESObfuscator(SALT,"dorroLor.beatbox.media.premium", 
	        		androidId+imsi+phnnumber);
	    	}
	    	
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    	}
}

/*
 * Dialog preference for bass settings whose closing behavior depends on the button pressed:
 * confirming commits an empty edit, leaving stored values unchanged, while cancelling writes
 * defaults as strings, bass 3, freq 30 and cutoff 72, under the bass_value, freq_value and
 * cutoff_freq_value keys.
 */
package dorroLor.beatbox.media.flash;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BassSeekBarPreference extends DialogPreference {

    private Context context;
    /**
     * Static seek bars shared by every instance; this class never assigns them.
     */
    public static SeekBar bassBar;
    public static  SeekBar freqBar;
    public static  SeekBar cutoffFreqBar;
	
    public BassSeekBarPreference(Context context, AttributeSet attrs) 
	{    	
        super(context, attrs);
        this.context = context;    
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) 
    {
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) 
    {
       if (positiveResult) 
       {
           getSharedPreferences().edit().commit();           
        } 
       else
       {
    	    getSharedPreferences().edit().putString("bass_value", "3")
                    .putString("freq_value", "30")
                    .putString("cutoff_freq_value", "72")
                    .commit();
        }            
    }
	
}

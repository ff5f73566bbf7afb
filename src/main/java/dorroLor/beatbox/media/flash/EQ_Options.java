/*
 * Shows a skinned list of EQ presets and, when a row is tapped, switches the bass-boost and
 * graphic-EQ toggles off, stores the chosen row, sets BoomService's filters for it and closes the
 * screen. onCreate picks the skin context from the "AppSkin" preference, inflates this screen's
 * layout and finds its views by resource name in that context, then preselects the stored preset.
 * The lifecycle methods share static state with BoomService: the visibility flag, and
 * musicBufferSize, which is 4 while the screen is created or resumed and 12 after it stops or is
 * destroyed.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

public class EQ_Options extends Activity{		
	
	/**
	 * Static and assigned only while null, so the first instance's application context is kept for
	 * every later instance.
	 */
	static Context globalContext = null;
	private Intent globalIntent;
	
	Cursor globalCursor;
	TextView txtEmpty;
	
	private ListView lstEQPresets;
	private TextView txtBassValue;
	
	public static SeekBar cutoffFreqBar, freqBar, bassBar, pitchSlider;
	
	public SharedPreferences DSPPrefs;
		    
	@Override
	protected void onPause() {
	    super.onPause();
	    
	    // onResume sets this back to true, so BoomService sees the UI as visible only between
	    // resume and pause.
	    BoomService.isUiActivity_Visible = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	    BoomService.isUiActivity_Visible = true;
		BoomService.sendIt();
		// The value 4 holds only while this screen is in front; onStop and onDestroy put it back
		// to 12.
		BoomService.musicBufferSize = 4;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    
		BoomService.musicBufferSize = 12;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		BoomService.musicBufferSize = 12;
	}
	    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{	
			BoomService.CleanUp_Global_Statics();
			
			if (globalContext == null)
				globalContext = this.getApplicationContext();
			
			BoomService.isUiActivity_Visible = true;			
			BoomService.sendIt();
		
			BoomService.musicBufferSize = 4;
			
			// Undefined, landscape and portrait configurations all request landscape; any other
			// orientation value leaves the requested orientation unchanged.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED)
				this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	        	this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			DSPPrefs = PreferenceManager.getDefaultSharedPreferences(globalContext);
			            
			// Retrieve the Intent that started this Activity
			globalIntent = this.getIntent();
			
			////////// Create SharedSkins Context //////////////
			
			if (AddOn_Manager_Service.sharedMediaPrefs == null)
			{
				// The shared preferences are created only if no other component has done it yet,
				// and setPreferences runs only on that first creation.
				AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(globalContext);
				AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
			}
											
			// "Default" selects the built-in skin. Any other value is used as a package name. If
			// that package cannot be loaded, the built-in skin is used instead.
			if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))	// Use built-in Skin colors
			{
				AddOn_Manager_Service.skinsContext = this.getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = this.getPackageName();
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			}
			else	// Use SharedSkin colors		
			{
				try {
					// The "AppSkin" value is used as a package name; if that package is not found,
					// the catch below falls back to this app's own context and package, so the
					// built-in layout is used.
					AddOn_Manager_Service.skinsContext = this.createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
					AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
				} catch (PackageManager.NameNotFoundException e) {
					AddOn_Manager_Service.skinsContext = this.getApplicationContext();
					AddOn_Manager_Service.SkinPackageName = this.getPackageName();
				}
				AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
			}
			//////////////////
			
			// Create Skin Layout for this Activity
			LayoutInflater li = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is found by the name "eq_preset_list" in the skin package; if that
			// package lacks it, getIdentifier returns 0, getLayout throws, and the outer catch
			// leaves the screen without content.
			View v = li.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("eq_preset_list", "layout", AddOn_Manager_Service.SkinPackageName)), null);
			setContentView(v);
			
			// Set the Title of this Activity
			TextView txtTitle = (TextView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName));	    
		    txtTitle.setText("Select EQ Preset");
			
		    lstEQPresets = (ListView) findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("lstEQPresets", "id", AddOn_Manager_Service.SkinPackageName));
		    lstEQPresets.setSelected(true);
		    // The stored string is parsed as a list index, with "1" as the default; a non-numeric
		    // value throws, and the outer catch then skips attaching the click listener.
		    lstEQPresets.setSelection(Integer.valueOf(DSPPrefs.getString("eq_preset_value", "1")));
		    
		    lstEQPresets.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					
					// Switch off default BassBoost filter
					DSPPrefs.edit().putBoolean("toggle_bass_boost", false).commit();
					
					// Turn off Graphic EQ
					DSPPrefs.edit().putBoolean("toggle_graphic_eq", false).commit();
					
					DSPPrefs.edit().putBoolean("toggle_eq_presets", true).commit();
			        // Stored as a string, so tapping the fourth row saves "3", which the next
			        // onCreate parses back to select that row.
			        DSPPrefs.edit().putString("eq_preset_value", ""+position).commit();
					
		    		// Row 0 only calls toggleFilters(0); rows 1 and 7 use toggleFilters(2); rows 2
		    		// to 6, 8 and 9 use toggleFilters(1); every row but 0 then sets three filter
		    		// values. For example, row 3 gives toggleFilters(1) and setFilterParams(2,
		    		// 400, 2500). Rows above 9 change only the preferences.
		    		if (position == 0)
		    		{
		    			BoomService.toggleFilters(0);
		    		}
		    		else
		    		{
		    			if (position == 1)
						{
		    				BoomService.toggleFilters(2);
						
			    			BoomService.setFilterParams(6, 35, 240);
						}
		    			else
		    			{
		    				if (position == 2)
		    				{
		    					BoomService.toggleFilters(1);
		    				
		    					BoomService.setFilterParams(2, 120, 800);
		    				}
		    				else
		    				{
		    					if (position == 3)
			    				{
			    					BoomService.toggleFilters(1);
			    				
			    					BoomService.setFilterParams(2, 400, 2500);
			    				}
		    					else
		    					{
		    						if (position == 4)
		    						{
		    							BoomService.toggleFilters(1);
				    				
		    							BoomService.setFilterParams(2, 2000, 5200);
		    						}
		    						else
		    						{
		    							if (position == 5)
		    							{
		    								BoomService.toggleFilters(1);
						    				
		    								BoomService.setFilterParams(2, 15, 3000);
		    							}
		    							else
		    							{
		    								if (position == 6)
		    								{
		    									BoomService.toggleFilters(1);
								    				
		    									BoomService.setFilterParams(3, 28, 65);
		    								}
		    								else
		    								{
		    									if (position == 7)
		    									{
		    										BoomService.toggleFilters(2);
										    				
		    										BoomService.setFilterParams(6, 28, 95);
		    									}
		    									else
		    									{
		    										if (position == 8)
		    										{
		    											BoomService.toggleFilters(1);
												    				
		    											BoomService.setFilterParams(3, 3500, 17000);
		    										}
		    										else
		    										{
		    											if (position == 9)
		    											{
		    												BoomService.toggleFilters(1);
											    				
		    												BoomService.setFilterParams(3, 1000, 10000);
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
		    		
		    		// Runs for every tap, including rows with no filter settings, so the screen
		    		// closes after any choice.
		    		EQ_Options.this.finish();
				}            
			});
		}
		catch (Exception e)
		{					
			// Any failure during setup is only logged and the activity stays open, possibly
			// without its layout or click listener.
			Log.e("EQ_Options", "Failed to set up EQ preset screen", e);
		}
	}	
}

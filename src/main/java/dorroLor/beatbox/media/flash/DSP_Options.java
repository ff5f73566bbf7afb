/*
 * An activity that shows one of two skinned settings screens, picked by the "LayoutType" intent
 * extra: a pitch screen with a ten-step slider, or a filter screen with a filter-type spinner, a
 * bass-boost toggle and boost, frequency and cut-off sliders. Layouts and view ids are looked up
 * by name in the skin package recorded in AddOn_Manager_Service, so the skin is resolved before
 * anything is inflated. Controls write their values to default shared preferences as they change.
 * Filter changes are pushed to BoomService through toggleFilters and setFilterParams. Lifecycle
 * callbacks keep BoomService's visibility flag and musicBufferSize in step with whether the screen
 * is showing.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import dorroLor.beatbox.media.verticalbars.MyButton;

public class DSP_Options extends Activity {
	private String LayoutType;
	private Intent globalIntent;
	Cursor globalCursor;
	TextView txtEmpty;
	public static MyButton btnArtists;
	public static MyButton btnAlbums;
	public static SharedPreferences sharedMediaPrefs = null;
	public static Context skinsContext = null;
	static Context globalContext = null;
	/**
	 * Default shared preferences read and written by every listener here. Slider values and
	 * pitch_value are stored as strings and parsed with Integer.valueOf, while filter_type is an
	 * int and the toggle_* keys are booleans.
	 */
	public SharedPreferences DSPPrefs;

	private TextView txtBassValue;
	private TextView txtCutFreqValue;
	/**
	 * These bars are static, so each onCreate overwrites them with the views of the newest screen;
	 * only the bars that belong to the inflated layout are assigned.
	 */
	public static SeekBar bassBar;
	public static SeekBar freqBar;
	public static SeekBar cutoffFreqBar;
	public static SeekBar pitchSlider;
	private TextView txtFreqValue;
	private TextView txtPitchValue;

    @Override
    protected void onPause() {
            super.onPause();
            // Clears the shared visibility flag that onCreate and onResume set to true.
            BoomService.isUiActivity_Visible=false;
    }
    @Override
    protected void onResume() {
            super.onResume();
            BoomService.isUiActivity_Visible=true;
            // A buffer size of 4 is used while this screen is in the foreground; onStop and
            // onDestroy put it back to 12.
            BoomService.musicBufferSize=4;
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	// Both onStop and onDestroy restore 12, so the smaller buffer lasts only while the screen
    	// is visible.
    	BoomService.musicBufferSize=12;
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	BoomService.musicBufferSize=12;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside this try. Any exception stops setup, and its stack trace is
        // printed only when BoomService.isLoggable is set. Examples are a missing layout or id in
        // the skin, or a non-numeric stored value.
        try{
		BoomService.CleanUp_Global_Statics();
		// The application context is kept here, and later instances reuse it for
		// preferences.
		if(globalContext==null){
			globalContext=getApplicationContext();
		}
		BoomService.isUiActivity_Visible=true;
		BoomService.sendIt();
		
		BoomService.musicBufferSize=4;

		DSPPrefs = PreferenceManager.getDefaultSharedPreferences(globalContext);
		globalIntent = getIntent();
		// LayoutType is required; without it getStringExtra gives null and the toString call
		// throws into the catch below. A value equal to "Pitch", ignoring case, builds the pitch
		// screen; any other value builds the filter screen.
		LayoutType = globalIntent.getStringExtra("LayoutType").toString();
		
		// Shared preferences are attached to AddOn_Manager_Service only if nothing has set them
		// yet, and the same object is passed to setPreferences.
		if(AddOn_Manager_Service.sharedMediaPrefs==null){
			AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(globalContext);
			AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
		}

		// AppSkin names the package whose resources supply the layouts and ids. "Default" uses
		// this app's own package, which is also used when the skin package is not installed.
		if(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")){
			AddOn_Manager_Service.skinsContext = getApplicationContext();
			AddOn_Manager_Service.SkinPackageName = getPackageName();
			AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
		}else{
			try{
				AddOn_Manager_Service.skinsContext = createPackageContext(
						AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"),
						Context.CONTEXT_IGNORE_SECURITY);
				// The package name is stored only after createPackageContext succeeds, so
				// skinsContext and SkinPackageName always describe the same package.
				AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
			}catch(PackageManager.NameNotFoundException e){
				AddOn_Manager_Service.skinsContext = getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = getPackageName();
			}
			// setSkin is called whether the skin package was found or the fallback to this app was
			// taken.
			AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
		}

		if(LayoutType.equalsIgnoreCase("Pitch")){
			// The inflater comes from skinsContext so that the skin package's resources are used.
			// getIdentifier returns 0 for a name the skin lacks, and getLayout then throws into
			// the outer catch.
			LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("pitch_prefs_dialog", "layout", AddOn_Manager_Service.SkinPackageName)), null);
			setContentView(view);
			((TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName))).setText("Modify Audio Pitch");
			pitchSlider = (SeekBar)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("pitchControl", "id", AddOn_Manager_Service.SkinPackageName));
			txtPitchValue = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtPitchValue", "id", AddOn_Manager_Service.SkinPackageName));
			pitchSlider.setOnSeekBarChangeListener(seekBarChangeListener);
			// Step 5 is shown first, and it stays shown when the stored pitch_value matches none
			// of the ten steps below.
			txtPitchValue.setText("5x");
			pitchSlider.setProgress(5);
			// Each step n stands for base + (n - 5) * 500, where base is BoomService.rate when
			// positive. For example, rate 48000 gives step 1 = 46000, step 3 = 47000 and step 10 =
			// 50500. Each comparison parses the string again, so a non-numeric value throws a
			// NumberFormatException to the outer catch.
			if(BoomService.rate > 0){
				if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate-2000){
					txtPitchValue.setText("1x");
					pitchSlider.setProgress(1);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate-1500){
					txtPitchValue.setText("2x");
					pitchSlider.setProgress(2);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate-1000){
					txtPitchValue.setText("3x");
					pitchSlider.setProgress(3);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate-500){
					txtPitchValue.setText("4x");
					pitchSlider.setProgress(4);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate+0){
					txtPitchValue.setText("5x");
					pitchSlider.setProgress(5);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate+500){
					txtPitchValue.setText("6x");
					pitchSlider.setProgress(6);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate+1000){
					txtPitchValue.setText("7x");
					pitchSlider.setProgress(7);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate+1500){
					txtPitchValue.setText("8x");
					pitchSlider.setProgress(8);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate+2000){
					txtPitchValue.setText("9x");
					pitchSlider.setProgress(9);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==BoomService.rate+2500){
					txtPitchValue.setText("10x");
					pitchSlider.setProgress(10);
				}
			}else{
				// With no rate known, the same table is used with a fixed base of 44100: step 1 =
				// 42100 through step 10 = 46600.
				if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==42100){
					txtPitchValue.setText("1x");
					pitchSlider.setProgress(1);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==42600){
					txtPitchValue.setText("2x");
					pitchSlider.setProgress(2);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==43100){
					txtPitchValue.setText("3x");
					pitchSlider.setProgress(3);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==43600){
					txtPitchValue.setText("4x");
					pitchSlider.setProgress(4);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==44100){
					txtPitchValue.setText("5x");
					pitchSlider.setProgress(5);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==44600){
					txtPitchValue.setText("6x");
					pitchSlider.setProgress(6);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==45100){
					txtPitchValue.setText("7x");
					pitchSlider.setProgress(7);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==45600){
					txtPitchValue.setText("8x");
					pitchSlider.setProgress(8);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==46100){
					txtPitchValue.setText("9x");
					pitchSlider.setProgress(9);
				}else if(Integer.valueOf(DSPPrefs.getString("pitch_value", "5"))==46600){
					txtPitchValue.setText("10x");
					pitchSlider.setProgress(10);
				}
			}
			Button btnPrefsApply = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPrefsApply","id",AddOn_Manager_Service.SkinPackageName));
			Button btnPrefsReset=(Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPrefsReset","id",AddOn_Manager_Service.SkinPackageName));
			btnPrefsApply.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try{
						// Apply only closes the screen, because each slider change has already
						// been committed to preferences.
						finish();
					}catch(Exception ex){
						if(BoomService.isLoggable){
							ex.printStackTrace();
						}
					}
				}
			});
			btnPrefsReset.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try{
						// Reset stores the step 5 value: BoomService.rate when known, else 44100.
						DSPPrefs.edit().putString("pitch_value", (BoomService.rate > 0 ? BoomService.rate : 44100) + "").commit();
						finish();
					}catch(Exception ex){
						if(BoomService.isLoggable){
							ex.printStackTrace();
						}
					}
				}
			});

		}else{
			LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("filter_prefs_dialog", "layout", AddOn_Manager_Service.SkinPackageName)), null);
			setContentView(view);
			((TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id", AddOn_Manager_Service.SkinPackageName))).setText("Modify DSP Filters");

			ToggleButton tglBassButton = (ToggleButton)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("tglbtnBassBoost", "id", AddOn_Manager_Service.SkinPackageName));
			bassBar = (SeekBar)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("seekboostControl", "id", AddOn_Manager_Service.SkinPackageName));
			freqBar=(SeekBar)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("seekfreqControl", "id", AddOn_Manager_Service.SkinPackageName));
			cutoffFreqBar=(SeekBar)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("seekcutOffFreqControl", "id", AddOn_Manager_Service.SkinPackageName));
			txtBassValue = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtBassValue", "id", AddOn_Manager_Service.SkinPackageName));
			txtCutFreqValue = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtCutOffFreqValue", "id", AddOn_Manager_Service.SkinPackageName));
			txtFreqValue = (TextView)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtFreqValue", "id", AddOn_Manager_Service.SkinPackageName));

			// The spinner from the layout is swapped for one built in code that shares its
			// adapter. The swap removes and inserts at index 1 of the parent LinearLayout, so the
			// layout must place spinFilterType there.
			final Spinner spinFilterTypeCurrent=new Spinner(this);
	        final Spinner spinFilterType = (Spinner)view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("spinFilterType", "id", AddOn_Manager_Service.SkinPackageName));
	        spinFilterTypeCurrent.setAdapter(spinFilterType.getAdapter());

	        final LinearLayout linEffects=(LinearLayout)spinFilterType.getParent();
			linEffects.removeViewAt(1);
			linEffects.addView(spinFilterTypeCurrent,1);
			// The CPU warning is inserted as the second child of the spinner row's parent, which
			// also gets new padding.
			TextView txtNotes=new TextView(this);
			txtNotes.setText("Some filters are CPU intensive and may cause audio skipping.\n");
			txtNotes.setTextColor(Color.WHITE);
			LinearLayout linEffects2=(LinearLayout)linEffects.getParent();
			linEffects2.setPadding(10, 1, 6, 0);
			linEffects2.addView(txtNotes,1);

			// filter_type is stored 1-based while spinner positions are 0-based. The default 1
			// selects position 0.
			spinFilterTypeCurrent.setSelection(DSPPrefs.getInt("filter_type", 1)-1, true);
			// Type 3 has no cut-off control: the bar is pinned at its maximum and hidden along
			// with its label.
			if(DSPPrefs.getInt("filter_type", 1)==3){
				cutoffFreqBar.setProgress(cutoffFreqBar.getMax());
				cutoffFreqBar.setVisibility(View.GONE);
				txtCutFreqValue.setVisibility(View.GONE);
			}else if(DSPPrefs.getInt("filter_type", 1)==4){

			}
			spinFilterTypeCurrent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView parentView,
	                     View childView, int position, long id) {
					// The old stored type is read before the new one is committed below, which is
					// how leaving type 3 is detected. When it is left, frequency goes back to 30,
					// cut-off to 72, and the cut-off controls are shown again.
					if((position+1)!=3 && DSPPrefs.getInt("filter_type", 1)==3){
						freqBar.setProgress(30);
						cutoffFreqBar.setProgress(72);
						txtCutFreqValue.setVisibility(View.VISIBLE);
						cutoffFreqBar.setVisibility(View.VISIBLE);
					}else if((position+1)!=4 && DSPPrefs.getInt("filter_type", 1)==4){

					}
					// Position p is stored as type p + 1 and then dispatched. Types 1 to 3 pass
					// their own number to toggleFilters, but type 4 (position 3) sends 5. Type 2
					// also widens both frequency bars to a maximum of 2000.
					DSPPrefs.edit().putInt("filter_type", (position+1)).commit();
					if(DSPPrefs.getInt("filter_type", 1) == 1){
						BoomService.toggleFilters(1);
					}else if(DSPPrefs.getInt("filter_type", 1) == 2){
						BoomService.toggleFilters(2);
						freqBar.setMax(2000);
						cutoffFreqBar.setMax(2000);
					}else if(DSPPrefs.getInt("filter_type", 1) == 3){
						BoomService.toggleFilters(3);
						cutoffFreqBar.setProgress(cutoffFreqBar.getMax());
						cutoffFreqBar.setVisibility(View.GONE);
						txtCutFreqValue.setVisibility(View.GONE);
					}else if(DSPPrefs.getInt("filter_type", 1) == 4){
						BoomService.toggleFilters(5);
					}
				}
				public void onNothingSelected(AdapterView parentView) {
					// With no selection, the spinner is cleared and toggleFilters(0) is sent.
					spinFilterTypeCurrent.setSelection(-1);
					BoomService.toggleFilters(0);
				}
			});

			if(DSPPrefs.getBoolean("toggle_bass_boost", false)){
				tglBassButton.setChecked(true);
			}else{
				tglBassButton.setChecked(false);
			}
			tglBassButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(((ToggleButton)v).isChecked()){
						// Turning the toggle on re-applies the current filter type, with type 4
						// mapped to 5 as in the spinner. It also clears the graphic EQ, EQ preset
						// and effects flags, so bass boost is the only one of the four marked on.
						// Turning it off sends 0.
						BoomService.toggleFilters(DSPPrefs.getInt("filter_type", 1)==4 ? 5 : DSPPrefs.getInt("filter_type", 1));
						DSPPrefs.edit().putBoolean("toggle_bass_boost", true).commit();
						DSPPrefs.edit().putBoolean("toggle_graphic_eq", false).commit();
						DSPPrefs.edit().putBoolean("toggle_eq_presets", false).commit();
						DSPPrefs.edit().putBoolean("toggle_effects", false).commit();
					}else{
						BoomService.toggleFilters(0);
						DSPPrefs.edit().putBoolean("toggle_bass_boost", false).commit();
					}
				}
			});

			// Labels show the stored values, or the defaults 3 dB, 30 Hz and 72 Hz when none are
			// stored.
			txtBassValue.setText("Boost: " + DSPPrefs.getString("bass_value", "3") + "db");
			txtFreqValue.setText("Frequency: " + DSPPrefs.getString("freq_value", "30") + " HZ");
			txtCutFreqValue.setText("Cut-Off Freq: " + DSPPrefs.getString("cutoff_freq_value", "72") + " HZ");
			// Each bar gets its stored progress before its own listener is attached, so restoring
			// a value does not run that listener's range checks or write-back.
			cutoffFreqBar.setProgress(Integer.valueOf(DSPPrefs.getString("cutoff_freq_value", "72")));
			cutoffFreqBar.setOnSeekBarChangeListener(CutOffFreqBarChangeListener);
			bassBar.setProgress(Integer.valueOf(DSPPrefs.getString("bass_value", "3")));
			bassBar.setOnSeekBarChangeListener(BassBarChangeListener);
			freqBar.setProgress(Integer.valueOf(DSPPrefs.getString("freq_value", "30")));
			freqBar.setOnSeekBarChangeListener(FreqBarChangeListener);

			Button btnPrefsApply = (Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPrefsApply","id",AddOn_Manager_Service.SkinPackageName));
			Button btnPrefsReset=(Button)findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPrefsReset","id",AddOn_Manager_Service.SkinPackageName));
			btnPrefsApply.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try{
						finish();
					}catch(Exception ex){
						if(BoomService.isLoggable){
							ex.printStackTrace();
						}
					}
				}
			});
			btnPrefsReset.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try{
						// Reset writes the three default slider values and closes the screen. It
						// leaves filter_type, the bass-boost flag and BoomService's current
						// parameters as they are.
						DSPPrefs.edit().putString("bass_value", "3").commit();
						DSPPrefs.edit().putString("freq_value", "30").commit();
						DSPPrefs.edit().putString("cutoff_freq_value", "72").commit();
						finish();
					}catch(Exception ex){
						if(BoomService.isLoggable){
							ex.printStackTrace();
						}
					}
				}
			});
		}

        }catch(Exception e){
        	if(BoomService.isLoggable){
        		e.printStackTrace();
        	}
        }
    }

	/**
	 * Maps the pitch slider's step to a pitch_value string, using the same table onCreate reads
	 * back, and labels it "Nx". It commits on every change, including ones made in code. A
	 * progress outside 1 to 10 changes nothing. It makes no BoomService call.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener =
       new SeekBar.OnSeekBarChangeListener()
       {

           public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
           {
        	    // With a known rate, values are offsets from that rate. For example, rate 22050 at
        	    // step 7 stores 23050.
        	    if(BoomService.rate>0){
			        if(seekBar.getProgress() == 1){
			        	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate-2000 + "").commit();
			        }else if(seekBar.getProgress() == 2){
			        	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate-1500 + "").commit();
			        }else if(seekBar.getProgress() == 3){
			        	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate-1000 + "").commit();
			        }else if(seekBar.getProgress() == 4){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate-500 + "").commit();
			        }else if(seekBar.getProgress() == 5){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate+0 + "").commit();
			        }else if(seekBar.getProgress() == 6){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate+500 + "").commit();
			        }else if(seekBar.getProgress() == 7){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate+1000 + "").commit();
			        }else if(seekBar.getProgress() == 8){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate+1500 + "").commit();
			        }else if(seekBar.getProgress() == 9){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate+2000 + "").commit();
			        }else if(seekBar.getProgress() == 10){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", BoomService.rate+2500 + "").commit();
			        }
           	    }else{
		        	// With no rate, fixed values from 42100 to 46600 are stored, 500 apart.
		        	if(seekBar.getProgress() == 1){
		        		txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "42100").commit();
			        }else if(seekBar.getProgress() == 2){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "42600").commit();
			        }else if(seekBar.getProgress() == 3){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "43100").commit();
			        }else if(seekBar.getProgress() == 4){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "43600").commit();
			        }else if(seekBar.getProgress() == 5){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "44100").commit();
			        }else if(seekBar.getProgress() == 6){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "44600").commit();
			        }else if(seekBar.getProgress() == 7){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "45100").commit();
			        }else if(seekBar.getProgress() == 8){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "45600").commit();
			        }else if(seekBar.getProgress() == 9){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "46100").commit();
			        }else if(seekBar.getProgress() == 10){
			           	txtPitchValue.setText(seekBar.getProgress() + "x");
						DSPPrefs.edit().putString("pitch_value", "46600").commit();
			        }
            	}
           }

           public void onStartTrackingTouch(SeekBar seekBar)
           {
           }

           public void onStopTrackingTouch(SeekBar seekBar)
           {
           }
       };

       /**
        * Tracks the boost slider in dB. A progress of 0 or 1 is ignored and leaves the label and
        * stored bass_value as they were.
        */
       private SeekBar.OnSeekBarChangeListener BassBarChangeListener =
       new SeekBar.OnSeekBarChangeListener()
       {

           public void onProgressChanged(SeekBar seekBar, int progress,
        		   						  boolean fromUser)
           {
        	  if(progress > 1){
        	   	 txtBassValue.setText("Boost: " + progress + "db");
        	   	 DSPPrefs.edit().putString("bass_value", progress + "").commit();
        	   	 // Only changes made by the user reach BoomService, and only while bass boost is
        	   	 // on. All three bars are sent together because setFilterParams takes boost,
        	   	 // frequency and cut-off at once.
        	   	 if(fromUser && DSPPrefs.getBoolean("toggle_bass_boost", false)){
        		 	BoomService.setFilterParams(bassBar.getProgress(),freqBar.getProgress(),cutoffFreqBar.getProgress());
            	}
           	  }
           }

           public void onStartTrackingTouch(SeekBar seekBar)
           {
        	  // Refreshes the label when a drag starts, with the same 0-and-1 exclusion.
        	  if(seekBar.getProgress() > 1){
           	    txtBassValue.setText("Boost: " + seekBar.getProgress() + "db");
           	  }
           }

           public void onStopTrackingTouch(SeekBar seekBar)
           {
        	   // When a drag ends, the final values of all three bars are sent again if bass boost
        	   // is on.
        	   if(DSPPrefs.getBoolean("toggle_bass_boost", false)){
           		BoomService.setFilterParams(bassBar.getProgress(),freqBar.getProgress(),cutoffFreqBar.getProgress());
        	   }
           }
       };
       /**
        * Keeps the frequency strictly below the cut-off. A move is accepted only when cut-off
        * minus the new value is positive.
        */
       private SeekBar.OnSeekBarChangeListener FreqBarChangeListener =
       new SeekBar.OnSeekBarChangeListener()
       {

           public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
           {
        	   if(progress > 1){
        		   // Example with the cut-off at 72: 50 is stored and shown, while 72 or 80 is
        		   // rejected. A rejected move sets the label to the fixed "30 HZ" text and snaps
        		   // the bar back to the stored freq_value. That setProgress runs this method
        		   // again with fromUser false.
        		   if((int)(cutoffFreqBar.getProgress() - progress)>0){
        			   txtFreqValue.setText("Frequency: " + progress + " HZ");
        			   DSPPrefs.edit().putString("freq_value", progress + "").commit();
        		   }else{
        			   	txtFreqValue.setText("Frequency: 30 HZ");
        			   	seekBar.setProgress(Integer.valueOf(DSPPrefs.getString("freq_value", "30")));
        		   }
            	   	// This runs after any snap-back, so freqBar.getProgress() sends the restored
            	   	// value rather than the rejected one.
            	   	if(fromUser && DSPPrefs.getBoolean("toggle_bass_boost", false)){
            		   BoomService.setFilterParams(bassBar.getProgress(),freqBar.getProgress(),cutoffFreqBar.getProgress());
            	   	}
           	  }
           }

           public void onStartTrackingTouch(SeekBar seekBar)
           {
           }

           public void onStopTrackingTouch(SeekBar seekBar)
           {
        	  // On release, the label is synced to the bar's final position, and the three values
        	  // are sent if bass boost is on.
        	  if(seekBar.getProgress() > 1){
           	    txtFreqValue.setText("Frequency: " + seekBar.getProgress() + " HZ");
           	  }
           	  if(DSPPrefs.getBoolean("toggle_bass_boost", false)){
           		BoomService.setFilterParams(bassBar.getProgress(),freqBar.getProgress(),cutoffFreqBar.getProgress());
           	  }
           }
       };

       /**
        * Mirror of the frequency rule: the cut-off must stay strictly above the current frequency.
        */
       private SeekBar.OnSeekBarChangeListener CutOffFreqBarChangeListener =
       new SeekBar.OnSeekBarChangeListener()
       {

           public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
           {
        	  if(progress > 1){
        		 // Example with the frequency at 30: moving to 100 stores "100" and updates the
        		 // label. Moving to 25 snaps back to the stored cutoff_freq_value (72 by default)
        		 // without changing the label or the stored value.
        		 if((int)(progress - freqBar.getProgress())>0){
        		   DSPPrefs.edit().putString("cutoff_freq_value", progress + "").commit();
        		   txtCutFreqValue.setText("Cut-Off Freq: " + progress + " HZ");
        		 }else{
        			   seekBar.setProgress(Integer.valueOf(DSPPrefs.getString("cutoff_freq_value", "72")));
        		 }
            	 if(fromUser && DSPPrefs.getBoolean("toggle_bass_boost", false)){
            		 BoomService.setFilterParams(bassBar.getProgress(),freqBar.getProgress(),cutoffFreqBar.getProgress());
            	}
           	 }
           }

           public void onStartTrackingTouch(SeekBar seekBar)
           {
           }

           public void onStopTrackingTouch(SeekBar seekBar)
           {
        	 // When a drag ends, the label is resynced and all three bars are sent to BoomService
        	 // if bass boost is on.
        	 if(seekBar.getProgress() > 1){
           	   txtCutFreqValue.setText("Cut-Off Freq: " + seekBar.getProgress() + " HZ");
           	 }
           	 if(DSPPrefs.getBoolean("toggle_bass_boost", false)){
           		BoomService.setFilterParams(bassBar.getProgress(),freqBar.getProgress(),cutoffFreqBar.getProgress());
             }
           }
       };
}

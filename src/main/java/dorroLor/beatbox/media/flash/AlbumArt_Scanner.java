/*
 * Shows the album art scanner screen, starts AlbumArt_Service to do the scan, and lets the user
 * leave it with one of two buttons, one of which also sets the service's cancel flag. onCreate
 * first picks the skin from the "AppSkin" preference, then inflates the layout and finds every
 * view by resource name in that skin's package. The activity and some of its views are kept in
 * static fields, which onDestroy clears again. onResume and onPause keep BoomService's visibility
 * flag in step with this screen, and the menu key toggles a skinned options dialog that is built
 * on first use.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/***********************************************************************************************************************
 * This class was created to provide an interface to help a user with scanning the sdcard for albumarts.
 * 
 ********************************************************************************************************************** 
 */

public class AlbumArt_Scanner extends Activity 
{
	// *****************************************************************
	// ** Global Context
	// *****************************************************************
	public static Context globalContext = null;
	
	// *****************************************************************
	// ** Global Dialogs
	// *****************************************************************
	Dialog MenuDialog;

	// *****************************************************************
	// ** Cursors
	// *****************************************************************
	Cursor globalCursor;
	
	// *****************************************************************
	// ** Global Views
	// *****************************************************************
	TextView txtEmpty;
	/**
	 * Public static view fields can be reached without an instance, so they stay valid only
	 * between onCreate and onDestroy.
	 */
	public static WebView webAbout;
	public static LinearLayout linAboutBoom;
	public static SeekBar pitchSlider;
	public static TextView txtPitchValue;
	
	public static Button btnPrefsReset = null;
	
	/**
	 * Created in onCreate and nulled in onDestroy.
	 */
	public static Handler mHandler;

	// *****************************************************************
	// ** Global Booleans
	// *****************************************************************
	boolean isFirstView = true;
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Static fields outlive the activity, so they are nulled here to stop them keeping the
		// destroyed activity and its views reachable.
		globalContext = null;
		globalCursor = null;
		txtEmpty = null;
		webAbout = null;
		linAboutBoom = null;
		pitchSlider = null;
		txtPitchValue = null;
		mHandler = null;
		btnPrefsReset = null;
		// Only a request to the collector; the nulled references above are what make the objects
		// collectable.
		System.gc();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Marks the UI as in the foreground while this screen is resumed, and onPause clears it
		// again.
		BoomService.isUiActivity_Visible = true;
	}
		
	@Override
	protected void onPause()
	{
		super.onPause();
		BoomService.isUiActivity_Visible = false;
	}	
	
	/***********************************************************************************************************************
	 * This function (onCreate) sets up the scanner screen's resources and starts the album art scan service. 
	 * 
	 ********************************************************************************************************************** 
	 */	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        try{
        
	        globalContext = null;
	        // *****************************************************************
			// ** Update Global Context
			// *****************************************************************
			globalContext = this;
			
			// Set here as well as in onResume, so the flag is already true while onCreate runs.
			BoomService.isUiActivity_Visible = true;
						
				boolean isScreenLandcape;
				// The orientation of the current skin context is locked for this screen. That
				// context is the one left by earlier screens, because it is only refreshed further
				// down.
				if(AddOn_Manager_Service.skinsContext.getResources() != null && AddOn_Manager_Service.skinsContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					isScreenLandcape = true;
				else
					isScreenLandcape = false;
	
					
					if(isScreenLandcape)
							((Activity) globalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					else
							((Activity) globalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			
				// *****************************************************************
				// ** Update Preferences
				// *****************************************************************
			    if(AddOn_Manager_Service.sharedMediaPrefs == null)
			    	AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(globalContext);

			    // The skin "Default" uses this app's own resources. Any other value is treated as
			    // a skin package name, and its package context is created when missing or when it
			    // belongs to another package, and otherwise reused. A skin package that is not
			    // installed falls back to this app's own resources.
			    if(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))
				   { 
					   AddOn_Manager_Service.skinsContext = getApplicationContext();
					   AddOn_Manager_Service.SkinPackageName = getPackageName();
				   }
				   else
				   {
					   try {
						   // A package context is created only when none exists or when the cached
						   // one belongs to a different package, so repeated visits with the same
						   // skin reuse it.
						   if(AddOn_Manager_Service.skinsContext == null || !AddOn_Manager_Service.skinsContext.getPackageName().equals(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default")))
							   AddOn_Manager_Service.skinsContext = createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
						   AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
					   } catch (PackageManager.NameNotFoundException e) {
						   AddOn_Manager_Service.skinsContext = getApplicationContext();
						   AddOn_Manager_Service.SkinPackageName = getPackageName();
					   }
				   }
			    // Runs for every branch above, including the fallback, so the skin is always set
			    // to the context and package chosen here.
			    AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);
	        	
			    
	    		// *****************************************************************
	    		// ** Set Resources
	    		// *****************************************************************
			    LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);         
			    // The layout is looked up by name in the skin package, so each skin must ship a
			    // "scanner_dialog" layout. If it is missing, getIdentifier returns 0 and getLayout
			    // throws, and the outer catch skips the rest of onCreate, including starting the
			    // service.
			    View v = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("scanner_dialog", "layout",AddOn_Manager_Service.SkinPackageName)), null);
				this.setContentView(v);
				
				TextView txtUI_Title = (TextView) this.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtUI_Title", "id",AddOn_Manager_Service.SkinPackageName));
				txtUI_Title.setText("Album Art Scanner");
				
				// *****************************************************************
				// ** Set Resources
				// *****************************************************************  
				pitchSlider = (SeekBar) this.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("pitchControl", "id",AddOn_Manager_Service.SkinPackageName));
				txtPitchValue = (TextView) this.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtPitchValue", "id",AddOn_Manager_Service.SkinPackageName));
				// The slider starts at 0 each time the screen is created.
				pitchSlider.setProgress(0);
				mHandler = new Handler();
	    		
				// The apply button only closes the screen and leaves the scan flag untouched.
				Button btnPrefsApply = (Button) this.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPrefsApply", "id",AddOn_Manager_Service.SkinPackageName));
				btnPrefsReset = (Button) this.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnPrefsReset", "id",AddOn_Manager_Service.SkinPackageName));				
				
				btnPrefsApply.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						try{
							AlbumArt_Scanner.this.finish();
						}catch(Exception e){if (BoomService.isLoggable) e.printStackTrace();}
					}
				});

				btnPrefsReset.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						try{
							// The cancel flag is set before finish, so it is already set by the
							// time this activity goes away.
							AlbumArt_Service.scanCancelled = true;
							AlbumArt_Scanner.this.finish();
						}catch(Exception e){if (BoomService.isLoggable) e.printStackTrace();}
					}
				});
				
				// The service is started only after both buttons are wired. Calling startService
				// while the service is already running delivers another start to the same service
				// rather than creating a second one.
				Intent startService = new Intent(globalContext, AlbumArt_Service.class);
				globalContext.startService(startService);
				
				
				// Writes false only when the key is absent, so a value the user already saved is
				// never overwritten. commit writes synchronously.
				if(!AddOn_Manager_Service.sharedMediaPrefs.contains("toggle_scan_startup"))
					AddOn_Manager_Service.sharedMediaPrefs.edit().putBoolean("toggle_scan_startup", false).commit();				
		
        }catch(Exception e){if (BoomService.isLoggable) e.printStackTrace();}
    }
	
	
	// *****************************************************************
	// ** Function that returns Dialog when menu button is pressed
	// *****************************************************************
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
        // Only the menu key is handled here; every other key goes straight to the superclass.
        if ( keyCode == KeyEvent.KEYCODE_MENU )
        {
        	try{
	    		// A dialog that already exists is toggled, and a new one is built only when
	    		// MenuDialog is null, which happens at first use or after a dismiss.
	    		if(MenuDialog != null && MenuDialog.isShowing())
	    		{
	    			MenuDialog.hide();	
	    		}
	    		else if(MenuDialog != null && !MenuDialog.isShowing())
	    		{
		    		MenuDialog.show();	    			
	    		}
	    		else
	    		{
		    		// The dialog's views come from the skin's "options_menu" layout, looked up by
		    		// name like the main layout.
		    		MenuDialog = new Dialog(AlbumArt_Scanner.this);
		    		MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		LayoutInflater inflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);         
		    		View v = inflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout",AddOn_Manager_Service.SkinPackageName)), null);
		    		MenuDialog.setContentView(v);	 
		    		
		    		Button btnMenuPlayAll = (Button) v.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id",AddOn_Manager_Service.SkinPackageName));	
		    		Button btnMenuShuffleAll = (Button) v.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id",AddOn_Manager_Service.SkinPackageName));	
		    		Button btnMenuHelp = (Button) v.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id",AddOn_Manager_Service.SkinPackageName));	
		    		Button btnMenuSettings = (Button) v.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id",AddOn_Manager_Service.SkinPackageName));	
		    		
		    		btnMenuPlayAll.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) 
						{
							// The cursor is kept in globalCursor, and each press of the two play
							// buttons replaces it. The call passes five empty strings, then plays
							// from position 0 with the mode string "playAll" or "shuffleAll".
							globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
							Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");
							MenuDialog.dismiss();
						}
		    		});
		    		
		    		btnMenuShuffleAll.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) 
						{
							globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
							Main_Songs.PlaySongs(globalContext, globalCursor, 0, "shuffleAll");
							MenuDialog.dismiss();
						}
		    		});
		    		
		    		btnMenuHelp.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) 
						{
							Intent openPreferences = new Intent(globalContext, Help.class);
							// Help opens only through BoomService.globalContext; when that is
							// null, the press just dismisses the dialog.
							if(BoomService.globalContext != null)
							((BoomService) BoomService.globalContext).startActivity(openPreferences,globalContext);
							
							MenuDialog.dismiss();
						}
		    		});
		    		
		    		btnMenuSettings.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) 
						{
							Intent openPreferences = new Intent(globalContext, Preferences.class);
							// Same rule as Help: without BoomService.globalContext, Preferences is
							// not opened.
							if(BoomService.globalContext != null)
							((BoomService) BoomService.globalContext).startActivity(openPreferences,globalContext);
							
							MenuDialog.dismiss();
						}
		    		});
		    		
                    MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                boolean result = false;
                                // Android sends both a down and an up event for one key press.
                                // With isFirstView true, the down event only sets it to false and
                                // is not consumed. The up event then finds it false, toggles the
                                // dialog, resets it to true and is consumed, so one full press
                                // toggles once.
                                if (!isFirstView && keyCode == KeyEvent.KEYCODE_MENU)
                                {
                    	    		if(MenuDialog != null && MenuDialog.isShowing())
                    	    		{
                    	    			MenuDialog.hide();	
                    	    		}
                    	    		else if(MenuDialog != null && !MenuDialog.isShowing())
                    	    		{
                    		    		MenuDialog.show();	    			
                    	    		}
                                    isFirstView = true;
                                    result = true;
                                }
                                else
                                {
                                	// Any other key, or the first event while the flag is true,
                                	// leaves the event unconsumed so the dialog handles it
                                	// normally.
                                	isFirstView = false;
                                }
                                return result;
                            }
                    });
                    MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                                // Nulling the field on dismiss makes the next menu press rebuild
                                // the dialog with fresh listeners.
                                MenuDialog = null;
                        }
                });
	    		}
	    		
	    		// Runs for every branch above, so a touch outside always cancels the dialog, and
	    		// cancelling dismisses it, which clears MenuDialog.
	    		MenuDialog.setCanceledOnTouchOutside(true);
	    		MenuDialog.show();
        		
                // After the dialog work, the key still gets the superclass's default handling.
                return super.onKeyUp(keyCode, event);        		
        	}catch(OutOfMemoryError e)    	{ e.printStackTrace();    	}
        	catch(RuntimeException e)    	{ e.printStackTrace();    	}
        	catch(Exception e)    			{ e.printStackTrace();    	}
        }
		// *****************************************************************
		// ** Otherwise, return the super onKeyUp Action.
		// *****************************************************************
		return super.onKeyUp(keyCode, event);
    }
}

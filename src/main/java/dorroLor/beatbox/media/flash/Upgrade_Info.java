/*
 * Shows the message from the starting intent's "Message" extra in a layout taken from the chosen
 * skin package. A menu-key dialog offers play all, shuffle all, help and settings. onCreate
 * resolves the skin context and package from the AppSkin preference into AddOn_Manager_Service,
 * and the layout, the menu and its buttons are all looked up by resource name in that package. The
 * static globalContext points at the live instance for the menu actions, while onResume and
 * onPause keep BoomService.isUiActivity_Visible in step with visibility.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Upgrade_Info extends Activity {

	public static WebView webAbout;
	public static LinearLayout linAboutBoom;
	Cursor globalCursor; 
	static Context globalContext = null;
	TextView txtEmpty;
	
	Dialog MenuDialog;
	boolean isFirstView = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is raised on every return to the foreground, and sendIt is called after it.
		BoomService.isUiActivity_Visible = true;
		
		BoomService.sendIt();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BoomService.isUiActivity_Visible = false;
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so a newer instance that replaced
		// it keeps its reference.
		if (globalContext == this) {
			globalContext = null;
		}
		super.onDestroy();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// globalContext is static and set to the current instance, which uses it for
		// preferences and menu actions.
		globalContext = this;

		BoomService.isUiActivity_Visible = true;
		
		BoomService.sendIt();

		try {
			// Preferences are loaded here if nothing has loaded them yet, because the skin choice
			// below reads them.
			if (AddOn_Manager_Service.sharedMediaPrefs == null) {
				AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(globalContext);
			}

			View view; 


			// A skin of "Default", which is also the value when none is saved, means the app's own
			// resources and package name.
			if (AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default")) {
				AddOn_Manager_Service.skinsContext = this.getApplicationContext();
				AddOn_Manager_Service.SkinPackageName = getPackageName();
			} else {
				try {
					// An already set skinsContext is reused; only the package name is refreshed
					// from the preference.
					if (AddOn_Manager_Service.skinsContext == null) {
						// If that package is not installed, this app's own context and package
						// are used instead.
						AddOn_Manager_Service.skinsContext = this.createPackageContext(AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY);
					}
					AddOn_Manager_Service.SkinPackageName = AddOn_Manager_Service.sharedMediaPrefs.getString("AppSkin", "Default");
				} catch (PackageManager.NameNotFoundException e) {
					AddOn_Manager_Service.skinsContext = this.getApplicationContext();
					AddOn_Manager_Service.SkinPackageName = getPackageName();
				}
			}
			AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinsContext, AddOn_Manager_Service.SkinPackageName);


			LayoutInflater viewInflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// The layout is found by name in the skin package through getIdentifier, so each skin
			// must ship an upgrade_info layout with a txtMessage view.
			view = viewInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("upgrade_info", "layout", AddOn_Manager_Service.SkinPackageName)), null);    

			setContentView(view);

			TextView txtMessage = (TextView) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("txtMessage", "id", AddOn_Manager_Service.SkinPackageName));
			txtMessage.setText("");
			txtMessage.setText(this.getIntent().getStringExtra("Message"));

		} catch (Exception e) {
			if(BoomService.isLoggable){
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bReturn = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// A showing dialog is dismissed and the key consumed. Otherwise any existing dialog is
			// dropped and a new one is built and shown.
			if (MenuDialog != null && MenuDialog.isShowing()) {
				MenuDialog.dismiss();
				return true;

			} else if (MenuDialog != null && !MenuDialog.isShowing()) {
				MenuDialog = null;
			}

			MenuDialog = new Dialog(this);

			// The title feature has to be requested before setContentView below, or the framework
			// throws.
			MenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater viewInflater = (LayoutInflater) AddOn_Manager_Service.skinsContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View view = viewInflater.inflate(AddOn_Manager_Service.skinsContext.getResources().getLayout(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("options_menu", "layout", AddOn_Manager_Service.SkinPackageName)), null);    
			
			MenuDialog.setContentView(view);
			
			Button btnMenuPlayAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuPlayAll", "id", AddOn_Manager_Service.SkinPackageName));
			Button btnMenuShuffleAll = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuShuffleAll", "id", AddOn_Manager_Service.SkinPackageName));

			Button btnMenuHelp = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuHelp", "id", AddOn_Manager_Service.SkinPackageName));
			Button btnMenuSettings = (Button) view.findViewById(AddOn_Manager_Service.skinsContext.getResources().getIdentifier("btnMenuSettings", "id", AddOn_Manager_Service.SkinPackageName));
			btnMenuPlayAll.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) { 
					try {

						// Empty filters ask Main_Songs for all songs, and playback starts at
						// position 0 in playAll mode.
						globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");
						
						Main_Songs.PlaySongs(globalContext, globalCursor, 0, "playAll");																
						MenuDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();

					}

				}
			});

			btnMenuShuffleAll.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {  
						// This is the same query as play all, started in shuffleAll mode.
						globalCursor = Main_Songs.GetSongsCursor(globalContext, "", "", "", "", "");

						Main_Songs.PlaySongs(globalContext, globalCursor, 0, "shuffleAll");	
						MenuDialog.dismiss();

					} catch (Exception e) {
						e.printStackTrace();
					}  

				}
			});
			
			btnMenuHelp.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						Intent intent = new Intent(globalContext, Help.class);

						// Help and settings open through the running BoomService, and nothing
						// opens while it is not set; the dialog is dismissed either way.
						if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
						}
						MenuDialog.dismiss();
					} catch (Exception e) { 
						e.printStackTrace();
					}

				}
			});

			btnMenuSettings.setOnClickListener(new View.OnClickListener() {
 
				public void onClick(View v) {
					try {

						Intent intent = new Intent(globalContext, Preferences.class);

						if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(intent, globalContext);
						}

						MenuDialog.dismiss();  
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			});	 
			
			
			  MenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        	
		          
		    			// isFirstView alternates between events. While it is true, the event
		    			// passes through and the flag is cleared. The next MENU event then hides
		    			// or shows the dialog, sets the flag back and is consumed, so the DOWN and
		    			// UP of one press give one toggle.
		    			public boolean onKey(DialogInterface dialog, int keyCode,
		    					KeyEvent event) {
		    				
		    				// Check to make sure the menu button has been hit
		    				if (!isFirstView) {
		    					if (keyCode == KeyEvent.KEYCODE_MENU) {
		    						
		    						// Hide the menu if it is showing, show it otherwise
		    						if (MenuDialog != null && MenuDialog.isShowing()) {
		    							// hide keeps the dialog object, so the next menu press in
		    							// onKeyUp finds it not showing and replaces it.
		    							MenuDialog.hide();

		    						} else if (MenuDialog != null && !MenuDialog.isShowing()) {
		    							MenuDialog.show();
		    						}
		    						
		    						isFirstView = true;
		    						return true;
		    					}
		    				} else {
		    					isFirstView = false;
		    					return false;
		    				}
		    				return false;
		    			}
		    		});
			 

			MenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface arg0) { 
					// Clearing the field on dismiss, including a cancel from a touch outside,
					// makes the next menu press build a new dialog.
					MenuDialog = null;  
				} 
			});

			MenuDialog.setCanceledOnTouchOutside(true);
			MenuDialog.show();
			// The dialog is shown, but the key's result still comes from the superclass.
			bReturn = super.onKeyUp(keyCode, event);

		} else {

			bReturn = super.onKeyUp(keyCode, event);
		}

		return bReturn;
	}
	  
 
}

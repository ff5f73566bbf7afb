package dorroLor.beatbox.media.flash;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.Obfuscator;
import com.android.vending.licensing.PreferenceObfuscator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener{
	 static PlaybackStarter mDecodeThread;
	   static int hasDecodingStopped;
	   public static boolean IsDeviceExternalStorage;
	   public static String firstFileOut;
	   public static String secondFileOut;   
	   public static boolean isNativeLibraryLoaded;
	   public static PendingIntent checkerPendingIntent;
	   public static String externalStoragePath;
	   public static int freeCheckerIncrementer;
	   public static boolean audioIsReady2;
	   public static KeyguardManager.KeyguardLock mKeyguardLock;
	   public static KeyguardManager mKeyguardManager;
	   public static boolean isLoggable;
	   public static boolean isLoggingEnabled;
	   public static FileOutputStream fOut;
	   public static OutputStreamWriter osw;	   	  
	   public static PowerManager.WakeLock mStartingService;
	   private static PowerManager.WakeLock wakeLock;
	   private static WifiManager.WifiLock wifiLock;
	   boolean calledBackSuccessfully = false;
	   public static Obfuscator mainAppObfuscator;
	   public static PreferenceObfuscator mObsPreferences;	    
	   private static final byte[] SALT;
	   public static Context globalContext;
	   public static PlaylistItem2 Current_Playlist_Item;
	   public static SharedPreferences sharedMediaPrefs;
	   public static int i;
	
	public static void UpdateAppWidget(String action)
	{
		
			try
			{
				// Schedules a one-shot broadcast to the widget provider one second from now. A
				// pending alarm with the same action is replaced, not duplicated.
				Intent mWidgetIntent = new Intent(globalContext, MediaWidgetProvider.class);
				mWidgetIntent.setAction(action);
				PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(globalContext,
		                0, mWidgetIntent, 0);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.add(Calendar.SECOND, 1);
			
				AlarmManager   alarmMgr = (AlarmManager) globalContext.getSystemService(Context.ALARM_SERVICE);
				alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentUpdate);
				if(isLoggingEnabled)
					Log.w("Engine", "Widget one shot intent configured");
			}
			catch(Exception ie)
			{
				ie.printStackTrace();
			}
		}
	
		public static void configureAppPermissions()
		{		
			try
			{
		 	  if(EditionResolver.resolveEdition(globalContext, sharedMediaPrefs).
		 			  equalsIgnoreCase("Professional"))
		 	   {
		 		   mObsPreferences.putBoolean("allow_dsp", true);
				   mObsPreferences.putBoolean("allow_crossfading", true);
				   mObsPreferences.putBoolean("allow_eq", true);
				   mObsPreferences.putBoolean("allow_graphic_eq", true);
				   mObsPreferences.putBoolean("allow_effects", true);
				   // allow_visuals is written only when safeBuffer() returns 1. Otherwise it keeps
				   // whatever value is already stored.
				   if(safeBuffer() == 1)
					   mObsPreferences.putBoolean("allow_visuals", true);
		 	   }
		 	  else if(EditionResolver.resolveEdition(globalContext, sharedMediaPrefs).
		 			  equalsIgnoreCase("Premium"))
		 	   {
		 		      mObsPreferences.putBoolean("allow_dsp", true);
					  mObsPreferences.putBoolean("allow_crossfading", false);
					  mObsPreferences.putBoolean("allow_eq", true);
					  mObsPreferences.putBoolean("allow_graphic_eq", true);
					  mObsPreferences.putBoolean("allow_effects", false);
					  if(safeBuffer() == 1)
						   mObsPreferences.putBoolean("allow_visuals", true);
		 		      
		 	   }
		 	   else
		 	   {		 		  
		 		      //dsp Free basic
		 		      mObsPreferences.putBoolean("allow_dsp", true);
		 			  mObsPreferences.putBoolean("allow_crossfading", false);			  	 			
		 			  mObsPreferences.putBoolean("allow_eq", false);
		 			  mObsPreferences.putBoolean("allow_graphic_eq", false);
		 			  
		 			  //Trial is on
		 			  if(mObsPreferences.getBoolean("trial_enabled", true))
		 			   {
		 				   mObsPreferences.putBoolean("allow_effects", false);
		 				    mObsPreferences.putBoolean("allow_visuals", true);
		 				    mObsPreferences.putBoolean("allow_graphic_eq", true);
		 			   }
		 			  //Trial is off
		 			  else
		 			   {
		 				  mObsPreferences.putBoolean("allow_visuals", true);
		 				  mObsPreferences.putBoolean("allow_effects", false);
		 				  mObsPreferences.putBoolean("allow_graphic_eq", false);
		 			   }	 		      
		 			      // In the free edition, five or more calls push the counter past 5. That
		 			      // disables and toggles the filters and restarts the count.
		 			      mediaTime(0,0,0,0,0,0);
		 				  if(freeCheckerIncrementer > 5)
		 			       {
		 					      disableFilters(2);
		 	    		    	  toggleFilters(0);
		 	    		    	  freeCheckerIncrementer = 0;	    		  
		 			      }
		 		      
		 	   }
		 	   
		 	   // The puts above are not saved until this commit. An exception earlier in the block
		 	   // skips it.
		 	   mObsPreferences.commit();
			}
			catch(Exception esd)
			{
				esd.printStackTrace();
			}
	   }
		public void setAlarms()
		{ 
			Intent mIntent = new Intent(this, GlobalAlarmReceiver.class);
			if(checkerPendingIntent == null)
			{
			  checkerPendingIntent = PendingIntent.getBroadcast(this, 0, mIntent, 0);
			  Calendar cal = Calendar.getInstance();
			  cal.setTimeInMillis(System.currentTimeMillis());
			  cal.add(Calendar.SECOND, 3);
			  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
			  // Only set up while checkerPendingIntent is null, so the hourly check is scheduled
			  // once per process. The interval is int arithmetic: 1 * 3600 * 1000 = 3,600,000 ms.
			  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (1 * 3600 * 1000), checkerPendingIntent);
			  audioIsReady2 = false;
			}
			
			if(!sharedMediaPrefs.getBoolean("hasLikedUsOnFacebook", false))
			   {
				  Intent mFacebookIntent = new Intent (this, GlobalAlarmReceiver.class);
				  mFacebookIntent.setAction("Facebook");
				  // Each prompt alarm uses its own action, so the PendingIntents stay distinct
				  // even with request code 0. Running this again replaces the same-action alarm
				  // rather than adding another.
				  PendingIntent mAlarmFacebook = PendingIntent.getBroadcast(this, 0, mFacebookIntent, 0);
				  Calendar cal = Calendar.getInstance();
				  cal.setTimeInMillis(System.currentTimeMillis());
				  cal.add(Calendar.MINUTE, 20);
				  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
				  // 5 * 24 * 3600 * 1000 = 432,000,000 ms still fits in an int. Past about 24 days
				  // the product would overflow, so longer intervals need long math.
				  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (5 * 24 * 3600 * 1000), mAlarmFacebook);
				}
				if(!sharedMediaPrefs.getBoolean("hasRatedUsOnGooglePlay", false))
				{
			      Intent mRateIntent = new Intent (this, GlobalAlarmReceiver.class);
			      mRateIntent.setAction("Rate");
				  PendingIntent mAlarmRate = PendingIntent.getBroadcast(this, 0, mRateIntent, 0);
				  Calendar cal = Calendar.getInstance();
				  cal.setTimeInMillis(System.currentTimeMillis());
				  cal.add(Calendar.MINUTE, 90);
				  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
				  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (3 * 24 * 3600 * 1000), mAlarmRate);
				}
				if(sharedMediaPrefs.getBoolean("enable_sharing_prompt", true))
				   {
					  Intent mShareIntent = new Intent (this, GlobalAlarmReceiver.class);
					  mShareIntent.setAction("Share");
					  PendingIntent mAlarmShare = PendingIntent.getBroadcast(this, 0, mShareIntent, 0);
				 	  Calendar cal = Calendar.getInstance();
					  cal.setTimeInMillis(System.currentTimeMillis());
					  cal.add(Calendar.MINUTE, 90);
					  AlarmManager   alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
					  alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (1 * 24 * 3600 * 1000), mAlarmShare);
					}
		}
	   /**
	    * Returns the day of month of the shifted date times 1000. For example, day 15 gives 15000.
	    * Returns 0 if the calendar call throws.
	    */
	   public static long getDateTimeAfter(int increment, int num)
	   {
		 	   long tDuration = 0;
		 	   
		 	   try
		 	   {
		 	   Calendar calendar = Calendar.getInstance();
		 	   calendar.setTimeInMillis(System.currentTimeMillis());
		 	     calendar.add(increment, num);
		 	     tDuration = calendar.get(Calendar.DATE) * 1000L;
		 	    }
		 	   	catch(Exception ec)
		 	   	{
		 	   		ec.printStackTrace();
		 	   	}
		 	   	
		 	   	return tDuration;
	   }
	   
	   @Override
	   public void onDestroy()
	   {
		   super.onDestroy();
		   isNativeLibraryLoaded = false;
		   
		   // If the first release throws, the second is skipped. The finally block nulls both
		   // locks either way.
		   try
		   {
			   wifiLock.release();
			   wakeLock.release();
			   
		   }
		   catch(Exception r)
		   {r.printStackTrace();}
		   finally
		   {
			   wifiLock = null;
			   wakeLock = null;
		   }
		    
		   UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		   stopForegroundCompat(1);
		   // The writer is closed before the stream beneath it so buffered text is flushed first.
		   try {
			    if(osw != null)
				   osw.close();
		   } catch (IOException e) {
				e.printStackTrace();
			}
		   try {
			    if(fOut != null)
				   fOut.close();
		      } catch (IOException e) {
				e.printStackTrace();
			   }

		   
		   if(mStartingService != null)
			 mStartingService.release();
		   
		
	   }
	   @Override
	   public int onStartCommand(Intent intent,int flags, int startId)
	   {
		 try
		 {
			 // Only "play" starts playback. A null intent or action throws, and the throw is
			 // swallowed.
			 if(intent.getAction().equalsIgnoreCase("play"))
			  {
				//Init media device.
				InitAudio(Current_Playlist_Item.getPath(), false);
			     mDecodeThread = new PlaybackStarter(globalContext, Current_Playlist_Item.getPath(), 
			    		 false, 0, Current_Playlist_Item);
				 mDecodeThread.start();				     
			}				 			
		} catch (Exception e) {
			}
		 // The system will not recreate the service after killing it. Playback restarts only
		 // through a new "play" command.
		 return START_NOT_STICKY;
	   }
	   
	   public static PreferenceObfuscator constructPreferences(SharedPreferences prefs, Context mContext)
		{
		 	       final TelephonyManager tm = (TelephonyManager)mContext.getSystemService(
		 	    		   Context.TELEPHONY_SERVICE);		 	       
		 	       final String androidId = Settings.Secure.getString(mContext.getContentResolver(),
		 	            Settings.Secure.ANDROID_ID);
		 	      final String mNetWork = tm.getSimSerialNumber();
		 	      final String myNumber = tm.getLine1Number();
		 	      // The key mixes the Android ID, SIM serial and line number, so values saved
		 	      // through it read back only on the same device with the same SIM; a changed SIM
		 	      // gives a different key. A null part is joined as the text "null".
		 	      mainAppObfuscator = new AESObfuscator(SALT, mContext.getPackageName(), 
		 	    		  androidId + mNetWork + myNumber);
		 	      // The wrapper reads and writes the static sharedMediaPrefs, so that field must
		 	      // be set before this call.
		 	      return new PreferenceObfuscator(sharedMediaPrefs, 
		 	    		  mainAppObfuscator);
		}
	   
	   public void notifyStoppage(int hasStopped)
	   {
		   // Records the stop code and marks that the callback arrived.
		   hasDecodingStopped = hasStopped;
		   calledBackSuccessfully = true;
		   if(isLoggable && isLoggingEnabled)
		   Log.d("calledBackSuccessfully", "hasStopped" + hasStopped);
		   
	   }
	   public static Intent getOpenFacebookIntent(Context context) {
		   Intent intent;
		   try{
		     context.getPackageManager()
		     .getPackageInfo("com.facebook.katana", 0);
		     
		     // getPackageInfo throws when the Facebook app is absent, which makes the catch fall
		     // back to the web page.
		     intent = new Intent(Intent.ACTION_VIEW,
		     Uri.parse("fb://profile/" + "100000000000001"));
		     
		   } catch (Exception e) {
		     intent = new Intent(Intent.ACTION_VIEW,
		     Uri.parse("https://www.facebook.com/" +
		     "ExampleApp"));
		}
		
		   return intent;
	   }

	   public static void genericNotification (String Ticker, String Message,
			   String Title, Context mContext, Intent mIntent)
	   {
		    try
		      {
				   final PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					        0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);				  
				  int notificationIcon = R.drawable.ic_status;
	    	      android.support.v4.app.ae mCompatBuilder = 
	    		        new android.support.v4.app.ae(mContext.getApplicationContext());
	    	      mCompatBuilder.a(contentIntent)	    	      						 					
	    	      						 					.a(notificationIcon)
	    	      						 					.a(BitmapFactory.decodeResource(AddOn_Manager_Service.resourceContext.getResources(), 
	    	      										AddOn_Manager_Service.resourceContext.getResources().getIdentifier("icon", 
	    	      												"drawable", AddOn_Manager_Service.resourcePackageName)))
	    	      						 					.c(Ticker)
	    	      						 					.a(System.currentTimeMillis())
	    	      						 					.a(true)
	    	      						 					.a(Title)
	    	      						 					.b(Message);	    	      						 
	    	      
	    	     final NotificationManager notifier = (NotificationManager)mContext.getSystemService(
	    			   Service.NOTIFICATION_SERVICE);
	    	     // Fixed id 100, so each generic notification replaces the previous one. It is
	    	     // kept apart from ids 1 and 2.
	    	     notifier.notify(100, mCompatBuilder.a());
	    	     
		      }
		      catch(Exception eri)
		      {
		    	  eri.printStackTrace();
		      }
		      
	   }
	   
	   public void DisplayNotification (String myMediaName, String myMediaTitle, 
		   String FileUrl, int SongID, Context mContext)
	    {
	      try
	      {
	    	  
	    	  // This raises the priority of the calling thread, and the raised priority stays with
	    	  // that thread after this method returns.
	    	  android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
	    	  
	          final Intent mIntent = new Intent(mContext, MediaPlayerUI.class);
	    	  mIntent.addFlags(0x00020000);
	    	  mIntent.putExtra("Action", "Resume");
	    	  mIntent.putExtra("Action2", "FromWidget");
	    	  mIntent.putExtra("Filename", FileUrl);
		    		
		      final PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				        0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);				  
			  int notificationIcon = R.drawable.ic_status;
			  
			  android.support.v4.app.ae mCompatBuilder = 
				        new android.support.v4.app.ae(mContext.getApplicationContext());

			  Notification mNotification = null;
			  
			  if(Current_Playlist_Item.getArtwork() == null)
			  {
				  mCompatBuilder.a(contentIntent)
									.a(notificationIcon)
									.a(AudioController.getMediaArt(Current_Playlist_Item.getPath(), 
											 Long.parseLong(Current_Playlist_Item.getAlbumId()), 
											 "MediaPlayerUI", "MediaPlayerUI", false))			
											 .c(myMediaTitle)
											 .a(System.currentTimeMillis())
											 .a(true)
											 .a(myMediaTitle)
											 .b(myMediaName);
			  }
			  else
			  {
				  Bitmap mBitmap = AudioController.GetImageFromURLTask(Current_Playlist_Item.getArtUrl());
				   
				    if(mBitmap != null)
					 {
				    	 mCompatBuilder.a(contentIntent)
				    	 .a(notificationIcon).a(mBitmap).c(myMediaTitle).a(System.currentTimeMillis())
						 .a(true).a(myMediaTitle).b(myMediaName);
				    	 
						    
					 }
					 else
					 {				    	
				    	  Bitmap b = null;
				    	  
				    	  try
				    	  {
				    		  BitmapFactory.Options options = new BitmapFactory.Options();
				    		  // Fall back to the unknown album art
				    		  if(AudioController.unknownAlbumArt != null)
								 b = Bitmap.createBitmap(AudioController.unknownAlbumArt);
							  else
								 b =  BitmapFactory.decodeResource(getResources(),
					    	   getResources().getIdentifier("albumart_mp_unknown", 
								    		  "drawable", getPackageName()), options);
				    	  }
				    	  catch(RuntimeException es)
				    	  {
				    		  es.printStackTrace();
				    	  }
				    	  catch(OutOfMemoryError ey)
				    	  {
				    		  
				    	  }
				    	  catch(Exception et)
				    	  {
				    		  
				    	  }
				    	 // b may still be null if both fallbacks failed, in which case the large
				    	 // icon is passed as null.
				    	 mCompatBuilder.a(contentIntent)
				    	 .a(notificationIcon).a(b).c(myMediaTitle).a(System.currentTimeMillis())
						 .a(true).a(myMediaTitle).b(myMediaName);
				    	 
				    	 
					 }
				    
					
			  }
			  
	    	  mNotification = mCompatBuilder.a();
				
	    	  // Id 1 must match the stopForegroundCompat(1) call in onDestroy.
	    	  startForeground(1, mNotification);
			
	     }
	     catch(Exception ei)
	      {
	    	ei.printStackTrace();  		
	      }		
	    }	
	   
	
	   public void DisplayMessage (String myMediaName, String myMediaTitle)
	    {
	      try
	      {
		     final Context mContext = BoomService.globalContext;
		     final NotificationManager notifier = (NotificationManager)mContext.getSystemService(
		    		 Service.NOTIFICATION_SERVICE);
		     System.currentTimeMillis();
		     int mContextCode = 0;
		     PendingIntent mContentIntent = PendingIntent.getActivity(
		    		 mContext, mContextCode, new Intent(Intent.ACTION_VIEW, 
		    		 Uri.parse("market://search?q=ExampleApp")), 
		    		 PendingIntent.FLAG_CANCEL_CURRENT);
		     int notificationIcon = R.drawable.ic_status;
		     Notification notification = new Notification(notificationIcon, myMediaTitle, 0L);
		     notification.setLatestEventInfo(mContext, myMediaTitle, myMediaName, mContentIntent);
			 final int MEDIA_NOTIFICATION = 2;
			 // Id 2 keeps this notification separate from the foreground one (1) and the generic
			 // one (100).
			 notifier.notify(MEDIA_NOTIFICATION, notification);
		   

	     }
	     catch(Exception ei)
	      {	   	
	    	 if(isLoggable)
	    	 {
	            if(isLoggable && isLoggingEnabled)
	    	    Log.e("Fatal Error", ei.getMessage());
	    	 }
	      }		
	      
	    }	
	   
	   /**
	    * Lowercases the input, then capitalizes each letter at the start or after a non-word
	    * character. For example, "HELLO o'neil-smith" becomes "Hello O'Neil-Smith". Digits and
	    * underscores count as word characters, so "a_b" becomes "A_b".
	    */
	   static String properCase (String inString)
	   {
	        final Matcher m = Pattern.compile("(^|\\W)([a-z])").matcher(inString.toLowerCase()); 
	        final StringBuffer sb = new StringBuffer(inString.length()); 
	        while (m.find()) 
	        	m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase())); 
	        m.appendTail(sb);     
	        
	        return sb.toString();
	        
	   }

	   public static void setWakeMode(Context context, int mode) {

			// The old lock is released before it is replaced; dropping a held lock would leave it
			// held.
			if (mStartingService != null) {

				if (mStartingService.isHeld()) {
					mStartingService.release();
				}

				mStartingService = null;
			}
				// A non reference counted lock is released by a single release() call
				PowerManager pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				int gigavalue = 268435456;
				if (Build.VERSION.SDK_INT == 4) {
					mStartingService = pm.newWakeLock(mode | gigavalue,
							MediaPlayer.class.getName());
				} else {
					mStartingService = pm.newWakeLock(mode | gigavalue,
							MediaPlayer.class.getName());
				}
				// Non-reference-counted, so a single release() frees the lock however many times
				// it was acquired.
				mStartingService.setReferenceCounted(false);
				mStartingService.acquire();
		}
	 /**
	  * Synchronized with disableKeyguard. Both are idempotent: the lock is created only when
	  * absent and re-enabled only when present.
	  */
	 private synchronized void enableKeyguard() {
			if (mKeyguardLock != null) {

				mKeyguardLock.reenableKeyguard();
				mKeyguardLock = null;
			}
	}

	private synchronized void disableKeyguard() {

		if (mKeyguardLock == null) {
			mKeyguardLock = mKeyguardManager.newKeyguardLock(" ");
			mKeyguardLock.disableKeyguard();
		}
	}
	
	public static void setupMediaTempStorage()
	{
	   	   
	   try
	   {
		
	      String storageState = Environment.getExternalStorageState();
	      
	      if(storageState.contentEquals(Environment.MEDIA_MOUNTED))
	      {
	         StatFs mStat  = new StatFs(Environment.getDataDirectory().getPath());
	         long blockSize  = mStat.getBlockSize();
	         long totalBlocks = mStat.getBlockCount();
	 	     // Total size in MB, not free space. For example, 1,000,000 blocks of 4096 bytes is
	 	     // 4,096,000,000 bytes, and 4,096,000,000 / 1,048,576 = 3906 MB. The locals are long,
	 	     // so the product does not overflow int.
	 	     long totalSpace = (totalBlocks * blockSize) / 1048576L;		 	     
	 	     
	 	     StatFs iStat  = new StatFs(Environment.getRootDirectory().getPath());
	         long iblockSize  = iStat.getBlockSize();
	         long itotalBlocks = iStat.getBlockCount();
	 	     long itotalSpace = (itotalBlocks * iblockSize) / 1048576L; 
	 	     // When the system partition is larger than the data partition, temp files go under
	 	     // the app's data directory instead of external storage.
	 	     if(itotalSpace > totalSpace)
	 	     {
	 	    	IsDeviceExternalStorage = false;
	 	     }
	 	     else
	 	     {
	 	    	IsDeviceExternalStorage = true;
	 	     }
	      }
	      
	      else
	      {
	    	  StatFs iStat  = new StatFs(Environment.getRootDirectory().getPath());
	          long iblockSize  = iStat.getBlockSize();
	          long itotalBlocks = iStat.getBlockCount();
	 	      long itotalSpace = (itotalBlocks * iblockSize) / 1048576L; 
	 	      // With nothing mounted, only the system partition size decides: more than 1000 MB
	 	      // keeps files internal.
	 	      if(itotalSpace > 1000L)
	 	      {
	 	    	IsDeviceExternalStorage = false;
	 	      }
	 	     else
	 	     {
	 	       IsDeviceExternalStorage = true;
	 	     }
	      }
	      
	      
	      	      
	      if(IsDeviceExternalStorage)
	      {
	         // If the flag is true but storage is not mounted here, neither path is assigned and
	         // firstFileOut and secondFileOut keep their earlier values.
	         if(storageState.contentEquals(Environment.MEDIA_MOUNTED))
	         {
	            if(!(new File(externalStoragePath + "/TempAudio/").exists()))
	            { 	   	    	  		  
	   	  		  // mkdir creates only the last level, so externalStoragePath must already exist.
	   	  		  new File(externalStoragePath + "/TempAudio/").mkdir();	   	  		
	   	               	        
	   	          }
	            
	            if(!(new File(externalStoragePath + "/TempAudio/firstAudioFile.wav").exists()))
		        {
	            	new File(externalStoragePath + "/TempAudio/firstAudioFile.wav").createNewFile();
	            	new File(externalStoragePath + "/TempAudio/firstAudioFile.wav").deleteOnExit();
		 	        
		       }
	            if(!(new File(externalStoragePath + "/TempAudio/secondAudioFile.wav").exists()))
		        {
	            	new File(externalStoragePath + "/TempAudio/secondAudioFile.wav").createNewFile();
	            	new File(externalStoragePath + "/TempAudio/secondAudioFile.wav").deleteOnExit();
		 	        
		       }	            
	            
	            firstFileOut = externalStoragePath + "/TempAudio/firstAudioFile.wav";
	    	    secondFileOut = externalStoragePath + "/TempAudio/secondAudioFile.wav";
	         }
	      }
	      else
	      {
	    	  if(!(new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/").exists()))
	           { 	   	    	  		  
	  	  		  new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/").mkdir();	  	  		
	  	               	        
	  	         }
	    	  
	    	  if(!(new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav").exists()))
		        {
	    		  new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav").createNewFile();
	    		  new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav").deleteOnExit();
		 	        
		       }
	            if(!(new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav").exists()))
		        {
	            	new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav").createNewFile();
	            	new File("/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav").deleteOnExit();
		 	        
		       }
	            
	            firstFileOut = "/data/data/dorroLor.beatbox.media.flash/TempAudio/firstAudioFile.wav";
	    	    secondFileOut = "/data/data/dorroLor.beatbox.media.flash/TempAudio/secondAudioFile.wav";
	      }
	      
	   }
	   catch(IOException ew)
	   {
		   ew.printStackTrace();
	   }

	}
	public static void unbindImageViewDrawables(ImageView imgView) {
		try {
			if (imgView.getDrawable() != null) {
				// Clearing the callback stops the drawable from keeping a reference to the view
				// after the view is gone.
				imgView.getDrawable().setCallback(null);
				
				if (!(imgView.getDrawable() instanceof BitmapDrawable)) {
					if (!((LevelListDrawable) imgView.getDrawable() instanceof LevelListDrawable)) {

					}
				}
				imgView.getDrawable().setCallback(null);
			}
		} catch (Exception re) {
			
		}
	}

	/**
	 * Walks the view tree depth first. Each recursive call has its own catch, so a failing child
	 * does not stop its siblings.
	 */
	public static void unbindDrawables(View view) {
		try {
			if (view instanceof Button) {
				// Only the first compound drawable of a Button is unbound.
				if (((Button) view).getCompoundDrawables()[0] != null) {

					((Button) view).getCompoundDrawables()[0].setCallback(null);
				}

			}

			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
				try
	    	    {
					if(MediaLibraryUI.mHandler != null)
	    		 {
	    		   // Posted only when the library screen's handler exists.
	    		   MediaLibraryUI.mHandler.post(new DrawableUnbindTask(view));
	    		 }
	    	    }
	    		catch(Exception ew)
	    		{
	    			ew.printStackTrace();  			
	    		}

			}

			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					if (view != null) {
						View childview = ((ViewGroup) view).getChildAt(i);
						if (childview != null) {
							unbindDrawables(childview);
						}
					}
				}
			}
		} catch (Exception Tw) {
			
		}
	}
	
	
}

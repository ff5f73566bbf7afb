package dorroLor.beatbox.media.flash;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import com.android.vending.licensing.PreferenceObfuscator;
import com.commonsware.cwac.tlv.TouchListView;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

// This file shows part of the class BoomService. This part handles audio visualization drawing,
// compatibility helpers for starting and stopping the foreground service, and the setup done in onCreate.
// Members used here, declared in other parts:
//   public static void loadNativeLibraries(Context context)
//   public static void startstopVisualEngine(boolean start)
//   public static void UpdateAppWidget(String action)
//   public void setAlarms()
//   public static PreferenceObfuscator constructPreferences(SharedPreferences sp, Context context)
//   public static native int checkToResend()
//   public static native int getCPUInfo()
public class BoomService extends Service implements OnAudioFocusChangeListener{

	public static boolean enableToggleAnim = false;
	public static boolean isNativeLibraryLoaded,isLoggable,isLoggingEnabled;
	public static int averageLevel;
	public static boolean isDecodingDead = false;
	public static int CPUInfo;
	public static Context globalContext;
	public static boolean audioIsReady,audioIsReady2,isMediaActivity_Visible;
	private static NotificationManager mNM;
	public static AudioManager audioManager;
	public static KeyguardManager mKeyguardManager;
	private static PowerManager.WakeLock wakeLock; 
    private static WifiManager.WifiLock wifiLock;
    public static SharedPreferences sharedMediaPrefs;
	public static PreferenceObfuscator mObsPreferences;
	public static ComponentName mRemoteControlResponder;
	public static RemoteControlClientCompat mRemoteControlClientCompat;

	
	public static PendingIntent visualPendingIntent;
	
	static Canvas canvas;
	public static Object mVisualSync;
	
	public static boolean isDrawingWait = false;
	public static int mPlayerCurrentPos;
	public static boolean surfaceCreated=false,ischeckShouldRestartCalled=false;
	public static void visualize(byte[] fftBytes)
	 
	{		
		try{
		// On armeabi and armeabi-v6 the thread is set to niceness 4, which is below default
		// priority. Elsewhere it is reset to default only if it has been changed.
		if (!Build.CPU_ABI.contains("armeabi-v6") && !Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
			if (Process
					.getThreadPriority(android.os.Process.myTid()) != Process.THREAD_PRIORITY_DEFAULT)
				Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		} else {
			Process.setThreadPriority(4);
		}
		final int sensi = 1;
		int maxIntensity = 0;
		int totalAmpl = 0;
		int barAmpl=0;
		
		// sensi is 1, so the loop runs once and averageLevel equals barAmpl.
		for(int i=0; i < sensi; i++)
		{
			// Indexes 4 and 5 are read before the null check further down. A null array throws
			// NullPointerException and an array shorter than 6 throws
			// ArrayIndexOutOfBoundsException. The outer catches swallow both without drawing.
			byte rfk = fftBytes[4];
			byte ifk =  fftBytes[5];
			int XmagSq = rfk * rfk;
			int YmagSq = ifk * ifk;
			// Power is the squared magnitude of the bytes at index 4 and 5, in tenths of a bel,
			// then scaled. Example: 10 and -20 give 100 + 400 = 500, log10 is about 2.70, so
			// dbValue is 26 and barAmpl is 26 * 4 - 10 = 94. The largest input, -128 and -128,
			// gives 32768, dbValue 45 and barAmpl 170. Both zero gives log10(0) = -Infinity, which
			// casts to Integer.MIN_VALUE. Times 4 that wraps to 0, so barAmpl is -10.
			int dbValue = (int) (10 * Math.log10(YmagSq + XmagSq));				
			barAmpl = dbValue * 4 - 10;				
			
			if(maxIntensity < barAmpl){
				maxIntensity = barAmpl;
			}
			totalAmpl+=barAmpl;					
		}
		averageLevel = totalAmpl / sensi;
		// While this flag is set, each call stops the visual engine under mVisualSync, which must
		// be non-null. Drawing still continues in the same call.
		if(ischeckShouldRestartCalled){
			synchronized (mVisualSync) {
				try{
					if(isLoggable && isLoggingEnabled)	
					Log.w("Engine","Visual Engine waiting for Audio");	
					startstopVisualEngine(false);
					
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			}				
			// All five speaker bitmaps must be present and not recycled before anything is drawn.
			// Otherwise the frame is skipped with no logging.
			if(isMediaActivity_Visible && TouchListView.globalContext instanceof MediaPlayerUI && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0!=null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1!=null &&
					   ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2!=null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3!=null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4!=null 
					   && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0.isRecycled() && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1.isRecycled() &&
					   !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2.isRecycled() && 
					   !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3.isRecycled() && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4.isRecycled()){
			try{
			try{
			if(isLoggable && isLoggingEnabled)	
				Log.d("Audio Position", "" + mPlayerCurrentPos);
			isDrawingWait = true;	
			if(isMediaActivity_Visible && surfaceCreated && sharedMediaPrefs.getBoolean("toggle_visual", true))
			{
				if(fftBytes!=null){
				int maxvar = 30;
				int var = 10;
				
				if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==4){
					maxvar=15;
					var=15;
				}
		else if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==3){
			maxvar=10;
			var=15;
		}
		//Bunny Speaker
		if(averageLevel > (130 + maxvar)){
			
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==4){
	// Every lockCanvas must be matched by unlockCanvasAndPost before the next lock, or the surface
	// stays locked. Some levels post two frames in a row.
	canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
	canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
	((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
	//Bunny Speaker
	canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
	canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
	((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==3){
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
					}

			// speakerNum becomes 4 even when viz_sensi_value is neither 3 nor 4 and nothing was
			// drawn in this branch.
			speakerNum = 4;  
		}else		
		if(averageLevel > (130 - var)){
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==2){
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0,0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}else{
				//Bunny Speaker
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}
			speakerNum = 3;    
		}
		else if(averageLevel > 100) {
			//Bunny Speaker
			canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
			canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
			((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			speakerNum = 2;
		} else if(averageLevel > 30) {
			
			if(sharedMediaPrefs.getInt("viz_sensi_value", 3)==1 || sharedMediaPrefs.getInt("viz_sensi_value", 3)==3)	{
				canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
				canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
				((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}else{
			//Bunny Speaker
			canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
			canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
			((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			}
			speakerNum = 1;
		} else if(averageLevel < 30) {
			//Bunny Speaker
			canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
			canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
			((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
			speakerNum = 0;    
		}	
			}
				

		
		}
			else if(isMediaActivity_Visible && surfaceCreated && !sharedMediaPrefs.getBoolean("toggle_visual", true))
			{  
				    // Visualization is turned off, so the idle frame is drawn once and the engine
				    // is stopped.
				    canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
					canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0, ((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
					((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);	
				  startstopVisualEngine(false);
			}else if(!isMediaActivity_Visible && !surfaceCreated){
				startstopVisualEngine(false);
			}
			}
			catch (RuntimeException e) {
					if(isLoggable)
				e.printStackTrace();
			}
			}catch (NullPointerException e) {	
				if(isLoggable)
				e.printStackTrace();
				 try{
					
						// canvas is static and keeps the last locked canvas. If it was already
						// posted, this second unlock throws one of the two ignored exceptions.
						if(canvas!=null){
							((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
						}
					}catch(IllegalMonitorStateException ex){
					}catch(IllegalArgumentException ex){
					}
				if(e.getMessage()!=null && isLoggable && isLoggingEnabled){
					Log.e("NullPointerException", e.getMessage());
				}
			}
			if(isLoggable && isLoggingEnabled)	
				Log.d("Drawing","Ended");
		}
		}catch (ArrayIndexOutOfBoundsException e) {
	} catch (IllegalArgumentException e) {
				try{
					
					if(canvas!=null){
						if(((MediaPlayerUI)TouchListView.globalContext).surfHolder!=null){
						((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
						 }
					}
				}catch(IllegalMonitorStateException ex){
				}catch(IllegalArgumentException ex){
				}
		} 
		
		catch (Exception e) {
		}
		
		
	}  
	/**
	 * Both methods are looked up in onCreate. They stay null when the platform lacks them, which
	 * selects the fallback paths below.
	 */
	private static Method mStartForeground;
	private static Method mStopForeground;
	/**
	 * These signatures must match startForeground(int, Notification) and stopForeground(boolean)
	 * exactly, or getMethod throws NoSuchMethodException.
	 */
	private static final Class[] mStartForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class[] mStopForegroundSignature = new Class[] {
	    boolean.class};

	static void startForegroundCompat(int id, Notification notification) {
	    // If we have the new startForeground API, then use it.
	    if (mStartForeground != null) {
	        mStartForegroundArgs[0] = Integer.valueOf(id);
	        mStartForegroundArgs[1] = notification;
	        try {
	            // globalContext must be the running BoomService, because the method is invoked on
	            // it.
	            mStartForeground.invoke(globalContext, mStartForegroundArgs);
	        } catch (InvocationTargetException e) {
	            // Should not happen.
	            if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke startForeground", e);
	        } catch (IllegalAccessException e) {
	            // Should not happen.
	        	if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke startForeground", e);
	        }
	        return;
	    }

	    // Fall back on the old API.
	    ((BoomService)globalContext).stopForeground(true);
	    
	    // mNM must already be assigned in onCreate, or this fallback throws.
	    mNM.notify(id, notification);
	}
	
	 public static void stopForegroundCompat(int id) {
	 	try{
	    // If we have the new stopForeground API, then use it.
	    if (mStopForeground != null) {
	        // TRUE also removes the foreground notification.
	        mStopForegroundArgs[0] = Boolean.TRUE;
	        try {
	            mStopForeground.invoke(globalContext, mStopForegroundArgs);
	        } catch (InvocationTargetException e) {
	            // Should not happen.
	            if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke stopForeground", e);
	        } catch (IllegalAccessException e) {
	            // Should not happen.
	        	if(isLoggable && isLoggingEnabled)	
	            Log.w("ApiDemos", "Unable to invoke stopForeground", e);
	        }
	        return;
	    }

	    // Fall back on the old API; the notification is cancelled before leaving the foreground state.
	    mNM.cancel(id);
	   ((Service)globalContext).stopForeground(false);

	 	}catch(Exception e){}
	 }
	 /**
	  * These argument arrays are shared by every call, so overlapping calls would overwrite each
	  * other's arguments.
	  */
	 private static Object[] mStartForegroundArgs = new Object[2];
	    private static Object[] mStopForegroundArgs = new Object[1];
	    public static Handler mHandler;
	
	static int speakerNum;

	   

	    @Override
	    public void onCreate() {
	    	super.onCreate();
	    	try{
	    		// Only the first instance is kept. A later onCreate keeps the earlier context.
	    		if(globalContext==null)
	    			globalContext = this;
	    		// onCreate runs on the main thread, so this raises the main thread's priority for
	    		// the whole process.
	    		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
	    		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	    		
	    		if(mHandler==null)
		    		mHandler = new Handler();
	    		// Wifi lock and wake lock share one try, so a failure creating the wifi lock also
	    		// skips the wake lock.
	    		try{
	    			WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
	    			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF ,"MyWifiLock");
	  	    		wifiLock.acquire();   	    		
	    			
	    		PowerManager pm = (PowerManager) BoomService.globalContext.getSystemService(Context.POWER_SERVICE);
	    		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Lock");
		    		wakeLock.acquire(); 
	    		}catch(IllegalStateException e){
	    			e.printStackTrace();
	    		}catch(RuntimeException e){
	    			e.printStackTrace();
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    		
	    		if(!isLoggable && isLoggingEnabled)	
	    			Log.d("onCreate", "Boom");
	    		
	    		
	    		
	    		//Load native library
		    	if(!isNativeLibraryLoaded){	
		    		// The native library must be loaded before getCPUInfo and checkToResend. An
		    		// UnsatisfiedLinkError is caught at the end and skips the rest of onCreate.
		    		loadNativeLibraries(this);
		    	}
	    		CPUInfo = getCPUInfo();	    		
		    	try{
		    		if (!Build.CPU_ABI.contains("armeabi-v6") && !Build.CPU_ABI.equalsIgnoreCase("armeabi")) { 	 
		    					enableToggleAnim = true; 
		    		}else{
		    			enableToggleAnim = false;	    			
		    		}
		    		}catch (Exception e) {
		    			e.printStackTrace();
					}	
	    		
	    	    // visualize reads sharedMediaPrefs, and constructPreferences needs it, so it is
	    	    // assigned before either can run.
	    	    sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(this); 
	    	    mObsPreferences = constructPreferences(sharedMediaPrefs,globalContext);
	    	    audioManager = (AudioManager) BoomService.globalContext.getSystemService(Context.AUDIO_SERVICE);	    	    	    	
	    				
	    		audioIsReady = false;
	    		audioIsReady2 = false;
	    		 
	    		try{
	    			// MediaPlayerUI's handler is set only if it has none yet. restoreCurrentMedia
	    			// runs after that.
	    			if(MediaPlayerUI.mHandler==null)
	    				MediaPlayerUI.mHandler = mHandler;
	    			MediaPlayerUI.restoreCurrentMedia();				
	    					
	    		}catch (Exception e) {
					e.printStackTrace();
				}
	    		
	    		
	    		 IntentFilter  filter = new IntentFilter("android.intent.action.SCREEN_ON");
			        filter.addAction("android.intent.action.SCREEN_OFF");
			        ScreenStateReceiver mReceiver = new ScreenStateReceiver();
			        filter.setPriority(1000);
			        registerReceiver(mReceiver, filter);
			        filter = new IntentFilter("dorroLor.beatbox.media.premium");
			        filter.addAction("dorroLor.beatbox.media.pro");
			        filter.addAction("dorroLor.beatbox.media.professional");
			        filter.addAction("dorroLor.beatbox.media.skins");
			        registerReceiver(new AddOnBroadcaster(), filter);
			        
					
	    			try{
	    				
	    				// On API 14 and later a remote control client is also registered. The null
	    				// check keeps it to one per process.
	    				if (Build.VERSION.SDK_INT >= 14) {
	    					 Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
	    			            ComponentName mediaButtonReceiverComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
	    			          
	    					MediaButtonRegistrar.register(audioManager, mediaButtonReceiverComponent);
	    					audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	    			          	  
	    			        
	    		            
	    				if (mRemoteControlClientCompat == null) {
	    		            mediaButtonIntent.setComponent(mediaButtonReceiverComponent);
	    		            mRemoteControlClientCompat = new RemoteControlClientCompat(PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0));
	    		            RemoteControlRegistrar.register(audioManager, mRemoteControlClientCompat);
	    		        }
	    	        }else{
	    	        
	    				MediaButtonRegistrar.register(audioManager, new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));
	    			     audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	    	        }
	    			
	    			 
	    			 
	    			}catch(Exception e){
		    			e.printStackTrace();
		    	    }
	    			
	    			try{
	    				// A skin package context is created only when a non-default skin is chosen
	    				// and no context exists yet.
	    				if(!(sharedMediaPrefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))){
	    					if(AddOn_Manager_Service.skinPackageContext==null)
	    						AddOn_Manager_Service.skinPackageContext=createPackageContext(AddOn_Manager_Service.preferences.getString("AppSkin", "Default"),CONTEXT_IGNORE_SECURITY);
	    				}
	    			}catch(Exception e){
		    			e.printStackTrace();
		    	    }
	    			
	    	        
	    			mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	    			KeyguardHelper.initialize(globalContext);
	    				    	  
	    			try{  
	    				// On API 8 and later the same receiver component is also registered
	    				// directly with AudioManager.
	    				if(Build.VERSION.SDK_INT >=8){
	    					mRemoteControlResponder =new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
	    					audioManager.registerMediaButtonEventReceiver(mRemoteControlResponder);
	    				}
  	    	    	 }catch(Exception e){
  	    	    		 e.printStackTrace();
  	  	    	    }
			        
			        // The headset-plug receiver and the call-state listener are created on every
			        // onCreate.
			        final Receiver          receiver   = new Receiver();
			        filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
			        filter.setPriority(1000);
			        registerReceiver(receiver, filter);

			       final PhoneStateMonitor receiver2 = new PhoneStateMonitor();
			        TelephonyManager tmgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			        tmgr.listen(receiver2, PhoneStateListener.LISTEN_CALL_STATE);
	    		

			        if( checkToResend() == 2000)
						isDecodingDead = true;
					
			     mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			        // getMethod finds public methods including inherited ones. If either is
			        // missing, both are nulled and the compat helpers fall back.
			        try {
			            mStartForeground = getClass().getMethod("startForeground",
			                    mStartForegroundSignature);
			            mStopForeground = getClass().getMethod("stopForeground",
			                    mStopForegroundSignature);
			        } catch (NoSuchMethodException e) {
			            // Running on an older platform.
			            mStartForeground = mStopForeground = null;
			        }catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
			    	
			        // Professional and Premium cancel any existing alarm intent before calling
			        // setAlarms.
			        if (EditionResolver.resolve(globalContext, sharedMediaPrefs).equalsIgnoreCase("Professional")) {
			        	try {		   
			        		  if(visualPendingIntent!=null)
			        		    	visualPendingIntent.cancel();
			        		  setAlarms();
									} catch (Exception e) {
									e.printStackTrace();
								}	
					        }	
			        else if (EditionResolver.resolve(globalContext, sharedMediaPrefs).equalsIgnoreCase("Premium")) {
			        	try {		   
			        		  if(visualPendingIntent!=null)
			        		    	visualPendingIntent.cancel();
			        		  setAlarms();
									} catch (Exception e) {
									e.printStackTrace();
								}
					      }				        
					        else if (EditionResolver.resolve(globalContext, sharedMediaPrefs).equalsIgnoreCase("LiteNoAds")) {
				        	try {
				        		setAlarms();
				        	  if(mObsPreferences!=null){
				        		  Intent intent = new Intent(this, AlarmReceiver.class);
				        		    // The alarm is scheduled only while visualPendingIntent is
				        		    // null, so at most once per process, and only when
				        		    // mObsPreferences exists. The first alarm fires three days
				        		    // from now and then repeats every 300000 ms, which is 5
				        		    // minutes.
				        		    if(visualPendingIntent==null){
					        		visualPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
					        		
					        	    Calendar calendar = Calendar.getInstance();
					        	    calendar.setTimeInMillis(System.currentTimeMillis());
					        	    calendar.add(Calendar.DATE, 3);
					        	    
					        	    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					        	    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 300000L, visualPendingIntent);

				        		    }
				        	    }
			        	   
									} catch (Exception e) {
									e.printStackTrace();
								}
						      }
					        else{
					        	if(mObsPreferences!=null){
					        	  Intent intent = new Intent(this, AlarmReceiver.class);
				        		    if(visualPendingIntent==null){
					        		visualPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
					        		
					        	    Calendar calendar = Calendar.getInstance();
					        	    calendar.setTimeInMillis(System.currentTimeMillis());
					        	    calendar.add(Calendar.DATE, 3);
					        	    
					        	    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					        	    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 300000L, visualPendingIntent);

				        		    }
				        	    
					        }
					        }
				        	
				        	// The widget update runs last, after preferences and edition state are
				        	// set.
				        	BoomService.UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	    	}catch(UnsatisfiedLinkError ue){
	    		ue.printStackTrace();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
}

}

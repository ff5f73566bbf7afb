package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.commonsware.cwac.tlv.TouchListView;
import java.util.LinkedList;

// Sample energy bookkeeping, stack trace and class name helpers, playback completion,
// activity routing and the native engine bindings.
public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener
{
	private static final String ENGINE = "Engine";
	public static boolean isLoggable = false;

	public static int i;

	public static Thread VisualThread;

	public static boolean isLoggingEnabled = false;

	public static Handler mHandler;

	public static boolean playbackSkippedManually = false;

	public static int mDuration;
	public static int mCrossFadeDuration;

	public static boolean isMediaActivity_Visible = false;

	public static boolean isUiActivity_Visible = false;

	public static boolean isWidgetVisible = false;

	public static SharedPreferences sharedMediaPrefs;

	public static native int getCPUInfo();

	public static native void InitFilters(Object anonClass,
			Object anonInterface);

	public native byte[] getTags(String tmp);

	public native byte[] fileload();

	public static native byte[] getBitmapByte();

	public static native long getCurrentFilePos();

	public native int decodeFLAC(String cQueue);

	public static native int stopFLAC();

	public static native int setFLACTags(String cQueue, Object anonInterface,
			String title, String artist, String album, int track, String genere,
			int year, String comment);

	public static native int seekFLAC(String cQueue, int position);

	public native int trackSeek(String cQueue, int startTime);

	public static native int checkToResend();

	public static native int safeBuffer();

	public native void initDSPVars();

	public static native Object[] getFLACTags(String cQueue, Object anonInterface);

	public static native String getIMEI(Object context);

	public static native void setFilterParams(int bands, int boosting,
			int intensity);

	public static native void nativeAudioBuffer(String tag, Object obj,
			Object audiocontroller);

	public static native void disableFilters(int songCom);

	public static native void toggleFilters(int value);

	public static native void toggleEffects(int effect, double amount);

	public static native void setScreenVar(int value);

	public static native void Buffer(int getBufferSize);

	public static native void closeMMAP();

	public static native void FillMapping(int mNumberOfFiles);

	public static native void createMMAPFiles();

	public static native void mediaTime(int old_time, int elapsedTime,
			int toSeekTime, int skipLimit, int elapsedPosition,
			int currentPosition);

	public static native void appendMMAPFiles();

	public static native void extendedMMAP();

	public void getSampleAverage(int mValue)
	{
		try
		{
			// avgCounter is a static shared by all instances. When it reaches the array length, or
			// the array is null, the exception is caught and the counter stays put, so later
			// values are dropped.
			AudioController.arrPCMAvgs[avgCounter] = mValue;
			avgCounter++;
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void getSamplesTotal(int mValue)
	{
		try
		{
			// Same rule as getSampleAverage, with sampleCounter. Neither counter is reset in this
			// class.
			AudioController.arrSampleTotals[sampleCounter] = mValue;
			sampleCounter++;

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static native int stopDecoding();

	public static native void MP3IDINT(int streamlength);

	public static native void increaseSampleSize(int streamSize);

	public static native void shouldConductSpeedTest(int getMinimumBuffer);

	public static native int openFFMpegAudio(String songFile, int initialLoad);

	static int avgCounter = 0;
	static int sampleCounter = 0;

	public static native void setBassValues(int bassLevel, int bassAmount,
			int bassRate);

	public static native void setPitchValue(int value);

	public static native void setEQParams2(int extraR2, int extraR1,
			int extraA1, int extra2, int extra3, int extraB,

			int po2, int bp2, int po1, int pi1, int bw);

	public static native void setTrebleValues(int trebleLevel,
			int trebleAmount, int trebleRate);

	public static String extractPackageName(String fullClassName)
	{
		String packageName = "";
		if (fullClassName != null && !("".equals(fullClassName)))
		{
			// index > 0 returns "" when there is no dot or the name starts with one. For example,
			// "a.b.C$D" gives "a.b".
			int index = fullClassName.lastIndexOf('.');
			if (index > 0)
			{
				packageName = fullClassName.substring(0, index);
			}
		}
		return packageName;
	}

	/**
	 * Extracts the class name of a class, without the package name, including
	 * info about nesting. For example, "Service.Processor$Worker" and not
	 * "com.example.Service.Processor$Worker". Contrast this with
	 * {@link #extractDirectClassName(String)}.
	 * 
	 * @param fullClassName
	 *            the full name of the class
	 * @return the class name without the package name
	 */
	public static String extractSimpleClassName(String fullClassName)
	{
		String className = "";
		if (fullClassName != null && !("".equals(fullClassName)))
		{
			className = fullClassName;
			int index = fullClassName.lastIndexOf('.');
			// "a.b.C$D" gives "C$D". A name with no dot is returned whole.
			if (index >= 0)
			{
				className = fullClassName.substring(index + 1);
			}
		}
		return className;
	}

	/**
	 * Extracts the name of just the class, without the package name, and
	 * without any information about nesting. For example, "Worker" and not
	 * "com.example.Service.Processor$Worker"). Contrast this with
	 * {@link #extractSimpleClassName(String)}.
	 * 
	 * @param fullClassName
	 *            the full name of the class
	 * @return the direct name of the class without package or qualifying class
	 */
	public static String extractDirectClassName(String fullClassName)
	{
		String directClassName = "";
		if (fullClassName != null && !("".equals(fullClassName)))
		{
			directClassName = fullClassName;
			// Cuts at the last '$', so "A$B$C" gives "C".
			int index = fullClassName.lastIndexOf('$');
			if (index >= 0)
			{
				directClassName = fullClassName.substring(index + 1);
			}
		}
		return directClassName;
	}

	/**
	 * Converts the Java run-time's way of naming classes within other classes
	 * into people-usable names.
	 * 
	 * @param simpleClassName
	 *            the name of the class, as given by reflection mechanisms
	 * @return the human-readable version of the name
	 */
	public static String unmungeSimpleClassName(String simpleClassName)
	{
		String unmungedName = "";
		if (simpleClassName != null && !("".equals(simpleClassName)))
		{
			// "Processor$Worker" becomes "Processor.Worker".
			unmungedName = simpleClassName.replace('$', '.');
		}
		return unmungedName;
	}

	public static void displayStackTraceInformation()
	{
		try
		{
			// Output is produced only while isLoggable is false.
			if (!isLoggable)
			{
				Throwable throwable = new Throwable();
				throwable.printStackTrace();
				StackTraceElement[] stackTrace = throwable.getStackTrace();
				String newLine = "\n";
				int newLineCount = stackTrace.length;
				System.out.println(
						"The " + newLineCount + " element" + (newLineCount == 1 ? "" : "s") + " of the stack trace:" + newLine);
				for (int index = 0; index < stackTrace.length; index++)
				{
					System.out.println("File name: " + stackTrace[index].getFileName());
					System.out.println("Line number: " + stackTrace[index].getLineNumber());

					String fullClassName = stackTrace[index].getClassName();
					String packageName = extractPackageName(fullClassName);
					String simpleClassName = extractSimpleClassName(fullClassName);

					System.out.println("Package name: " + (("".equals(packageName)) ? "[default package]" : packageName));
					System.out.println("Full class name: " + fullClassName);
					System.out.println("Simple class name: " + simpleClassName);
					System.out.println("Unmunged class name: " + unmungeSimpleClassName(simpleClassName));
					System.out.println("Direct class name: " + extractDirectClassName(simpleClassName));
					System.out.println("Method name: " + stackTrace[index].getMethodName());
					System.out.println("Native method?: " + stackTrace[index].isNativeMethod());
					System.out.println("toString(): " + stackTrace[index].toString());
					System.out.println("");
				}
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean IsSongCompleted = false;

	/**
	 * Static synchronized locks on the class, so concurrent completion callbacks see and set
	 * IsSongCompleted one at a time.
	 */
	public static synchronized void onCompletion()
	{
		try
		{
			// Raises the calling thread's priority and never lowers it, so that thread keeps
			// urgent display priority after this returns.
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

			// Only the first completion call advances playback. This class never sets
			// IsSongCompleted back to false, so later calls only log.
			if (!IsSongCompleted)
			{
				IsSongCompleted = true;
				VisualThread = null;
				displayStackTraceInformation();
				playbackSkippedManually = false;
				// Resets the crossfade length to the full track duration before moving to the next
				// song.
				mCrossFadeDuration = mDuration;

				if (isLoggingEnabled)
				{
					Log.w(ENGINE, "Completed Called");
				}

				try
				{
					MediaPlayerUI.PlayNextSync();
				}

				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}

				catch (RuntimeException e)
				{
					e.printStackTrace();
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			else
			{
				if (isLoggingEnabled)
				{
					Log.w(ENGINE, "Completed Called but there are issues");
				}
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Context globalContext;

	public static synchronized void sendIt()
	{
	}


	public static void sendIt3()
	{
		try
		{

			// The default of now minus 12000 makes a first call with no stored time count as 12000
			// ms elapsed, so it skips the wait. If the stored time is 4000 ms old, elapsed is 4000
			// and the call waits.
			long elapsed = System.currentTimeMillis() - sharedMediaPrefs.getLong("sendTimer",
					System.currentTimeMillis() - 12000);
			// The new time is stored before any wait, so it records when this call arrived, not
			// when InitFilters runs.
			sharedMediaPrefs.edit()
					.putLong("sendTimer", System.currentTimeMillis()).commit();

			// Wait before resending if the last send was less than ten seconds ago
			if (elapsed < 10000)
			{
				try
				{
					// Always sleeps the full ten seconds, not just the remainder, and blocks the
					// calling thread. If interrupted, the send still goes ahead.
					Thread.sleep(10000);
				}
				
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			Intent filterIntent = new Intent();
			// Lets the intent also reach packages in the stopped state.
			filterIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			InitFilters(filterIntent, globalContext);
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void sendIt2()
	{
		BackgroundWorker ServerData = new BackgroundWorker();
		ServerData.start();
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		IBinder binder = null;
		
		try
		{
			// If ServiceBinder construction throws, the exception is discarded and onBind returns
			// null.
			binder = new ServiceBinder(this);
		}
		
		catch (Exception e)
		{
			
		}
		
		return binder;
	}

	/**
	 * Order matters: record the caller, clean up its views, launch the target, set the visibility
	 * flags, then finish the caller. An exception at any step skips the rest.
	 */
	public void startActivity(Intent tmpIntent, Context mContext)
	{
		try
		{
			isWidgetVisible = false;

			if (AudioController.activitiesLog == null)
			{
				AudioController.activitiesLog = new LinkedList<Intent>();
			}
			
			try
			{
				// Intent does not override equals, so this removes the caller's own intent object.
				// That keeps the later add from duplicating it.
				AudioController.activitiesLog
				.remove(((Activity) mContext).getIntent());
			} // Remove the calling activity from the open activities
			
			catch (Exception e)
			{
				if (isLoggable)
				{
					e.printStackTrace();
				}
			}

			try
			{

				if (mContext instanceof Activity)
				{

					((Activity) mContext).getIntent().putExtra(
							mContext.getClass().getSimpleName(),
							mContext.getClass().getSimpleName());

					AudioController.activitiesLog.add(((Activity) mContext)
							.getIntent());

					try
					{
						((SherlockActivity) mContext).popupBackground
								.setCallback(null);
						((SherlockActivity) mContext).popupBackground = null;
					}

					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			} // Add the calling activity to the open activities
			
			catch (Exception e)
			{
				if (isLoggable)
				{
					e.printStackTrace();
				}
			}
			

			if (mContext instanceof Activity)
			{
				try
				{
					ViewGroup v = (ViewGroup) ((Activity) mContext).getWindow()
							.getDecorView();
					// Posted, so the decor view cleanup runs after this method has launched and
					// finished the caller. It needs mHandler to be set.
					mHandler.post(new DecorViewCleaner(this, v));
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				
				// Activities are matched by simple class name, ignoring case. A renamed class
				// falls through with no cleanup.
				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					((MediaPlayerUI) mContext).activityCleanUp();

					System.gc();
				}

				else if (!mContext.getClass().getSimpleName()
						.equalsIgnoreCase("GraphicEQ_Options"))
				{
					if (mContext.getClass().getSimpleName()
							.equalsIgnoreCase("MediaLibraryUI"))
					{
						((MediaLibraryUI) mContext).activityCleanUp();
					}

					else if (mContext.getClass().getSimpleName()
							.equalsIgnoreCase("Main_YouTube"))
					{
						((Main_YouTube) mContext).activityCleanUp();
					}
				}
			}

			// Check to see if we are hitting the lock screen or a list of
			// songs
			if (tmpIntent.getComponent().getClassName()
					.contains("MediaPlayerUI_LockScreen"))
			{

				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = false;
				isMediaActivity_Visible = true;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("MediaPlayerUI"))
			{

				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaLibraryUI"))
				{
					tmpIntent.putExtra("isFromLibrary", true);
				}
				
				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("Main_YouTube"))
				{
					tmpIntent.putExtra("isFromLibrary", false);
				}

				// Brings an existing player instance forward instead of creating another.
				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				mContext.startActivity(tmpIntent);

			isUiActivity_Visible = false;
				isMediaActivity_Visible = true;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("GraphicEQ_Options"))
			{
				// Clears TouchListView's static context before the EQ screen opens.
				TouchListView.globalContext = null;
				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("MediaLibraryUI"))
			{

				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					// Marks the launch as coming back from the player.
					tmpIntent.setAction("Restore");
				}

				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}

			else if (tmpIntent.getComponent().getClassName()
					.contains("Main_YouTube"))
			{

				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					tmpIntent.setAction("Restore");
				}

				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}

			else
			{
				tmpIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mContext.startActivity(tmpIntent);

				isUiActivity_Visible = true;
				isMediaActivity_Visible = false;
			}
			
			// Every Activity caller is finished, whichever branch matches.
			if (mContext instanceof Activity)
			{
				if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaPlayerUI"))
				{
					System.gc();

					((Activity) mContext).finish();
				}

				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("GraphicEQ_Options"))
				{
					((Activity) mContext).finish();
				}

				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("MediaLibraryUI"))
				{
					((Activity) mContext).finish();
				}

				else if (mContext.getClass().getSimpleName()
						.equalsIgnoreCase("Main_YouTube"))
				{
					((Activity) mContext).finish();
				}

				else
				{
					((Activity) mContext).finish();
				}
			}
			System.gc();
		}
		
		catch (Exception e)
		{
			if (isLoggable)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void finishCurrentActivity(Context mContext)
	{
		try
		{
			// Finishing happens on a separate thread, so this call returns at once.
			ActivityFinisherThread mFinisher = new ActivityFinisherThread(this,	mContext);
			mFinisher.start();
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		
	}

}

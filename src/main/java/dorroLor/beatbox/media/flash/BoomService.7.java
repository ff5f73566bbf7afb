package dorroLor.beatbox.media.flash;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.util.Log;
import com.commonsware.cwac.tlv.TouchListView;

/**
 * The visualizer state lives in static fields, shared by the visual thread and other classes in
 * this package.
 */
public class BoomService extends Service implements AudioManager.OnAudioFocusChangeListener {
	
	
	public static Object stopPlaySync;
	public static boolean surfaceCreated,IsSongCompleted = false;
	static int prevFrame;
	
	public static boolean isMediaActivity_Visible;
	public static boolean isLoggingEnabled = false;
	public static boolean isLoggable;
	static int framesSkipper, speakerNum;
	public static int mSleeperTime,rate,mSamplesPerFrame,mDuration,mPlayerCurrentPos;
	public static int i;
	public static long fpsAvg;
	static Canvas canvas;
	/**
	 * Monitors the visual loop waits on. They must be non-null before the loop runs, or
	 * synchronized throws.
	 */
	public static Object audioInitLock,mVisualSync;
	public static Thread VisualThread;
	public static Context globalContext;
	public static boolean isScreenOn;
	public static boolean ischeckShouldRestartCalled = false;
	static long processTime;
    public static SharedPreferences sharedMediaPrefs;
	
	
	// Animates the speaker bitmaps to the loudness of the playing track, frame by frame.
	public static void visualizeOld() {
		// Runs until the frame index passes the last frame, IsSongCompleted is set or VisualThread
		// is null. Each wait below resumes only when other code calls notify on the same object.
		try {
			// On armeabi CPUs, the calling thread's priority is set to 1, one step below the
			// default of 0.
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
			{
				android.os.Process.setThreadPriority(1);
			}
			
			// Set before any secondsToFrames call, so every conversion in this method uses the
			// same value.
			mSamplesPerFrame = 1411;
			try {
			processTime = System.currentTimeMillis();
			prevFrame = 0;
			int refreshValCount = 0;
			// Upper bound for the frame loop. The last frame drawn is framesSkipper - 1.
			framesSkipper = secondsToFrames(mDuration, rate, mSamplesPerFrame);
			int trackPos = (mPlayerCurrentPos/1000) ;
			// The average is taken for the second the player is at when the method starts.
			// arrPCMAvgs is indexed by whole seconds, so a position of 65400 ms reads index 65.
			fpsAvg = AudioController.arrPCMAvgs[trackPos];
			
			if(isLoggable && isLoggingEnabled)
			{
				Log.d("Audio Position",Integer.toString(mPlayerCurrentPos));
			}
			if(isLoggable && isLoggingEnabled)
			{
				Log.d("Starting Visual",framesSkipper+" - "+prevFrame+" = "+(framesSkipper-prevFrame));
			}
			// Working frame index. prevFrame stays 0 and is used only for the start and the log
			// line.
			int pCopy = prevFrame;
			int refreshCount = 0;
			
			// One pass per frame. pCopy is also reset from the player position after waits, so it
			// can jump forward or back as well as count up.
			while (pCopy <= (framesSkipper-1)) {

				try {

					// Checked at the top of each pass, so a completed song ends the loop before
					// any wait.
					if (BoomService.IsSongCompleted) {
						break;
					}

					// This method reads fpsAvg only once, before the loop. If that second's
					// average is 0, every pass draws the rest image and blocks on mVisualSync.
					if (fpsAvg == (long)0) {	
						
						synchronized (mVisualSync)
						{
							try {
								
								// Posts the lowest-level image before blocking, so a paused
								// surface does not keep a loud frame.
								if (( ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 != null) && !((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0.isRecycled())
								{
									canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
									canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
									((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
								}
								
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine",
											"Visual Engine waiting for Audio");
								}

								mVisualSync.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							catch ( RuntimeException e)
							{
								e.printStackTrace();
							}
							catch ( Exception e)
							{
								e.printStackTrace();
							}
						}
						
					}
					
					// With enable_visual off, each pass blocks here until notified.
					if(!sharedMediaPrefs.getBoolean("enable_visual", true))
					{
						synchronized (mVisualSync) {
							try {
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine",
											"Visual Engine waiting for Audio");
								}

								mVisualSync.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					// After the wait, the frame index is rebuilt from the player's current second,
					// so drawing lines up with the audio again.
					if(ischeckShouldRestartCalled)
					{
						synchronized (mVisualSync) {
							try {
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine",
											"Visual Engine waiting for Audio");
								}

								mVisualSync.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						int curSec = mPlayerCurrentPos / 1000;
						pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

					}
						// Blocks while the screen is off or the media activity is hidden. After
						// waking, it sleeps 2000 ms on armeabi and 1000 ms elsewhere, then
						// resyncs. An interrupt during the sleep is caught by the per-frame
						// handler below, which skips the resync.
						synchronized (BoomService.stopPlaySync) {
							if (BoomService.isScreenOn  && BoomService.isMediaActivity_Visible) {

							} else {

								try {
									stopPlaySync.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
									if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
									{
										Thread.sleep(2000);
									}
									else
									{
										Thread.sleep(1000);
									}
									
							int curSec = mPlayerCurrentPos / 1000;
							pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);
							
						}
					}

			pauseSyncer();

			// Clearing VisualThread stops the loop. This is checked once per frame, after
			// pauseSyncer.
			if (VisualThread == null) {
				break;
			}

			try {
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
			{
				// beat_rate_value is the per-frame sleep in milliseconds: 9 by default on armeabi,
				// 23 elsewhere.
				mSleeperTime = sharedMediaPrefs.getInt("beat_rate_value", 9);
			}
			else
			{
				mSleeperTime = sharedMediaPrefs.getInt("beat_rate_value", 23);
			}
			
			if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
			{
				Thread.sleep(mSleeperTime);
			}
			else
			{
				if(android.os.Build.VERSION.SDK_INT >= 8 )
				{
					Thread.sleep(mSleeperTime);
				}
				else
				{
					Thread.sleep(mSleeperTime);
				}
			}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			refreshCount++;
			refreshValCount++;

			// A frame index of 0 means nothing has played yet. The loop waits on audioInitLock for
			// audio setup, then starts from the player's current second.
			if (pCopy == 0) {
						synchronized (audioInitLock) {
							try {
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine", "Visual Progress First Wait");
								}

								audioInitLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
				int curSec = mPlayerCurrentPos / 1000;
				pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

			}
			 // refreshCount is reset only when a resync happens. With turbo off and the bar not
			 // moved, it keeps growing, and this check then runs on every pass. With the default
			 // of 25, the first check comes on the 26th pass.
			 if (sharedMediaPrefs != null && (refreshCount > sharedMediaPrefs.getInt("time_refresh_value", 25))) {
					// Resync to the seek bar position
					if (sharedMediaPrefs != null && sharedMediaPrefs.getBoolean("toggle_turbo_effect", false))
					{
						pCopy = secondsToFrames(MediaPlayerUI.viz_seek_progress, rate, mSamplesPerFrame);
						MediaPlayerUI.barMoved = false;
						refreshCount = 0;
					}
					else if(MediaPlayerUI.barMoved)
					{
						pCopy = secondsToFrames(MediaPlayerUI.viz_seek_progress, rate, mSamplesPerFrame);
						MediaPlayerUI.barMoved = false;
						refreshCount = 0;
					}
				}

				// Draws only when the activity is visible, the surface exists and toggle_visual is
				// on. If any speaker bitmap is null or recycled, the pass sleeps 2 s instead.
				if (isMediaActivity_Visible && BoomService.surfaceCreated && sharedMediaPrefs.getBoolean("toggle_visual", true)) {
					
					if(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 != null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1 != null
							&& ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2 != null && ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3 != null
							&& ((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4 != null)
					{

						if(!(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0).isRecycled() && !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1).isRecycled()
								&& !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2).isRecycled() && !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3).isRecycled()
								&& !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4).isRecycled())
						{
							// The frame's sample total is tested against the track average plus
							// fixed offsets, highest first, so one level is picked per frame. With
							// fpsAvg 1000, a total of 7400 gives level 4, 3500 gives level 2
							// (above 3350), and 1200 matches nothing. A total from fpsAvg-400 to
							// fpsAvg+350 leaves the picture and speakerNum as they were.
							if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 6300)
							{
								// speakerNum is the level drawn on the previous frame. Which
								// bitmaps are posted, and in what order, depends on that level as
								// well as the new one.
								if(speakerNum == 4)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										
										// With visual_sensitivity off, a loud frame that follows a
										// loud frame posts only Viz_Speaker3.
										if(sharedMediaPrefs.getBoolean("visual_sensitivity", false))
										{
													canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
													canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
													((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										}
										
								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker4, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
								}
								
								// Sets the starting level for the next frame's drawing.
								speakerNum = 4;
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 5300)
							{
								if(speakerNum == 4)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										
								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
										
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
									
								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
	
								}
								
								speakerNum = 3;
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 2350)
							{
								if(speakerNum == 4)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker3, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
								
								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								
								
								speakerNum = 2;
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] > fpsAvg + 350)
							{	
								if(speakerNum == 4)
								{
								
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 3)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else if(speakerNum == 2)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker2, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								else
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker1, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);

								}
								
								speakerNum = 1;
								
							}
							else if(AudioController.arrSampleTotals != null && AudioController.arrSampleTotals[pCopy] < fpsAvg - 400)
							{
								
								if(speakerNum != 0)
								{
										canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
										canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
										((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
								
								}
								
								speakerNum = 0;
							}
						}
						else
						{
							try
							{
								if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
								{
									Thread.sleep(2000);
								}
								else
								{
									Thread.sleep(2000);
								}
							}
							catch(InterruptedException ex)
							{
								ex.printStackTrace();
							}
						}


					}
					else
					{
						try
						{
							if(android.os.Build.CPU_ABI.contains("armeabi-v6") || android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi")) 
							{
								Thread.sleep(2000);
							}
							else
							{
								Thread.sleep(2000);
							}
						}
						catch(InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
					}
					else if(isMediaActivity_Visible && surfaceCreated && !sharedMediaPrefs.getBoolean("toggle_visual", true))
					{	
						if(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0 != null && !(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0).isRecycled())
						{
							canvas = ((MediaPlayerUI)TouchListView.globalContext).surfHolder.lockCanvas();
							canvas.drawBitmap(((MediaPlayerUI)TouchListView.globalContext).Viz_Speaker0, 0, 0,((MediaPlayerUI)TouchListView.globalContext).mBgPaint);
							((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
						}
						
						synchronized (mVisualSync)
						{
							try
							{
								
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine", "Visual Engine waiting");
								}
	
								mVisualSync.wait();
							}
							catch ( InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						
						int curSec = mPlayerCurrentPos / 1000;
						pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

						try
						{
							Thread.sleep(2000);
						}
						catch(InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
					else if(!isMediaActivity_Visible && !surfaceCreated)
					{
						// Reads the current frame's total; the value is not used further
						if(AudioController.arrSampleTotals != null
								&& AudioController.arrSampleTotals[pCopy] <= fpsAvg + 2500
								&& AudioController.arrSampleTotals[pCopy] <= fpsAvg + 800
								&& AudioController.arrSampleTotals[pCopy] <= fpsAvg + 250
								&& (AudioController.arrSampleTotals[pCopy] >= fpsAvg + 100
										|| AudioController.arrSampleTotals[pCopy] <= fpsAvg - 350))
						{
							int dispTotal = AudioController.arrSampleTotals[pCopy];
						}

						synchronized (mVisualSync)
						{
							try
							{
								if (isLoggable && isLoggingEnabled) {
									android.util.Log.w("Engine", "Visual Engine waiting");
								}
	
								mVisualSync.wait();
							}
							catch ( InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						
						int curSec = mPlayerCurrentPos / 1000;
						pCopy = secondsToFrames(curSec, rate, mSamplesPerFrame);

						try
						{
							Thread.sleep(2000);
						}
						catch(InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
						
				}
				catch (Exception ex)
				{
					try
					{
						Thread.sleep(2000);
					}
					catch(InterruptedException ie)
					{
						ie.printStackTrace();
					}
					ex.printStackTrace();
				}
							
				// The frame index advances after every pass, whichever branch ran, including right
				// after a resync.
				pCopy++;

			}
			}
			catch (NullPointerException ex)
			{
				ex.printStackTrace();
				
				if(canvas != null) {
					try
					{
						((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
					}
					catch(IllegalMonitorStateException ise)
					{
					}
					catch(IllegalArgumentException iae)
					{
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if(isLoggable && isLoggingEnabled)
			{
				Log.d("Drawing","Ended");
			}
			
			
		}
		catch ( IllegalArgumentException e)
		{
			if(canvas != null) {
				try
				{
					((MediaPlayerUI)TouchListView.globalContext).surfHolder.unlockCanvasAndPost(canvas);
				}
				catch(IllegalMonitorStateException ise)
				{
					if(isLoggable)
					{
						e.printStackTrace();
					}
				}
				catch(IllegalArgumentException ise)
				{
					if(isLoggable)
					{
						e.printStackTrace();
					}
				}
				
			}
			
		}
		catch (Exception e) {
			// Any other failure ends the visualizer silently
		}

	}

}

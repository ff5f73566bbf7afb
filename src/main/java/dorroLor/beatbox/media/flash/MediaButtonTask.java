/*
 * Handles one media-button intent off the main thread, started by MediaButtonReceiver for each
 * broadcast. Only key-down events are acted on, and only while the toggle_headset_controls
 * preference is true, which is its default. Play/pause and stop work by flipping
 * BoomService.isPaused, waking threads that wait on BoomService.PauseSyncer, or starting a new
 * DecodeThread when no audio task exists; next and previous go back through the receiver.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

/*********************************************************************
 * Class Name: MediaButtonTask
 * Purpose: Handles any required actions associated with the recieving
 *          of a media button event.
 *
 *********************************************************************/

class MediaButtonTask implements Runnable
{
	/**
	 * Used only to forward next and previous presses.
	 */
	final MediaButtonReceiver receiver;
    private final Intent intent;
    private final Context context;
	
    MediaButtonTask(MediaButtonReceiver mediaButtonReceiver, Intent intent2,
			Context context2) 
    {
    	this.receiver = mediaButtonReceiver;
    	this.intent = intent2;
    	this.context = context2;
	}

	// Run the thread and process the button event
	public void run()
	{
		// Intents with any other action, or without a key event extra, are ignored.
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
		{
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (event == null)
			{
				return;
			}

			// Fills defaultPrefs lazily; the check below falls back to it when BoomService.sharedMediaPrefs is not set yet.
			if (AddOn_Manager_Service.defaultPrefs == null)
			{
				AddOn_Manager_Service.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			}

			// BoomService.sharedMediaPrefs wins when set; otherwise the default preferences filled
			// in just above are used, so prefs is not null here.
			SharedPreferences prefs = BoomService.sharedMediaPrefs != null ? BoomService.sharedMediaPrefs : AddOn_Manager_Service.defaultPrefs;
			if (prefs.getBoolean("toggle_headset_controls", true)) //$NON-NLS-1$
			{
				// A press arrives as a down and an up event; acting on down alone handles it once.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (BoomService.globalContext == null) { return; }

					switch (event.getKeyCode())
					{
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
							if (BoomService.AudioMusicPlayer != null || BoomService.AudioMusicPlayer2 != null)
							{
								try
								{
									// A press while playing only sets the pause flag; a press
									// while paused resumes.
									if (!BoomService.isPaused) 
									{
										BoomService.isPaused = true;
									}
									else 
									{
										if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) { return; }

										try
										{
											if (BoomService.droidAudioTask == null)
											{
												BoomService.AlbumID = BoomService.Current_Playlist_Item.getAlbumId();
											}
											else
											{
												// The flag change and notifyAll happen while holding
												// PauseSyncer, which notifyAll requires, so any
												// thread waiting on that lock wakes and reads the
												// cleared flag.
												synchronized (BoomService.PauseSyncer)
												{
													BoomService.isPaused = false;
													BoomService.PauseSyncer.notifyAll();
												}
											}

											// With no audio task, the current playlist item is set
											// up again through InitAudio and a new DecodeThread
											// built for that item is started.
											if (BoomService.droidAudioTask == null)
											{
												BoomService.InitAudio(BoomService.Current_Playlist_Item.getPath(),false);
												BoomService.mDecodeThread = new DecodeThread(BoomService.globalContext, BoomService.Current_Playlist_Item.getPath(), false, 0,BoomService.Current_Playlist_Item);
												BoomService.mDecodeThread.start();

												if (BoomService.isLoggable)
												{
													if (BoomService.isLoggingEnabled) 
													{
														Log.d("Next Track called", "Should be skipping");
													}
												}
											}
										}
										catch (Exception e)
										{
											if (BoomService.isLoggable)
											{
												e.printStackTrace();
											}
										}
									}
								}
								catch (Exception e)
								{
									if (BoomService.isLoggable)
									{
										e.printStackTrace();
									}
								}
							}
							break;
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							receiver.playNext();
							break;
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							receiver.playPrevious();
							break;
						case KeyEvent.KEYCODE_MEDIA_STOP:
							// Stop acts only when one of the two players reports playing, and then
							// just sets the pause flag.
							if (BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying() || BoomService.AudioMusicPlayer2 != null && BoomService.AudioMusicPlayer2.isPlaying())
							{
								try
								{
									BoomService.isPaused = true;
								}
								catch (Exception e)
								{
									if (BoomService.isLoggable)
									{
										e.printStackTrace();
									}
								}
							}
							break;
					}
				}
			}
		}
	}
}

/*
 * Turns headset media-button broadcasts into playback commands on BoomService's shared static
 * state. onReceive stops the ordered broadcast and passes the key event to a new worker thread.
 * That thread checks the headset-controls preference and acts only on key-down. Play/pause and
 * stop set BoomService.isPaused under PauseSyncer, or wake or start the audio task. Next and
 * previous go through PlayNext and PlayPrevious, which post onto the static mHandler so the skip
 * tasks are built on the thread that created it.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

public class MediaActionIntentReceiver extends BroadcastReceiver {

	public static Handler mHandler = null;

	@Override
	public void onReceive(final Context context, final Intent intent) {

		Log.d("Engine","Media Button intent received");
		// The Handler binds to the Looper of the thread running onReceive and is created once;
		// PlayNext and PlayPrevious rely on it being set before the worker thread below can call
		// them.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		// Once aborted here, this ordered broadcast does not reach receivers of lower priority.
		abortBroadcast();
		final Thread musicBackroundRunnable = new Thread(new Runnable() {
			public void run() {

				String intentAction = intent.getAction();

				if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
					KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
					
					if (event == null) {
						return;
					}

					if (AddOn_Manager_Service.sharedMediaPrefs == null) {
						AddOn_Manager_Service.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(context);
						AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.sharedMediaPrefs);
					}
						
					// BoomService's preferences win when loaded; otherwise the
					// AddOn_Manager_Service ones, filled in just above, are used. The toggle
					// defaults to on.
					SharedPreferences prefs = BoomService.sharedMediaPrefs != null ? BoomService.sharedMediaPrefs : AddOn_Manager_Service.sharedMediaPrefs;
					if (prefs.getBoolean("toggle_headset_controls", true)) {
						int keycode = event.getKeyCode();				
						int action = event.getAction();

						// Key-up events, and events arriving while BoomService.globalContext is
						// null, are ignored, so one press acts once.
						if (action == KeyEvent.ACTION_DOWN && BoomService.globalContext != null) {
							
							switch (keycode) {

							case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
								if (BoomService.AudioMusicPlayer != null || BoomService.AudioMusicPlayer2 != null) {
									try {
										// Playing means isPaused is false, and setting it true
										// under the PauseSyncer lock is the whole pause.
										if (!BoomService.isPaused) {
											synchronized (BoomService.PauseSyncer) {
												BoomService.isPaused = true;

											}
										} else {
											if (BoomService.AudioMusicPlayer != null || BoomService.AudioMusicPlayer2 != null) {
												try {
													// With no audio task there is nothing waiting to
													// wake, so the current playlist item is loaded again
													// through StartAudioInit. With a task, clearing
													// isPaused and calling notifyAll releases the
													// threads waiting on PauseSyncer.
													if (BoomService.droidAudioTask == null) {

														
														BoomService.AlbumID = BoomService.Current_Playlist_Item.getAlbumID();

													} else {
														synchronized (BoomService.PauseSyncer) {
															BoomService.isPaused = false;
															BoomService.PauseSyncer.notifyAll();
														}
													}
													if (BoomService.droidAudioTask == null) {
														BoomService.StartAudioInit(BoomService.Current_Playlist_Item.getFilePath());
														if (BoomService.isLoggable) {
															Log.d("Next Track called", "Should be skipping");
														}

													}
												} catch (Exception e) {
													if (BoomService.isLoggable) {
														e.printStackTrace();
													}
												}

											}

										}
									} catch (Exception e) {
										if (BoomService.isLoggable) {
											e.printStackTrace();
										}
									}

								}
								break;

							case KeyEvent.KEYCODE_MEDIA_STOP:
								// Stop only pauses, and only while either player reports
								// isPlaying.
								if (BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying() || BoomService.AudioMusicPlayer2 != null && BoomService.AudioMusicPlayer2.isPlaying()) {
									try {
										synchronized (BoomService.PauseSyncer) {
											BoomService.isPaused = true;
										}
									} catch (Exception e) {
										if (BoomService.isLoggable) {
											e.printStackTrace();
										}
									}

								}
								break;

							case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
								PlayPrevious();
								break;
							case KeyEvent.KEYCODE_MEDIA_NEXT:
								PlayNext();
								break;
							}
						}
					}
				}
			}
		});
		musicBackroundRunnable.start();
	}

	public void PlayNext() {
		
		// Each press cancels any skip task still in flight before a new one starts, so two quick
		// presses leave only the last PlayNextTask running.
		mHandler.post(new Runnable() {
			public void run() {

				BoomService.playbackSkippedManually = false;
				BoomService.IsStartingNewMedia = true;
				MediaPlayerUI.stopBeforeSkip();
				if (BoomService.PlayNextTrackTask != null) {
					BoomService.PlayNextTrackTask.cancel(true);
				}

				BoomService.PlayNextTrackTask = new MediaPlayerUI.PlayNextTask();
				BoomService.PlayNextTrackTask.execute(0);
			}
		});
	}

	public void PlayPrevious() {
		mHandler.post(new Runnable() {
			public void run() {

				BoomService.playbackSkippedManually = false;
				BoomService.IsStartingNewMedia = true;
				MediaPlayerUI.stopBeforeSkip();
				if (BoomService.PlayPreviousTrackTask != null) {
					BoomService.PlayPreviousTrackTask.cancel(true);
				}

				BoomService.PlayPreviousTrackTask = new MediaPlayerUI.PlayPreviousTask();
				BoomService.PlayPreviousTrackTask.execute(0);
			}
		});
	}
}

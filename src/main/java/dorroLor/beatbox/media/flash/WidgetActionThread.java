/*
 * Carries out one widget button press on its own thread, chosen by the intent's action string.
 * Play restarts the current item from the saved position when no monitor thread exists, or from
 * the start when the monitor has stopped. Otherwise it wakes threads waiting on PauseSyncer, and
 * in every case it then posts WidgetPlayingRunnable to swap the buttons. Pause sets the shared
 * pause flag and shows the play button, and Next and Prev hand off to new threads through the
 * provider field. MainActivity reopens the player screen, first finishing a MediaPlayerUI that is
 * already showing.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.commonsware.cwac.tlv.TouchListView;

class WidgetActionThread extends Thread {
	/**
	 * Read by NextTrackRunnable and PrevTrackRunnable through their owner reference.
	 */
	final MediaWidgetProvider provider;
	private final Intent intent;
	private final Context context;

	WidgetActionThread(MediaWidgetProvider provider, Intent intent, Context context) {
		this.provider = provider;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// A null action throws here and is printed by the outer catch, so no branch runs.
			if (intent.getAction().equals("Play")) {

				// No monitor thread exists yet, so playback is rebuilt from the current item and
				// resumes at "last_file_position". A value that does not parse as an int throws
				// and ends the whole run. A null current item does nothing, but the button swap at
				// the end of Play still runs.
				if (BoomService.droidAudioTask == null) {

					int startMillis = Integer.parseInt(AddOn_Manager_Service.preferences.getString("last_file_position", "0"));

					if (BoomService.Current_Playlist_Item == null) {
					} else {
						// The saved position travels through newPos_AfterSkipped with
						// playbackSkipped set, and both InitAudio and PlaybackStarter get true for
						// this resume case.
						BoomService.newPos_AfterSkipped = startMillis;
						BoomService.playbackSkipped = true;
						BoomService.isMethodUserInitiated = true;
						BoomService.hasMethodExecutedBeforeFinish = true;

						BoomService.InitAudio(BoomService.Current_Playlist_Item.getFilePath(), true);
						BoomService.mDecodeThread = new PlaybackStarter(MediaWidgetProvider.appContext, BoomService.Current_Playlist_Item.getFilePath(),
								true, 0, BoomService.Current_Playlist_Item);
						BoomService.mDecodeThread.start();
					}
				}
				else if (BoomService.droidAudioTask != null && BoomService.droidAudioTask.isStopped) {

					// The monitor has stopped, so the same item restarts, this time with false and
					// without the saved position.
					if (BoomService.Current_Playlist_Item == null) {
					} else {
						BoomService.playbackSkipped = true;
						BoomService.isMethodUserInitiated = true;
						BoomService.hasMethodExecutedBeforeFinish = true;
						String fullpath = "" + BoomService.Current_Playlist_Item.getFilePath();
						BoomService.InitAudio(BoomService.Current_Playlist_Item.getFilePath(), false);
						BoomService.mDecodeThread = new PlaybackStarter(MediaWidgetProvider.appContext, BoomService.Current_Playlist_Item.getFilePath(),
								false, 0, BoomService.Current_Playlist_Item);
						BoomService.mDecodeThread.start();
					}

				} else {
					// With a live monitor, either player existing and not playing is enough, so
					// one idle player of two still triggers the wake-up.
					if ((BoomService.AudioMusicPlayer != null && !BoomService.AudioMusicPlayer.isPlaying())
							|| (BoomService.AudioMusicPlayer2 != null && !BoomService.AudioMusicPlayer2.isPlaying())) {
						try {
							// isPaused is cleared inside the lock before notifyAll, so woken
							// waiters see the cleared flag.
							synchronized (BoomService.PauseSyncer) {
								BoomService.isPaused = false;
								BoomService.PauseSyncer.notifyAll();
							}
						} catch (Exception e) {
							if(BoomService.isLoggable){ e.printStackTrace(); }
						}
					}
				}
				// Posted to MediaUtils.handler after every Play branch, including ones that did
				// nothing.
				MediaUtils.handler.post(new WidgetPlayingRunnable(this));
			} else if (intent.getAction().equals("Pause")) {
				// Pause acts only with a running monitor that is not already paused; a repeat
				// Pause changes nothing.
				if (BoomService.droidAudioTask == null || BoomService.droidAudioTask.isStopped
						|| BoomService.isPaused) {
				} else {
					try{
						BoomService.isPaused = true;
						// Pause is hidden and PlayPause shown, the reverse of
						// WidgetPlayingRunnable, and the views are then pushed to the widget.
						MediaWidgetProvider.widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause",
								"id", AddOn_Manager_Service.skinPackageName), View.GONE);
						MediaWidgetProvider.widgetViews.setViewVisibility(
								AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id", AddOn_Manager_Service.skinPackageName), View.VISIBLE);
						MediaWidgetProvider.widgetManager.updateAppWidget(
								MediaWidgetProvider.widgetComponent, MediaWidgetProvider.widgetViews);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			} else if (intent.getAction().equals("Next")) {
				// Next and Prev each get a fresh thread, so a slow track change does not hold this
				// thread.
				new Thread(new NextTrackRunnable(this)).start();
			} else if (intent.getAction().equals("Prev")) {
				new Thread(new PrevTrackRunnable(this)).start();
			} else if (intent.getAction().equals("MainActivity")) {
				// Both branches build the same "Resume"/"FromWidget" intent, but only the branch
				// for a null now-playing list adds FLAG_ACTIVITY_SINGLE_TOP.
				if (AudioController.Arr_Now_Playing_List != null) {
					if (TouchListView.globalContext == null || !(TouchListView.globalContext instanceof MediaPlayerUI)) {
						BoomService.isWidgetVisible = false;

						Intent startIntent = new Intent(context, MediaPlayerUI.class);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
						startIntent.putExtra("Action", "Resume");
						startIntent.putExtra("Action2", "FromWidget");
						startIntent.putExtra("Filename", BoomService.mFilename);

						// The start goes through BoomService's two-argument startActivity and is
						// skipped when the service has no globalContext.
						if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(startIntent, MediaWidgetProvider.appContext);
						}
					} else if (TouchListView.globalContext != null && TouchListView.globalContext instanceof MediaPlayerUI) {
						((MediaPlayerUI) TouchListView.globalContext).finish();

						BoomService.isWidgetVisible = false;

						Intent startIntent = new Intent(context, MediaPlayerUI.class);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
						startIntent.putExtra("Action", "Resume");
						startIntent.putExtra("Action2", "FromWidget");
						startIntent.putExtra("Filename", BoomService.mFilename);

						if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(startIntent, MediaWidgetProvider.appContext);
						}
					}
				} else {
					if (TouchListView.globalContext == null || !(TouchListView.globalContext instanceof MediaPlayerUI)) {
						BoomService.isWidgetVisible = false;

						Intent startIntent = new Intent(context, MediaPlayerUI.class);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
						startIntent.putExtra("Action", "Resume");
						startIntent.putExtra("Action2", "FromWidget");
						startIntent.putExtra("Filename", BoomService.mFilename);
						if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(startIntent, MediaWidgetProvider.appContext);
						}
					} else if (TouchListView.globalContext != null && TouchListView.globalContext instanceof MediaPlayerUI) {
						BoomService.isWidgetVisible = false;
						
						((MediaPlayerUI) TouchListView.globalContext).finish();

						Intent startIntent = new Intent(context, MediaPlayerUI.class);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startIntent.putExtra("Action", "Resume");
						startIntent.putExtra("Action2", "FromWidget");
						startIntent.putExtra("Filename", BoomService.mFilename);
						if (BoomService.globalContext != null) {
							((BoomService) BoomService.globalContext).startActivity(startIntent, MediaWidgetProvider.appContext);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

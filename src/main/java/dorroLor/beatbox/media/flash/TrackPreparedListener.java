/*
 * All the state this listener sets is static fields of BoomService and the screen classes, so
 * nothing is returned and the order of writes matters. Position, pause and duration fields are set
 * before the screens read them, and the playlist item is recorded before the widget refresh. A new
 * monitor thread is published before any seek. Only IllegalStateException is caught, so other
 * runtime failures escape to the caller of onPrepared.
 */
package dorroLor.beatbox.media.flash;

import android.util.Log;

import com.commonsware.cwac.tlv.TouchListView;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Runs once FFmpegPlayer has prepared: stores the new track's state in BoomService, refreshes the
 * UI, starts a monitor and optionally seeks.
 * Slot two's player unless slotOne is set (PlayerOnePreparedListener).
 */
class TrackPreparedListener implements FFmpegPlayer.OnPreparedListener {
	private final PlaylistItem2 playlistItem;
	private final boolean autoSeek;
	private final int seekSeconds;
	/**
	 * Not final and false by default, so the second player is used unless slotOne is set to true
	 * before onPrepared runs.
	 */
	boolean slotOne;

	TrackPreparedListener(PlaylistItem2 nplaylistItem, boolean bool2, int seekSecs) {
		this.playlistItem = nplaylistItem;
		this.autoSeek = bool2;
		this.seekSeconds = seekSecs;
	}

	@Override
	public void onPrepared(FFmpegPlayer mp) {
		try {
			
			BoomService.setDSPEQValues();

			// Only the prepared slot's position is zeroed along with the shared position, and
			// isaudioTrack1Playing then records which of the two players is now active.
			if (slotOne) BoomService.currentPosTrack1 = 0; else BoomService.currentPosTrack2 = 0; BoomService.mPlayerCurrentPos = 0;
			BoomService.isaudioTrack1Playing = slotOne;
			BoomService.isPaused = false;
			// The duration is divided by 1000, the same factor seekTo's argument is multiplied by
			// below, and all three duration fields get the same value.
			BoomService.mDuration = player().getDuration() / 1000;
			BoomService.mDuration1 = player().getDuration() / 1000;
			BoomService.mDuration2 = player().getDuration() / 1000;
			BoomService.rate = player().getPlaybackRate();
			BoomService.IsStartingNewMedia = false;
			BoomService.IsSongCompleted = false;

			// With the "toggle_file_stream" preference on, all three durations are forced to 60,
			// so the item's stored duration below also becomes "60"; a null preferences object
			// skips this.
			if(BoomService.sharedMediaPrefs != null && BoomService.sharedMediaPrefs.getBoolean("toggle_file_stream", false)){
				BoomService.mDuration = 60;
				BoomService.mDuration1 = 60;
				BoomService.mDuration2 = 60;
			}

			BoomService.AlbumID = playlistItem.getAlbumId();

			playlistItem.setDuration(""+BoomService.mDuration);

			// A copy of the list's entry for this file (the library's first play) leaves the entry the
			// list builder made current, so skips find their place in the list.
			if (BoomService.Current_Playlist_Item == null || playlistItem.getFilePath() == null
					|| !playlistItem.getFilePath().equals(BoomService.Current_Playlist_Item.getFilePath()))
				BoomService.Current_Playlist_Item = playlistItem;

			// The screen to refresh is chosen by the runtime type of TouchListView.globalContext,
			// and the lock and video screens also need a live uiHandler. Any other context falls
			// to the MediaPlayerUI branch, where a failed cast only skips the cover reset while
			// the static updateMediaInfoPanel still runs.
			if(TouchListView.globalContext instanceof MediaPlayerUI_LockScreen && MediaPlayerUI_LockScreen.uiHandler != null){
				try{((MediaPlayerUI_LockScreen)TouchListView.globalContext).albumCover = null;}catch(Exception e){ if(!BoomService.isLoggable){e.printStackTrace();} }
				MediaPlayerUI_LockScreen.updateMediaInfoPanel(playlistItem);
			}else if(TouchListView.globalContext instanceof MediaVideoScreen && MediaVideoScreen.uiHandler != null){
				MediaVideoScreen.savePlayedFile(playlistItem);
			}else{
				try{ ((MediaPlayerUI) TouchListView.globalContext).AlbumCover = null; }catch(Exception e){ if(!BoomService.isLoggable){ e.printStackTrace(); } }
				MediaPlayerUI.updateMediaInfoPanel(playlistItem);
			}
			boolean isWidgetRunning = false;

			// The widget counts as running only when both appContext and widgetManager are set, as
			// WidgetInitializer and WidgetUpdater do.
			isWidgetRunning = (MediaWidgetProvider.appContext != null);
			isWidgetRunning &= (MediaWidgetProvider.widgetManager != null);

			if (isWidgetRunning){
				BoomService.UpdateAppWidget("UpdateAlbumArt");
			}

			// A new monitor thread is made for each prepared track and stored in both
			// droidAudioTask and AudioTimer; WidgetActionThread reads droidAudioTask and its
			// isStopped flag to choose how Play resumes.
			BoomService.droidAudioTask = new PlaybackMonitorThread(BoomService.globalContext);
			BoomService.droidAudioTask.start();
			BoomService.AudioTimer = BoomService.droidAudioTask;

			// Milliseconds since decodingSpeedTimer, logged once raw and once in whole seconds, so
			// 2500 logs as 2.
			final long diff = System.currentTimeMillis() - BoomService.decodingSpeedTimer;
			if(BoomService.isLoggingEnabled){Log.w("FFMPEG", "Track started in: "+diff);}if(BoomService.isLoggingEnabled){Log.w("FFMPEG", "Track started in (secs): "+diff / 1000);}

			// The seek runs last, after the monitor has started; seekSeconds of 30 seeks to 30000.
			if (autoSeek) {
				player().seekTo(seekSeconds * 1000);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read at each call, so it follows whatever player the BoomService fields hold at that moment.
	 */
	private FFmpegPlayer player() {
		return slotOne ? BoomService.AudioMusicPlayer : BoomService.AudioMusicPlayer2;
	}
}

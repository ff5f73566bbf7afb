package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Shows a track on the lock screen: title and artist in the action bar, its album art (kept in
 * albumCover until the next track is prepared) or the skin's unknown-art picture.
 */
class TrackInfoTask implements Runnable {
	private final PlaylistItem2 item;

	TrackInfoTask(PlaylistItem2 item) {
		this.item = item;
	}

	@SuppressWarnings("deprecation")
	public void run() {
		try {
			MediaPlayerUI_LockScreen screen = (MediaPlayerUI_LockScreen) TouchListView.globalContext;

			screen.actionBarTitle.setText(item.getTitle() + " - " + MediaPlayerUI_LockScreen.currentArtist);
			screen.actionBarTitle.setSelected(true);

			if (screen.albumCover == null && item.getAlbumId() != null) {
				screen.albumCover = AudioController.getMediaArt(Long.parseLong(item.getAlbumId()), "MediaPlayerUI", null, false);
			}
			if (screen.albumCover != null) {
				screen.mediaImage.setImageBitmap(screen.albumCover);
			} else {
				screen.mediaImage.setImageDrawable(screen.skinContext.getResources().getDrawable(
						screen.skinContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.skinPackage)));
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}

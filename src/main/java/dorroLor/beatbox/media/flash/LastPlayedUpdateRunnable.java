package dorroLor.beatbox.media.flash;

import com.commonsware.cwac.tlv.TouchListView;

/**
 * Shows the item just saved as last played on the video screen: title and artist in the action
 * bar, and either the selected cover with its title or the centred picture.
 */
class LastPlayedUpdateRunnable implements Runnable {
	private final MediaItem media;

	LastPlayedUpdateRunnable(MediaItem media) {
		this.media = media;
	}

	public void run() {
		try {
			MediaVideoScreen screen = (MediaVideoScreen) TouchListView.globalContext;
			PlaylistItem2 item = (PlaylistItem2) media;

			screen.titleView.setText(item.getTitle());
			screen.infoView.setText(item.getArtist());

			if (screen.playlistView != null) {
				int index = AudioController.Arr_Now_Playing_List.indexOf(item);
				if (index >= 0) {
					screen.playlistView.setSelection(index, true);
				}
				if (screen.timeText != null) {
					screen.timeText.setText(item.getTitle());
				}
			} else {
				// Below XXHIGH the centred picture shows the art: blurred from the web for an item
				// with a picture URL, else the album's own art.
				AlbumArtLoader loader = new AlbumArtLoader();
				if (item.getPictureUrl() != null) {
					new AlbumArtLoadRunnable(loader, item).run();
				} else {
					new AlbumArtSetter(loader, item.getAlbumId() == null ? null
							: AudioController.getMediaArt(Long.parseLong(item.getAlbumId()), "MediaPlayerUI", null, false)).run();
				}
			}
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}

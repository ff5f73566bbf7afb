package dorroLor.beatbox.media.flash;

/**
 * Slot two's track has a picture: the playback counts as video playback (as in slot one).
 */
class PlayerTwoVideoPreparedListener extends PlayerOneVideoPreparedListener {
	PlayerTwoVideoPreparedListener(PlaylistItem2 item) {
		super(item);
	}
}

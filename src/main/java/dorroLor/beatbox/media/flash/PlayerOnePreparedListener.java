package dorroLor.beatbox.media.flash;

/**
 * Slot one's counterpart of TrackPreparedListener (slot two): the same steps on AudioMusicPlayer.
 */
class PlayerOnePreparedListener extends TrackPreparedListener {
	PlayerOnePreparedListener(PlaylistItem2 nplaylistItem, boolean bool2, int seekSecs) {
		super(nplaylistItem, bool2, seekSecs);
		slotOne = true;
	}
}

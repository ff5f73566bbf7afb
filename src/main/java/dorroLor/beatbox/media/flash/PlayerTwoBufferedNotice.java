package dorroLor.beatbox.media.flash;

/**
 * PlayerOneBufferedNotice for slot two.
 */
class PlayerTwoBufferedNotice extends PlayerOneBufferedNotice {
}

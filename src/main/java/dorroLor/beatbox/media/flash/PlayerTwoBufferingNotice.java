package dorroLor.beatbox.media.flash;

/**
 * PlayerOneBufferingNotice for slot two.
 */
class PlayerTwoBufferingNotice extends PlayerOneBufferingNotice {
}

package dorroLor.beatbox.media.flash;

/**
 * PlayerOneStartNotice for slot two.
 */
class PlayerTwoStartNotice extends PlayerOneStartNotice {
}

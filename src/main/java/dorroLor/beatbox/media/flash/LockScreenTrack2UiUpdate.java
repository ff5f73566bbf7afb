package dorroLor.beatbox.media.flash;

/**
 * LockScreenTrack1UiUpdate while track 2 plays.
 */
class LockScreenTrack2UiUpdate extends LockScreenTrack1UiUpdate {
}

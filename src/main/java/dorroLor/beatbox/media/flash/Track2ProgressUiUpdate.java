package dorroLor.beatbox.media.flash;

/**
 * Track1ProgressUiUpdate while track 2 plays.
 */
class Track2ProgressUiUpdate extends Track1ProgressUiUpdate {
}

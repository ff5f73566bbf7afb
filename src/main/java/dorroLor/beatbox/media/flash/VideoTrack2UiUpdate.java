package dorroLor.beatbox.media.flash;

/**
 * VideoTrack1UiUpdate while track 2 plays.
 */
class VideoTrack2UiUpdate extends VideoTrack1UiUpdate {
}

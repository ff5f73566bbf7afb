package dorroLor.beatbox.media.flash;

/**
 * Owner of AlbumArtLoadRunnable and AlbumArtSetter, which load and show the video screen's menu
 * icon art. They only hold it as a type; nothing in the program creates either of them.
 */
class AlbumArtLoader {
}

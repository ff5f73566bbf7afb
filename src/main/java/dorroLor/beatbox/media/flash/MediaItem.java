package dorroLor.beatbox.media.flash;

/**
 * A media item that can be stored as the last played file.
 */
public interface MediaItem {

	String getFilePath();
}

/*
 * Mutable holder for one media row, filled field by field through setters: every String starts
 * null and hidden starts false, and no setter checks or transforms its argument. The YouTube
 * loader in this package creates rows through newTrack and reads them back through these getters,
 * while the playlist screens pass rows around as list items. Whether a row counts as a video is
 * not stored but derived from videoId, so clearing the id turns a video row back into a plain one.
 */
package dorroLor.beatbox.media.flash;

/**
 * One playable item: a local song (tags, file path, album id) or a YouTube video or playlist
 * (video id, stream URLs, thumbnail). Getters that are another name for the same value read it
 * through one method, so a subclass (AudioController.Now_Playing_List) serves them all.
 */
public class PlaylistItem2 implements MediaItem {

	private String title;
	private String artist;
	private String album;
	private String albumArtist;
	private String albumId;
	private String id;
	private String genre;
	private String year;
	private String duration;
	private String composer;
	private String comment;
	private String trackNumber;
	private String discNumber;
	private String sampleRate;
	private String bitrate;
	private String playCount;
	private String misc;
	/**
	 * For online rows this holds a watch URL rather than a file path; newTrack stores the same URL
	 * here and in secondaryUrl.
	 */
	private String filePath;
	/**
	 * newTrack sets this to YouTube for every video row; the "..." navigation row the loader adds
	 * leaves it null.
	 */
	private String source;
	private String tag3, tag4, tag5, tag6, tag8, tag9;
	private String description;
	private String thumbnailUrl;
	private String secondaryUrl;
	private String videoId;
	private String playlistId;
	/**
	 * For a video, the id of its entry inside a playlist; for a playlist row the screens read it
	 * as the playlist id to open, as PlaylistsLoadedRunnable does on a tap.
	 */
	private String itemId;
	private boolean hidden;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	/** The line under the title: the artist. */
	public String getSubtitle() {
		return getArtist();
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAlbumArtist(String albumArtist) {
		this.albumArtist = albumArtist;
	}

	public String getAlbumID() {
		return albumId;
	}

	public void setAlbumID(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumId() {
		return getAlbumID();
	}

	public void setAlbumId(String albumId) {
		// Routed through setAlbumID, so an override of that setter also catches this spelling.
		setAlbumID(albumId);
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getId() {
		return getID();
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTrackNumber(String trackNumber) {
		this.trackNumber = trackNumber;
	}

	public void setTrack(String track) {
		// Forwards to setTrackNumber, so both names write the one field.
		setTrackNumber(track);
	}

	public void setDiscNumber(String discNumber) {
		this.discNumber = discNumber;
	}

	public void setSampleRate(String sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public void setMisc(String misc) {
		this.misc = misc;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getPath() {
		return getFilePath();
	}

	public void setPath(String path) {
		// Forwards to setFilePath; newTrack calls this one, so overriding setFilePath intercepts
		// video URLs too.
		setFilePath(path);
	}

	public String getMediaPath() {
		return getFilePath();
	}

	/** Where an online item comes from ("YouTube"); null for local files. */
	public String getOnlineSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTag3(String tag) {
		tag3 = tag;
	}

	public void setTag4(String tag) {
		tag4 = tag;
	}

	public void setTag5(String tag) {
		tag5 = tag;
	}

	public String getTag6() {
		return tag6;
	}

	public void setTag6(String tag) {
		tag6 = tag;
	}

	public void setTag8(String tag) {
		tag8 = tag;
	}

	public String getTag9() {
		return tag9;
	}

	public void setTag9(String tag) {
		tag9 = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The online picture of the item (thumbnail); null for local files. */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getPictureUrl() {
		// This and the five getters after it all resolve to the thumbnail, which newTrack sets
		// only when the API returned a default-size thumbnail; otherwise all six return null.
		return getThumbnailUrl();
	}

	public String getArtUrl() {
		return getThumbnailUrl();
	}

	public String getArtwork() {
		return getThumbnailUrl();
	}

	public String getArtworkPath() {
		return getThumbnailUrl();
	}

	public String getArtworkSource() {
		return getThumbnailUrl();
	}

	public String getAlbumArtPath() {
		return getThumbnailUrl();
	}

	/** The download URL of a video stream. */
	public String getSecondaryUrl() {
		return secondaryUrl;
	}

	public void setSecondaryUrl(String secondaryUrl) {
		this.secondaryUrl = secondaryUrl;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean isVideo() {
		// Derived, not stored: true as soon as a video id is set; the "..." row the loader
		// prepends has none, so it reports false.
		return getVideoId() != null;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}

// Stands in for the tag reader/writer inside the device's media scanner and the app's native
// tag library (libtaglib): reads and writes an audio file's real tags and header with jaudiotagger.
package host;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

public final class AudioTags {

	static {
		Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
	}

	/** The extensions the scanner treats as audio (the formats jaudiotagger reads). */
	public static final String[] EXTENSIONS = { "mp3", "ogg", "oga", "flac", "m4a", "m4b", "mp4", "aac", "wav", "wma", "aif", "aiff", "dsf", "opus" };

	public String title = "", artist = "", album = "", year = "", comment = "", track = "", genre = "";
	public String sampleRate = "", channels = "";
	public long durationMs;
	public byte[] artwork;

	private AudioTags() {
	}

	public static boolean isAudio(File f) {
		String n = f.getName().toLowerCase();
		int dot = n.lastIndexOf('.');
		if (dot < 0 || !f.isFile())
			return false;
		String ext = n.substring(dot + 1);
		for (String e : EXTENSIONS)
			if (e.equals(ext))
				return true;
		return false;
	}

	/** The file's tags and header, or null when the file cannot be read as audio. */
	public static AudioTags read(File file) {
		try {
			// A file without an audio extension (a stream saved to a cache file) is read by its content.
			AudioFile af = isAudio(file) ? AudioFileIO.read(file) : AudioFileIO.readAs(file, formatOf(file));
			AudioTags t = new AudioTags();
			AudioHeader h = af.getAudioHeader();
			if (h != null) {
				t.durationMs = Math.round(h.getPreciseTrackLength() * 1000d);
				t.sampleRate = String.valueOf(h.getSampleRateAsNumber());
				t.channels = h.getChannels() == null ? "" : h.getChannels();
			}
			Tag tag = af.getTag();
			if (tag != null) {
				t.title = first(tag, FieldKey.TITLE);
				t.artist = first(tag, FieldKey.ARTIST);
				t.album = first(tag, FieldKey.ALBUM);
				t.year = first(tag, FieldKey.YEAR);
				t.comment = first(tag, FieldKey.COMMENT);
				t.track = first(tag, FieldKey.TRACK);
				t.genre = first(tag, FieldKey.GENRE);
				Artwork art = tag.getFirstArtwork();
				t.artwork = art == null ? null : art.getBinaryData();
			}
			return t;
		} catch (Exception | LinkageError e) {
			return null;
		}
	}

	/** The audio format a file's first bytes show, as a file extension. */
	static String formatOf(File file) throws java.io.IOException {
		byte[] b = new byte[12];
		try (java.io.InputStream in = new java.io.FileInputStream(file)) {
			in.read(b);
		}
		String head = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
		if (head.startsWith("OggS"))
			return "ogg";
		if (head.startsWith("fLaC"))
			return "flac";
		if (head.startsWith("RIFF"))
			return "wav";
		if (head.startsWith("ftyp", 4))
			return "mp4";
		return "mp3";
	}

	/** Writes the given fields into the file's tag; true when the file was written. */
	public static boolean write(File file, String title, String artist, String album, int track, String genre, int year, String comment) {
		try {
			AudioFile af = AudioFileIO.read(file);
			Tag tag = af.getTagOrCreateAndSetDefault();
			set(tag, FieldKey.TITLE, title);
			set(tag, FieldKey.ARTIST, artist);
			set(tag, FieldKey.ALBUM, album);
			set(tag, FieldKey.TRACK, String.valueOf(track));
			set(tag, FieldKey.GENRE, genre);
			set(tag, FieldKey.YEAR, String.valueOf(year));
			set(tag, FieldKey.COMMENT, comment);
			af.commit();
			return true;
		} catch (Exception | LinkageError e) {
			return false;
		}
	}

	private static void set(Tag tag, FieldKey key, String value) throws Exception {
		if (value == null || value.length() == 0)
			tag.deleteField(key);
		else
			tag.setField(key, value);
	}

	private static String first(Tag tag, FieldKey key) {
		try {
			String v = tag.getFirst(key);
			return v == null ? "" : v.trim();
		} catch (Exception e) {
			return "";
		}
	}

	/** Leading digits of a tag value ("2009-05-01" gives 2009, "3/12" gives 3), or 0. */
	public static int leadingNumber(String s) {
		int n = 0, i = 0;
		while (s != null && i < s.length() && Character.isDigit(s.charAt(i)) && i < 9)
			n = n * 10 + (s.charAt(i++) - '0');
		return n;
	}

	public static String mimeType(File f) {
		String n = f.getName().toLowerCase();
		String ext = n.substring(n.lastIndexOf('.') + 1);
		switch (ext) {
		case "mp3": return "audio/mpeg";
		case "ogg": case "oga": return "audio/ogg";
		case "opus": return "audio/opus";
		case "flac": return "audio/flac";
		case "m4a": case "m4b": case "mp4": case "aac": return "audio/mp4";
		case "wav": return "audio/x-wav";
		case "wma": return "audio/x-ms-wma";
		case "aif": case "aiff": return "audio/x-aiff";
		default: return "audio/*";
		}
	}
}

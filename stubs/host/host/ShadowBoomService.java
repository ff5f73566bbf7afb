// Stands in for the app's native engine (libffmpeg, libboom, libtaglib): a Robolectric shadow of
// BoomService's native methods. Tags are read and written for real through AudioTags
// (jaudiotagger); the DSP/EQ/pitch/filter calls keep the values they are given in the static
// fields below; decoder calls do nothing; the licence helpers answer "not allowed". It extends
// ShadowService, as Robolectric asks of a Service subclass's shadow, so startForeground works.
package host;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "dorroLor.beatbox.media.flash.BoomService", isInAndroidSdk = false)
public class ShadowBoomService extends org.robolectric.shadows.ShadowService {

	// ---- values the DSP/EQ/pitch/filter calls were given ----
	/** Filters switched on by toggleFilters and not switched off since by disableFilters. */
	public static final Set<Integer> enabledFilters = new TreeSet<>();
	public static int lastToggledFilter = -1;
	public static int lastDisabledFilter = -1;
	/** setFilterParams(bands, boosting, intensity). */
	public static int[] filterParams;
	/** setEQParams2: the 11 values in the order given. */
	public static int[] eqParams;
	/** setBassValues(bassLevel, bassAmount, bassRate). */
	public static int[] bassValues;
	/** setTrebleValues(trebleLevel, trebleAmount, trebleRate). */
	public static int[] trebleValues;
	public static Integer pitch;
	public static int effect = -1;
	public static double effectAmount;
	public static Integer screenVar;
	public static Integer sampleSize;
	public static int dspVarsInitialised;

	/** The artwork of the file whose tags were read last (what getBitmapByte hands back). */
	private static byte[] lastArtwork;

	/** Clears the kept values (HostSetup.install calls it, so each test starts clean). */
	public static void reset() {
		enabledFilters.clear();
		lastToggledFilter = -1;
		lastDisabledFilter = -1;
		filterParams = null;
		eqParams = null;
		bassValues = null;
		trebleValues = null;
		pitch = null;
		effect = -1;
		effectAmount = 0;
		screenVar = null;
		sampleSize = null;
		dspVarsInitialised = 0;
		lastArtwork = null;
	}

	// ---- tags ----

	/**
	 * The file's tags in the layout the callers read: 0 title, 1 artist, 2 album, 3 year,
	 * 4 comment, 5 track, 6 genre, 7 embedded artwork bytes (no caller reads it; the callers name
	 * the array "imgBytes"), 8 sample rate, 9 channels, 10 duration in milliseconds (a String,
	 * callers cast it). A missing tag is "". A file that cannot be read gives "" everywhere and
	 * "0" as duration.
	 */
	@Implementation
	protected static Object[] getFLACTags(String cQueue, Object anonInterface) {
		AudioTags t = cQueue == null ? null : AudioTags.read(new File(cQueue));
		if (t == null) {
			Object[] empty = new Object[11];
			Arrays.fill(empty, "");
			empty[7] = null;
			empty[10] = "0";
			lastArtwork = null;
			return empty;
		}
		lastArtwork = t.artwork;
		return new Object[] { t.title, t.artist, t.album, t.year, t.comment, t.track, t.genre, t.artwork,
				t.sampleRate, t.channels, String.valueOf(t.durationMs) };
	}

	/** Writes the tags into the file; 1 on success (the caller's test), 0 on failure. */
	@Implementation
	protected static int setFLACTags(String cQueue, Object anonInterface, String title, String artist, String album,
			int track, String genere, int year, String comment) {
		return cQueue != null && AudioTags.write(new File(cQueue), title, artist, album, track, genere, year, comment) ? 1 : 0;
	}

	/** No caller reads it: answers the file's embedded artwork bytes, or null. */
	@Implementation
	protected byte[] getTags(String tmp) {
		AudioTags t = tmp == null ? null : AudioTags.read(new File(tmp));
		lastArtwork = t == null ? null : t.artwork;
		return lastArtwork;
	}

	@Implementation
	protected static byte[] getBitmapByte() {
		return lastArtwork;
	}

	// ---- DSP, EQ, pitch, filters: keep the values ----

	@Implementation
	protected static void toggleFilters(int value) {
		lastToggledFilter = value;
		enabledFilters.add(value);
	}

	@Implementation
	protected static void disableFilters(int songCom) {
		lastDisabledFilter = songCom;
		enabledFilters.remove(songCom);
	}

	@Implementation
	protected static void setFilterParams(int bands, int boosting, int intensity) {
		filterParams = new int[] { bands, boosting, intensity };
	}

	@Implementation
	protected static void setEQParams2(int extraR2, int extraR1, int extraA1, int extra2, int extra3, int extraB, int po2,
			int bp2, int po1, int pi1, int bw) {
		eqParams = new int[] { extraR2, extraR1, extraA1, extra2, extra3, extraB, po2, bp2, po1, pi1, bw };
	}

	@Implementation
	protected static void setBassValues(int bassLevel, int bassAmount, int bassRate) {
		bassValues = new int[] { bassLevel, bassAmount, bassRate };
	}

	@Implementation
	protected static void setTrebleValues(int trebleLevel, int trebleAmount, int trebleRate) {
		trebleValues = new int[] { trebleLevel, trebleAmount, trebleRate };
	}

	@Implementation
	protected static void setPitchValue(int value) {
		pitch = value;
	}

	@Implementation
	protected static void toggleEffects(int effect, double amount) {
		ShadowBoomService.effect = effect;
		effectAmount = amount;
	}

	@Implementation
	protected static void setScreenVar(int value) {
		screenVar = value;
	}

	@Implementation
	protected static void increaseSampleSize(int streamSize) {
		sampleSize = streamSize;
	}

	@Implementation
	protected void initDSPVars() {
		dspVarsInitialised++;
	}

	// ---- decoder: does nothing ----

	@Implementation
	protected static int getCPUInfo() {
		return 0;
	}

	@Implementation
	protected byte[] fileload() {
		return null;
	}

	@Implementation
	protected static long getCurrentFilePos() {
		return 0;
	}

	@Implementation
	protected int decodeFLAC(String cQueue) {
		return 0;
	}

	@Implementation
	protected static int stopFLAC() {
		return 0;
	}

	@Implementation
	protected static int seekFLAC(String cQueue, int position) {
		return 0;
	}

	@Implementation
	protected int trackSeek(String cQueue, int startTime) {
		return 0;
	}

	@Implementation
	protected static void nativeAudioBuffer(String tag, Object obj, Object audiocontroller) {
	}

	@Implementation
	protected static void Buffer(int getBufferSize) {
	}

	@Implementation
	protected static void closeMMAP() {
	}

	@Implementation
	protected static void FillMapping(int mNumberOfFiles) {
	}

	@Implementation
	protected static void createMMAPFiles() {
	}

	@Implementation
	protected static void appendMMAPFiles() {
	}

	@Implementation
	protected static void extendedMMAP() {
	}

	@Implementation
	protected static int stopDecoding() {
		// Decoding stops: the players of both slots fall silent.
		for (android.media.MediaPlayer p : new android.media.MediaPlayer[] {
				dorroLor.beatbox.media.flash.audio.FFmpegPlayer.mAudioTrack1, dorroLor.beatbox.media.flash.audio.FFmpegPlayer.mAudioTrack2 })
			try {
				if (p != null && p.isPlaying())
					p.pause();
			} catch (IllegalStateException released) {
			}
		return 0;
	}

	@Implementation
	protected static void shouldConductSpeedTest(int getMinimumBuffer) {
	}

	@Implementation
	protected static int openFFMpegAudio(String songFile, int initialLoad) {
		return 0;
	}

	// ---- licence helpers: "not allowed" ----

	/** BoomService writes allow_visuals only when this is 1. */
	@Implementation
	protected static int safeBuffer() {
		return 0;
	}

	/** 2000 makes BoomService set isDecodingDead. */
	@Implementation
	protected static int checkToResend() {
		return 2000;
	}

	/** No device id is given out. */
	@Implementation
	protected static String getIMEI(Object context) {
		return null;
	}

	@Implementation
	protected static void InitFilters(Object anonClass, Object anonInterface) {
	}

	@Implementation
	protected static void MP3IDINT(int streamlength) {
	}

	@Implementation
	protected static void mediaTime(int old_time, int elapsedTime, int toSeekTime, int skipLimit, int elapsedPosition,
			int currentPosition) {
	}
}

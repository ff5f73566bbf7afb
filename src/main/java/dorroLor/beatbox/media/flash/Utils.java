package dorroLor.beatbox.media.flash;

import android.os.Environment;

import java.io.File;

/**
 * The media cache on external storage: one folder per cached item (a YouTube video keeps its
 * download there as "videoplay.dat").
 */
public class Utils {

	/** The cache root folder, created when missing. */
	public static File getCacheDir() {
		final File dir = new File(Environment.getExternalStorageDirectory(), "Boom-Box Cache");
		dir.mkdirs();
		return dir;
	}

	/** The cache folder of one item, created when missing. */
	public static File getCacheDirectory(String name) {
		final File dir = getCachePath(name);
		dir.mkdirs();
		return dir;
	}

	public static File getVideoCacheDir(String videoId) {
		return getCacheDirectory(videoId);
	}

	/** Where the cache folder of one item is, whether or not it exists. */
	public static File getCachePath(String name) {
		return new File(getCacheDir(), name);
	}

	/** Total size in bytes of the files under folder. */
	public static long getFolderSize(File folder) {
		long size = 0;
		final File[] files = folder.listFiles();
		if (files != null)
			for (File file : files)
				size += file.isDirectory() ? getFolderSize(file) : file.length();
		return size;
	}

	/** Deletes a file or a folder with its contents; true when it is gone. */
	public static boolean deleteFile(File file) {
		final File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				deleteFile(child);
		return file.delete() || !file.exists();
	}
}

// Sets up, under Robolectric, what a device gives the app: its storage holds a copy of a music
// folder (default stubs/media, another with -Dhost.media=DIR or HOST_MEDIA=DIR), its media
// database (HostMediaProvider, authority "media") is filled by scanning that storage, an
// ACTION_MEDIA_MOUNTED broadcast rescans it, and MediaPlayer (ShadowMediaPlayer) learns each
// file's real duration from the file's header (jaudiotagger). The native engine shadow
// (ShadowBoomService) and MediaScannerConnection shadow are named in robolectric.properties.
package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class HostSetup {

	private static HostMediaProvider provider;
	private static File storageMusic;
	private static final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
	private static int startId;

	private HostSetup() {
	}

	/** The music folder set by -Dhost.media / HOST_MEDIA, else stubs/media. */
	public static File defaultMusicFolder() {
		String dir = System.getProperty("host.media");
		if (dir == null || dir.length() == 0)
			dir = System.getenv("HOST_MEDIA");
		if (dir == null || dir.length() == 0)
			dir = "stubs/media";
		return new File(dir).getAbsoluteFile();
	}

	/** Sets the host up on the default music folder; returns the folder on the device's storage. */
	public static File install() {
		return install(defaultMusicFolder());
	}

	/** Sets the host up on the given music folder; returns the folder on the device's storage. */
	public static File install(File musicFolder) {
		Application app = RuntimeEnvironment.getApplication();
		services.clear();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storageMusic = new File(Environment.getExternalStorageDirectory(), "Music");
		copy(musicFolder, storageMusic);

		provider = Robolectric.setupContentProvider(HostMediaProvider.class, HostMediaProvider.AUTHORITY);
		provider.scan(Environment.getExternalStorageDirectory());

		IntentFilter mounted = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mounted.addDataScheme("file");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				provider.scan(Environment.getExternalStorageDirectory());
			}
		}, mounted);

		ShadowMediaPlayer.setMediaInfoProvider(HostSetup::mediaInfo);
		ShadowBoomService.reset();
		return storageMusic;
	}

	/** The media database set up last (null before install). */
	public static HostMediaProvider provider() {
		return provider;
	}

	/** The copy of the music folder on the device's storage. */
	public static File musicFolder() {
		return storageMusic;
	}

	/** As a device does, creates each service the app asked to start (once) and starts it; returns the last one. */
	public static android.app.Service startServices() {
		android.app.Service last = null;
		Intent intent;
		while ((intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(android.app.Service.class);
				org.robolectric.android.controller.ServiceController<? extends android.app.Service> running = services.get(type);
				if (running == null || running.get().getApplication() != RuntimeEnvironment.getApplication()
						|| org.robolectric.Shadows.shadowOf(running.get()).isStoppedBySelf()) {
					running = Robolectric.buildService(type, intent).create();
					services.put(type, running);
				} else {
					running.withIntent(intent);
				}
				last = running.startCommand(0, ++startId).get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return last;
	}

	/** As when the app's process ends: its running services are gone. */
	public static void endServices() {
		services.clear();
	}

	/**
	 * Lets the AsyncTasks the app has started or queued (they run one after another) finish and deliver
	 * their results, within the given time: what a test leaves running would otherwise go on in the next.
	 */
	public static void finishAsyncTasks(long maxMillis) {
		run(100);
		java.util.concurrent.CountDownLatch after = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(after::countDown);
		for (long t = 0; t < maxMillis && after.getCount() > 0; t += 50)
			run(50);
		run(100);
	}

	/** Lets the main looper and the app's own threads run for about the given time. */
	public static void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * A file path, a file:// uri or a content://media audio uri gets the file's real duration; so
	 * does an http stream on this machine (the local YouTube stand-in), read as the device's player
	 * would. Other hosts are not reached: nothing leaves this machine.
	 */
	static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
		String s = ReflectionHelpers.getField(source, "dataSource");
		if (s == null)
			return null;
		String path = null;
		if (s.startsWith("/")) {
			path = s;
		} else if (s.startsWith("file:")) {
			path = Uri.parse(s).getPath();
		} else if (s.startsWith("content://" + HostMediaProvider.AUTHORITY + "/") && provider != null) {
			path = provider.pathOf(Uri.parse(s));
		} else if (s.startsWith("http://127.0.0.1:") || s.startsWith("http://localhost:")) {
			path = download(s);
		}
		AudioTags t = path == null ? null : AudioTags.read(new File(path));
		return t == null ? null : new ShadowMediaPlayer.MediaInfo((int) t.durationMs, 0);
	}

	/** The bytes of a local stream in a temporary file, or null when it does not answer them. */
	private static String download(String url) {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			File f = File.createTempFile("stream", ".dat");
			f.deleteOnExit();
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return f.getPath();
		} catch (IOException e) {
			return null;
		}
	}

	private static void copy(File from, File to) {
		File[] files = from.listFiles();
		if (files == null)
			throw new IllegalArgumentException("No music folder at " + from);
		to.mkdirs();
		for (File f : files) {
			File target = new File(to, f.getName());
			if (f.isDirectory()) {
				copy(f, target);
			} else if (AudioTags.isAudio(f)) {
				try {
					Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}

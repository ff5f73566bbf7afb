/*
 * Checks, under Robolectric, that the song-list query of Main_Songs returns the songs HostSetup
 * installs: each row's DATA column must name an existing file directly in the installed music
 * folder, and the titles come back in alphabetical order.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.HostSetup;

@RunWith(RobolectricTestRunner.class)
public class HostMediaTest {

	@Test
	public void songListQueryAnswersFromTheScannedFiles() {
		File music = HostSetup.install();
		Cursor c = Main_Songs.GetSongsCursor(RuntimeEnvironment.getApplication(), "", null, null, null, null);
		List<String> titles = new ArrayList<>();
		while (c.moveToNext()) {
			titles.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
			File file = new File(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
			// A path in a subfolder or a missing file fails, even when the title is right.
			assertTrue(file.isFile() && file.getParentFile().equals(music));
		}
		assertEquals(Arrays.asList("Copper Wire", "Evening Tide", "Low Water", "Morning Tide", "Paper Lanterns"), titles);
	}
}

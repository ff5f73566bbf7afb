package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeMainTest extends MainScreens {
	void show(String tag, Activity a) {
		StringBuilder sb = new StringBuilder();
		text(a.getWindow().getDecorView(), sb);
		System.out.println("SCREEN " + tag + " " + a.getClass().getSimpleName() + ": " + sb);
		for (String n : new String[] {"lstArtist","lstAlbum","lstSongs","lstPlaylist","lstGenres","lstPlayListSongs","lstFolders"}) {
			View v = byName(a, n);
			if (v instanceof ListView && v.getVisibility() == View.VISIBLE && ((ListView) v).getAdapter() != null)
				System.out.println("  LIST " + n + " " + rows((ListView) v));
		}
	}
	Activity tap(Activity a, String list, int pos) throws Exception {
		ListView l = (ListView) byName(a, list);
		l.performItemClick(null, pos, pos);
		Activity n = follow();
		show("after tap " + list + "#" + pos, n);
		return n;
	}
	@Test
	public void probe() throws Exception {
		Activity f = open(Main_Folders.class, new Intent(app, Main_Folders.class).putExtra("Key", ""));
		show("folders", f);
		((ListView) byName(f, "lstPlaylist")).performItemClick(null, 1, 1);
		run(300);
		show("folders2", f);
		((ListView) byName(f, "lstPlaylist")).performItemClick(null, 2, 2);
		Activity mp = follow();
		run(2000);
		System.out.println("QUEUE " + queue() + " cur " + BoomService.Current_Playlist_Item.getTitle());
		System.out.println("RECENT " + playlist("BoomBoxoid Recently Played Tracks"));
		Activity s = open(Main_Media_Search.class, new Intent(app, Main_Media_Search.class).putExtra("listType", "").putExtra("albumKey", ""));
		run(1000);
		show("search", s);
	}
}

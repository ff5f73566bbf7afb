/*
 * Shows a scrolling help screen: one padded block of fixed text, with headings for the library,
 * the player, sound and settings, inside a ScrollView.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The help screen: a scrolling page of help text.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Help");

		final TextView text = new TextView(this);
		// Converts 12 dp to pixels with the display density: at density 2.0 the padding is 24 px
		// on every side, at 1.0 it is 12 px.
		final int padding = (int) (12 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText("Library\n"
				+ "Browse your music by artist, album, song, genre, playlist or folder with the buttons at the top. "
				+ "Tap an entry to play it; long-press it for more: play, queue, add to or remove from a playlist, "
				+ "edit tags, set as ringtone, share or delete.\n\n"
				+ "Now playing\n"
				+ "The player screen shows the current track, its art and the now-playing list. Use the buttons or "
				+ "swipe to skip, and the shuffle and repeat buttons to change the play order.\n\n"
				+ "Sound\n"
				+ "The equalizer, DSP and effects screens shape the sound; they are reached from the menu.\n\n"
				+ "Settings\n"
				+ "Settings hold the skin, the list style, the lock-screen controls, caching and the other options.");

		// The ScrollView takes the single TextView as its only child, so text longer than the
		// screen scrolls instead of being cut off.
		final ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}

/*
 * Click listener that opens the media library by starting a LibraryLaunchThread, so the intent
 * work runs off the UI thread.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class LibraryLaunchClickListener implements View.OnClickListener {
	final Main_YouTube tube;
	
	LibraryLaunchClickListener(Main_YouTube tube){
		this.tube = tube;
	}
	
	@Override
	public void onClick(View v) {
		new LibraryLaunchThread(this).start();

	}

}

/*
 * Builds the same MediaLibraryUI resume intent as LibraryLaunchThread, carrying Action "Resume"
 * and the current filename, but does so directly on the UI thread inside onClick.
 */
package dorroLor.beatbox.media.flash;

import android.content.Intent;
import android.view.View;

class LibraryResumeClickListener implements View.OnClickListener {
	final Main_YouTube tube;
	
	LibraryResumeClickListener(Main_YouTube tube){
		this.tube = tube;
	}
	
	@Override
	public void onClick(View v) {
		try {

			Intent myIntent = new Intent(Main_YouTube.globalContext,
					MediaLibraryUI.class);
			myIntent.putExtra("Action", "Resume");
			myIntent.putExtra("Filename", BoomService.mFilename);

			// Skipped when BoomService has no context; exceptions from the launch are only logged.
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(
						myIntent, Main_YouTube.globalContext);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

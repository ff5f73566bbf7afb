/*
 * Background thread that asks BoomService to open MediaLibraryUI with Action "Resume" and the
 * current BoomService.mFilename, using Main_YouTube's context as the source.
 */
package dorroLor.beatbox.media.flash;

import android.content.Intent;

class LibraryLaunchThread extends Thread {
	final LibraryLaunchClickListener clickListener;
	
	LibraryLaunchThread(LibraryLaunchClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		try {
			Intent myIntent = new Intent(Main_YouTube.globalContext,
					MediaLibraryUI.class);
			myIntent.putExtra("Action", "Resume");
			myIntent.putExtra("Filename", BoomService.mFilename);

			// With no BoomService context nothing is started, and the click has no visible effect.
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(
						myIntent, Main_YouTube.globalContext);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

}

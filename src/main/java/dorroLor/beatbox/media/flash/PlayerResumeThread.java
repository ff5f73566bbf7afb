/*
 * Background thread that sends the same MediaPlayerUI resume intent as PlayerLaunchThread: Action
 * "Resume" plus the current BoomService.mFilename, launched through BoomService from
 * Main_YouTube's context.
 */
package dorroLor.beatbox.media.flash;

import android.content.Intent;

class PlayerResumeThread extends Thread {
	final PlayerResumeClickListener clickListener;
	
	PlayerResumeThread(PlayerResumeClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		try {
			Intent myIntent = new Intent(Main_YouTube.globalContext,
					MediaPlayerUI.class);
			myIntent.putExtra("Action", "Resume");
			myIntent.putExtra("Filename", BoomService.mFilename);

			// Without a BoomService context the thread ends without launching anything.
			if (BoomService.globalContext != null)
				((BoomService) BoomService.globalContext).startActivity(
						myIntent, Main_YouTube.globalContext);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

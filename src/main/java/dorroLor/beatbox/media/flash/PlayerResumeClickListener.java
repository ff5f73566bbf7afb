/*
 * Click listener that starts a PlayerResumeThread so the player resume intent is sent off the UI
 * thread.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class PlayerResumeClickListener implements View.OnClickListener {
	final Main_YouTube tube;
	
	PlayerResumeClickListener(Main_YouTube tube){
		this.tube = tube;
	}
	
	@Override
	public void onClick(View v) {
		new PlayerResumeThread(this).start();

	}

}

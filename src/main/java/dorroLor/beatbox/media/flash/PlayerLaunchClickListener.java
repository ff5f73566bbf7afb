/*
 * Click listener that starts a PlayerLaunchThread to open the media player screen off the UI
 * thread.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class PlayerLaunchClickListener implements View.OnClickListener{
	final Main_YouTube tube;
	
	PlayerLaunchClickListener(Main_YouTube tube){
		this.tube = tube;
	}

	@Override
	public void onClick(View v) {

		new PlayerLaunchThread(this).start();

	}
}

/*
 * Cycles the repeat mode on the UI thread. Drawable level 1 goes to 2 (All), level 2 goes to 3
 * (One), and any other level goes to 1 (Off). Each step saves the new level under toggle_repeat
 * and then redraws the current drawable.
 */
package dorroLor.beatbox.media.flash;

final class RepeatToggleTask implements Runnable {
	RepeatToggleTask(ClickPoster clickPoster) {
		super();

		parent = clickPoster;
	}

	final ClickPoster parent;

	@Override
	public void run() {

		try {

			if (parent.owner.screen.repeatDrawable.getLevel() == 1) {
				parent.owner.screen.repeatDrawable.setLevel(2);
				BoomService.repeatStatus = RepeatMode.All;
				MediaPlayerUI_LockScreen.prefs.edit().putInt("toggle_repeat", 2)
						.commit();
			} else if (parent.owner.screen.repeatDrawable.getLevel() == 2) {
				parent.owner.screen.repeatDrawable.setLevel(3);

				BoomService.repeatStatus = RepeatMode.One;
				MediaPlayerUI_LockScreen.prefs.edit().putInt("toggle_repeat", 3)
						.commit();
			} else {
				parent.owner.screen.repeatDrawable.setLevel(1);

				BoomService.repeatStatus = RepeatMode.Off;
				MediaPlayerUI_LockScreen.prefs.edit().putInt("toggle_repeat", 1)
						.commit();
			}
			parent.owner.screen.repeatDrawable
					.invalidateDrawable(parent.owner.screen.repeatDrawable.getCurrent());

		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}

	}

}

/*
 * Dismisses the shared static dialog that OptimizeCreateStartTask opened, then clears it.
 */
package dorroLor.beatbox.media.flash;

/**
 * Closes the dialog of OptimizeCreateStartTask.
 */
class OptimizeCreateEndTask implements Runnable {

	@Override
	public void run() {
		try {
			if (OptimizeCreateStartTask.dialog != null && OptimizeCreateStartTask.dialog.isShowing())
				OptimizeCreateStartTask.dialog.dismiss();
			// Cleared even when not showing, so a second run finds null and does nothing.
			OptimizeCreateStartTask.dialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

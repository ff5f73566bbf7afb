package dorroLor.beatbox.media.flash;

/**
 * Marks the cover flow as no longer scrolling.
 */
class CoverFlowClearRunnable implements Runnable {
	final CoverFlowGallery gallery;

	CoverFlowClearRunnable(CoverFlowGallery gallery) {
		this.gallery = gallery;
	}

	public void run() {
		gallery.scrolling = false;
	}
}

/*
 * Refreshes the widget, waits 200 ms, then clears the shared views and calls initialize with the
 * stored context.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;

class WidgetResetThread extends Thread {
	final MediaWidgetProvider provider;
	private final Context context;

	WidgetResetThread(MediaWidgetProvider provider, Context context) {
		this.provider = provider;
		this.context = context;
	}

	@Override
	public void run() {
		MediaWidgetProvider.refreshWidget();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		MediaWidgetProvider.widgetViews = null;
		MediaWidgetProvider.initialize(context);
	}
}

/*
 * Posted by WidgetActionThread after Play: it shows the pause button, hides the play button on the
 * shared views and pushes them, and a missing view, skin or manager is only printed.
 */
package dorroLor.beatbox.media.flash;

import android.view.View;

class WidgetPlayingRunnable implements Runnable {
	final WidgetActionThread owner;

	WidgetPlayingRunnable(WidgetActionThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			MediaWidgetProvider.widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id",
					AddOn_Manager_Service.skinPackageName), View.VISIBLE);
			MediaWidgetProvider.widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id",
					AddOn_Manager_Service.skinPackageName), View.GONE);
			MediaWidgetProvider.widgetManager.updateAppWidget(
					MediaWidgetProvider.widgetComponent, MediaWidgetProvider.widgetViews);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

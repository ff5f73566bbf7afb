/*
 * Handles a widget update for the given ids, doing much what WidgetInitializer does, with some
 * differences. It does not start the service and keeps an existing component. It also stores the
 * passed manager as defaultWidgetManager and that manager pushes the views. It calls setSkin only
 * when a skin is first set or named, and has no fallback when a skin package is missing. It marks
 * the widget visible for BoomService. All failures are printed and end the run.
 */
package dorroLor.beatbox.media.flash;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

class WidgetUpdater implements Runnable {
	final MediaWidgetProvider provider;
	private final int[] widgetIds;
	private final Context context;
	private final AppWidgetManager manager;

	WidgetUpdater(MediaWidgetProvider provider, int[] appWidgetIds, Context context, AppWidgetManager appWidgetManager) {
		this.provider = provider;
		this.widgetIds = appWidgetIds;
		this.context = context;
		this.manager = appWidgetManager;
	}

	@Override
	public void run() {
		try {

			// The ids are stored statically on every update, replacing earlier ones.
			MediaWidgetProvider.widgetIds = widgetIds;
			// An existing component is kept; only a null one is created.
			if (MediaWidgetProvider.widgetComponent == null) {
				MediaWidgetProvider.widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
			}
			MediaWidgetProvider.preferences = PreferenceManager.getDefaultSharedPreferences(context);
			MediaWidgetProvider.appContext = context;
			// The manager handed in here is kept apart from widgetManager, which is set from
			// AppWidgetManager.getInstance further down.
			MediaWidgetProvider.defaultWidgetManager = manager;
			// setPreferences is called only when the preferences were missing, so an
			// already-loaded preferences object is not passed again.
			if(AddOn_Manager_Service.preferences == null){
				AddOn_Manager_Service.preferences = PreferenceManager.getDefaultSharedPreferences(MediaWidgetProvider.appContext);
				AddOn_Manager_Service.setPreferences(AddOn_Manager_Service.preferences);
			}
			// With the default skin, setSkin runs only when no skin context existed before.
			if(AddOn_Manager_Service.preferences.getString("AppSkin", "Default").equalsIgnoreCase("Default")){
				if(AddOn_Manager_Service.skinContext == null){
					AddOn_Manager_Service.skinContext = context;
					AddOn_Manager_Service.skinPackageName = context.getPackageName();
					AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);
				}
			}else{
				try {
					if(AddOn_Manager_Service.skinContext == null){
						AddOn_Manager_Service.skinContext = context.createPackageContext(AddOn_Manager_Service.preferences.getString("AppSkin", "Default"),
								Context.CONTEXT_IGNORE_SECURITY);
					}
					AddOn_Manager_Service.skinPackageName = AddOn_Manager_Service.preferences.getString("AppSkin", "Default");
					AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);
				} catch (PackageManager.NameNotFoundException e) {
					if(BoomService.isLoggable){ e.printStackTrace(); }
				}
			}

			// Rebuilt on every update from the "media_widget_ui" layout of the skin package,
			// replacing any views WidgetInitializer made.
			MediaWidgetProvider.widgetViews = new RemoteViews(AddOn_Manager_Service.skinContext.getPackageName(),
					AddOn_Manager_Service.skinContext.getResources().getIdentifier("media_widget_ui", "layout",
							AddOn_Manager_Service.skinPackageName));
			//Play, Pause, Next, Prev, Image, Info display
			Intent PlayWidget = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			PlayWidget.setAction("Play");
			PendingIntent PendingPlay;
			// Request code 0 throughout; only the action tells these broadcasts apart, and the two
			// MainActivity intents share one PendingIntent.
			PendingPlay = PendingIntent.getBroadcast(MediaWidgetProvider.appContext, 0, PlayWidget, 0);
			MediaWidgetProvider.widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id",
					AddOn_Manager_Service.skinPackageName), PendingPlay);

			Intent PauseWidget = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			PauseWidget.setAction("Pause");
			PendingIntent PendingPause;
			PendingPause = PendingIntent.getBroadcast(MediaWidgetProvider.appContext, 0, PauseWidget, 0);
			MediaWidgetProvider.widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id",
					AddOn_Manager_Service.skinPackageName),
					PendingPause);

			Intent NextWidget = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			NextWidget.setAction("Next");
			PendingIntent PendingNext;
			PendingNext = PendingIntent.getBroadcast(MediaWidgetProvider.appContext, 0, NextWidget, 0);
			MediaWidgetProvider.widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Next", "id",
					AddOn_Manager_Service.skinPackageName)
					, PendingNext);

			Intent PrevWidget = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			PrevWidget.setAction("Prev");
			PendingIntent PendingPrev;
			PendingPrev = PendingIntent.getBroadcast(MediaWidgetProvider.appContext, 0, PrevWidget, 0);
			MediaWidgetProvider.widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Prev", "id",
					AddOn_Manager_Service.skinPackageName)
					, PendingPrev);

			Intent MainActivity = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			MainActivity.setAction("MainActivity");
			PendingIntent PendingMainActivity;
			PendingMainActivity = PendingIntent.getBroadcast(MediaWidgetProvider.appContext, 0, MainActivity, 0);
			MediaWidgetProvider.widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widget_mediaImage", "id",
					AddOn_Manager_Service.skinPackageName)
					, PendingMainActivity);

			Intent MainActivity2 = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			MainActivity2.setAction("MainActivity");
			PendingIntent PendingMainActivity2;
			PendingMainActivity2 = PendingIntent.getBroadcast(MediaWidgetProvider.appContext, 0, MainActivity2, 0);
			MediaWidgetProvider.widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widgetInfoDisplay", "id",
					AddOn_Manager_Service.skinPackageName) , PendingMainActivity2);

			// Play shows and pause hides, the same starting state WidgetInitializer sets.
			MediaWidgetProvider.widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id",
					AddOn_Manager_Service.skinPackageName), View.VISIBLE);
			MediaWidgetProvider.widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id",
					AddOn_Manager_Service.skinPackageName), View.GONE);

			MediaWidgetProvider.isPaused = false;//match everything to play button and state

			// Both managers are set, and WidgetActionThread, WidgetPlayingRunnable and
			// TrackPreparedListener rely on this one being non-null.
			MediaWidgetProvider.widgetManager = AppWidgetManager.getInstance(context);
			// Set only here, while every MainActivity branch of WidgetActionThread sets it back to
			// false.
			BoomService.isWidgetVisible = true;
			if(BoomService.isLoggingEnabled){
				Log.w("BoomEngine", "isWidgetVisible from actual widget intent.");
			}

			MediaWidgetProvider.updateWidget(context,
					MediaWidgetProvider.widgetManager);
			// Pushed through the manager passed in, for the whole component rather than only the
			// stored ids.
			MediaWidgetProvider.defaultWidgetManager.updateAppWidget(MediaWidgetProvider.widgetComponent, MediaWidgetProvider.widgetViews);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}

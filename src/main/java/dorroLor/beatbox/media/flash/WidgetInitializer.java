/*
 * Builds the widget's shared RemoteViews from scratch and stores them, with the context, manager,
 * preferences and skin, in static fields that the other widget classes read. It starts BoomService
 * if it is not running and settles the skin context and package name. It then wires each button to
 * a broadcast back to MediaWidgetProvider carrying the action WidgetActionThread matches. Last, it
 * shows the play state and pushes the views. Every failure is printed and ends the run, which can
 * leave the static fields partly set.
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

class WidgetInitializer implements Runnable {
	private final Context context;

	WidgetInitializer(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// The service is started with action "play", and the run carries on without waiting
			// for it to come up.
			if(BoomService.globalContext == null){
				//start service
				Intent widgetIntent = new Intent(context, BoomService.class);
				widgetIntent.setAction("play");
				context.startService(widgetIntent);
			}
			// These statics are what WidgetActionThread, TrackPreparedListener and
			// WidgetPlayingRunnable read later.
			MediaWidgetProvider.widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
			MediaWidgetProvider.appContext = context;
			MediaWidgetProvider.widgetManager = AppWidgetManager.getInstance(context);
			MediaWidgetProvider.preferences = PreferenceManager.getDefaultSharedPreferences(context);
			MediaWidgetProvider.isPaused = false;
			
			if(AddOn_Manager_Service.preferences == null){
				AddOn_Manager_Service.preferences = PreferenceManager.getDefaultSharedPreferences(MediaWidgetProvider.appContext);
			}
			// "AppSkin" equal to "Default" in any case uses this app's own package. Any other
			// value is taken as a package name to load. An existing skinContext is kept in both
			// cases, though a non-default name is still rewritten.
			if(AddOn_Manager_Service.preferences.getString("AppSkin", "Default").equalsIgnoreCase("Default")){
				if(AddOn_Manager_Service.skinContext == null){
					AddOn_Manager_Service.skinContext = context;
					AddOn_Manager_Service.skinPackageName = context.getPackageName();
				}
			}else{
				try {
					if(AddOn_Manager_Service.skinContext == null){
						AddOn_Manager_Service.skinContext = context.createPackageContext(AddOn_Manager_Service.preferences.getString("AppSkin", "Default"),
								Context.CONTEXT_IGNORE_SECURITY);
					}
					AddOn_Manager_Service.skinPackageName = AddOn_Manager_Service.preferences.getString("AppSkin", "Default");
				} catch (PackageManager.NameNotFoundException e) {
					if(BoomService.isLoggable){ e.printStackTrace(); }
					AddOn_Manager_Service.skinContext = context;
					AddOn_Manager_Service.skinPackageName = context.getPackageName();
				}
			}//end set package name and package context
			// setSkin runs on every pass here, with whichever skin was settled above.
			AddOn_Manager_Service.setSkin(AddOn_Manager_Service.skinContext, AddOn_Manager_Service.skinPackageName);

			if(MediaWidgetProvider.widgetComponent == null && BoomService.isLoggingEnabled){
				Log.d("Engine", "thisWidget is nothing");
			}
			if(MediaWidgetProvider.widgetManager == null && BoomService.isLoggingEnabled){
				Log.d("Engine", "GlobalappWidgetManager is nothing");
			}
			// The layout is looked up by name in the skin package; getIdentifier returns 0 when
			// the name is missing there.
			MediaWidgetProvider.widgetViews = new RemoteViews(AddOn_Manager_Service.skinContext.getPackageName(),
					AddOn_Manager_Service.skinContext.getResources().getIdentifier("media_widget_ui", "layout",
							AddOn_Manager_Service.skinPackageName));
			//Play, Pause, Next, Prev, Image, Info display
			Intent PlayWidget = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			PlayWidget.setAction("Play");
			PendingIntent PendingPlay;
			// Every button uses request code 0, but each intent carries its own action, so each
			// yields a separate PendingIntent.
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

			// This intent matches the one above, so with flags 0 getBroadcast hands back the same
			// PendingIntent, and both image and info tap open the player.
			Intent MainActivity2 = new Intent(MediaWidgetProvider.appContext, MediaWidgetProvider.class);
			MainActivity2.setAction("MainActivity");
			PendingIntent PendingMainActivity2;
			PendingMainActivity2 = PendingIntent.getBroadcast(MediaWidgetProvider.appContext, 0, MainActivity2, 0);
			MediaWidgetProvider.widgetViews.setOnClickPendingIntent(AddOn_Manager_Service.skinContext.getResources().getIdentifier("widgetInfoDisplay", "id",
					AddOn_Manager_Service.skinPackageName) , PendingMainActivity2);
			
			// The widget starts in the play state with the pause button hidden, to match
			// MediaWidgetProvider.isPaused being false.
			MediaWidgetProvider.widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_PlayPause", "id",
					AddOn_Manager_Service.skinPackageName), View.VISIBLE);
			MediaWidgetProvider.widgetViews.setViewVisibility(AddOn_Manager_Service.skinContext.getResources().getIdentifier("btn_Widget_Pause", "id",
					AddOn_Manager_Service.skinPackageName), View.GONE);

			// Reset before updateWidget runs, so that call sees "0" as the last song.
			MediaWidgetProvider.lastSongId = "0";
			MediaWidgetProvider.updateWidget(context,
					MediaWidgetProvider.widgetManager);
			// The views are pushed for the whole component, so every instance of this widget gets
			// them.
			MediaWidgetProvider.widgetManager.updateAppWidget(
					MediaWidgetProvider.widgetComponent,
					MediaWidgetProvider.widgetViews);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

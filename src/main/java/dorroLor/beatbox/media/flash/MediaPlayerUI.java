package dorroLor.beatbox.media.flash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.commonsware.cwac.tlv.TouchListView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Collections;

/**
 * The player screen that every "play" opens. Intent extras: "Action" = "Play" (play "Filename"),
 * "LoadMediaScreen" / "Folder" (the caller started playback; show it once the list is built) or
 * "Resume" (show what plays, restoring the last media when nothing does); "Action2" =
 * "FromWidget" when opened from the widget or notification, where Back leads to the library.
 * Skips, the time text and the list follow the lock screen's code, whose static helpers are used.
 */
public class MediaPlayerUI extends SherlockActivity implements SurfaceHolder.Callback {

	/** The live player screen, null once it is destroyed. */
	public static Context globalContext;
	public static Handler mHandler;
	/** The list builders notify it once the picked song is in the now-playing list. */
	public static Object playlistSync = new Object();
	public static TouchListView lstNowPlaying;
	public static DisplayMetrics globalMetrics;
	public static boolean surfaceCreated = false;
	public static boolean homePressed = false;
	/** Above -1 the now-playing list shows, otherwise the media art. */
	public static int AnimPosition = -1;
	/** Set with viz_seek_progress (seconds) when the user seeks, so the visualizer resyncs. */
	public static boolean barMoved = false;
	public static int viz_seek_progress = 0;
	/** media_ui / media_ui_land inflated ahead by Main_Artists.preLoadPlayerUI. */
	public static View tempClassView, portraitView, landscapeView;

	public Context skinContext;
	public SharedPreferences prefs;
	public Bitmap AlbumCover;
	public ImageView imgAlbumArt;
	public View linMain;
	public View linNowList;
	public View linMediaArt;
	public ViewGroup linMediaVideo;
	public AdView adView;
	public PlaybackHolder playerView;
	public Bitmap Viz_Speaker0, Viz_Speaker1, Viz_Speaker2, Viz_Speaker3, Viz_Speaker4;
	public SurfaceHolder surfHolder;
	public Paint mBgPaint = new Paint();
	public TextView txtTitle, txtArtist, txtAlbum, durationText, totalDurationText;
	public Button playPauseButton, pauseButton, prevButton, nextButton;
	public ImageButton shuffleButton, repeatButton;
	public SeekBar seekBar;

	/** A tap on the video, like the list button, flips between the art and the list. */
	public View.OnClickListener onTap = new View.OnClickListener() {
		public void onClick(View v) {
			flipView(AnimPosition > -1 ? -1 : 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			globalContext = this;
			TouchListView.globalContext = null;
			TouchListView.globalContext = this;
			mHandler = new Handler();
			if (globalMetrics == null)
				globalMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(globalMetrics);

			if (AddOn_Manager_Service.sharedPrefs == null)
				AddOn_Manager_Service.setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
			prefs = AddOn_Manager_Service.sharedPrefs;
			// "Default" is this app; any other value names an installed skin package.
			if (prefs.getString("AppSkin", "Default").equalsIgnoreCase("Default"))
				AddOn_Manager_Service.setSkin(getApplicationContext(), getPackageName());
			else {
				try {
					AddOn_Manager_Service.setSkin(createPackageContext(prefs.getString("AppSkin", "Default"), Context.CONTEXT_IGNORE_SECURITY),
							prefs.getString("AppSkin", "Default"));
				} catch (PackageManager.NameNotFoundException e) {
					// The saved skin package is gone: the app's own skin shows.
					AddOn_Manager_Service.setSkin(getApplicationContext(), getPackageName());
				}
			}
			skinContext = AddOn_Manager_Service.skinContext;

			// Shuffle and repeat start as they were saved (1 Off, 2 All, 3 One).
			BoomService.isShuffleOn = prefs.getBoolean("toggle_shuffle", false);
			if (BoomService.isShuffleOn && AudioController.Arr_Now_Playing_List != null
					&& AudioController.Arr_Now_Playing_TempList == null)
				shuffleNowPlaying();
			int repeat = prefs.getInt("toggle_repeat", 1);
			BoomService.repeatStatus = repeat == 2 ? RepeatMode.All : (repeat == 3 ? RepeatMode.One : RepeatMode.Off);

			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		BoomService.isMediaActivity_Visible = true;
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		try {
			String action = intent.getStringExtra("Action");
			if ("Play".equalsIgnoreCase(action)) {
				playFile(intent.getStringExtra("Filename"));
			} else if ("Resume".equalsIgnoreCase(action) && BoomService.Current_Playlist_Item == null) {
				restoreCurrentMedia();
			} else {
				// LoadMediaScreen / Folder: the caller has started the track and builds the list.
				LoadMedia();
			}
			refreshNowPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The manifest keeps the screen on rotation: the other layout is shown instead. */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			initViews();
			refreshNowPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View findSkinView(String name) {
		return findViewById(skinContext.getResources().getIdentifier(name, "id", AddOn_Manager_Service.skinPackage));
	}

	/**
	 * Shows media_ui (media_ui_land in landscape), reusing the view preloaded by Main_Artists, and
	 * wires its controls.
	 */
	private void initViews() {
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		View layout = landscape ? landscapeView : portraitView;
		if (layout == null) {
			LayoutInflater inflater = (LayoutInflater) skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(skinContext.getResources().getLayout(skinContext.getResources().getIdentifier(
					landscape ? "media_ui_land" : "media_ui", "layout", AddOn_Manager_Service.skinPackage)), null);
		} else if (layout.getParent() instanceof ViewGroup) {
			// A view has one parent; the one left in an earlier player window gives it up.
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		setContentView(layout);

		linMain = findSkinView("linMain");
		linMediaArt = findSkinView("linMediaArt");
		linNowList = findSkinView("linNowList");
		linMediaVideo = (ViewGroup) findSkinView("linMediaVideo");
		lstNowPlaying = (TouchListView) findSkinView("lstNowPlaying");
		imgAlbumArt = (ImageView) findSkinView("imgAlbumArt");
		txtTitle = (TextView) findSkinView("txtTitle");
		txtArtist = (TextView) findSkinView("txtArtist");
		txtAlbum = (TextView) findSkinView("txtAlbum");
		durationText = (TextView) findSkinView("txtDurationInfo");
		totalDurationText = (TextView) findSkinView("txtTotalDuration");
		seekBar = (SeekBar) findSkinView("seekMedia");
		playPauseButton = (Button) findSkinView("btnPlayPause");
		pauseButton = (Button) findSkinView("btnPause");
		prevButton = (Button) findSkinView("btnPrev");
		nextButton = (Button) findSkinView("btnNext");
		shuffleButton = (ImageButton) findSkinView("btnShuffle");
		repeatButton = (ImageButton) findSkinView("btnRepeat");

		if (surfHolder != null)
			surfHolder.removeCallback(this);
		surfHolder = ((SurfaceView) findSkinView("surfVisualizer")).getHolder();
		surfHolder.addCallback(this);

		durationText.setText("00:00");
		shuffleButton.setImageLevel(BoomService.isShuffleOn ? 2 : 1);
		repeatButton.setImageLevel(BoomService.repeatStatus == RepeatMode.All ? 2 : (BoomService.repeatStatus == RepeatMode.One ? 3 : 1));
		playPauseButton.setVisibility(BoomService.droidAudioTask != null && !BoomService.isPaused ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(BoomService.droidAudioTask != null && !BoomService.isPaused ? View.VISIBLE : View.GONE);
		linNowList.setVisibility(AnimPosition > -1 ? View.VISIBLE : View.INVISIBLE);
		lstNowPlaying.setVisibility(AnimPosition > -1 ? View.VISIBLE : View.INVISIBLE);
		linMediaArt.setVisibility(AnimPosition > -1 ? View.INVISIBLE : View.VISIBLE);

		View.OnClickListener buttons = new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClick(v);
			}
		};
		playPauseButton.setOnClickListener(buttons);
		pauseButton.setOnClickListener(buttons);
		prevButton.setOnClickListener(buttons);
		nextButton.setOnClickListener(buttons);
		shuffleButton.setOnClickListener(buttons);
		repeatButton.setOnClickListener(buttons);
		findSkinView("btnPlaylistView").setOnClickListener(onTap);
		findSkinView("btnAddToPlaylist").setOnClickListener(buttons);
		seekBar.setOnSeekBarChangeListener(seekListener);

		// The lock screen's list handlers work on the shared now-playing list only.
		lstNowPlaying.setDropListener(new DropHandler(null));
		lstNowPlaying.setRemoveListener(new RemoveHandler(null));
		lstNowPlaying.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new Thread() {
					public void run() {
						playListItem(position);
					}
				}.start();
			}
		});

		// The free edition shows a banner at the bottom of the content.
		try {
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			String edition = EditionResolver.getEdition(this, prefs);
			if (!edition.equalsIgnoreCase("Professional") && !edition.equalsIgnoreCase("Premium") && !edition.equalsIgnoreCase("LiteNoAds")) {
				adView.loadAd(new AdRequest());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// A reused layout still holds the banner of the screen that showed it before.
				ViewGroup content = (ViewGroup) findSkinView("linContent");
				for (int i = content.getChildCount() - 1; i >= 0; i--)
					if (content.getChildAt(i) instanceof AdView)
						content.removeViewAt(i);
				content.addView(adView, params);
			} else {
				adView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onButtonClick(View v) {
		if (v == playPauseButton) {
			playPauseButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			// With no player the current item starts at the saved position; else the pause ends.
			if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
				if (BoomService.Current_Playlist_Item != null) {
					int position = Integer.parseInt(prefs.getString("last_file_position", "0"));
					BoomService.InitAudio(BoomService.Current_Playlist_Item.getFilePath(), true);
					BoomService.mDecodeThread = new PlaybackStarter(this, BoomService.Current_Playlist_Item.getFilePath(), true, position,
							BoomService.Current_Playlist_Item);
					BoomService.mDecodeThread.start();
				}
			} else {
				synchronized (BoomService.PauseSyncer) {
					BoomService.PauseSyncer.notifyAll();
					BoomService.isPaused = false;
				}
			}
		} else if (v == pauseButton) {
			// The playback monitor pauses the player once it sees the flag.
			if (BoomService.droidAudioTask != null)
				BoomService.isPaused = true;
			playPauseButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
		} else if (v == nextButton || v == prevButton) {
			final boolean next = v == nextButton;
			BoomService.playbackSkippedManually = false;
			new Thread() {
				public void run() {
					BoomService.isMethodUserInitiated = true;
					BoomService.hasMethodExecutedBeforeFinish = true;
					if (next)
						PlayNextSync();
					else
						PlayPreviousSync();
				}
			}.start();
		} else if (v == shuffleButton) {
			// On: skips follow a shuffled copy of the list, from its head.
			if (!BoomService.isShuffleOn)
				shuffleNowPlaying();
			BoomService.isShuffleOn = !BoomService.isShuffleOn;
			shuffleButton.setImageLevel(BoomService.isShuffleOn ? 2 : 1);
			prefs.edit().putBoolean("toggle_shuffle", BoomService.isShuffleOn).commit();
		} else if (v == repeatButton) {
			// Off, All, One, Off.
			int level = BoomService.repeatStatus == RepeatMode.Off ? 2 : (BoomService.repeatStatus == RepeatMode.All ? 3 : 1);
			BoomService.repeatStatus = level == 2 ? RepeatMode.All : (level == 3 ? RepeatMode.One : RepeatMode.Off);
			repeatButton.setImageLevel(level);
			prefs.edit().putInt("toggle_repeat", level).commit();
		} else {
			showPlaylistChooser();
		}
	}

	private static void shuffleNowPlaying() {
		AudioController.Arr_Now_Playing_TempList = new java.util.ArrayList<PlaylistItem2>(AudioController.Arr_Now_Playing_List);
		Collections.shuffle(AudioController.Arr_Now_Playing_TempList);
		AudioController.Shuffle_Iterator = AudioController.Arr_Now_Playing_TempList.listIterator(0);
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			// Programmatic progress updates never seek; progress counts seconds.
			if (fromUser) {
				viz_seek_progress = progress;
				barMoved = true;
				durationText.setText(MediaPlayerUI_LockScreen.formatDuration(progress));
				try {
					if (BoomService.AudioMusicPlayer != null)
						BoomService.AudioMusicPlayer.seekTo(progress * 1000);
					if (BoomService.AudioMusicPlayer2 != null)
						BoomService.AudioMusicPlayer2.seekTo(progress * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void onStartTrackingTouch(SeekBar bar) {
			BoomService.fromUserSeekBar = true;
		}

		public void onStopTrackingTouch(SeekBar bar) {
			BoomService.fromUserSeekBar = false;
		}
	};

	/**
	 * Starts the 3-D flip of linMain: this half turns it away, AnimationEndPoster then starts
	 * AnimPositionThread for the half that ends with the list (position above -1) or the art.
	 */
	void flipView(int position) {
		try {
			if (PlaybackHolder.isAnimating)
				return;
			PlaybackHolder.isAnimating = true;
			BoomService.mIsUserInteracting = true;
			Rotate3dAnimation rotation = new Rotate3dAnimation(position > -1 ? 0 : 360, 180, linMain.getWidth() / 2.0f,
					linMain.getHeight() / 2.0f, 310.0f, true);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setAnimationListener(new AnimationEndPoster(position));
			linMain.startAnimation(rotation);
		} catch (Exception e) {
			PlaybackHolder.isAnimating = false;
			e.printStackTrace();
		}
	}

	/** Binds the now-playing list, selects the current item and shows it. */
	void refreshNowPlaying() {
		try {
			if (AudioController.Arr_Now_Playing_List != null && AudioController.Arr_Now_Playing_List.size() > 0) {
				if (AudioController.NowDataAdapter == null)
					AudioController.NowDataAdapter = new AudioController.NowPlaying_DataAdapter(getApplicationContext(), AudioController.Arr_Now_Playing_List);
				if (lstNowPlaying.getAdapter() != AudioController.NowDataAdapter)
					lstNowPlaying.setAdapter(AudioController.NowDataAdapter);
				AudioController.NowDataAdapter.notifyDataSetChanged();
				int index = AudioController.Arr_Now_Playing_List.indexOf(BoomService.Current_Playlist_Item);
				if (index > -1)
					lstNowPlaying.setSelection(index);
			}
			updateMediaInfoPanel(BoomService.Current_Playlist_Item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows the current item once the list builder has it (Main_Songs / Main_Folders). */
	public void LoadMedia() {
		new Thread() {
			public void run() {
				try {
					synchronized (playlistSync) {
						if (!Main_Songs.isSelectedSongReady)
							playlistSync.wait(10000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {
					public void run() {
						refreshNowPlaying();
					}
				});
			}
		}.start();
	}

	/** Plays filename: the service plays the current item, which becomes filename's list entry. */
	private void playFile(String filename) {
		if (AudioController.Arr_Now_Playing_List != null) {
			for (int i = 0; i < AudioController.Arr_Now_Playing_List.size(); i++) {
				if (AudioController.Arr_Now_Playing_List.get(i).getFilePath().equalsIgnoreCase(filename)) {
					BoomService.Current_Playlist_Item = AudioController.Arr_Now_Playing_List.get(i);
					MediaUtils.nowPlayingIndex = i;
					AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(i);
					break;
				}
			}
		}
		if (BoomService.globalContext == null) {
			Intent intent = new Intent(this, BoomService.class);
			intent.putExtra("Action", "Play");
			intent.putExtra("Filename", filename);
			startService(intent);
		} else {
			BoomService.StartAudioInit(filename);
		}
	}

	/** A tapped row plays, and skips go on from it (as the lock screen's PlaylistItemPlayThread). */
	static void playListItem(int position) {
		try {
			synchronized (BoomService.PauseSyncer) {
				BoomService.PauseSyncer.notifyAll();
				BoomService.isPaused = false;
			}
			PlaylistItem2 item = AudioController.Arr_Now_Playing_List.get(position);
			BoomService.Current_Playlist_Item = item;
			BoomService.InitAudio(item.getFilePath(), false);
			BoomService.mDecodeThread = new PlaybackStarter(TouchListView.globalContext, item.getFilePath(), false, 0, item);
			BoomService.mDecodeThread.start();
			MediaUtils.nowPlayingIndex = position;
			AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void PlayNextSync() {
		MediaPlayerUI_LockScreen.skipToNext();
	}

	public static void PlayPreviousSync() {
		MediaPlayerUI_LockScreen.skipToPrevious();
	}

	public static void stopBeforeSkip() {
		MediaPlayerUI_LockScreen.stopPlayback();
	}

	/** The notification's next/previous: the skip runs off the UI thread. */
	public static class PlayNextTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			PlayNextSync();
			return null;
		}
	}

	public static class PlayPreviousTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			PlayPreviousSync();
			return null;
		}
	}

	/**
	 * Rebuilds the last now-playing list (kept in the "recently played" playlist whose id is saved
	 * under "boomboxoid_playlist_id") when none is loaded; the builder's "restore" finds
	 * "last_file_played" in it and calls RestorePlayer.
	 */
	public static void restoreCurrentMedia() {
		try {
			if (AudioController.Arr_Now_Playing_List != null && AudioController.Arr_Now_Playing_List.size() > 0)
				return;
			Context context = BoomService.globalContext != null ? BoomService.globalContext : globalContext;
			int playlistId = PreferenceManager.getDefaultSharedPreferences(context).getInt("boomboxoid_playlist_id", 0);
			if (playlistId <= 0)
				return;
			Cursor cursor = Main_Songs.GetSongsCursor(context, "Playlist", "", String.valueOf(playlistId), "", "");
			if (cursor != null && cursor.getCount() > 0) {
				if (Main_Songs.mHandler == null)
					Main_Songs.mHandler = new Handler(Looper.getMainLooper());
				Main_Songs.CallPlaylistBuilder(context, cursor, 0, "restore");
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread once the restore build found the last played file (Current_Playlist_Item,
	 * at Main_Songs.listPosition - 1): skips go on from it and the screen shows it.
	 */
	public static void RestorePlayer() {
		try {
			MediaUtils.nowPlayingIndex = Main_Songs.listPosition;
			AudioController.NowPlaying_Iterator = AudioController.Arr_Now_Playing_List.listIterator(Main_Songs.listPosition);
			BoomService.AlbumID = BoomService.Current_Playlist_Item.getAlbumId();
			if (TouchListView.globalContext instanceof MediaPlayerUI)
				((MediaPlayerUI) TouchListView.globalContext).refreshNowPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Saves the track as "last_file_played" and shows it on the player screen when that is up. */
	public static synchronized void updateMediaInfoPanel(final PlaylistItem2 item) {
		if (item == null)
			return;
		try {
			PreferenceManager.getDefaultSharedPreferences(BoomService.globalContext != null ? BoomService.globalContext : globalContext)
					.edit().putString("last_file_played", item.getFilePath()).commit();
			mHandler.post(new Runnable() {
				public void run() {
					if (TouchListView.globalContext instanceof MediaPlayerUI)
						((MediaPlayerUI) TouchListView.globalContext).showTrack(item);
				}
			});
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}

	private static PlaylistItem2 videoScreenItem;

	void showTrack(PlaylistItem2 item) {
		try {
			// A video goes straight to the video screen when the user chose so in the settings, once:
			// Back from the video screen brings this screen back on the same item.
			if (item.isVideo() && item != videoScreenItem && prefs.getBoolean("enable_show_video_screen", false) && !isFinishing()) {
				videoScreenItem = item;
				((BoomService) BoomService.globalContext).startActivity(new Intent(this, MediaVideoScreen.class), this);
			}
			txtTitle.setText(item.getTitle());
			txtArtist.setText(MediaPlayerUI_LockScreen.capitalizeWords(String.valueOf(item.getArtist())));
			txtAlbum.setText(item.getAlbum());
			AlbumCover = item.getAlbumId() != null
					? AudioController.getMediaArt(Long.parseLong(item.getAlbumId()), "MediaPlayerUI", null, false) : null;
			if (AlbumCover != null)
				imgAlbumArt.setImageBitmap(AlbumCover);
			else
				imgAlbumArt.setImageDrawable(skinContext.getResources().getDrawable(
						skinContext.getResources().getIdentifier("albumart_mp_unknown", "drawable", AddOn_Manager_Service.skinPackage)));
			if (AudioController.Arr_Now_Playing_List != null) {
				int index = AudioController.Arr_Now_Playing_List.indexOf(item);
				if (index > -1)
					lstNowPlaying.setSelection(index);
			}
			int duration = item.getDuration() == null ? 0 : Integer.parseInt(item.getDuration());
			totalDurationText.setText(MediaPlayerUI_LockScreen.formatDuration(duration));
			seekBar.setMax(duration);
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}
	}

	public static String getStringFromColumn(Cursor cursor, String columnName) {
		return MediaPlayerUI_LockScreen.getCursorString(cursor, columnName);
	}

	public static int DP_to_pixel(int dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The playlist chooser (as the lock screen's): a tap adds the current track; with no playlist
	 * yet, a new one can be created first.
	 */
	void showPlaylistChooser() {
		try {
			if (BoomService.Current_Playlist_Item == null)
				return;
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) skinContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(skinContext.getResources().getLayout(skinContext.getResources().getIdentifier("playlist_chooser", "layout", AddOn_Manager_Service.skinPackage)), null);
			dialog.setContentView(view);
			final ListView listView = (ListView) view.findViewById(skinContext.getResources().getIdentifier("lstPlaylistChooser", "id", AddOn_Manager_Service.skinPackage));

			final Cursor playlists = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.PlaylistsColumns.NAME + " ASC");
			if (playlists != null && playlists.getCount() > 0) {
				listView.setAdapter(new PlaylistChooserAdapter(null, skinContext, playlists));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						playlists.moveToPosition(position);
						long playlistId = Long.parseLong(getStringFromColumn(playlists, MediaStore.Audio.Playlists._ID));
						Main_Songs.AddToPlaylist(MediaPlayerUI.this, new int[] { Integer.parseInt(BoomService.Current_Playlist_Item.getID()) }, playlistId);
						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						playlists.close();
					}
				});
				dialog.show();
			} else {
				if (playlists != null)
					playlists.close();
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Create a new playlist");
				LinearLayout layout = new LinearLayout(this);
				final EditText editText = new EditText(this);
				layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				alert.setView(layout);
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						Main_Playlists.CreatePlaylist(MediaPlayerUI.this, editText.getText().toString());
						// With no playlist yet the name cannot exist already; only an empty name creates nothing.
						if (editText.getText().length() > 0)
							Toast.makeText(MediaPlayerUI.this, "Playlist created successfully.", Toast.LENGTH_LONG).show();
						d.dismiss();
						showPlaylistChooser();
					}
				});
				alert.setNegativeButton("No", new DismissDialogListener());
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The visualizer surface: BoomService draws Viz_Speaker0..4 on it while it exists.
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceCreated = true;
		BoomService.surfaceCreated = true;
	}

	/** The speaker pictures are drawn at the surface's size. */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			Bitmap[] speakers = new Bitmap[5];
			for (int i = 0; i < 5; i++) {
				Drawable drawable = skinContext.getResources().getDrawable(
						skinContext.getResources().getIdentifier("speaker_viz" + i, "drawable", AddOn_Manager_Service.skinPackage));
				speakers[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(new Canvas(speakers[i]));
			}
			Viz_Speaker0 = speakers[0];
			Viz_Speaker1 = speakers[1];
			Viz_Speaker2 = speakers[2];
			Viz_Speaker3 = speakers[3];
			Viz_Speaker4 = speakers[4];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceCreated = false;
		BoomService.surfaceCreated = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TouchListView.globalContext = this;
		// The now-playing rows are dragged by their icon.
		TouchListView.grabberId = skinContext.getResources().getIdentifier("nowplaying_row_icon", "id", AddOn_Manager_Service.skinPackage);
		globalContext = this;
		BoomService.isMediaActivity_Visible = true;
		BoomService.startstopVisualEngine(true);
		refreshNowPlaying();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BoomService.isMediaActivity_Visible = false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		homePressed = true;
	}

	/** Opened from the widget or notification, Back leads to the library. */
	@Override
	public void onBackPressed() {
		if ("FromWidget".equalsIgnoreCase(getIntent().getStringExtra("Action2")) && BoomService.globalContext != null) {
			((BoomService) BoomService.globalContext).startActivity(new Intent(this, MediaLibraryUI.class), this);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/** BoomService.startActivity calls it before another screen opens: the large bitmaps go. */
	public void activityCleanUp() {
		BoomService.startstopVisualEngine(false);
		AlbumCover = null;
		Viz_Speaker0 = Viz_Speaker1 = Viz_Speaker2 = Viz_Speaker3 = Viz_Speaker4 = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The preloaded layout, and so its surface, outlives this screen.
		if (surfHolder != null)
			surfHolder.removeCallback(this);
		if (globalContext == this) {
			globalContext = null;
			lstNowPlaying = null;
		}
	}
}

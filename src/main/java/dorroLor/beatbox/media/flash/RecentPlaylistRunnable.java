/*
 * Builds the Most Recently Played screen on the activity held by PlaylistLoadThread2, using a
 * cursor that has already been queried. The first block saves state, resets the toolbar buttons,
 * sets the titles and looks up lstSongs again. The second block shows either the empty message or
 * the song list, depending on the cursor. The two blocks have separate try blocks, so a failure
 * during setup still lets the list appear. When the cursor has rows, lstSongs gets a
 * SongListAdapter2 plus click, long-click and scroll listeners, and each of them reaches the
 * activity through this object's holder.
 */
package dorroLor.beatbox.media.flash;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.google.ads.AdRequest;

class RecentPlaylistRunnable implements Runnable {

	/**
	 * Recently played rows, possibly null; this cursor becomes the adapter's cursor, which the
	 * click listeners later move and read.
	 */
	private final Cursor cursor;
	/**
	 * Row selected after loading; it is also passed to SongLongClickListener, which carries it
	 * into the delete flow for reselecting after a refresh.
	 */
	private final int position;
	final PlaylistLoadThread2 holder;

	RecentPlaylistRunnable(final PlaylistLoadThread2 loadThread, final Cursor songCursor, final int selectedPosition) {
		holder = loadThread;
		cursor = songCursor;
		position = selectedPosition;
	}

	@Override
	public final void run() {
		try {

			// save current state of this activity
			holder.activity.saveActivityState(false, "GetBoomPlaylist", null, 0);

			holder.activity.listViewCleanUps();

			if (holder.activity.adView != null) {
				holder.activity.adView.loadAd(new AdRequest());
			}

			// Songs is the only toolbar button left selected; each button is null-checked and
			// skipped when absent.
			if (holder.activity.btnSongs != null) {
				holder.activity.btnSongs.setSelected(true);
			}
			if (holder.activity.btnAlbums != null) {
				holder.activity.btnAlbums.setSelected(false);
			}
			if (holder.activity.btnFolders != null) {
				holder.activity.btnFolders.setSelected(false);
			}
			if (holder.activity.btnSearch != null) {
				holder.activity.btnSearch.setSelected(false);
			}
			if (holder.activity.btnArtists != null) {
				holder.activity.btnArtists.setSelected(false);
			}
			if (holder.activity.btnPlaylists != null) {
				holder.activity.btnPlaylists.setSelected(false);
			}
			if (holder.activity.btnGenres != null) {
				holder.activity.btnGenres.setSelected(false);
			}
			if (holder.activity.btnGoBack != null) {
				holder.activity.btnGoBack.setSelected(false);
			}

			// set title of activity
			holder.activity.txtActionBarTitle.setText("Most Recently Played");
			holder.activity.txtEmpty.setText("No songs are currently available.");

			holder.activity.configureSongListChildView("");

			// Scrolls the toolbar to the stored offset plus 60 pixels horizontally and the stored
			// offset vertically.
			holder.activity.hScrollView_ToolBar.scrollTo(MediaLibraryUI.ScrollX + 60, MediaLibraryUI.ScrollY);

			// lstSongs is reassigned from the current view hierarchy after
			// configureSongListChildView, and the code below uses this new reference.
			holder.activity.lstSongs = (ListView) holder.activity.findViewById(AddOn_Manager_Service.resourceContext.getResources().getIdentifier("lstSongs", "id", AddOn_Manager_Service.resourcePackage));
			holder.activity.lstSongs.setFastScrollEnabled(true);

			MediaUtils.showTipOnce("You can switch between list styles by going to 'Settings' and enabling or disabling 'simple lists'.", "hide_lists_tips", MediaLibraryUI.globalContext, AddOn_Manager_Service.tipSettings);

		} catch (final Exception e) {
			e.printStackTrace();
		}

		try {
			/* Check if cursor is null */
			if (cursor == null) {
				// A null cursor is treated like an empty one: txtEmpty is shown and every list
				// that exists is hidden.
				holder.activity.txtEmpty.setVisibility(View.VISIBLE);

				if (holder.activity.lstArtists != null) {
					holder.activity.lstArtists.setVisibility(View.GONE);
				}

				if (holder.activity.lstSongs != null) {
					holder.activity.lstSongs.setVisibility(View.GONE);
				}

				if (holder.activity.lstPlaylists != null) {
					holder.activity.lstPlaylists.setVisibility(View.GONE);
				}

				if (holder.activity.lstGenres != null) {
					holder.activity.lstGenres.setVisibility(View.GONE);
				}

				if (holder.activity.lstAlbums != null) {
					holder.activity.lstAlbums.setVisibility(View.GONE);
				}
			} else {

				/* Check if cursor's item count is greater than 0 */
				if (cursor.getCount() > 0) {
					try {
						// Only lstSongs is made visible, so a single list shows at a time.
						holder.activity.txtEmpty.setVisibility(View.GONE);

						if (holder.activity.lstArtists != null) {
							holder.activity.lstArtists.setVisibility(View.GONE);
						}

						if (holder.activity.lstSongs != null) {
							holder.activity.lstSongs.setVisibility(View.VISIBLE);
						}
						if (holder.activity.lstPlaylists != null) {
							holder.activity.lstPlaylists.setVisibility(View.GONE);
						}
						if (holder.activity.lstGenres != null) {
							holder.activity.lstGenres.setVisibility(View.GONE);
						}
						if (holder.activity.lstAlbums != null) {
							holder.activity.lstAlbums.setVisibility(View.GONE);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
					// create an instance of our list adapter
					final SongListAdapter2 adapter = new SongListAdapter2(holder.activity, MediaLibraryUI.globalContext.getApplicationContext(), cursor);

					// set list adapter
					holder.activity.lstSongs.setAdapter(adapter);

					// Registered for the activity's context menu in addition to the long-click
					// listener set below.
					holder.activity.registerForContextMenu(holder.activity.lstSongs);

					holder.activity.lstSongs.setSelection(position);

					/* Create list OnItemClickListener */
					holder.activity.lstSongs.setOnItemClickListener(new SongClickListener(this));

					// The long-click listener gets this stored position, not the pressed row, and
					// carries it through to the delete refresh.
					holder.activity.lstSongs.setOnItemLongClickListener(new SongLongClickListener(this, position));

					// The scroll listener sets MediaLibraryUI.mBusy while the list moves and saves
					// the first visible row when scrolling stops.
					holder.activity.lstSongs.setOnScrollListener(new SongScrollListener(this));
				} else {
					try {
						// No rows gives the same layout as the null case: only the empty message
						// shows.
						holder.activity.txtEmpty.setVisibility(View.VISIBLE);

						if (holder.activity.lstArtists != null) {
							holder.activity.lstArtists.setVisibility(View.GONE);
						}

						if (holder.activity.lstSongs != null) {
							holder.activity.lstSongs.setVisibility(View.GONE);
						}

						if (holder.activity.lstPlaylists != null) {
							holder.activity.lstPlaylists.setVisibility(View.GONE);
						}
						if (holder.activity.lstGenres != null) {
							holder.activity.lstGenres.setVisibility(View.GONE);
						}
						if (holder.activity.lstAlbums != null) {
							holder.activity.lstAlbums.setVisibility(View.GONE);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}

				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

}

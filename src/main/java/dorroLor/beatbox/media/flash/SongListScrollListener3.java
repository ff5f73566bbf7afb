/*
 * Tracks scrolling of the song list through the shared MediaLibraryUI.mBusy flag: touch scrolling
 * and flinging set it, and idle clears it. On idle it also saves the first visible row and has the
 * adapter rebind its rows now that the flag is cleared.
 */
package dorroLor.beatbox.media.flash;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Tracks the scroll state of the song list and saves the list position once
 * scrolling stops
 *
 */
class SongListScrollListener3 implements OnScrollListener
{
	final SongListLoader parent;
	int lastScrollY;

	SongListScrollListener3(final SongListLoader c)
	{
		parent = c;
		lastScrollY = 0;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount)
	{
		lastScrollY = view.getScrollY();
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		switch (scrollState)
		{
		// The state save on idle has its own try, so a failed save still lets the adapter refresh.
		case OnScrollListener.SCROLL_STATE_IDLE:
			try
			{
				MediaLibraryUI.mBusy = false;

				try
				{
					// Saves the first visible row of the list under the cached videos' own key.
					parent.host.owner.saveActivityState(
							true,
							"GetYouTubeCachedPlaylist",
							null,
							view.getFirstVisiblePosition());
				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}

				((SongListAdapter2) parent.host.owner.lstSongs.getAdapter()).notifyDataSetChanged();
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}
			break;

		// Touch scrolling and flinging set the same flag; any other state leaves it unchanged.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			try
			{
				MediaLibraryUI.mBusy = true;
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}
			break;

		case OnScrollListener.SCROLL_STATE_FLING:
			try
			{
				MediaLibraryUI.mBusy = true;
			}
			catch (final Exception e)
			{
				e.printStackTrace();
			}
			break;

		default:
			break;

		}
	}
}

/*
 * Filters whichever library list is showing as the search text changes. The list is chosen from
 * the current_list value in uiStatePrefs, and the text is passed to that list adapter's filter;
 * only onTextChanged acts.
 */
package dorroLor.beatbox.media.flash;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final MediaLibraryUI library;

    SearchTextWatcher(MediaLibraryUI library0) {
        library = library0;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // When no current_list is stored, the value is null, and the contains call below
            // throws. The catch absorbs it, so no list is filtered.
            String view = MediaLibraryUI.uiStatePrefs.getString("current_list", null);
            // Checks run in this order and the first substring match wins. For example, a value
            // containing both Artist and Album filters the artist list.
            if (view.contains("Artist")) {
                ((ArtistCursorAdapter) library.lstArtists.getAdapter()).getFilter().filter(s.toString());
            } else if (view.contains("Album")) {
                ((MediaLibraryAdapter) library.lstAlbums.getAdapter()).getFilter().filter(s.toString());
            } else if (view.contains("Song")) {
                // The song list is filtered only when songsView is MainList; in any other song
                // view the typed text has no effect.
                if ((MediaLibraryUI.songsView != null) && MediaLibraryUI.songsView.equalsIgnoreCase("MainList")) {
                    ((SongListAdapter3) library.lstSongs.getAdapter()).getFilter().filter(s.toString());
                }
            } else if (view.contains("Playlist")) {
                library.mainplaylistAdapter.getFilter().filter(s.toString());
            } else if (view.contains("Genre")) {
                ((GenreCursorAdapter) library.lstGenres.getAdapter()).getFilter().filter(s.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

package dorroLor.beatbox.media.flash;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an item in this 
 * CoverAdapterView has been clicked.
 *
 */

public interface OnItemClickListener {

    /**
     * Callback method to be invoked when an item in this CoverAdapterView has 
     * been clicked.
     *
     * @param parent The CoverAdapterView where the click happened.
     * @param view The view within the CoverAdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    void onItemClick(CoverAdapterView<?> parent, View view, int position, long id);
}
